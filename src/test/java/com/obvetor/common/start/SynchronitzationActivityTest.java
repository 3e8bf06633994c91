/*
 * Each test stores a past login with Robot.pastLogin, launches SynchronitzationActivity from a new
 * intent made by sync(), and checks which screen it starts next or what it says. The stored
 * configuration returned by pastLogin is read after the sync, which shows the shop name and
 * battery level the sync fills in. Changes to that configuration are made inside Realm
 * transactions. The one test that sets Utils.licenseType puts it back to HIOBOT in a finally
 * block, so the static value does not leak into other tests.
 */
package com.obvetor.common.start;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.ProgramStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.obvetor.common.Robot;
import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hbot__Media;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.types.LicenseType;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.hiobot.HioBotActivity;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hiobot.enums.HioBotWorkMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The sync behind the licence check, on the configuration a past login stored. */
@RunWith(RobolectricTestRunner.class)
public class SynchronitzationActivityTest {

    private static Intent sync() {
        return new Intent(RuntimeEnvironment.getApplication(), SynchronitzationActivity.class);
    }

    @Test
    public void theRobotsDataDownloadsAndItsWorkModeChoosesTheMainScreen() throws Exception {
        Hsc__Configuration stored = Robot.pastLogin("robot");
        Activity sync = launch(sync());
        // With the work mode pastLogin left, the sync ends on HioBotActivity.
        assertEquals(HioBotActivity.class.getName(), waitForNext(sync).getComponent().getClassName());
        assertEquals("Stand-in Bistro", stored.getShopName());
        assertEquals(15, stored.getMinimumBatteryLevel());
        assertEquals("slide1.png", Utils.getDB().getRealm().where(Hbot__Media.class).findFirst().getName());
        // The media record is stored before its file is written, so the test waits until the file
        // has content.
        assertTrue(waitFor(() -> new File(FileUtils.getHioBotResourcesPath(), "slide1.png").length() > 0));

        // The work mode is changed in a transaction, and a second sync then chooses
        // ReceptionistActivity instead.
        Utils.getDB().getRealm().executeTransaction(r -> stored.setWorkMode(HioBotWorkMode.RECEPTIONIST.value()));
        sync = launch(sync());
        assertEquals(ReceptionistActivity.class.getName(), waitForNext(sync).getComponent().getClassName());
    }

    @Test
    public void aRobotOnADeviceThatTheCentralDoesNotKnowIsToldSoAndClosingTheMessageClosesTheSync() throws Exception {
        Hsc__Configuration stored = Robot.pastLogin("robot");
        // A device id that differs from the one the central server knows for the robot makes the
        // sync raise the unregistered-terminal dialog.
        Utils.getDB().getRealm().executeTransaction(r -> stored.setLocalConfigurationId("5ea1ed00-0000-4000-8000-000000000099"));
        Activity sync = launch(sync());
        assertTrue(waitFor(() -> String.valueOf(Robot.dialog()).startsWith("UnregisteredTerminal")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The main looper is idled so the work posted by the click runs before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sync.isFinishing());
    }

    @Test
    public void aKitchenScreenLicenceIsHandedToTheKitchenProgramsStart() throws Exception {
        Utils.licenseType = LicenseType.HIOSCREEN;
        try {
            // The "kitchen" user gets the other device id and pos id 11 from Robot.granted.
            Robot.pastLogin("kitchen");
            Intent next = waitForNext(launch(sync()));
            assertEquals(com.obvetor.hioscreen.LogoActivity.class.getName(), next.getComponent().getClassName());
            // The default of 0 makes the check fail if the extra is missing, so the screen id
            // really is passed on.
            assertEquals(1, next.getIntExtra("screenId", 0));
        } finally {
            Utils.licenseType = LicenseType.HIOBOT;
        }
    }
}
