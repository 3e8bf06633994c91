/*
 * Drives the robot's settings screens from the configuration hub. Each change is checked against
 * the central server's robot parameters, files and configuration as read through StandIns, and
 * against the local database. Fields drawn inside the configuration view are reached by tapping
 * scaled coordinates on it; popup options and buttons are found by searching the view tree. Every
 * test opens its own settings, and the program is closed after each test. One test stops StandIns
 * to see the settings fail with a warning, and restarts it in a finally block.
 */
package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.BasicConfigurationTest.configurationPart;
import static com.obvetor.hiobot.config.RobotConfig.answerDialog;
import static com.obvetor.hiobot.config.RobotConfig.dialogText;
import static com.obvetor.hiobot.config.RobotConfig.find;
import static com.obvetor.hiobot.config.RobotConfig.option;
import static com.obvetor.hiobot.config.RobotConfig.typeIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hbot__Room;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.start.listBox.ListBoxItem;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.hiobot.popups.FlatButton;
import com.obvetor.hiobot.popups.PopupOption;
import com.obvetor.hioscreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandIns;

/** The robot's basic configuration: loaded from the central server, edited (keyboard, file browser), and saved back to it. */
@RunWith(RobolectricTestRunner.class)
public class BasicConfigurationTest {

    /** The robot user's terminal (shop.xml). */
    private static final int ROBOT_POS = 21;

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void closeTheProgram() {
        RobotConfig.closeProgram();
    }

    @Test
    public void aSettingChangedAndSavedIsWhatTheCentralServerHolds() throws Exception {
        // The server holds 15 before the edit, so a later 25 can only come from this save.
        Activity settings = openSettings();
        assertEquals("15", StandIns.robotParameter(ROBOT_POS, 600).get("intValue"));

        // The minimum battery field, where the viewer draws it.
        tap(configurationPart(settings), ScreenHelper.getScaled(360), ScreenHelper.getScaled(158));
        // The intent typeIn returns carries the caption of the field being edited, which
        // identifies the field the tap reached.
        assertEquals("Minimum battery charge", typeIn(settings, "25").getStringExtra("caption"));
        // After the option with id 12 is clicked, the test waits for the server to hold 25.
        settings.findViewById(R.id.layoutOptionsConfig).findViewById(12).performClick();

        assertTrue(waitFor(() -> "25".equals(StandIns.robotParameter(ROBOT_POS, 600).get("intValue"))));
        assertEquals("80", StandIns.robotParameter(ROBOT_POS, 601).get("intValue"));
        // The local database must follow the server, read through the configuration Utils.getDB
        // returns.
        assertTrue(waitFor(() -> Utils.getDB().getHscConfiguration().getMinimumBatteryLevel() == 25));
        // The work mode unchanged: back just closes the settings.
        settings.findViewById(R.id.layoutOptionsConfig).findViewById(7).performClick();
        // With no work-mode change, option 7 finishes the activity straight away; in the work-mode
        // test a warning keeps it open instead.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aWorkModeChangedAndSavedWarnsOnBackThatTheAppRestarts() throws Exception {
        Activity settings = openSettingsInPosMode();
        View options = settings.findViewById(R.id.layoutOptionsConfig);
        // The work mode field, where the viewer draws it, and its popup.
        tap(configurationPart(settings), ScreenHelper.getScaled(360), ScreenHelper.getScaled(348));
        // The option is found by its caption among shown list items, and a tap near its corner is
        // enough to hit it.
        tap(popupOption(settings.getWindow().getDecorView(), "Receptionist"), 5, 5);
        options.findViewById(12).performClick();

        // Receptionist is expected as 2, both in the server's parameter 622 and in the local
        // configuration.
        assertTrue(waitFor(() -> "2".equals(StandIns.robotParameter(ROBOT_POS, 622).get("intValue"))));
        assertTrue(waitFor(() -> Utils.getDB().getHscConfiguration().getWorkMode() == 2));
        options.findViewById(7).performClick();
        // Because the mode changed, option 7 raises the restart warning rather than finishing,
        // which is why isFinishing stays false.
        assertTrue(dialogText(), dialogText().contains("The work mode has changed. The application will restart"));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aNewPosIsAskedOfTheLicenceServerWhichRefusesIt() throws Exception {
        Activity settings = openSettings();
        // The option with id 19 is clicked twice because the refused password ends the first
        // attempt.
        View newPos = settings.findViewById(R.id.layoutOptionsConfig).findViewById(19);

        // The password rules: letters and digits, 8 characters at least.
        newPos.performClick();
        // abc is under eight characters, so the password warning appears, and it is dismissed
        // before the retry.
        typeIn(settings, "abc");
        assertTrue(dialogText(), dialogText().contains("The password is not valid."));
        answerDialog(null);

        newPos.performClick();
        // Three prompts in a row: a password that meets both rules, then two further values. The
        // licence server's refusal follows the last one.
        typeIn(settings, "robot2024");
        typeIn(settings, "PROMO");
        typeIn(settings, "SN-0002");
        assertTrue(waitFor(() -> dialogText().contains("The licence server refused this licence.")));
    }

    @Test
    public void aPictureChosenWithTheFileBrowserIsSavedAsTheWelcomeMedia() throws Exception {
        // Called before the settings open, so welcome.png already exists when the file browser
        // lists its files.
        RobotConfig.download("stubs/standin/logo.png", "welcome.png");
        Activity settings = openSettings();

        // The welcome picture, where the viewer draws it: the file browser opens.
        tap(configurationPart(settings), ScreenHelper.getScaled(400), ScreenHelper.getScaled(1120));
        RobotConfig.pickFile(settings, "welcome.png");
        settings.findViewById(R.id.layoutOptionsConfig).findViewById(12).performClick();

        assertTrue(waitFor(() -> "welcome.png".equals(StandIns.robotParameter(ROBOT_POS, 617).get("stringValue"))));
        assertTrue(waitFor(() -> StandIns.robotFile("welcome.png") != null));
        // The server's copy must match the source bytes exactly, not just exist.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/logo.png")), StandIns.robotFile("welcome.png"));
        assertTrue(waitFor(() -> "welcome.png".equals(Utils.getDB().getHscConfiguration().getWelcomeMedia())));
        // The picture is also expected in the local resources folder, as a plain file.
        assertTrue(new File(FileUtils.getHioBotResourcesPath(), "welcome.png").isFile());
    }

    @Test
    public void aFolderOpenedInTheFileBrowserListsNoneOfTheFoldersBeforeIt() throws Exception {
        // mkdirs creates the folder under Downloads before the browser lists it.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Empty folder").mkdirs();
        Activity settings = openSettings();
        tap(configurationPart(settings), ScreenHelper.getScaled(400), ScreenHelper.getScaled(1120));
        Activity browser = launch(shadowOf(settings).getNextStartedActivity());
        tap(browser.findViewById(104), 5, 5);
        RobotConfig.tapOn(RobotConfig.withText(browser.getWindow().getDecorView(), "Empty folder"));
        // Once the empty folder is opened, its own name must no longer be listed: the listing
        // shows that folder's contents, which are none, and not the folders that led to it.
        assertNull(RobotConfig.withText(browser.getWindow().getDecorView(), "Empty folder"));
    }

    @Test
    public void settingsThatCannotLoadSayWhyInsteadOfLoadingOnAndOn() throws Exception {
        // The hub opens while StandIns runs, and StandIns is stopped only before Settings, so only
        // the settings load meets the failure.
        Activity hub = RobotConfig.openHub();
        StandIns.stop();
        try {
            option(hub, "Settings");
            launch(shadowOf(hub).getNextStartedActivity());
            // The dialog is matched on the localised warning word from MsgCloud, so the check
            // holds in any language.
            assertTrue(waitFor(() -> dialogText().startsWith(MsgCloud.getMessage("warning"))));
        } finally {
            // Restarted in finally so a failed assertion does not leave StandIns down for the
            // tests that follow.
            StandIns.start();
        }
    }

    /**
     * Opens the hub, picks Settings and launches the started activity itself. It then waits until
     * no dialog text is left, so callers act on a settled screen.
     */
    static Activity openSettings() throws Exception {
        Activity hub = RobotConfig.openHub();
        option(hub, "Settings");
        Activity settings = launch(shadowOf(hub).getNextStartedActivity());
        assertTrue("the configuration loads", waitFor(() -> dialogText().isEmpty()));
        return settings;
    }

    /** The settings, switched to the mode with the POS (the mode field, where the viewer draws it, and its popup). */
    static Activity openSettingsInPosMode() throws Exception {
        Activity settings = openSettings();
        tap(configurationPart(settings), ScreenHelper.getScaled(360), ScreenHelper.getScaled(118));
        tap(popupOption(settings.getWindow().getDecorView(), "HioPos"), 5, 5);
        return settings;
    }

    /**
     * Every coordinate tap in this class is made on the view returned here.
     */
    static View configurationPart(Activity settings) {
        return RobotConfig.find(settings.getWindow().getDecorView(), v -> v instanceof PosHioBotConfiguration);
    }

    @Test
    public void roomsAssignedInPosModeAreWhatTheCentralServerHolds() throws Exception {
        Activity settings = openSettingsInPosMode();
        View root = settings.getWindow().getDecorView();
        // The rooms title's button, at its right end.
        View rooms = find(root, v -> v instanceof PosRoomsTitle);
        tap(rooms, ScreenHelper.getScaled(570), 10);
        // The Terrace option appears later, so search, which gives null when nothing matches, is
        // polled before find is used.
        assertTrue(waitFor(() -> RobotConfig.search(root, v -> isOption(v, "Terrace")) != null));
        tap(popupOption(root, "Terrace"), 5, 5);
        // The shown FlatButton with id 30 is tapped after the option, before the option with id 12
        // on the options layout.
        tap(find(root, v -> v instanceof FlatButton && v.getId() == 30 && v.isShown()), 5, 5);
        settings.findViewById(R.id.layoutOptionsConfig).findViewById(12).performClick();

        // The save is awaited through 604 before the configuration text is read, so the XML is
        // checked only after it has been written.
        assertTrue(waitFor(() -> "2".equals(StandIns.robotParameter(21, 604).get("intValue"))));
        String held = StandIns.robotConfiguration(21);
        // The held XML must name the Terrace and no longer the Dining room.
        assertTrue(held, held.contains("<name>Terrace</name>") && !held.contains("<name>Dining room</name>"));
        // The next sync brings the configuration saved: the Terrace is the robot's one room.
        RobotConfig.sync();
        // Counted in the local Realm after the sync: exactly one room row, with room id 2.
        assertEquals(1, Utils.getDB().getRealm().where(Hbot__Room.class).count());
        assertEquals(2, Utils.getDB().getRealm().where(Hbot__Room.class).findFirst().getRoomId());
    }

    private static View popupOption(View root, String caption) {
        return find(root, v -> isOption(v, caption));
    }

    /**
     * An item counts only if it is shown and bound to a PopupOption with exactly this caption;
     * hidden items are skipped.
     */
    private static boolean isOption(View v, String caption) {
        return v instanceof ListBoxItem && v.isShown() && ((ListBoxItem) v).dataContext instanceof PopupOption
                && caption.equals(((PopupOption) ((ListBoxItem) v).dataContext).getCaption());
    }
}
