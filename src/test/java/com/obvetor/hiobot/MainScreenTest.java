package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.HioBot.frame;
import static com.obvetor.hiobot.HioBot.openMenu;
import static com.obvetor.hiobot.HioBot.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvetor.hiobot.activities.HioBotMissPositionActivity;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.robot.Robot;

/** The robot's main screen: one frame per state, as the robot reports; the battery; the side menu; a lost position. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void theFramesFollowWhatTheRobotReports() throws Exception {
        System.setProperty("standin.robot.status", "aa56");   // the robot sends binary status frames
        Intent start = HioBot.signIn(c -> c.setAutonomous(false));
        Robot.statusPeriod(0);                                 // a status only when sent: the first after the map points
        Robot.setCharging(Robot.PILE_CHARGING);                // at start: on the pile, its emergency button pressed
        Robot.pressEmergency(true);
        ActivityController<HioBotActivity> opening = Robolectric.buildActivity(HioBotActivity.class, start)
                .create().start().postCreate(null).resume();
        HioBotActivity robot = opening.get();
        assertEquals(R.id.frame_init, frame(robot));          // until the robot has told its map points
        opening.visible().topActivityResumed(true);
        shows(robot, R.id.frame_waiting);                      // nothing read yet
        Robot.sendStatus();
        shows(robot, R.id.frame_emergency);
        Robot.pressEmergency(false);
        shows(robot, R.id.frame_charging);
        assertTrue(waitFor(() -> visibleTexts(robot.findViewById(R.id.frame_charging)).contains("80%")));
        assertEquals("80%", ((TextView) robot.findViewById(R.id.tvBatteryLevel)).getText().toString());

        Robot.send("wifi:connect fail");                      // the robot has lost its network
        shows(robot, R.id.frame_out_service);
        shows(robot, R.id.frame_charging);                     // it answers again: back in service

        View menu = robot.findViewById(R.id.frame_menu);
        openMenu(robot);
        assertEquals(View.VISIBLE, menu.getVisibility());
        openMenu(robot);
        assertEquals(View.GONE, menu.getVisibility());

        Robot.losePosition();
        assertTrue(waitFor(() -> shadowOf(robot).peekNextStartedActivity() != null));
        Intent next = shadowOf(robot).getNextStartedActivity();
        assertEquals(HioBotMissPositionActivity.class.getName(), next.getComponent().getClassName());
        Activity lost = launch(next);                          // "relocate": the robot stands at the charging pile
        lost.findViewById(R.id.btn_relocate).performClick();
        EasyDialog.getInstance().getView(R.id.btn_confirm).performClick();
        assertNotNull(Robot.awaitCommand("nav:reloc[", 2000));
        assertTrue(waitFor(lost::isFinishing));                // the robot has told it is placed again
        assertEquals("charging_pile", Robot.point());
        shows(robot, R.id.frame_charging);

        Robot.setCharging(Robot.NOT_CHARGING);                 // unplugged
        shows(robot, R.id.frame_waiting);
    }
}
