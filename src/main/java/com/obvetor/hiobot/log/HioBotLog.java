package com.obvetor.hiobot.log;

import android.util.Log;

import com.obvetor.common.services.HioBotService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Log of the robot program. Each line goes to the Android log at once and, on a background
 * thread of its own, to the server's audit service (hiobot/audit) under the terminal set with
 * setTerminalId. Sending never blocks the caller, and a failed send is dropped.
 */
public class HioBotLog
{
    private static final String TAG = "HioBot";
    /** Action name the audit entries are stored under. */
    private static final String LOG_ACTION = "log";

    private static final HioBotService service = new HioBotService();

    /**
     * One daemon thread, so lines reach the server in the order they were written and a pending
     * send never keeps the process alive.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HioBotLog");
        thread.setDaemon(true);
        return thread;
    });

    public static void setTerminalId(String terminalId)
    {
        service.setTerminalId(terminalId);
    }

    public static void saveLog(final String message)
    {
        Log.i(TAG, message);
        sender.execute(() -> service.saveLog(LOG_ACTION, message));
    }
}
