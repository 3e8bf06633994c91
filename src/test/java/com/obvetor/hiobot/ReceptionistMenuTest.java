/*
 * Checks that the receptionist's side menu stays behind the configuration password, and that its
 * reception option moves the robot. enterPassword holds a finger on the bottom-right corner long
 * enough to bring up the password dialog, then types the password and confirms. A wrong password
 * raises a toast and leaves the menu hidden, while RobotConfig.CONFIG_PASSWORD shows the menu with
 * its buttons and exit. The reception point is then reached through the "More options" button and
 * its dialog.
 */
package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.Receptionist.touchAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvetor.hiobot.config.RobotConfig;
import com.obvetor.hiobot.menuList.MenuListItem;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.robot.Robot;

/** The staff's side menu: a long press in the bottom-right corner asks for the configuration password; the reception point. */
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

        enterPassword(receptionist, root, RobotConfig.CONFIG_PASSWORD);
        assertTrue(menu.isShown());
        assertTrue(((ViewGroup) menu.findViewById(R.id.linearLayout)).getChildCount() > 0);
        assertTrue(menu.findViewById(R.id.btn_exit).isShown());

        // "More options", then the reception point: the robot goes there and waits for guests again.
        int sent = Robot.commands().size();
        // Menu buttons are tagged as a key, "@@" and a name, so matching on the prefix finds the
        // "More options" button whatever its shown name.
        RobotConfig.tapOn(RobotConfig.find(menu, v -> String.valueOf(v.getTag()).startsWith(MenuListItem.MORE + "@@")));
        RobotConfig.tapInDialog("Go to reception");
        assertNotNull(Robot.awaitCommand("nav_point[reception_point]", sent, 2000));
        assertTrue(waitFor(() -> "reception_point".equals(Robot.point()) && MainController.getInstance().getState() == 17));
    }

    private static void enterPassword(Activity receptionist, View root, String password) throws InterruptedException {
        // 2500 ms is over touchAt's 100 ms threshold, so the looper and the wall clock both move
        // on while the finger rests, making this a long press 10 px in from the corner.
        touchAt(receptionist, root.getWidth() - 10, root.getHeight() - 10, 2500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_content)).setText(password);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Runs what the confirm click posted, so the toast and the menu's visibility are settled
        // before the caller asserts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
