/*
 * Shows toasts from any thread by posting each one to the main looper with the context stored by
 * init. init must run before the first toast, because the posted code reads the stored context
 * when it runs.
 */
package com.obvetor.hiobot.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts shown from any thread with the application context that BaseApplication hands in.
 */
public class ToastUtils
{
    private static Context context;

    public static void init(Context appContext)
    {
        context = appContext;
    }

    public static void showShortToast(String text)
    {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text)
    {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration)
    {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
    }
}
