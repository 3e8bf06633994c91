/*
 * IntentFilter that, once constructed, matches the once-a-minute time tick broadcast and
 * connectivity-change broadcasts.
 */
package com.drademex.lib_drademex_event.filter;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class RobotIntentFilter extends IntentFilter {

    public RobotIntentFilter() {
        super();
        addActions();
    }

    private void addActions() {
        addAction(Intent.ACTION_TIME_TICK);
        addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

}
