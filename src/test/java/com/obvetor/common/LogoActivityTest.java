package com.obvetor.common;

import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.ProgramStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvetor.ProgramStart;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.start.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

/** The robot program's start: a new user gets the language list; a stored user, the licence check, which is refused. */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Test
    public void aNewUserGetsTheLanguageListAndAStoredUserTheRefusedLicenceCheck() throws Exception {
        Activity language = ProgramStart.start(LogoActivity.class, 2);
        assertEquals(LanguageActivity.class, language.getClass());

        // A past login stored its user; the next start is a new process on the same database.
        Hsc__Configuration configuration = new Hsc__Configuration();
        configuration.setIdentifier(1);
        configuration.setUser("robot");
        configuration.setPassword("1234");
        configuration.setLanguageId(2);
        configuration.setLocalConfigurationId("5ea1ed00-0000-4000-8000-000000000021");
        Utils.getDB().getRealm().executeTransaction(r -> r.insertOrUpdate(configuration));
        StandIns.reset();
        Activity logo = ProgramStart.start(LogoActivity.class, 1);

        assertTrue(waitFor(() -> Robot.REFUSAL.equals(Robot.dialog())));
        assertTrue(StandIns.requests().stream().anyMatch(r -> r.contains("/CloudSetup/setup/validateHiobot")));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertEquals(LanguageActivity.class.getName(), waitForNext(logo).getComponent().getClassName());
    }
}
