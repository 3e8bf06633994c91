package com.obvetor.common;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetor.ProgramStart;
import com.obvetor.common.db.Database;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.services.HioScreenService;
import com.obvetor.common.start.LoginActivity;
import com.obvetor.hiobot.log.HioBotLog;
import com.obvetor.hioscreen.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

import java.lang.reflect.Field;

/** The robot program's screens as a user reaches them: what its start sets up, the login, and what the screens show. */
public final class Robot {

    /** What the licence stand-in answers to every licence check (shop.xml). */
    public static final String REFUSAL = "The licence server refused this licence.";

    /** What LogoActivity sets up and the language (English) a first run stores; returns the login screen. */
    public static Activity login() throws Exception {
        StandIns.start();
        StandIns.reset();
        Hsc__Configuration configuration = startUp();
        Utils.getDB().getRealm().executeTransaction(r -> r.insertOrUpdate(configuration));
        return launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** What LogoActivity sets up; the configuration (English) that a first run stores, not yet stored. */
    public static Hsc__Configuration startUp() {
        Utils.setDB(new Database(RuntimeEnvironment.getApplication()));
        Utils.ConfigureScaledSize(Robolectric.buildActivity(Activity.class).create().get());
        Utils.initializeBackgroundThread();
        Hsc__Configuration configuration = new Hsc__Configuration();
        configuration.setIdentifier(1);
        configuration.setLanguageId(2);
        return configuration;
    }

    /** Types the user and the password into the login's text boxes and taps its menu. */
    public static void signIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(2)).setText(user);
        ((EditText) login.findViewById(4)).setText(password);
        View menu = login.findViewById(R.id.mainMenu);
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
    }

    /**
     * What a past login leaves, as test data (the licence stand-in grants no sign-in): the start's set-up and the
     * configuration that a granted sign-in of the user stores; returns it, as stored.
     */
    public static Hsc__Configuration pastLogin(String user) throws Exception {
        StandIns.start();
        StandIns.reset();
        Hsc__Configuration configuration = startUp();
        granted(configuration, user);
        Utils.getDB().getRealm().executeTransaction(r -> r.insertOrUpdate(configuration));
        return Utils.getDB().getHscConfiguration();
    }

    /**
     * What a granted sign-in of a user of the shop's data file stores (LoginActivity.onPosInitialized), on the data
     * file's device for it, and the central server that the passing licence check leaves in the services.
     */
    public static void granted(Hsc__Configuration configuration, String user) throws ReflectiveOperationException {
        boolean robot = user.equals("robot");
        String device = robot ? "5ea1ed00-0000-4000-8000-000000000021" : "5ea1ed00-0000-4000-8000-000000000001";
        configuration.setUser(user);
        configuration.setPassword("1234");
        configuration.setLocalConfigurationId(device);
        configuration.setIpAddress(StandIns.CENTRAL_IP);
        configuration.setPort(StandIns.centralPort());
        configuration.setUseSSL(true);
        configuration.setPosId(robot ? 21 : 11);
        configuration.setCustomerId(5001);
        configuration.setShopId(1);
        HioBotLog.setTerminalId(device);
        ProgramStart.centralServer(HioScreenService.class.getSuperclass());
    }

    /** The message of the alert dialog on screen, or null. */
    public static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** The message that the screen's message box shows, or null. */
    public static String messageBox(Activity activity) {
        MessageBox box = activity.findViewById(R.id.messageBox);
        if (!box.isShown()) return null;
        try {
            Field message = MessageBox.class.getDeclaredField("message");
            message.setAccessible(true);
            return (String) message.get(box);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
