/*
 * Single press callback that passes along the object which started the press.
 */
package com.obvetor.hiobot.listeners;

public interface OnPressedListener {
    void onPressed(Object originator);
}
