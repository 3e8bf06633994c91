/*
 * Callback for a selection, carrying its sender, an integer value and arbitrary data.
 */
package com.obvetor.hioscreen.start;

public interface OnItemSelectedListener {
    void onItemSelected(Object sender, int value, Object data);
}
