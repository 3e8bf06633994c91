/*
 * Callback passing the changed situations as a single string.
 */
package com.obvetor.hiobot.listeners;

public interface OnSituationsPopupListener {
    void onSituationsChanged(String situations);
}
