package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.RobotConfig.answerDialog;
import static com.obvetor.hiobot.config.RobotConfig.dialogText;
import static com.obvetor.hiobot.config.RobotConfig.option;
import static com.obvetor.hiobot.config.RobotConfig.typeIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.obvetor.common.Utils;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The robot's basic configuration: loaded from the central server, edited, and saved back to it. */
@RunWith(RobolectricTestRunner.class)
public class BasicConfigurationTest {

    /** The robot user's terminal (shop.xml). */
    private static final int ROBOT_POS = 21;

    @After
    public void closeTheProgram() {
        RobotConfig.closeProgram();
    }

    @Test
    public void aSettingChangedAndSavedIsWhatTheCentralServerHolds() throws Exception {
        Activity settings = openSettings();
        assertEquals("15", StandIns.robotParameter(ROBOT_POS, 600).get("intValue"));

        // The minimum battery field, where the viewer draws it.
        tap(configurationPart(settings), ScreenHelper.getScaled(360), ScreenHelper.getScaled(158));
        assertEquals("Minimum battery charge", typeIn(settings, "25").getStringExtra("caption"));
        settings.findViewById(R.id.layoutOptionsConfig).findViewById(12).performClick();

        assertTrue(waitFor(() -> "25".equals(StandIns.robotParameter(ROBOT_POS, 600).get("intValue"))));
        assertEquals("80", StandIns.robotParameter(ROBOT_POS, 601).get("intValue"));
        assertTrue(waitFor(() -> Utils.getDB().getHscConfiguration().getMinimumBatteryLevel() == 25));
    }

    @Test
    public void aNewPosIsAskedOfTheLicenceServerWhichRefusesIt() throws Exception {
        Activity settings = openSettings();
        View newPos = settings.findViewById(R.id.layoutOptionsConfig).findViewById(19);

        // The password rules: letters and digits, 8 characters at least.
        newPos.performClick();
        typeIn(settings, "abc");
        assertTrue(dialogText(), dialogText().contains("The password is not valid."));
        answerDialog(null);

        newPos.performClick();
        typeIn(settings, "robot2024");
        typeIn(settings, "PROMO");
        typeIn(settings, "SN-0002");
        assertTrue(waitFor(() -> dialogText().contains("The licence server refused this licence.")));
    }

    private static Activity openSettings() throws Exception {
        Activity hub = RobotConfig.openHub(c -> { });
        option(hub, "Settings");
        Activity settings = launch(shadowOf(hub).getNextStartedActivity());
        assertTrue("the configuration loads", waitFor(() -> dialogText().isEmpty()));
        return settings;
    }

    private static View configurationPart(Activity settings) {
        return RobotConfig.find(settings.getWindow().getDecorView(), v -> v instanceof PosHioBotConfiguration);
    }
}
