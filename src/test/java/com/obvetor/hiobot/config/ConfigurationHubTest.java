package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.hiobot.config.RobotConfig.answerDialog;
import static com.obvetor.hiobot.config.RobotConfig.option;
import static com.obvetor.hiobot.config.RobotConfig.sideMenu;
import static com.obvetor.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvetor.hiobot.activities.HioBotBasicConfigActivity;
import com.obvetor.hiobot.activities.HioBotConfigurationActivity;
import com.obvetor.hiobot.activities.HioBotWifiActivity;
import com.obvetor.hiobot.map.HiobotMapActivity;
import com.obvetor.hiobot.menuList.MenuListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The configuration hub, opened from the robot's side menu behind the configuration password. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationHubTest {

    @Test
    public void theHubOpensBehindTheConfigPasswordAndLeadsToItsScreens() throws Exception {
        Activity robot = RobotConfig.openRobot(c -> { });

        sideMenu(robot, MenuListItem.CONFIG);
        answerDialog("1111");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(robot).getNextStartedActivity());

        sideMenu(robot, MenuListItem.CONFIG);
        answerDialog(RobotConfig.CONFIG_PASSWORD);
        Intent next = shadowOf(robot).getNextStartedActivity();
        assertEquals(HioBotConfigurationActivity.class.getName(), next.getComponent().getClassName());

        Activity hub = launch(next);
        assertTrue(waitFor(() -> visibleTexts(hub.getWindow().getDecorView()).contains("Current map: restaurant")));
        List<String> texts = visibleTexts(hub.getWindow().getDecorView());
        for (String option : new String[] {"Settings", "Wi-Fi", "Map configuration", "Table", "Charge", "Kitchen", "Washing area", "Reception"})
            assertTrue(option + " in " + texts, texts.contains(option));

        option(hub, "Settings");
        assertEquals(HioBotBasicConfigActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        option(hub, "Wi-Fi");
        assertEquals(HioBotWifiActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // The map editor asks for the password of the login.
        option(hub, "Map configuration");
        answerDialog("0000");
        assertNull(shadowOf(hub).getNextStartedActivity());
        option(hub, "Map configuration");
        answerDialog("1234");
        assertEquals(HiobotMapActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
