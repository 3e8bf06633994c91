/*
 * Single callback reporting a button click with an untyped object the receiver must cast.
 */
package com.obvetor.hiobot.listeners;

public interface OnButtonClickListener {
    void onButtonClick(Object obj);
}
