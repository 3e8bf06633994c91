/*
 * One test first slows the simulated robot's trip, so the emergency button can be pressed while it
 * is moving. It then tries the menu's exit with a wrong password and with the configured one. exit
 * walks the menu, the exit button, the confirmation and then the password dialog, all on the
 * single EasyDialog instance.
 */
package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.HioBot.goToTheKitchen;
import static com.obvetor.hiobot.HioBot.openMenu;
import static com.obvetor.hiobot.HioBot.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.robot.Robot;

/** The emergency button stops a trip; the exit asks for the configuration password. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {

    @Test
    public void theEmergencyButtonStopsTheTripAndTheExitNeedsThePassword() throws Exception {
        HioBotActivity robot = HioBot.open(c -> c.setConfigPassword("4321"));
        shows(robot, R.id.frame_waiting);
        // 5000 keeps the trip long enough for the emergency press below to land while the robot is
        // still moving.
        Robot.setMoveMillis(5000);

        goToTheKitchen(robot);
        shows(robot, R.id.frame_moving);
        Robot.pressEmergency(true);                            // on the way
        shows(robot, R.id.frame_emergency);
        assertNull(Robot.target());                            // the robot has stopped
        // Releasing the button returns the robot to waiting without finishing the trip, so it
        // never reaches a point.
        Robot.pressEmergency(false);
        shows(robot, R.id.frame_waiting);                      // and the trip is dropped
        assertNull(Robot.point());

        exit(robot, "1111");
        assertTrue(waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
        // The wrong password leaves the activity running.
        assertFalse(robot.isFinishing());
        exit(robot, "4321");
        // With the configured password, the activity finishes as soon as the dialog is confirmed,
        // with no waiting.
        assertTrue(robot.isFinishing());
    }

    private static void exit(HioBotActivity robot, String password) throws InterruptedException {
        openMenu(robot);
        robot.findViewById(R.id.frame_menu).findViewById(R.id.btn_exit).performClick();
        EasyDialog.getInstance().getView(R.id.btn_confirm).performClick();     // "exit?"
        // The password dialog reuses the same EasyDialog instance, so the test waits until it is
        // showing before typing into et_content.
        assertTrue(waitFor(EasyDialog::isShow));
        ((EditText) EasyDialog.getInstance().getView(R.id.et_content)).setText(password);
        EasyDialog.getInstance().getView(R.id.btn_confirm).performClick();
    }
}
