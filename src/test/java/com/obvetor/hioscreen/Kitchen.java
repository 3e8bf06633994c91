package com.obvetor.hioscreen;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.waitForNext;

import android.app.Activity;
import android.content.Intent;

import com.obvetor.ProgramStart;
import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.start.SyncronitzationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The kitchen program as its first run leaves it, behind the licence: a past login (test data) and the
 *  configuration sync. */
public final class Kitchen {

    public static Activity openAfterSync() throws Exception {
        return openAfterSync("kitchen", () -> { });
    }

    /** The same for another user of the shop's data file (e.g. "callscreen", whose licence shows screen 2). */
    public static Activity openAfterSync(String user) throws Exception {
        return openAfterSync(user, () -> { });
    }

    /** The same, with the shop's data changed first (on the central stand-in) as the run needs. */
    public static Activity openAfterSync(Runnable shop) throws Exception {
        return openAfterSync("kitchen", shop);
    }

    private static Activity openAfterSync(String user, Runnable shop) throws Exception {
        pastLogin(user);
        shop.run();
        Activity sync = launch(new Intent(RuntimeEnvironment.getApplication(), SyncronitzationActivity.class));
        return launch(waitForNext(sync));
    }

    /**
     * What the start sets up and a past login leaves, as test data (the licence stand-in grants no sign-in): the
     * configuration that a granted sign-in of the user stores (LoginActivity.onPosInitialized), on the data file's
     * device for its screen, and the central server that the passing licence check leaves in the services.
     */
    public static void pastLogin(String user) throws Exception {
        StandIns.start();
        StandIns.reset();
        Utils.setDB(new Database(RuntimeEnvironment.getApplication()));
        Utils.hasInternet = true; // as a new process starts, whatever an earlier test's screen last saw
        Utils.ConfigureScaledSize(Robolectric.buildActivity(Activity.class).create().get());
        Utils.initializeBackgroundThread();
        int screen = user.equals("callscreen") ? 2 : 1;
        Hsc__Configuration configuration = new Hsc__Configuration();
        configuration.setIdentifier(1);
        configuration.setLanguageId(2);
        configuration.setUser(user);
        configuration.setPassword("1234");
        configuration.setLocalConfigurationId("5ea1ed00-0000-4000-8000-00000000000" + screen);
        configuration.setIpAddress(StandIns.CENTRAL_IP);
        configuration.setPort(StandIns.centralPort());
        configuration.setUseSSL(true);
        configuration.setPosId(10 + screen);
        configuration.setCustomerId(5001);
        Utils.getDB().getRealm().executeTransaction(r -> r.insertOrUpdate(configuration));
        ProgramStart.centralServer(SetupService.class);
    }
}
