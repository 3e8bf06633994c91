/*
 * Drives HioBotActivity in autonomous mode against the simulated robot of standin.robot.Robot,
 * which records the commands sent and the map point reached. The test takes sent, the size of the
 * command list before a Go press, and passes it to awaitCommand together with a wait in
 * milliseconds to check what the press sent. press finds a keypad key by its caption through key's
 * depth-first search and taps its centre.
 */
package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.hiobot.HioBot.goToTheKitchen;
import static com.obvetor.hiobot.HioBot.message;
import static com.obvetor.hiobot.HioBot.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.hiobot.controls.buttons.NumericButtonSelection;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.robot.Robot;

/** The kitchen in the autonomous mode (no POS): a table number per tray from the keypad, a number that is no point
 *  of the robot's map refused, then the trip to the table and back to the kitchen. */
@RunWith(RobolectricTestRunner.class)
public class AutonomousKitchenTest {

    @Test
    public void theTableTypedForATrayIsServedAndANumberTheMapLacksIsRefused() throws Exception {
        HioBotActivity robot = HioBot.open(c -> c.setAutonomous(true));
        shows(robot, R.id.frame_waiting);
        goToTheKitchen(robot);
        shows(robot, R.id.frame_kitchen_autonomous);
        View kitchen = robot.findViewById(R.id.frame_kitchen_autonomous);
        TextView tray1 = kitchen.findViewById(R.id.tv_layer_one);

        press(kitchen, "1");
        press(kitchen, "2");
        // Each key appends its digit, so "1" then "2" makes "12".
        assertEquals("12", tray1.getText().toString());
        int sent = Robot.commands().size();
        press(kitchen, "Go");
        assertEquals("Table 12 does not exist", message());   // the map has "1", "2" and "Table12", no "12"
        // No nav_point within 500 ms means the refused number started no trip.
        assertNull(Robot.awaitCommand("nav_point", sent, 500));
        // Confirming closes the error dialog so the keypad can be used again.
        EasyDialog.getInstance().getView(R.id.btn_confirm).performClick();

        // Delete removes the last digit, so "12" becomes "1".
        press(kitchen, "Delete");
        assertEquals("1", tray1.getText().toString());
        press(kitchen, "Go");
        // The point named "1" is on the map, so Go sends a trip to it.
        assertNotNull(Robot.awaitCommand("nav_point[1]", sent, 2000));
        shows(robot, R.id.frame_moving);
        shows(robot, R.id.frame_serving);
        assertEquals("1", Robot.point());
        assertTrue(visibleTexts(robot.findViewById(R.id.frame_serving)).contains("Please take your order from tray 1"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));   // 30 s at the table, then back
        // After the table, the robot returns to product_point, which the end of the trip shows as
        // the kitchen.
        assertNotNull(Robot.awaitCommand("nav_point[product_point]", sent, 2000));
        shows(robot, R.id.frame_kitchen_autonomous);
        assertEquals("product_point", Robot.point());
    }

    /** A finger on the keypad's key of that caption. */
    private static void press(View view, String caption) {
        NumericButtonSelection key = key(view, caption);
        // A missing key fails here with its caption, not later inside tap.
        if (key == null) throw new AssertionError("no key " + caption);
        tap(key, key.getWidth() / 2f, key.getHeight() / 2f);
    }

    private static NumericButtonSelection key(View view, String caption) {
        if (view instanceof NumericButtonSelection && ((TextView) view).getText().toString().equals(caption))
            return (NumericButtonSelection) view;
        // The first match in depth-first order wins, and later keys with the same caption are
        // never reached.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumericButtonSelection found = key(((ViewGroup) view).getChildAt(i), caption);
                if (found != null) return found;
            }
        return null;
    }
}
