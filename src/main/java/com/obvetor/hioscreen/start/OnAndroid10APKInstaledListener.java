/*
 * Callback receiving the result code of an Android 10 APK install request.
 */
package com.obvetor.hioscreen.start;

public interface OnAndroid10APKInstaledListener {
    void onAndroid10APKInstaledListener(int resultCode);
}
