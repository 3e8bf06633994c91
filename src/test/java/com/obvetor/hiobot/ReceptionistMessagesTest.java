/*
 * Runs three dialogues on one screen, one after another, that each end without seating anyone;
 * each returns to the welcome text before the next starts. A Spanish guest whose booked table
 * still has an open order gets the wait message. An English guest wanting a later table gets a QR
 * code, which read decodes, and then the thanks once 20 s of looper time pass. A party of eight
 * with no free table declines to wait. The QR link carries its data reversed and Base64-encoded,
 * so the test undoes both steps to check the parameters.
 */
package com.obvetor.hiobot;

import static com.obvetor.hiobot.Receptionist.greetInEnglish;
import static com.obvetor.hiobot.Receptionist.press;
import static com.obvetor.hiobot.Receptionist.showsSoon;
import static com.obvetor.hiobot.Receptionist.touch;
import static com.obvetor.hiobot.Receptionist.typeOnKeypad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.obvetor.common.utils.LanguageUtils;
import com.google.zxing.qrcode.QRCodeReader;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.time.Duration;

/** Where the dialogue ends without a table now: the booked table is still occupied, a booking for later, no wait. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionistMessagesTest {

    @Test
    public void anOccupiedTableALaterBookingByQrAndAGuestWhoWillNotWaitEachGetTheirMessage() throws Exception {
        Activity receptionist = Receptionist.open();

        // Joan Vila's table 12 still has an open order; he reads Spanish.
        touch(receptionist, receptionist.findViewById(R.id.flags).findViewById(LanguageUtils.es));
        assertTrue(showsSoon(receptionist, "¿Tiene reserva?"));
        press(receptionist, "Sí");
        // The Spanish screen labels its accept key "Aceptar", so that is the text press must find.
        typeOnKeypad(receptionist, "600300400", "Aceptar");
        String occupied = "Su mesa todavía está ocupada. Le avisaremos cuando esté libre";
        assertTrue(showsSoon(receptionist, occupied));
        press(receptionist, occupied);
        assertTrue(showsSoon(receptionist, "¡Bienvenido!"));

        // A table for later: the QR of the shop's booking page, then the thanks.
        greetInEnglish(receptionist);
        press(receptionist, "No");
        press(receptionist, "Later");
        assertTrue(showsSoon(receptionist, "Scan the QR code to make your booking"));
        String url = read(((BitmapDrawable) ((ImageView) receptionist.findViewById(R.id.qr_code)).getDrawable()).getBitmap());
        assertTrue(url.startsWith("https://primary.example/portalrestweb/index.html?data="));
        // Everything after "?data=" (6 characters) is the URL-encoded payload.
        String data = URLDecoder.decode(url.substring(url.indexOf("?data=") + 6), "UTF-8");
        assertEquals("idCustomer=5001&idRest=1&m=11&lang=2",
                new String(Base64.decode(new StringBuilder(data).reverse().toString(), Base64.DEFAULT)));
        // Moves the main looper's clock on 20 s, so tasks posted with delays up to then run before
        // the thanks is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(showsSoon(receptionist, "Thank you for booking at Stand-in Bistro!"));
        press(receptionist, "Thank you for booking at Stand-in Bistro!");
        assertTrue(showsSoon(receptionist, "Welcome!"));

        // No table for eight, and they will not wait.
        ReceptionistWalkInTest.askForATableNow(receptionist, "8");
        assertTrue(showsSoon(receptionist, ReceptionistWalkInTest.NO_TABLE));
        press(receptionist, "No");
        assertTrue(showsSoon(receptionist, "Sorry! We hope to see you soon at Stand-in Bistro"));
    }

    /** The code as a phone's camera reads it: light modules on the black square. */
    private static String read(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels gives 0 for fully transparent pixels. The loop below turns those into opaque
        // white and every other pixel into opaque black, so the reader sees dark modules on a
        // light ground.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = pixels[i] == 0 ? 0xFFFFFFFF : 0xFF000000;
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }
}
