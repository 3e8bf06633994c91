/*
 * Callback receiving the request code when an APK install reports back.
 */
package com.obvetor.common.start;

public interface OnAndroid10APKInstaledListener {
    void onAndroid10APKInstaledListener(int requestCode);
}
