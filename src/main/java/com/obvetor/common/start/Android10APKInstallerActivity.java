/*
 * Installs an APK on Android 10 and later through a PackageInstaller session and reports back
 * through a listener. requestAndroid10Install stores the listener and the caller's after-install
 * action in static fields, copies the file into a session, and commits it with a PendingIntent
 * aimed at this activity. The installer then starts this activity with a status extra. If user
 * confirmation is pending, it opens the system prompt. Otherwise it calls the listener with the
 * stored action. Below Android 10 every method here does nothing.
 */
package com.obvetor.common.start;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Android10APKInstallerActivity extends Activity {
    private static final String PACKAGE_INSTALLED_ACTION = "hiopos.works.android.10.SESSION__INSTALLER";
    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_NOTIFY = 2;
    /**
     * Static so the status callback, which arrives in a new instance of this activity, can reach
     * the listener from the last request; each new request replaces it.
     */
    private static OnAndroid10APKInstaledListener listener;
    private static int actionAfterInstaling;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle counts as a failure, which takes the listener branch below.
            int status = extras != null ? extras.getInt(PackageInstaller.EXTRA_STATUS) : PackageInstaller.STATUS_FAILURE;
            // Success and failure statuses alike call the listener with the stored action.
            if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
                if (listener != null) {
                    listener.onAndroid10APKInstaledListener(actionAfterInstaling);
                }
            } else {
                // The extra intent is the system confirmation screen; the installer reports the
                // outcome of that step through the same PendingIntent, so this activity runs
                // again.
                startActivity((Intent) extras.get(Intent.EXTRA_INTENT));
            }
        }
    }

    public static void requestAndroid10Install(Context context, String apkPath, OnAndroid10APKInstaledListener listener, int actionAfterInstaling) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Android10APKInstallerActivity.listener = listener;
            Android10APKInstallerActivity.actionAfterInstaling = actionAfterInstaling;
            PackageInstaller.Session session = null;
            try {
                PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
                PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                int sessionId = packageInstaller.createSession(params);
                session = packageInstaller.openSession(sessionId);
                addApkToInstallSession(apkPath, session);

                Intent intent = new Intent(context, Android10APKInstallerActivity.class);
                intent.setAction(PACKAGE_INSTALLED_ACTION);
                // FLAG_MUTABLE is added from Android 12 so the installer can put its status extras
                // into the intent; request code 0 with FLAG_UPDATE_CURRENT reuses one
                // PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT|(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
                IntentSender statusReceiver = pendingIntent.getIntentSender();

                // Commit the session (this actually installs it.)
                session.commit(statusReceiver);
            } catch (IOException e) {
                // On an I/O failure the session is dropped and the listener gets ACTION_CLOSE
                // rather than the caller's action.
                if (session != null) {
                    session.abandon();
                }
                listener.onAndroid10APKInstaledListener(ACTION_CLOSE);
            } catch (RuntimeException e) {
                if (session != null) {
                    session.abandon();
                }
                // Runtime errors also abandon the session but are passed on to the caller.
                throw e;
            } finally {
                // The session handle is closed on every path, whether after commit or after
                // abandon.
                if (session != null) {
                    session.close();
                }
            }
        }
    }

    private static void  addApkToInstallSession(String apkPath, PackageInstaller.Session session) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The APK goes in as one entry named "package" at offset 0 with length -1 for an
            // unknown size, copied in 16 KB chunks until read returns -1.
            try (OutputStream packageInSession = session.openWrite("package", 0, -1); InputStream is = new FileInputStream(apkPath)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = is.read(buffer)) >= 0) {
                    packageInSession.write(buffer, 0, n);
                }
            }
        }
    }
}
