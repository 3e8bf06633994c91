/*
 * Checks two rules of LoginActivity under Robolectric. The sign-in refuses an empty user before it
 * checks for an empty password. Cancelling the warning that another terminal already uses the
 * password leaves the locally stored orders in place. The second test calls onPosInitialized
 * directly with a prepared answer instead of going through the sign-in request.
 */
package com.obvetor.hioscreen.start;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetor.ProgramStart;
import com.obvetor.hioscreen.Kitchen;
import com.obvetor.hioscreen.LogoActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.services.xmlClasses.PosConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

import java.util.UUID;

/** The login's rules: empty fields are refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        StandIns.start();
        StandIns.reset();
        ProgramStart.start(LogoActivity.class, 2);
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        View menu = login.findViewById(R.id.mainMenu);

        // Both fields are empty here; the user field is checked first, so only its message shows.
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
        assertTrue(waitFor(() -> dialogSays(MsgCloud.getMessage("mustEnterAValidUser"))));
        ((EditText) login.findViewById(2)).setText("expo");
        // With a user but no password, the password message follows.
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
        assertTrue(waitFor(() -> dialogSays(MsgCloud.getMessage("mustEnterAValidPassword"))));
    }

    @Test
    public void cancellingTheReplaceOfAnotherTerminalKeepsTheLocalOrders() throws Exception {
        Kitchen.pastLogin("kitchen");
        Hsc__ScreenOrderHeader order = new Hsc__ScreenOrderHeader();
        order.setSaleGuid(UUID.randomUUID().toString());
        // One order header is stored locally before the login opens, and its count is what the
        // cancel must keep.
        Utils.getDB().getRealm().executeTransaction(r -> r.insertOrUpdate(order));
        LoginActivity login = (LoginActivity) launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));

        // The sign-in's answer names another terminal that already uses this password.
        PosConfigInfo answer = new PosConfigInfo();
        // This terminal id differs from the local configuration id that pastLogin stores for this
        // device.
        answer.posGuid = "5ea1ed00-0000-4000-8000-000000000099";
        login.onPosInitialized(answer);
        assertTrue(waitFor(() -> dialogSays(MsgCloud.getMessage("passwordUsed"))));
        // The negative button cancels the replace.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(1, Utils.getDB().getRealm().where(Hsc__ScreenOrderHeader.class).count());
    }

    /**
     * The same check as in FirstRunTest: true only while the latest alert dialog shows exactly
     * this message.
     */
    private static boolean dialogSays(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        TextView text = dialog.findViewById(android.R.id.message);
        return text != null && message.contentEquals(text.getText());
    }
}
