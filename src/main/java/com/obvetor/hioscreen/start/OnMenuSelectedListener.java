/*
 * Callback fired with the sender and the id of the menu item that was tapped.
 */
package com.obvetor.hioscreen.start;

public interface OnMenuSelectedListener {
    void onMenuSelected(Object sender, int itemId);
}
