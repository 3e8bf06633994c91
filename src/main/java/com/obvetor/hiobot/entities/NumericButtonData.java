/*
 * Holds the data for one keypad key, all set once in the constructor: the caption shown, an int
 * value, and whether the key is a digit, a delete key or a confirm key.
 */
package com.obvetor.hiobot.entities;

/**
 * Caption, value and kind of one key of a numeric keypad.
 */
public class NumericButtonData {

    public enum NumericButtonType {
        NUMBER, DELETE, CONFIRM
    }

    private final String caption;
    private final int value;
    private final NumericButtonType buttonType;

    public NumericButtonData(String caption, int value, NumericButtonType buttonType) {
        this.caption = caption;
        this.value = value;
        this.buttonType = buttonType;
    }

    public String getCaption() {
        return caption;
    }

    public int getValue() {
        return value;
    }

    public NumericButtonType getButtonType() {
        return buttonType;
    }
}
