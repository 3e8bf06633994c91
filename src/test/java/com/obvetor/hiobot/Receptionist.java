package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.ProgramStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.hiobot.config.RobotConfig;
import com.obvetor.hioscreen.R;

import standin.StandIns;
import standin.robot.Robot;

import java.time.Duration;

/**
 * The robot program as a past first run leaves it, set as a receptionist (work mode 2) on the central server, behind
 * the licence check: what a granted sign-in stores (test data, HioBot.signIn), the robot on the serial port
 * with its tables marked, and the program's own sync (settings, the shop's languages), which opens
 * ReceptionistActivity.
 */
public final class Receptionist {

    public static Activity open() throws Exception {
        HioBot.signIn(c -> c.setLicenseShopId(1)); // what a past licence check stored: the data file's shop
        StandIns.changeRobot(21, 622, "2");         // the back office makes the data file's robot a receptionist
        // The tables as the robot's points were marked from the table selector ("Table 3" is the point "Table3").
        for (int table : new int[] {1, 2, 3, 4, 5, 11, 12})
            Robot.addPoint("Table" + table, table % 4 * 1.5, table / 4 * 1.5, 90);

        Activity receptionist = launch(RobotConfig.sync());
        if (!showsSoon(receptionist, "¡Bienvenido!")) throw new AssertionError("no waiting screen: " + visibleTexts(receptionist.getWindow().getDecorView()));
        return receptionist;
    }

    /** A guest taps the English flag, and is asked for a booking. */
    public static void greetInEnglish(Activity activity) throws InterruptedException {
        touch(activity, activity.findViewById(R.id.flags).findViewById(LanguageUtils.en));
        if (!showsSoon(activity, "Do you have a booking?")) throw new AssertionError(visibleTexts(activity.getWindow().getDecorView()));
    }

    /** Waits (up to 10 s) for the text to show. */
    public static boolean showsSoon(Activity activity, String text) throws InterruptedException {
        return waitFor(() -> shows(activity, text));
    }

    /** The text shows (not in a text box). */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** A finger taps the view (through the activity's window, as the screen delivers touches). */
    public static void touch(Activity activity, View view) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the screen is drawn, as a finger sees it
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touchAt(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 50);
    }

    /** A finger on the screen at (x, y), held for ms. */
    public static void touchAt(Activity activity, float x, float y, long ms) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (ms > 100) { // the device's clock and the wall clock (Calendar) both move on while the finger rests
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            Thread.sleep(ms);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text (a button, a key of the keypad). */
    public static void press(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + visibleTexts(activity.getWindow().getDecorView()));
        touch(activity, view);
    }

    /** Types the digits on the keypad and accepts. */
    public static void typeOnKeypad(Activity activity, String digits, String accept) throws InterruptedException {
        for (char digit : digits.toCharArray())
            press(activity, String.valueOf(digit));
        press(activity, accept);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
