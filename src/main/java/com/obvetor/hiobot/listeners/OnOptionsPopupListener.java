/*
 * OptionsPopup callbacks: one choice with its index, text and attached data, or the list of items
 * selected together.
 */
package com.obvetor.hiobot.listeners;

import com.obvetor.hiobot.popups.OptionsPopup;

import java.util.List;

public interface OnOptionsPopupListener {
    void onOptionSelected(OptionsPopup source, int index, String text, Object data);

    void onMultipleOptionSelected(OptionsPopup source, List<Object> selectedItems);
}
