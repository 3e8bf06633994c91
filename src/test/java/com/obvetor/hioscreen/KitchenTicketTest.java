/*
 * Checks that bumping a line prints its kitchen ticket: Printer listens on port 9100, the screen's
 * printer settings are changed on the central before the sync so this screen reads them, and the
 * text it receives is read back from Printer.
 */
package com.obvetor.hioscreen;

import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hioscreen.KitchenScreenTest.inCard;
import static com.obvetor.hioscreen.KitchenScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.printer.Printer;

/** Kitchen tickets: a line bumped to ready is printed on the screen's network printer. */
@RunWith(RobolectricTestRunner.class)
public class KitchenTicketTest {

    @Test
    public void aLineBumpedToReadyPrintsItsTicket() throws Exception {
        Printer.start(9100);
        // Empties tickets kept from earlier tests on the same listener, so the size check below
        // counts only this run.
        Printer.clear();
        Activity main = Kitchen.openAfterSync(() -> {
            StandIns.changeScreen(1, "printerEnabled", "true");
            StandIns.changeScreen(1, "printerIp", "127.0.0.1");
            StandIns.changeScreen(1, "printerPort", "9100");
            StandIns.changeScreen(1, "printerModel", "HIOPOS");
            StandIns.changeScreen(1, "printerColumns", "42");
        });
        // Two salads already in preparation; a tap on the line moves one unit to ready.
        StandIns.placeOrder("Table 7", "Ana", 2, StandIns.line(102, 2).state(2).modifiers("No onion"));
        assertTrue(waitFor(() -> text(main, "Table 7") != null));

        // The click hits the salad line found inside the Table 7 card.
        inCard(text(main, "Table 7"), "Green salad").performClick();

        assertTrue(waitFor(() -> !Printer.tickets().isEmpty()));
        String ticket = Printer.tickets().get(0);
        assertTrue(ticket, ticket.contains("Table 7"));
        // The ticket shows the quantity moved, 1, not the 2 ordered, with the modifier printed
        // below.
        assertTrue(ticket, ticket.contains("    1 Green salad"));
        assertTrue(ticket, ticket.contains("No onion"));
        // Only the unit that reached ready is printed; the one still in preparation gives no
        // second ticket.
        assertEquals(1, Printer.tickets().size());
    }
}
