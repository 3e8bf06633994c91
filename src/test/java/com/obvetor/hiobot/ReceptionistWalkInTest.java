/*
 * Takes two parties without a booking through the same receptionist activity. The party of eight
 * gets the no-table question and joins the waiting list with a phone number. The test then reads
 * the newest reservation through StandIns and checks its phone, party size and state. The party of
 * four must then produce a Table3 navigation command and leave Table 3 occupied.
 */
package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.Receptionist.greetInEnglish;
import static com.obvetor.hiobot.Receptionist.press;
import static com.obvetor.hiobot.Receptionist.showsSoon;
import static com.obvetor.hiobot.Receptionist.typeOnKeypad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.Wire;
import standin.robot.Robot;

/** Guests without a booking: a free table for the party, or the waiting list when none is big enough. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionistWalkInTest {

    static final String NO_TABLE = "There are no tables available right now\nWould you like us to let you know when a table is free?";

    @Test
    public void aPartyTooLargeJoinsTheWaitingListAndAPartyOfFourGetsAFreeTable() throws Exception {
        Activity receptionist = Receptionist.open();
        askForATableNow(receptionist, "8");
        assertTrue(showsSoon(receptionist, NO_TABLE));
        press(receptionist, "Yes");
        assertTrue(showsSoon(receptionist, "Enter a phone number"));
        typeOnKeypad(receptionist, "611222333", "Accept");
        String registered = "Your booking has been registered.\nWe will let you know when a table is available.";
        assertTrue(showsSoon(receptionist, registered));
        // The reservation is taken as the last in the list, so the check relies on the
        // waiting-list entry being appended after any reservations already held.
        Wire.Reservation waiting = StandIns.reservations().get(StandIns.reservations().size() - 1);
        assertEquals("611222333", waiting.phone);
        assertEquals(8, waiting.pax);
        assertEquals(0, waiting.state); // on hold: the waiting list
        press(receptionist, registered);
        assertTrue(showsSoon(receptionist, "Welcome!"));

        // The count of commands taken before the second request is passed to awaitCommand as its
        // starting point, together with a 10 000 ms limit.
        int sent = Robot.commands().size();
        askForATableNow(receptionist, "4");
        assertNotNull(Robot.awaitCommand("nav_point[Table3]", sent, 10_000));
        assertTrue(waitFor(() -> StandIns.occupiedTables().contains("Table 3")));
    }

    /**
     * The shared path from the greeting to the party size. Each step asserts the next prompt
     * before pressing on, so a failure names the screen that did not appear.
     */
    static void askForATableNow(Activity receptionist, String guests) throws Exception {
        greetInEnglish(receptionist);
        press(receptionist, "No");
        assertTrue(showsSoon(receptionist, "When would you like your table?"));
        press(receptionist, "Now");
        assertTrue(showsSoon(receptionist, "How many people are you?"));
        typeOnKeypad(receptionist, guests, "Accept");
    }
}
