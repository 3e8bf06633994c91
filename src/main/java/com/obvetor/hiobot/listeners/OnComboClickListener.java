/*
 * Callback for a combo click, giving the source object and the chosen index.
 */
package com.obvetor.hiobot.listeners;

public interface OnComboClickListener {
    void onComboClick(Object source, int comboIndex);
}
