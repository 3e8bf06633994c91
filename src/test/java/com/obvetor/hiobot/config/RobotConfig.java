package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.ProgramStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.start.SynchronitzationActivity;
import com.obvetor.hiobot.HioBot;
import com.obvetor.hiobot.HioBotActivity;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.activities.HioBotConfigurationActivity;
import com.obvetor.hiobot.menuList.MenuListItem;
import com.obvetor.hiobot.controls.options.OptionButton;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.keyboardInput.HioBotKeyboardInputActivity;
import com.obvetor.hiobot.keyboardInput.HioBotKeyboardInputFrame;
import com.obvetor.hioscreen.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.Predicate;

import standin.robot.Robot;

/**
 * The robot program behind the licence check: what a granted sign-in of "robot" stores (test data,
 * HioBot.signIn), the stand-in robot on the serial port, and
 * the program's own data sync, which opens HioBotActivity. Plus the taps a user makes on the robot's screens.
 */
public final class RobotConfig {

    /** The configuration password of the data file's robot (shop.xml). */
    public static final String CONFIG_PASSWORD = "2468";

    private RobotConfig() {
    }

    /** The configuration hub, opened from the side menu with the configuration password. */
    public static Activity openHub() throws Exception {
        Activity robot = openRobot();
        sideMenu(robot, MenuListItem.CONFIG);
        answerDialog(CONFIG_PASSWORD);
        Intent hub = shadowOf(robot).getNextStartedActivity();
        assertEquals(HioBotConfigurationActivity.class.getName(), hub.getComponent().getClassName());
        return launch(hub);
    }

    /** HioBotActivity after the sync, once the robot's points are loaded. */
    public static Activity openRobot() throws Exception {
        Activity robot = launch(seedRobot());
        assertTrue("the robot's points load", waitFor(() -> !MainController.getInstance().getTargetPointList().isEmpty()));
        return robot;
    }

    /** The seeded sign-in, the stand-ins and the sync; returns the intent that opens HioBotActivity. */
    public static Intent seedRobot() throws Exception {
        MsgCloud.initialize(2);
        HioBot.signIn(c -> { });
        Robot.clearCommands();
        return sync();
    }

    /** The program's own data sync (SynchronitzationActivity) on the stored configuration; the screen it opens next. */
    public static Intent sync() throws Exception {
        return waitForNext(launch(new Intent(RuntimeEnvironment.getApplication(), SynchronitzationActivity.class)));
    }

    /**
     * The program closes (as HioBotActivity.onDestroy closes the robot link): the next test in the JVM starts a new
     * one. The robot's last events still queued for the main thread are delivered first: EventBus posts once per
     * batch, and a batch dropped with the looper at the test's end would hold back every later event.
     */
    public static void closeProgram() {
        MainController controller = MainController.getInstance();
        controller.isClosing = true;
        controller.stop();
        if (EasyDialog.getInstance() != null) EasyDialog.getInstance().dismiss();
        idle();
    }

    /** Opens the side menu (a tap on the frame shown) and picks the entry of that type (MenuListItem). */
    public static void sideMenu(Activity robot, int type) {
        ViewGroup menu = robot.findViewById(R.id.frame_menu);
        if (menu.getVisibility() != View.VISIBLE)
            find((View) menu.getParent(), v -> v != menu && v.getParent() == menu.getParent() && v.isShown() && v.hasOnClickListeners()).performClick();
        tapOn(find(menu, v -> v.getTag() != null && v.getTag().toString().startsWith(type + "@@")));
    }

    /** Types into the dialog on screen (its passcode or password field; null: nothing) and presses its accept button. */
    public static void answerDialog(String text) {
        View dialog = dialog();
        if (text != null) ((EditText) find(dialog, v -> v instanceof EditText)).setText(text);
        tapOn(dialog.findViewById(R.id.btn_confirm));
    }

    /**
     * The keyboard screen that the activity opened: types the text, accepts it, and hands the result back to the
     * activity. Returns the keyboard's intent.
     */
    public static Intent typeIn(Activity screen, String text) throws Exception {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("a keyboard screen opens", intent);
        Activity keyboard = launch(intent);
        EditText field = (EditText) find(keyboard.getWindow().getDecorView(), v -> v instanceof EditText);
        field.setText(text);
        if (keyboard instanceof HioBotKeyboardInputActivity)
            keyboard.findViewById(R.id.mainMenu).findViewById(HioBotKeyboardInputFrame.CHECKBOX).performClick();
        else
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(keyboard.isFinishing());
        shadowOf(screen).receiveResult(intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        idle();
        return intent;
    }

    /** A file the user downloaded: the given file of this project, as that name in the device's Downloads folder. */
    public static void download(String source, String name) throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Files.copy(Paths.get(source), new File(downloads, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The file browser that the screen opened: picks this file in Downloads and hands it back to the screen. */
    public static void pickFile(Activity screen, String name) throws Exception {
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the file browser opens", browse);
        Activity browser = launch(browse);
        tap(browser.findViewById(104), 5, 5);
        tapOn(withText(browser.getWindow().getDecorView(), name));
        assertTrue(browser.isFinishing());
        shadowOf(screen).receiveResult(browse, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        idle();
    }

    /** Taps the view that shows this text in the dialog on screen (a keypad's key, a row of a list). */
    public static void tapInDialog(String text) {
        tapOn(find(dialog(), v -> v == withText(dialog(), text)));
    }

    /** Taps the view that shows this text (or the one up its parents that takes the tap). */
    public static void tapOn(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** The view that shows this text, or null. */
    public static View withText(View root, String text) {
        return search(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view of the tree that matches; fails when none does. */
    public static View find(View view, Predicate<View> matches) {
        View found = search(view, matches);
        assertNotNull("no such view on screen", found);
        return found;
    }

    public static View search(View view, Predicate<View> matches) {
        if (matches.test(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), matches);
                if (found != null) return found;
            }
        return null;
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** The text of the dialog on screen, or "" when none is. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : String.join(" | ", visibleTexts(dialog.getWindow().getDecorView()));
    }

    /** Taps the option of the configuration hub that shows this text. */
    public static void option(Activity hub, String text) {
        tap(find(hub.getWindow().getDecorView(), v -> v instanceof OptionButton && withText(v, text) != null), 5, 5);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
