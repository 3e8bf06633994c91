/*
 * Receives the menu view and the id of the tapped item.
 */
package com.obvetor.common.components.menu;

public interface OnMenuSelectedListener {

    public void onMenuSelected(Object sender, int buttonId);

}
