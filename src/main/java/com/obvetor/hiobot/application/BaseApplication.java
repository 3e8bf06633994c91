/*
 * Stores the process-wide Application context in a static field when the app is created, then
 * hands it to the image library and the toast helper.
 */
package com.obvetor.hiobot.application;

import android.app.Application;
import android.content.Context;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.hiobot.utils.ToastUtils;

public class BaseApplication extends Application  {
	public static Context mApp = null;
	
	@Override
	public void onCreate() {

		super.onCreate();

		mApp = this;

		ImageLibrary.INSTANCE.setContext(mApp);
		ToastUtils.init(mApp);
	}
}
