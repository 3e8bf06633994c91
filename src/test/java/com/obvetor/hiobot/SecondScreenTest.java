/*
 * Makes the device look like the robot's tablet with a second display before sign-in and launch,
 * then checks which auxiliary dialog shows in each phase. While the robot waits, the face dialog
 * is up with its animated view visible. After table 3 is keyed on tray 1 and Go is pressed on the
 * autonomous kitchen keypad, the robot's point is 3. The trays dialog then names tray 1, and only
 * that tray's indicator is visible.
 */
package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.HioBot.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

import standin.robot.Robot;

/** The robot's own tablet with a second display: the face there while it waits, the trays to take at the table. */
@RunWith(RobolectricTestRunner.class)
public class SecondScreenTest {

    @Test
    public void theSecondDisplayShowsTheFaceWhileWaitingAndTheTraysToTakeAtTheTable() throws Exception {
        // Build.BOARD has no setter, so it is written by reflection. It is set, with the hardware
        // and the extra display, before signIn and launch.
        ReflectionHelpers.setStaticField(Build.class, "BOARD", "rockchip");   // the robot's tablet (HIOBOT_1)
        ShadowBuild.setHardware("rk3399-all");
        ShadowDisplayManager.addDisplay("w1080dp-h1920dp");                   // and its second display
        Intent start = HioBot.signIn(c -> c.setAutonomous(true));
        Robot.addPoint("3", 5.0, 1.5, 90.0);      // an autonomous robot's map names its tables by number
        HioBotActivity robot = (HioBotActivity) launch(start);
        shows(robot, R.id.frame_waiting);
        AuxScreen face = shown(AuxScreen.class);
        AuxScreenTrays trays = shown(AuxScreenTrays.class);
        assertTrue(face.isShowing());
        assertFalse(trays.isShowing());
        assertEquals(View.VISIBLE, face.findViewById(R.id.viewGif).getVisibility());   // no on-hold picture: the face

        HioBot.goToTheKitchen(robot);
        shows(robot, R.id.frame_kitchen_autonomous);
        ViewGroup keypad = robot.findViewById(R.id.frame_kitchen_autonomous);
        press((ViewGroup) keypad.findViewById(R.id.numbers_one), 2);            // "3" on tray 1
        press((ViewGroup) keypad.findViewById(R.id.numbers_four), 2);           // "Go"
        shows(robot, R.id.frame_serving);
        assertEquals("3", Robot.point());
        assertTrue(waitFor(trays::isShowing));
        assertEquals("Please take your order from tray 1",
                ((TextView) trays.findViewById(R.id.tv_pick_up)).getText().toString());
        assertEquals(View.VISIBLE, trays.findViewById(R.id.indicator_one).getVisibility());
        assertEquals(View.INVISIBLE, trays.findViewById(R.id.indicator_two).getVisibility());
    }

    /**
     * Taps the child at the given index in a keypad row at its centre. The centre is worked out
     * from the laid-out width and height, so a row with no size yet would be tapped at 0,0.
     */
    private static void press(ViewGroup row, int index) {
        View button = row.getChildAt(index);
        tap(button, button.getWidth() / 2f, button.getHeight() / 2f);
    }

    /**
     * Returns the first dialog Robolectric recorded as shown that is an instance of the given
     * class, or fails the test. Because isInstance also accepts subclasses, the order of
     * getShownDialogs decides which dialog comes back when several match.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (type.isInstance(d)) return type.cast(d);
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
