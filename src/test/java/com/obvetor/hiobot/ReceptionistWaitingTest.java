/*
 * Drives the receptionist screen under Robolectric. It opens the screen and checks the Spanish
 * welcome and the two flags, then greets in English and advances the main looper's clock. The 29 s
 * step and the 2 s step fall either side of the 30 s limit. The first check shows the question
 * still stands just before the limit, and the second shows the English welcome is back just after
 * it.
 */
package com.obvetor.hiobot;

import static com.obvetor.hiobot.Receptionist.greetInEnglish;
import static com.obvetor.hiobot.Receptionist.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The receptionist waiting for guests: the welcome, the shop's language flags, and back to waiting when left alone. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionistWaitingTest {

    @Test
    public void aFlagAsksInItsLanguageAndThirtySecondsWithoutATouchGoBackToTheWelcome() throws Exception {
        Activity receptionist = Receptionist.open();
        assertTrue(shows(receptionist, "Toque la pantalla para empezar"));
        assertEquals(2, ((ViewGroup) receptionist.findViewById(R.id.flags)).getChildCount()); // Spanish, English

        greetInEnglish(receptionist);
        // idleFor runs every main-looper task due within the span, so the timeout's timer fires
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(shows(receptionist, "Do you have a booking?"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shows(receptionist, "Welcome!"));
        assertTrue(shows(receptionist, "Touch the screen to start"));
    }
}
