/*
 * Keeps a listener and a follow-up action in static fields and starts the package installer for a
 * file through a FileProvider URI. Later, notifyInstalledModule hands the stored action back to
 * that listener; Android10InstallerReceiver calls it on each broadcast it receives.
 */
package com.obvetor.hioscreen.start;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

// Launches the system APK installer for a file; the installed result is
// reported to the registered listener.
public class Android10APKInstallerActivity extends Activity {

    public static final int ACTION_CLOSE  = 1;
    public static final int ACTION_NOTIFY = 2;

    /**
     * Static, so only the latest request's listener and action are kept; a new request replaces
     * both.
     */
    private static OnAndroid10APKInstaledListener listener;
    private static int actionAfterInstalling;

    public static final int INSTALL_MODULE_REQUEST_CODE_A10 = 10000;

    public static void requestAndroid10Install(Activity activity, String cDAppAbsolutePath, OnAndroid10APKInstaledListener thisListener, int action) {
        File file = new File(cDAppAbsolutePath);

        listener = thisListener;
        actionAfterInstalling = action;
        try {
            // A missing file starts nothing and calls no listener.
            if(file.exists()) {
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setDataAndType(uriFromFile(activity, new File(cDAppAbsolutePath)), "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent, INSTALL_MODULE_REQUEST_CODE_A10);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no installer activity exists, the listener gets ACTION_CLOSE at once instead of
            // the requested action.
            thisListener.onAndroid10APKInstaledListener(ACTION_CLOSE);
        }
    }

    public static void notifyInstalledModule() {
         if(listener != null)
            listener.onAndroid10APKInstaledListener(actionAfterInstalling);
    }

    public static Uri uriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.obvetor.hioscreen.provider", file);
    }
}
