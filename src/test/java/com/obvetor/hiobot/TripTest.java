package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.hiobot.HioBot.pick;
import static com.obvetor.hiobot.HioBot.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvetor.hiobot.room.TableSelectorActivity;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.robot.Robot;

/** A trip from the side menu (POS mode): the table chosen in the table selector, there, and back to the kitchen. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {

    @Test
    public void theRobotGoesToTheChosenTableWaitsThereAndGoesBackToTheKitchen() throws Exception {
        HioBotActivity robot = HioBot.open(c -> c.setAutonomous(false));
        shows(robot, R.id.frame_waiting);
        int sent = Robot.commands().size();

        pick(robot, "Table");
        ShadowActivity.IntentForResult selector = shadowOf(robot).getNextStartedActivityForResult();
        assertEquals(TableSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        // The table selector answers with the table the waiter chose.
        shadowOf(robot).receiveResult(selector.intent, Activity.RESULT_OK,
                new Intent().putExtra("tableName", "Table 3").putExtra("roomId", 1).putExtra("tableId", 3));

        shows(robot, R.id.frame_moving);
        assertTrue(visibleTexts(robot.findViewById(R.id.frame_moving)).contains("Go to table Table3"));
        assertNotNull(Robot.awaitCommand("nav_point[Table3]", sent, 2000));
        shows(robot, R.id.frame_serving);                      // the robot reports its arrival
        assertEquals("Table3", Robot.point());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));   // it waits at the table, then goes back
        assertNotNull(Robot.awaitCommand("nav_point[product_point]", sent, 2000));
        shows(robot, R.id.frame_kitchen);
        assertEquals("product_point", Robot.point());
    }
}
