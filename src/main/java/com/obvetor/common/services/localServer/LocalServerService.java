/*
 * Android service that owns a LocalServer: the server is created in onCreate, started on each
 * start command and stopped in onDestroy. Binding is not offered.
 */
package com.obvetor.common.services.localServer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obvetor.common.nanohttpd.LocalServer;

import java.io.IOException;

public class LocalServerService extends Service
{
	private LocalServer localServer;

	@Override
	public void onCreate()
	{
		super.onCreate();

		localServer = new LocalServer();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// A failed start is logged, but the service keeps running without a listening server.
		try {
			localServer.start();
			System.out.println("HioScreen > Net Server START");
		} catch (IOException ex) {
			Log.e("HioScreen", "Net Server failed to start", ex);
		}

		// With START_NOT_STICKY the system does not recreate the service after its process is
		// killed unless a new start is requested.
		return Service.START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		localServer.stop();
		stopForeground(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is driven only by start commands.
		return null;
	}
}
