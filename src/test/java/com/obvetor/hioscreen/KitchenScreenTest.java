package com.obvetor.hioscreen;

import static com.obvetor.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The kitchen screen: orders placed at the register come in by the order sync, and bumps go back. */
@RunWith(RobolectricTestRunner.class)
public class KitchenScreenTest {

    @Test
    public void anOrderFromTheRegisterShowsAndABumpReachesTheCentralServer() throws Exception {
        Activity main = Kitchen.openAfterSync();
        String saleGuid = StandIns.placeOrder("Table 7", "Ana", 2, StandIns.line(102, 2));
        assertTrue(waitFor(() -> text(main, "Table 7") != null));

        inCard(text(main, "Table 7"), "Green salad").performClick();

        assertTrue(waitFor(() -> StandIns.order(saleGuid).lines.get(0).state == 1));
        assertEquals(1, Utils.getDB().getRealm().where(Hsc__ScreenOrderLine.class).equalTo("saleGuid", saleGuid).findFirst().getState());
    }

    /** The text in the same card as a view: the nearest one up its parents. */
    static TextView inCard(View view, String text) {
        for (View card = view; card != null; card = (View) card.getParent()) {
            TextView found = find(card, text);
            if (found != null) return found;
        }
        return null;
    }

    static TextView text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
