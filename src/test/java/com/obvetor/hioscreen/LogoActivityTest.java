package com.obvetor.hioscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.obvetor.ProgramStart;
import com.obvetor.hioscreen.start.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks the first run: with no stored user, starting from the logo ends on LanguageActivity, a
 * Database has been set up, and the stored configuration's user is null or empty, both counted as
 * empty here.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Test
    public void newUserGoesFromTheLogoToTheLanguageList() throws Exception {
        Activity shown = ProgramStart.start(LogoActivity.class, 2);

        assertEquals(LanguageActivity.class, shown.getClass());
        assertNotNull(Utils.getDB());
        assertEquals("", Utils.getDB().getConfiguration().getUser() == null ? "" : Utils.getDB().getConfiguration().getUser());
    }
}
