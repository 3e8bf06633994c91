package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.visibleTexts;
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

/** A guest with a booking gives its phone number; the receptionist finds it and takes the guest to the booked table. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionistBookingTest {

    @Test
    public void aMistypedPhoneIsNotFoundAndTheBookedPhoneSendsTheRobotToItsTable() throws Exception {
        Activity receptionist = Receptionist.open();
        greetInEnglish(receptionist);
        press(receptionist, "Yes");
        assertTrue(showsSoon(receptionist, "Enter the phone number of your booking"));

        // Differs from the booked number only in its last two digits, so no booking matches it.
        typeOnKeypad(receptionist, "600100299", "Accept");
        assertTrue(showsSoon(receptionist, "Booking not found"));
        press(receptionist, "Booking not found");
        assertTrue(showsSoon(receptionist, "Do you want to enter the phone number again?"));
        press(receptionist, "Yes");
        assertTrue(showsSoon(receptionist, "Enter the phone number of your booking"));

        // Counted here so the wait below matches only commands sent after the right number is
        // typed.
        int sent = Robot.commands().size();
        typeOnKeypad(receptionist, "600100200", "Accept");
        assertNotNull(Robot.awaitCommand("nav_point[Table5]", sent, 10_000));
        assertTrue(waitFor(() -> visibleTexts(receptionist.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith(" Table5"))));
        Wire.Reservation booking = StandIns.reservations().get(0);
        assertEquals("Marta Puig", booking.name);
        assertEquals(3, booking.state); // shown
        // The central side names tables with a space and the robot's points have none, so "Table
        // 5" here is the point "Table5" awaited above.
        assertTrue(StandIns.occupiedTables().contains("Table 5"));
    }
}
