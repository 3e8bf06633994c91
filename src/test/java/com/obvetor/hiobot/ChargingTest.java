/*
 * One test walks the robot's battery and charging through HioBot's helpers and
 * standin.robot.Robot. setBattery changes the level the robot reports, and each change is awaited
 * through MainController, because the app's gate reads that value and not the robot's. A trip
 * refused by the gate sends no nav_point command, a failed docking ends back on the waiting
 * screen, and a later docking shows the charge level.
 */
package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.HioBot.goToTheKitchen;
import static com.obvetor.hiobot.HioBot.message;
import static com.obvetor.hiobot.HioBot.pick;
import static com.obvetor.hiobot.HioBot.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.robot.Robot;

/** Battery and charging, in the autonomous mode (no POS): the low-battery gate, the kitchen, a failed docking and
 *  a docking that charges. */
@RunWith(RobolectricTestRunner.class)
public class ChargingTest {

    @Test
    public void aLowBatteryKeepsTheRobotInAndTheChargingPointDocksIt() throws Exception {
        HioBotActivity robot = HioBot.open(c -> c.setAutonomous(true));
        shows(robot, R.id.frame_waiting);

        Robot.setBattery(15);                                  // below the configured 20 %
        // Without this wait, the Kitchen pick could still see the old level and pass the gate.
        assertTrue(waitFor(() -> MainController.getInstance().getBatteryPercentage() == 15));
        int sent = Robot.commands().size();
        pick(robot, "Kitchen");
        assertEquals("The battery is below 20%. Please charge the robot", message());
        // No nav_point within 500 ms shows the gate stopped the trip before it started.
        assertNull(Robot.awaitCommand("nav_point", sent, 500));
        EasyDialog.getInstance().getView(R.id.btn_confirm).performClick();

        // 90 is above the 20 % threshold, so the next trip passes the gate.
        Robot.setBattery(90);
        assertTrue(waitFor(() -> MainController.getInstance().getBatteryPercentage() == 90));
        goToTheKitchen(robot);
        shows(robot, R.id.frame_moving);
        shows(robot, R.id.frame_kitchen_autonomous);
        assertEquals("product_point", Robot.point());

        // Only the next navigation fails, which is why the second Charge below reaches the pile.
        Robot.failNextNavigation(-5);                          // the robot cannot dock this time
        pick(robot, "Charge");
        shows(robot, R.id.frame_moving);
        shows(robot, R.id.frame_waiting);
        assertEquals("Docking with the charging station failed", message());
        EasyDialog.getInstance().getView(R.id.btn_confirm).performClick();

        // sent is taken again so awaitCommand skips the failed attempt's commands.
        sent = Robot.commands().size();
        pick(robot, "Charge");
        assertNotNull(Robot.awaitCommand("nav_point[charging_pile]", sent, 2000));
        shows(robot, R.id.frame_charging_init);                // at the pile: docking
        // The dock command is sent only after the robot has arrived at the pile.
        assertNotNull(Robot.awaitCommand("dock:start", sent, 2000));
        shows(robot, R.id.frame_charging);
        // The charging screen shows the 90 set earlier.
        assertTrue(waitFor(() -> visibleTexts(robot.findViewById(R.id.frame_charging)).contains("90%")));
    }
}
