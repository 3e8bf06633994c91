/*
 * Drives the kitchen screen end to end under Robolectric: each test opens the synced main activity
 * through Kitchen, places or changes orders on the StandIns central, then waits for the screen's
 * views, its Realm copy or the central's order to follow. Results are polled with waitFor because
 * the orders arrive and go back through a background sync rather than in the calling thread. Bumps
 * are made by clicking TextViews found by their shown text. The static helpers at the end walk the
 * view tree; find, text, inCard and onCard are also used by the call screen, ticket and orders
 * tests, so a change to their matching rules reaches those tests too.
 */
package com.obvetor.hioscreen;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.ProgramStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.start.SyncronitzationActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandIns;

/** The kitchen screen: orders placed at the register come in by the order sync, and bumps go back. */
@RunWith(RobolectricTestRunner.class)
public class KitchenScreenTest {

    @Test
    public void anOrderFromTheRegisterShowsABumpGoesBackAndAConfigurationChangeIsFetched() throws Exception {
        Activity main = Kitchen.openAfterSync();
        // placeOrder returns the sale GUID, used below to read the same order back from both the
        // central and this screen's database.
        String saleGuid = StandIns.placeOrder("Table 7", "Ana", 2, StandIns.line(102, 1));
        assertTrue(waitFor(() -> text(main, "Table 7") != null));
        // The stored line starts in state 1 here; the click below must move it to 2 on both sides.
        assertEquals(1, state(saleGuid));

        // inCard climbs from the "Table 7" header to the nearest ancestor that also holds "Green
        // salad", so the click lands on this order's line and not on a same-named line of another
        // card.
        inCard(text(main, "Table 7"), "Green salad").performClick();

        assertTrue(waitFor(() -> StandIns.order(saleGuid).lines.get(0).state == 2));
        assertEquals(2, state(saleGuid));

        // Counting the requests first lets the check below look only at requests made after the
        // change, so a configuration fetch from the start-up sync cannot pass it.
        int asked = StandIns.requests().size();
        StandIns.changeConfiguration();
        assertTrue(waitFor(() -> StandIns.requests().subList(asked, StandIns.requests().size()).stream()
                .anyMatch(request -> request.contains("hioscreen/getOrderStateConfiguration/"))));
    }

    @Test
    public void theUnitsMoveAllTheLastLineFinishesTheOrderAndUndoBringsItBack() throws Exception {
        Activity main = Kitchen.openAfterSync();
        // The cake line has 3 units in state 1 and the burger order has a single line already in
        // state 3, both in course 1.
        String cake = StandIns.placeOrder("Table 9", "Ana", 2, StandIns.line(302, 3).course(1).state(1));
        String burger = StandIns.placeOrder("Table 10", "Ana", 1, StandIns.line(203, 1).course(1).state(3));
        assertTrue(waitFor(() -> onCard(main, "Table 9", "3") != null && onCard(main, "Table 10", "Beef burger") != null));

        // "3" is the unit count on the Table 9 card; a click on it moves all three units, so the
        // central line ends with unitsInPreparation 3 and state 2, and the card moves into the
        // layList2 column.
        onCard(main, "Table 9", "3").performClick();
        assertTrue(waitFor(() -> StandIns.order(cake).lines.get(0).unitsInPreparation == 3));
        assertEquals(2, StandIns.order(cake).lines.get(0).state);
        assertTrue(waitFor(() -> inColumn(onCard(main, "Table 9", "3"), R.id.layList2)));

        // The burger is its order's only line, so bumping it from 3 finishes the order: line state
        // 4, header finalized, and the card leaves the screen.
        onCard(main, "Table 10", "Beef burger").performClick();
        assertTrue(waitFor(() -> StandIns.order(burger).header.finalized));
        assertEquals(4, StandIns.order(burger).lines.get(0).state);
        assertTrue(waitFor(() -> onCard(main, "Table 10", "Beef burger") == null));

        // Undo takes back the burger's bump (state 3, not finalized, card in layList3) while the
        // cake keeps the state 2 from its earlier bump.
        main.findViewById(R.id.btnUndo).performClick();
        assertTrue(waitFor(() -> !StandIns.order(burger).header.finalized && StandIns.order(burger).lines.get(0).state == 3));
        assertTrue(waitFor(() -> inColumn(onCard(main, "Table 10", "Beef burger"), R.id.layList3)));
        assertEquals(2, StandIns.order(cake).lines.get(0).state);
    }

    @Test
    public void aScreenWhoseDeviceTheBackOfficeRemovesIsDisabledAtItsNextOrderSyncAndClosingTheMessageClosesIt() throws Exception {
        Activity main = Kitchen.openAfterSync();
        // This is the local configuration id that Kitchen.pastLogin stores for screen 1, so after
        // the removal the central no longer knows this screen.
        StandIns.removeTerminal("5ea1ed00-0000-4000-8000-000000000001");
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog validation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(MsgCloud.getMessage("validation"), shadowOf(validation).getTitle().toString());
        assertEquals(MsgCloud.getMessage("posCannotBeValidated"), shadowOf(validation).getMessage().toString());
        validation.dismiss();
        // Idling the main looper runs what the dismissal posts, which is what finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aScreenRecreatedAfterAConfigurationChangeLeavesOneOrderSyncThread() throws Exception {
        // Built by hand instead of through openAfterSync so that the ActivityController is kept
        // for recreate.
        Kitchen.pastLogin("kitchen");
        Activity sync = launch(new Intent(RuntimeEnvironment.getApplication(), SyncronitzationActivity.class));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, waitForNext(sync)).setup();
        // The count is taken once the activity is set up; after recreate it must settle back to
        // the same number, so the new activity's thread replaces the old one instead of adding to
        // it.
        long running = syncThreads();
        main.recreate();
        assertTrue(waitFor(() -> syncThreads() == running));
    }

    private static long syncThreads() {
        // Counts every live thread named "syncThread" in the JVM, including any left by earlier
        // tests, which is why the test compares counts rather than expecting one.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("syncThread")).count();
    }

    @Test
    public void aNewOrderPlaysTheOrderSound() throws Exception {
        Activity main = Kitchen.openAfterSync();
        // The player is read before the order arrives so that the check below can tell whether it
        // was replaced.
        MediaPlayer loaded = player(main);
        StandIns.placeOrder("Table 6", "Ana", 2, StandIns.line(102, 1));
        assertTrue(waitFor(() -> text(main, "Table 6") != null));
        // Either the activity made a new player for the sound, or the one it had loaded was
        // started.
        assertTrue(waitFor(() -> player(main) != loaded || shadowOf(loaded).getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void aLineTheRegisterCancelledStaysCancelledWhenTheKitchenBumpsAnotherLine() throws Exception {
        Activity main = Kitchen.openAfterSync();
        // Two lines of course 1: index 0 is 202 and index 1 is the burger (203).
        String saleGuid = StandIns.placeOrder("Table 8", "Ana", 2, StandIns.line(202, 1).course(1), StandIns.line(203, 1).course(1));
        assertTrue(waitFor(() -> text(main, "Table 8") != null));
        String hake = StandIns.order(saleGuid).lines.get(0).saleLineGuid;
        // Setting the units to 0 on the central cancels that line; the wait checks that the
        // screen's own Realm row has taken the cancel.
        StandIns.changeUnits(saleGuid, hake, 0);
        assertTrue(waitFor(() -> Utils.getDB().getRealm().where(Hsc__ScreenOrderLine.class).equalTo("saleLineGuid", hake).findFirst().isCanceled()));

        inCard(text(main, "Table 8"), "Beef burger").performClick();

        assertTrue(waitFor(() -> StandIns.order(saleGuid).lines.get(1).state == 2));
        // Sending the burger's bump back must not overwrite the first line's canceled flag on the
        // central.
        assertTrue(StandIns.order(saleGuid).lines.get(0).canceled);
    }

    @Test
    public void aLineWaitingForWeeksShowsItsWholeMinutes() {
        // 30 days is 30 * 24 * 3,600,000 = 2,592,000,000 ms, more than an int holds, so the L
        // keeps the product in long; the expected answer is 43,200 whole minutes.
        assertEquals(30 * 24 * 60, Utils.getMinutes(new Date().getTime() - 30 * 24 * 3_600_000L));
    }

    /** A text on the card (line or header) that shows an order's stick. */
    static TextView onCard(Activity activity, String order, String text) {
        // all() lists every shown TextView with the order's text; each one's parent is searched in
        // turn, and the first match wins, or null if none has the text.
        for (TextView stick : all(activity.getWindow().getDecorView(), order)) {
            TextView found = find((View) stick.getParent(), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a view lies in the layout of that id (e.g. a kitchen column). */
    static boolean inColumn(View view, int column) {
        // Walks up through the parents while they are Views, so the loop stops at the top of the
        // window.
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null)
            if (view.getId() == column) return true;
        return false;
    }

    private static MediaPlayer player(Activity main) {
        try {
            // Reads MainActivity's private field "player" by reflection; if that field is renamed,
            // this throws IllegalStateException.
            Field player = MainActivity.class.getDeclaredField("player");
            player.setAccessible(true);
            return (MediaPlayer) player.get(main);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike find, this collects every shown match, depth first, so several cards of the same
     * order can all be searched.
     */
    private static List<TextView> all(View view, String text) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) found.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), text));
        return found;
    }

    /** The state of the order's (first) line that this screen holds. */
    private static int state(String saleGuid) {
        // Expects the screen to hold a line of this sale already, as findFirst yields no row
        // otherwise.
        return Utils.getDB().getRealm().where(Hsc__ScreenOrderLine.class).equalTo("saleGuid", saleGuid).findFirst().getState();
    }

    /** The text in the same card as a view: the nearest one up its parents. */
    static TextView inCard(View view, String text) {
        // Each step searches the whole subtree of one more ancestor, so the nearest enclosing view
        // that holds the text decides.
        for (View card = view; card != null; card = (View) card.getParent()) {
            TextView found = find(card, text);
            if (found != null) return found;
        }
        return null;
    }

    public static TextView text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static TextView find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled texts match; views that are
        // not shown, themselves or through a hidden parent, are skipped.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
