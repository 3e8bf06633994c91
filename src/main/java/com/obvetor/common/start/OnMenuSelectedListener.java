/*
 * Callback reporting a start-menu choice with its sender and button id.
 */
package com.obvetor.common.start;

public interface OnMenuSelectedListener {
    void onMenuSelected(Object item, int buttonId);
}
