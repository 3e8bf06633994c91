/*
 * Callback that receives the identifier of the menu row clicked.
 */
package com.obvetor.hiobot.controls.menus;

public interface OnHioBotMenuSelected {
    void onHioBotMenuOptionSelected(int optionSelected);
}
