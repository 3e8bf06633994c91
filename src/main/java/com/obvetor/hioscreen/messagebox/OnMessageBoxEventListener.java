/*
 * Callback interface receiving the message id, whether close was pressed, and the chosen button
 * id.
 */
package com.obvetor.hioscreen.messagebox;

public interface OnMessageBoxEventListener {
    void onMessageBoxResult(int messageId, boolean closedPressed, int buttonId);
}
