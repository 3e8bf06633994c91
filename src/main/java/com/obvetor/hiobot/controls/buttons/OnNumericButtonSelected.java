package com.obvetor.hiobot.controls.buttons;

/**
 *
 * This interface is to notify what button was clicked. If it was a number, the number is sent.
 */
public interface OnNumericButtonSelected {
    /**
     * value is the NumericButtonData value of a NUMBER button.
     */
    void onNumericButtonSelected(int value);
    void onNumericAccept();
    void onNumericDelete();
}
