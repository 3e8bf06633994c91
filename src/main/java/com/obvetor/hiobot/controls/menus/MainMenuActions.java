/*
 * Contract for menus that build their option rows when reconfigure is called.
 */
package com.obvetor.hiobot.controls.menus;

public interface MainMenuActions {
    void reconfigure();
}
