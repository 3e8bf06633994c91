/*
 * Android service that owns a LocalServer: onCreate builds it, every start command calls start()
 * on it, and onDestroy stops it and removes foreground status. Binding is not supported.
 * START_NOT_STICKY means the system does not recreate the service after killing it unless a new
 * start intent arrives.
 */
package com.obvetor.hioscreen.services.localServer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obvetor.hioscreen.nanohttpd.LocalServer;

import java.io.IOException;

public class LocalServerService extends Service {

    private LocalServer localServer;

    @Override
    public void onCreate() {
        super.onCreate();

        localServer = new LocalServer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // An IOException from start() is logged, but the service stays up even if the server
            // failed to start.
            localServer.start();
            System.out.println("HioScreen > Net Server START");
        } catch (IOException e) {
            Log.e("HioScreen", "Net Server failed to start", e);
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        localServer.stop();
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
