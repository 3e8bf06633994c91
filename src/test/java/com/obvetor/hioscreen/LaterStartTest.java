/*
 * Starts the program from LogoActivity over a configuration that only a past login would have
 * stored, and checks the refused-licence path: the refusal is shown in a dialog and closing it
 * leads on to LanguageActivity. Unlike Kitchen.pastLogin, the test stores only user, password,
 * language and local configuration id, with no central server address, port or POS.
 */
package com.obvetor.hioscreen;

import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.ProgramStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.obvetor.ProgramStart;
import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.start.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

/** A later start, with the user a past login stored: the licence check runs, and the licence server refuses. */
@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    @Test
    public void theRefusedLicenceShowsTheRefusalAndSendsTheUserBackToTheLanguageList() throws Exception {
        StandIns.start();
        StandIns.reset();
        // A new Database is set before the record is stored, so the start reads this
        // configuration.
        Utils.setDB(new Database(RuntimeEnvironment.getApplication()));
        Hsc__Configuration configuration = new Hsc__Configuration();
        configuration.setIdentifier(1);
        configuration.setUser("kitchen");
        configuration.setPassword("1234");
        configuration.setLanguageId(2);
        configuration.setLocalConfigurationId("5ea1ed00-0000-4000-8000-000000000001");
        // The stored user is what makes this a later start, so the licence check runs instead of
        // the first-run path.
        Utils.getDB().getRealm().executeTransaction(r -> r.insertOrUpdate(configuration));

        Activity logo = ProgramStart.start(LogoActivity.class, 1);

        // Polled because the licence answer comes back asynchronously, after the start returns.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The licence server refused this licence.", ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.dismiss();
        // waitForNext returns the intent the logo activity starts once the refusal is dismissed.
        Intent next = waitForNext(logo);
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
    }
}
