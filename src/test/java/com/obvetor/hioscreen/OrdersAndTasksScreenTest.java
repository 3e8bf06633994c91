/*
 * Covers the kitchen's other views of the same orders: the popup opened by tapping a card's stick,
 * and the Orders and Tasks screens reached through the screen panel. A header tap on either screen
 * bumps a whole course, checked through the central's line states joined into a string. The second
 * test calls TasksFragment.getNonPendingLines directly on a detached copy of the stored order to
 * check which line it lists first.
 */
package com.obvetor.hioscreen;

import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hioscreen.KitchenScreenTest.find;
import static com.obvetor.hioscreen.KitchenScreenTest.inCard;
import static com.obvetor.hioscreen.KitchenScreenTest.onCard;
import static com.obvetor.hioscreen.KitchenScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.tasks.TasksFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.Wire;

/** The orders and tasks screens: a card per order and course, and a tap on its header bumps the course; the order popup. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndTasksScreenTest {

    @Test
    public void theStickShowsEveryCourseAndAHeaderTapAdvancesItsCourse() throws Exception {
        Activity main = Kitchen.openAfterSync();
        // Three lines, all in state 1: two cakes and 103 in course 1, 201 in course 2, so states
        // starts as "1 1 1".
        String sale = StandIns.placeOrder("Table 9", "Ana", 2, StandIns.line(302, 2).course(1).state(1),
                StandIns.line(103, 1).course(1).state(1), StandIns.line(201, 1).course(2).state(1));
        assertTrue(waitFor(() -> onCard(main, "Table 9", "Chocolate cake") != null));

        TextView stick = inCard(onCard(main, "Table 9", "Chocolate cake"), "Table 9");
        // getX and getY are in the parent's coordinates, so tapping the parent at these values
        // hits the centre of the stick.
        tap((View) stick.getParent(), stick.getX() + stick.getWidth() / 2f, stick.getY() + stick.getHeight() / 2f);
        View popup = main.findViewById(R.id.orderPopup);
        assertTrue(popup.isShown());
        // The popup lists both courses; the course name and the seller share one text, split by a
        // line break.
        assertTrue(visibleTexts(popup).containsAll(List.of("Table 9", "Starters\nAna", "Chocolate cake", "Gazpacho", "Mains", "Grilled chicken")));
        // The popup's child with id 2 closes it.
        popup.findViewById(2).performClick();
        assertFalse(popup.isShown());

        ViewGroup orders = switchTo(main, "Orders", R.id.layBaseOrders);
        assertTrue(visibleTexts(orders).containsAll(List.of("Starters\nAna", "Mains", "Grilled chicken")));
        ((View) find(orders, "Table 9").getParent()).performClick();
        assertTrue(waitFor(() -> states(sale).equals("2 2 1")));

        ViewGroup tasks = switchTo(main, "Tasks", R.id.layBaseTasks);
        assertTrue(waitFor(() -> find(tasks, "Table 9") != null));
        ((View) find(tasks, "Table 9").getParent()).performClick();
        assertTrue(waitFor(() -> states(sale).equals("3 3 1")));
    }

    @Test
    public void theTasksListTheLineToPrepareFirstThatWaitsLongestEvenWeeksApart() throws Exception {
        Kitchen.openAfterSync();
        String sale = StandIns.placeOrder("Table 4", "Ana", 2, StandIns.line(302, 1).course(1).state(1),
                StandIns.line(103, 1).course(1).state(1));
        assertTrue(waitFor(() -> held(sale) != null && held(sale).getLines().size() == 2));
        // copyFromRealm detaches the order, so its ticks can be changed below without a
        // transaction and without touching the stored row.
        Hsc__ScreenOrderHeader order = Utils.getDB().getRealm().copyFromRealm(held(sale));
        Hsc__ScreenOrderLine waitingLonger = order.getLines().get(1);
        // 25 days is 25 * 24 * 3,600,000 = 2,160,000,000 ms, past the int range, hence the L; the
        // second line now waits longest and must come first.
        waitingLonger.setToPrepareTicks(order.getLines().get(0).getToPrepareTicks() - 25 * 24 * 3_600_000L);

        List<Hsc__ScreenOrderLine> tasks = TasksFragment.getNonPendingLines(List.of(order));
        assertEquals(2, tasks.size());
        assertEquals(waitingLonger.getSaleLineGuid(), tasks.get(0).getSaleLineGuid());
    }

    /** The screen button opens the panel of screens; a tap on one shows it. */
    private static ViewGroup switchTo(Activity main, String screen, int layout) throws InterruptedException {
        // The panel opens from btnScreen; the tap at (10, 10) lands inside the parent of the
        // screen's label, then the wait holds until the layout is shown and filled.
        main.findViewById(R.id.btnScreen).performClick();
        tap((View) text(main, screen).getParent(), 10, 10);
        ViewGroup shown = main.findViewById(layout);
        assertTrue(waitFor(() -> shown != null && shown.isShown() && shown.getChildCount() > 0));
        return shown;
    }

    /** The order as this screen holds it. */
    private static Hsc__ScreenOrderHeader held(String sale) {
        // Stays null until the order sync has stored the sale.
        return Database.get_ScreenOrderHeaderByIdThread(sale, Utils.getDB().getRealm());
    }

    /** The states of the order's lines as the central stand-in holds them. */
    private static String states(String sale) {
        StringBuilder states = new StringBuilder();
        // States in the central's line order, separated by one space, e.g. "2 2 1"; an order with
        // no lines gives "".
        for (Wire.Line line : StandIns.order(sale).lines) states.append(states.length() > 0 ? " " : "").append(line.state);
        return states.toString();
    }
}
