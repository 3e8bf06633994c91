package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.RobotConfig.answerDialog;
import static com.obvetor.hiobot.config.RobotConfig.option;
import static com.obvetor.hiobot.config.RobotConfig.tapInDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.obvetor.hiobot.application.SpManager;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.robot.Robot;

/** The map editor, opened from the configuration hub with the login's password. */
@RunWith(RobolectricTestRunner.class)
public class MapEditorTest {

    @Test
    public void theEditorLoadsTheRobotsPointsAndMarksNewOnes() throws Exception {
        Activity hub = RobotConfig.openHub(c -> { });
        option(hub, "Map configuration");
        answerDialog("1234");
        Activity editor = launch(shadowOf(hub).getNextStartedActivity());
        View menu = editor.findViewById(R.id.linearLayout);

        // The robot's points are fetched from its HTTP interface and kept for the map.
        assertTrue(waitFor(() -> SpManager.getInstance().getString("KEY_POINT_INFO", "").contains("kitchen_1")));

        Robot.setPose(4.0, 5.0, 180.0);
        menu.findViewById(20).performClick();
        tapInDialog("7");
        tapInDialog("Accept");
        assertTrue(waitFor(() -> Robot.points().containsKey("7")));
        assertArrayEquals(new double[] {4.0, 5.0, 180.0}, Robot.points().get("7"), 0.01);

        // The charging point goes in front of the pile the robot stands at.
        Robot.setPose(1.0, 1.0, 0.0);
        menu.findViewById(21).performClick();
        assertTrue(waitFor(() -> Robot.points().containsKey("charging_pile") && Robot.points().get("charging_pile")[0] > 1.6));
        assertArrayEquals(new double[] {1.65, 1.0, 0.0}, Robot.points().get("charging_pile"), 0.01);

        menu.findViewById(7).performClick();
        answerDialog(null);
        assertTrue(editor.isFinishing());
    }
}
