package com.obvetor.hiobot;

import static com.obvetor.hiobot.Receptionist.touchAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The staff's side menu: a long press in the bottom-right corner asks for the configuration password. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionistMenuTest {

    @Test
    public void theMenuOpensOnlyWithTheConfigurationPassword() throws Exception {
        Activity receptionist = Receptionist.open();
        View root = receptionist.getWindow().getDecorView();
        View menu = receptionist.findViewById(R.id.frame_menu);

        enterPassword(receptionist, root, "1111");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShown());

        enterPassword(receptionist, root, "4321");
        assertTrue(menu.isShown());
        assertTrue(((ViewGroup) menu.findViewById(R.id.linearLayout)).getChildCount() > 0);
        assertTrue(menu.findViewById(R.id.btn_exit).isShown());
    }

    private static void enterPassword(Activity receptionist, View root, String password) throws InterruptedException {
        touchAt(receptionist, root.getWidth() - 10, root.getHeight() - 10, 2500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_content)).setText(password);
        dialog.findViewById(R.id.btn_confirm).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
