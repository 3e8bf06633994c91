package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.HioBot.pick;
import static com.obvetor.hiobot.HioBot.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.hiobot.config.RobotConfig;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.utils.VoiceHelper;
import com.obvetor.hioscreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.time.Duration;

import standin.StandIns;
import standin.robot.Robot;

/** Serving from the kitchen (POS mode): the orders ready in the central server, put on the trays, taken to each
 *  table in turn (the trays light, the arrival voice plays) and back to the kitchen. */
@RunWith(RobolectricTestRunner.class)
public class KitchenServingTest {

    @After
    public void close() {
        RobotConfig.closeProgram();
    }

    @Test
    public void readyDishesOnTwoTraysAreTakenToTheirTablesInTurnAndTheRobotComesBack() throws Exception {
        HioBotActivity robot = HioBot.open(c -> c.setAutonomous(false));
        shows(robot, R.id.frame_waiting);
        loadTray(robot, R.id.tray_1, StandIns.placeOrder("Table 3", "Ana", 2, StandIns.line(101, 1).state(3)), "Patatas bravas");
        assertEquals("Table 3", ((TextView) robot.findViewById(R.id.tray_1)).getText().toString());
        // The data file's order of Table 12, listed before Table 3's: its ready Lemonade.
        loadTray(robot, R.id.tray_2, "a2000000-0000-4000-8000-000000000002", "Lemonade");
        assertEquals("Table 12", ((TextView) robot.findViewById(R.id.tray_2)).getText().toString());
        int sent = Robot.commands().size();

        robot.findViewById(R.id.botMarch).performClick();
        assertNotNull(Robot.awaitCommand("nav_point[Table3]", sent, 2000));
        shows(robot, R.id.frame_moving);
        shows(robot, R.id.frame_serving);                      // the robot reports its arrival
        assertEquals("Table3", Robot.point());
        assertTrue(visibleTexts(robot.findViewById(R.id.frame_serving)).contains("Please take your order from tray 1"));
        assertTrue(VoiceHelper.isPlaying());
        assertTrue(waitFor(() -> Robot.otherPorts().values().stream().anyMatch(s -> s.contains(hex("led[3,on]")))));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));   // 30 s there, then the next table
        assertNotNull(Robot.awaitCommand("nav_point[Table12]", sent, 2000));
        shows(robot, R.id.frame_serving);
        assertEquals("Table12", Robot.point());
        assertTrue(visibleTexts(robot.findViewById(R.id.frame_serving)).contains("Please take your order from tray 2"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));   // and back to the kitchen
        assertNotNull(Robot.awaitCommand("nav_point[product_point]", sent, 2000));
        shows(robot, R.id.frame_kitchen);
        assertEquals("product_point", Robot.point());
    }

    @Test
    public void theSameTripRunsWithoutARobot() throws Exception {
        Intent start = HioBot.signIn(c -> c.setAutonomous(false));
        // No robot attached: the program runs on its simulator (NoBotController).
        RuntimeEnvironment.getApplication().getSharedPreferences("hiobot_sp", Context.MODE_PRIVATE).edit()
                .putInt(MainController.KEY_HIOBOT_VERSION, 0).commit();
        HioBotActivity robot = (HioBotActivity) launch(start);
        shows(robot, R.id.frame_waiting);
        loadTray(robot, R.id.tray_1, StandIns.placeOrder("Table 3", "Ana", 2, StandIns.line(101, 1).state(3)), "Patatas bravas");

        robot.findViewById(R.id.botMarch).performClick();
        shows(robot, R.id.frame_serving);
        assertTrue(visibleTexts(robot.findViewById(R.id.frame_serving)).contains("Please take your order from tray 1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        shows(robot, R.id.frame_kitchen);
        assertEquals(0, Robot.commands().stream().filter(c -> c.startsWith("nav_point")).count());
    }

    /** A ready dish of an order; the robot goes to the kitchen (once) and the dish is put on the tray. */
    private static void loadTray(HioBotActivity robot, int tray, String sale, String dish) throws Exception {
        if (HioBot.frame(robot) != R.id.frame_kitchen) {
            pick(robot, "Kitchen");                            // the first kitchen, where there are more
            if (EasyDialog.isShow())
                ((ViewGroup) EasyDialog.getInstance().getView(R.id.optionsList)).getChildAt(0).performClick();
            shows(robot, R.id.frame_kitchen);
        }
        ListView ready = robot.findViewById(R.id.listReady);
        assertTrue(waitFor(() -> position(ready, dish) >= 0));   // polled from the central server
        robot.findViewById(tray).performClick();
        int at = position(ready, dish);
        ready.performItemClick(ready.getAdapter().getView(at, null, ready), at, at);
        assertTrue(waitFor(() -> StandIns.order(sale).lines.stream().anyMatch(l -> dish.equals(l.description) && l.state == 4)));   // served, as the central holds it
    }

    private static int position(ListView list, String dish) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (dish.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.labelDescription)).getText().toString()))
                return i;
        return -1;
    }

    /** A command as the light module receives it, in hex. */
    private static String hex(String command) {
        return String.format("%X", new BigInteger(1, command.getBytes()));
    }
}
