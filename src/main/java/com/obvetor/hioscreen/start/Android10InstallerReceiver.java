/*
 * Forwards each received broadcast to the installer activity, which passes the stored action to
 * its listener.
 */
package com.obvetor.hioscreen.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Android10InstallerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Android10APKInstallerActivity.notifyInstalledModule();
    }
}
