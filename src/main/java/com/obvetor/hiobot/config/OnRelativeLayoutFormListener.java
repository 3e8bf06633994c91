/*
 * Callbacks a form raises when its controls are used, each control named by an int id.
 */
package com.obvetor.hiobot.config;

public interface OnRelativeLayoutFormListener
{
    void onImageBoxClick(int id);
    void onComboClick(int id, int index);
    void onCheckBoxChanged(int id, boolean isOn);
    void onButtonClick(int id);
    void onHotSpotClick(int id);
    void onViewClick(int id);
}
