/*
 * Callback that receives the message box's id, cancel flag and chosen result.
 */
package com.obvetor.common.messagebox;

public interface OnMessageBoxEventListener {
    void onMessageBoxResult(int messageId, boolean wasCanceled, int result);
}
