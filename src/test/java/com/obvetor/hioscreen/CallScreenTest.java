package com.obvetor.hioscreen;

import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hioscreen.KitchenScreenTest.inCard;
import static com.obvetor.hioscreen.KitchenScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The call screen (the "callscreen" user's screen 2): orders preparing and ready, the slide carousel, out of service while offline. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {

    @Test
    public void ordersPreparingAndReadyShowUnderTheSlidesAndOfflineItIsOutOfService() throws Exception {
        Activity main = Kitchen.openAfterSync("callscreen");
        StandIns.placeOrder("Table 9", "Ana", 2, StandIns.line(302, 2).course(1).state(3));
        assertTrue(waitFor(() -> text(main, "Table 9") != null));
        assertNotNull(inCard(text(main, "Table 9"), "Pick up"));
        assertNotNull(inCard(text(main, "Table 12"), "Preparing"));

        ViewGroup slides = main.findViewById(R.id.layHeader);
        View right = slides.getChildAt(slides.getChildCount() - 1);
        assertTrue(slides.isShown() && ((ImageView) main.findViewById(R.id.imgSlide2)).getDrawable() != null);
        assertTrue(waitFor(() -> slides.getChildAt(slides.getChildCount() - 1) != right));

        StandIns.stop();
        try {
            // the export in flight when the server went down may wait out its 30 s read time first
            boolean outOfService = false;
            for (int i = 0; i < 5 && !outOfService; i++) outOfService = waitFor(() -> text(main, "Out of service") != null);
            assertTrue(outOfService);
            assertEquals(View.GONE, main.findViewById(R.id.list).getVisibility());
        } finally {
            // back on line: the restarted stand-in knows the terminal again, as the central server would
            StandIns.start();
            StandIns.registerTerminal(Utils.getDB().getConfiguration().getLocalConfigurationId(), 2);
        }
        assertTrue(waitFor(() -> text(main, "Out of service") == null && text(main, "Table 9") != null));
    }
}
