package com.obvetor.hioscreen;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitForNext;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.start.LoginActivity;
import com.obvetor.hioscreen.start.SyncronitzationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The kitchen program as its first run leaves it: the start's set-up, the language, the login (which the
 *  stand-in's sign-in accepts; the kitchen login makes no licence check) and the configuration sync. */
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
        StandIns.start();
        StandIns.reset();
        shop.run();
        // What LogoActivity sets up, and the language a first run stores.
        Utils.setDB(new Database(RuntimeEnvironment.getApplication()));
        Utils.ConfigureScaledSize(Robolectric.buildActivity(Activity.class).create().get());
        Utils.initializeBackgroundThread();
        Hsc__Configuration configuration = new Hsc__Configuration();
        configuration.setIdentifier(1);
        configuration.setLanguageId(2);
        Utils.getDB().getRealm().executeTransaction(r -> r.insertOrUpdate(configuration));

        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(2)).setText(user);
        ((EditText) login.findViewById(4)).setText("1234");
        View menu = login.findViewById(R.id.mainMenu);
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
        waitForNext(login);

        Activity sync = launch(new Intent(RuntimeEnvironment.getApplication(), SyncronitzationActivity.class));
        return launch(waitForNext(sync));
    }
}
