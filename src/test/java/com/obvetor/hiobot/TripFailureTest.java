package com.obvetor.hiobot;

import static com.obvetor.hiobot.HioBot.message;
import static com.obvetor.hiobot.HioBot.pick;
import static com.obvetor.hiobot.HioBot.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.robot.Robot;

/**
 * A trip the robot cannot make: the robot's own error code is shown. Apart from TripTest, so the
 * trip is the first of its process, as in each robot test.
 */
@RunWith(RobolectricTestRunner.class)
public class TripFailureTest {

    @Test
    public void aTripTheRobotCannotMakeShowsTheRobotsErrorCode() throws Exception {
        HioBotActivity robot = HioBot.open(c -> c.setAutonomous(false));
        shows(robot, R.id.frame_waiting);

        Robot.failNextNavigation(-10);                          // a code without a message of its own
        pick(robot, "Table");
        ShadowActivity.IntentForResult selector = shadowOf(robot).getNextStartedActivityForResult();
        shadowOf(robot).receiveResult(selector.intent, Activity.RESULT_OK,
                new Intent().putExtra("tableName", "Table 3").putExtra("roomId", 1).putExtra("tableId", 3));

        shows(robot, R.id.frame_waiting);
        assertEquals("Unknown error. Error Code=-10", message());
    }
}
