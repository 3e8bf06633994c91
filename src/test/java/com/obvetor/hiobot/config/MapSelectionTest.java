package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.RobotConfig.dialogText;
import static com.obvetor.hiobot.config.RobotConfig.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvetor.hiobot.MainController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.robot.Robot;

/**
 * The robot's maps, picked from the configuration hub's menu. Alone in its JVM: after another test in the same JVM
 * the robot's controller saw no periodic status before the charge change (its first reading is only recorded), a
 * leftover not yet explained.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSelectionTest {

    @Test
    public void aMapPickedInTheListIsAppliedOnTheChargingPile() throws Exception {
        Activity hub = RobotConfig.openHub();

        hub.findViewById(10).performClick();
        assertTrue(dialogText(), waitFor(() -> dialogText().contains("terrace")));
        assertTrue(dialogText(), dialogText().contains("restaurant (current)"));
        tapInDialog("terrace");
        // Off the pile, the map waits until the robot charges.
        assertTrue(dialogText(), dialogText().contains("Take the robot to the charging station to apply the map terrace"));
        assertEquals("restaurant", Robot.currentMap());
        Robot.setCharging(Robot.PILE_CHARGING);

        assertTrue(Robot.commands() + " " + dialogText(), waitFor(() -> dialogText().contains("Map terrace applied")));
        assertEquals("terrace", Robot.currentMap());
        assertTrue(Robot.commands().contains("call_web[apply_map:terrace]"));
        assertTrue(visibleTexts(hub.getWindow().getDecorView()).contains("Current map: terrace"));
        // The terrace's points are the robot's points now.
        assertTrue(MainController.getInstance().pointExist("kitchen_1"));
        assertFalse(MainController.getInstance().pointExist("reception_point"));
    }
}
