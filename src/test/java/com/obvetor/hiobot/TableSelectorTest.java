/*
 * Exercises the side menu's Table entry in POS mode. The robot activity starts the selector for a
 * result; the test launches that selector itself and hands the outcome back through answer. A
 * cancelled selector must give no nav_point command within 500 ms. A table tapped on the terrace
 * plan must finish the selector with Table 12, send the robot to Table12 and set the controller's
 * room and table ids. Washing area then sends the robot to the recycling point. The single command
 * count taken at the start bounds every later awaitCommand.
 */
package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.HioBot.pick;
import static com.obvetor.hiobot.HioBot.shows;
import static com.obvetor.hiobot.config.RobotConfig.find;
import static com.obvetor.hiobot.config.RobotConfig.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.obvetor.common.entities.Room;
import com.obvetor.common.start.listBox.ListBoxItem;
import com.obvetor.hiobot.roomEditor.roomSurface.IRoomItem;
import com.obvetor.hiobot.roomEditor.roomSurface.RoomMap;
import com.obvetor.hiobot.roomEditor.roomSurface.RoomSurface;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import standin.robot.Robot;

/** "Table" in the side menu (POS mode): the table selector shows the central server's rooms, a table tapped on the
 *  plan takes the robot there; a cancelled selector leaves it where it is; then the recycling point. */
@RunWith(RobolectricTestRunner.class)
public class TableSelectorTest {

    @Test
    public void aTableTappedOnTheRoomPlanTakesTheRobotThere() throws Exception {
        HioBotActivity robot = HioBot.open(c -> c.setAutonomous(false));
        shows(robot, R.id.frame_waiting);
        int sent = Robot.commands().size();

        // Cancelled: no trip.
        pick(robot, "Table");
        ShadowActivity.IntentForResult asked = shadowOf(robot).getNextStartedActivityForResult();
        Activity selector = launch(asked.intent);
        // The first view under the menu layout that has a click listener is clicked to cancel;
        // answer then passes on whatever result the selector set.
        find(selector.findViewById(R.id.menuLayout), View::hasOnClickListeners).performClick();
        answer(robot, asked, selector);
        assertNull(Robot.awaitCommand("nav_point", sent, 500));
        shows(robot, R.id.frame_waiting);

        pick(robot, "Table");
        asked = shadowOf(robot).getNextStartedActivityForResult();
        selector = launch(asked.intent);
        RoomSurface plan = selector.findViewById(R.id.roomSurface);
        assertTrue("the first room loads", waitFor(() -> plan.getMap().getItemById(3) != null));
        // The room button on the plan lists the rooms; the terrace.
        Rect button = field(plan.getMap(), "roomSelectorButtonBounds");
        tap(plan, button.centerX(), button.centerY());
        View root = selector.getWindow().getDecorView();
        assertTrue(waitFor(() -> search(root, TableSelectorTest::isTerrace) != null));
        tap(search(root, TableSelectorTest::isTerrace), 5, 5);
        assertTrue("the terrace loads", waitFor(() -> plan.getMap().getItemById(12) != null));
        IRoomItem table = plan.getMap().getItemById(12);
        RoomMap map = plan.getMap();
        // The table's centre is scaled with getWithZoom and offset by the map's scroll, so the tap
        // lands where the table is drawn at the current zoom and scroll.
        tap(plan, map.getWithZoom(table.getBounds().centerX()) + map.getScrollX(),
                map.getWithZoom(table.getBounds().centerY()) + map.getScrollY());
        // The tap on the table finishes the selector at once, so its result intent is ready to be
        // read and answered.
        assertTrue(selector.isFinishing());
        assertEquals("Table 12", shadowOf(selector).getResultIntent().getStringExtra("tableName"));
        answer(robot, asked, selector);

        assertNotNull(Robot.awaitCommand("nav_point[Table12]", sent, 2000));
        shows(robot, R.id.frame_serving);
        assertEquals("Table12", Robot.point());
        // Room 2 and table 12 come from the terrace and its table, not from the first room shown
        // when the selector opened.
        assertEquals(2, MainController.getInstance().actualRoomId);
        assertEquals(12, MainController.getInstance().actualTableId);

        pick(robot, "Washing area");
        assertNotNull(Robot.awaitCommand("nav_point[recycling_point]", sent, 2000));
        shows(robot, R.id.frame_waiting);
        assertEquals("recycling_point", Robot.point());
    }

    /**
     * Feeds the selector's result code and intent back to the robot activity for the request it
     * started, in place of the system delivering the result.
     */
    private static void answer(Activity robot, ShadowActivity.IntentForResult asked, Activity selector) {
        shadowOf(robot).receiveResult(asked.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /**
     * Matches a shown list item bound to a Room named Terrace. isShown skips items that are
     * hidden.
     */
    private static boolean isTerrace(View v) {
        return v instanceof ListBoxItem && v.isShown() && ((ListBoxItem) v).dataContext instanceof Room
                && "Terrace".equals(((Room) ((ListBoxItem) v).dataContext).getName());
    }

    /**
     * Reads a field by reflection and casts it unchecked to the caller's type. getDeclaredField
     * finds only fields declared on the object's own class, not inherited ones.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
