package com.obvetor.hiobot.config;

import static com.obvetor.hiobot.config.RobotConfig.answerDialog;
import static com.obvetor.hiobot.config.RobotConfig.option;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.RobotConfig.dialogText;
import static com.obvetor.hiobot.config.RobotConfig.tapInDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.robot.Robot;

/** Points marked from the configuration hub where the robot stands. */
@RunWith(RobolectricTestRunner.class)
public class PointMarkingTest {

    @Test
    public void aPointMarkedFromTheHubIsThePointTheRobotHolds() throws Exception {
        Activity hub = RobotConfig.openHub(c -> c.setAutonomous(true));

        // The charging point goes 0.65 m in front of the robot, where the pile is.
        Robot.setPose(2.0, 1.0, 90.0);
        option(hub, "Charge");
        assertTrue(waitFor(() -> dialogText().contains("Point marked successfully")));
        assertArrayEquals(new double[] {2.0, 1.65, 90.0}, Robot.points().get("charging_pile"), 0.01);
        assertEquals("charge", Robot.pointTypes().get("charging_pile"));
        answerDialog(null);

        // A kitchen and a table are asked their number; an empty one is refused.
        Robot.setPose(5.0, 3.0, 0.0);
        option(hub, "Kitchen");
        tapInDialog("Accept");
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        tapInDialog("2");
        tapInDialog("Accept");
        assertTrue(waitFor(() -> dialogText().contains("Point marked successfully")));
        assertArrayEquals(new double[] {5.0, 3.0, 0.0}, Robot.points().get("kitchen_2"), 0.01);
        answerDialog(null);

        Robot.setPose(7.5, 2.0, -90.0);
        option(hub, "Table");
        tapInDialog("9");
        tapInDialog("Accept");
        assertTrue(waitFor(() -> dialogText().contains("Point marked successfully")));
        assertArrayEquals(new double[] {7.5, 2.0, -90.0}, Robot.points().get("9"), 0.01);
    }
}
