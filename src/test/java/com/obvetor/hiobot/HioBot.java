package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.enums.HioBotWorkMode;
import com.obvetor.hioscreen.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.Consumer;

import standin.StandIns;
import standin.robot.Robot;

/** The robot program as a past login and sync leave it, behind the licence check: the configuration that a granted
 *  sign-in of user "robot" stores (test data), and HioBotActivity opened as the sync opens it, on the serial robot
 *  (version 2) joined to the stand-in robot. */
public final class HioBot {

    static final int[] FRAMES = {R.id.frame_waiting, R.id.frame_charging, R.id.frame_charging_init, R.id.frame_init,
            R.id.frame_kitchen, R.id.frame_kitchen_autonomous, R.id.frame_target_list, R.id.frame_moving,
            R.id.frame_serving, R.id.frame_emergency, R.id.frame_error_navigation, R.id.frame_out_service};

    static HioBotActivity open(Consumer<Hsc__Configuration> settings) throws Exception {
        return (HioBotActivity) launch(signIn(settings));
    }

    /** Seeds the configuration and chooses the serial robot; the intent the sync opens the robot's screen with. */
    public static Intent signIn(Consumer<Hsc__Configuration> settings) throws Exception {
        StandIns.start();
        StandIns.reset();
        Robot.start();
        Robot.reset();
        Application app = RuntimeEnvironment.getApplication();
        Hsc__Configuration configuration = com.obvetor.common.Robot.startUp();
        com.obvetor.common.Robot.granted(configuration, "robot");
        configuration.setWorkMode(HioBotWorkMode.WAITER.value());
        configuration.setMinimumBatteryLevel(20);
        configuration.setSufficientBatteryLevel(80);
        settings.accept(configuration);
        Utils.getDB().getRealm().executeTransaction(r -> r.insertOrUpdate(configuration));

        // The host plays the sounds, as ProgramStart.launch has it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        app.getSharedPreferences("hiobot_sp", Context.MODE_PRIVATE).edit().putInt(MainController.KEY_HIOBOT_VERSION, 2).commit();
        return new Intent(app, HioBotActivity.class);
    }

    /** The frame on screen (its id), 0 for none. */
    static int frame(Activity activity) {
        int shown = 0;
        for (int id : FRAMES)
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                if (shown != 0) throw new AssertionError("two frames shown");
                shown = id;
            }
        return shown;
    }

    /** Waits up to 10 s for the frame. */
    static void shows(Activity activity, int frame) throws InterruptedException {
        if (!waitFor(() -> frame(activity) == frame))
            assertEquals(name(activity, frame), name(activity, frame(activity)));
    }

    private static String name(Activity activity, int id) {
        return id == 0 ? "none" : activity.getResources().getResourceEntryName(id);
    }

    /** A tap on the frame shown opens the side menu. */
    static void openMenu(Activity activity) {
        View frame = activity.findViewById(frame(activity));
        tap(frame, frame.getWidth() / 2f, frame.getHeight() / 2f);
    }

    /** Opens the side menu and picks its button of that name (the buttons are pictures; their tag names them). */
    static void pick(Activity activity, String name) {
        openMenu(activity);
        ViewGroup items = activity.findViewById(R.id.frame_menu).findViewById(R.id.linearLayout);
        for (int i = 0; i < items.getChildCount(); i++)
            if (String.valueOf(items.getChildAt(i).getTag()).endsWith("@@" + name)) {
                items.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no menu button " + name);
    }

    /** "Kitchen" in the menu, then the map's first kitchen point (product_point) in the list it shows. */
    static void goToTheKitchen(Activity activity) throws InterruptedException {
        pick(activity, "Kitchen");
        assertTrue(waitFor(EasyDialog::isShow));
        ((ViewGroup) EasyDialog.getInstance().getView(R.id.optionsList)).getChildAt(0).performClick();
    }

    /** The text of the message the robot's screen shows. */
    static String message() throws InterruptedException {
        assertTrue(waitFor(EasyDialog::isShow));
        return ((TextView) EasyDialog.getInstance().getView(R.id.tv_content)).getText().toString();
    }
}
