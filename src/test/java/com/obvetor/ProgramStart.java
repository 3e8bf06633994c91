package com.obvetor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.hioscreen.LogoActivity;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a program start: launches the program's launcher activity as Android would, follows the
 * activities it opens, and prints the one on screen with its visible texts; a PNG of each screen goes to
 * target/screens/. The stand-in servers start with it. Run by the README's start commands (mvn test -Dtest=ProgramStart#kitchen, #robot),
 * which go on as a new user does, to the login's answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void kitchen() throws Exception {
        signIn(start(LogoActivity.class, 2), "kitchen");
    }

    @Test
    public void robot() throws Exception {
        signIn(start(com.obvetor.common.LogoActivity.class, 2), "robot");
    }

    /** The new user picks English in the language list and signs in as the data file's user; prints the answer. */
    private static void signIn(Activity language, String user) throws Exception {
        List<View> items = new ArrayList<>();
        collect(language.getWindow().getDecorView(), "ListBoxItem", items);
        tap(items.get(1), 10, 10);
        Activity login = launch(waitForNext(language));
        ((TextView) login.findViewById(2)).setText(user);
        ((TextView) login.findViewById(4)).setText("1234");
        View menu = login.findViewById(R.id.mainMenu);
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        show(login, 2);
        TextView answer = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        System.out.println("  dialog: " + answer.getText());
    }

    private static void collect(View view, String type, List<View> found) {
        if (view.getClass().getSimpleName().equals(type)) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
    }

    /** Starts the launcher, then each activity it opens, up to {@code screens} screens; returns the last one. */
    public static Activity start(Class<? extends Activity> launcher, int screens) throws Exception {
        StandIns.start();
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        // The user answers "allow" to the storage permission that the start asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, launcher);
        Activity shown = null;
        for (int i = 0; i < screens && intent != null; i++) {
            shown = launch(intent);
            intent = i < screens - 1 ? waitForNext(shown) : null;
            show(shown, i);
        }
        return shown;
    }

    /** A program starts in a new process: no database is open yet (the tests share one JVM). */
    private static void newProcess() throws Exception {
        for (String utils : new String[] {"com.obvetor.hioscreen.Utils", "com.obvetor.common.Utils"}) {
            try {
                Field db = Class.forName(utils).getDeclaredField("DB");
                db.setAccessible(true);
                db.set(null, null);
            } catch (ClassNotFoundException notBuiltYet) {
                // the robot program's classes come in with its issue
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Lets the activity's threads and main looper run until it opens another activity, for up to 20 s. */
    public static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            pass100ms();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /**
     * Test data for a run that starts behind the licence check: the services' central server, as a passing check
     * leaves it (validatePos takes it from the licence server's answer, and the licence stand-in grants none).
     */
    public static void centralServer(Class<?> services) throws ReflectiveOperationException {
        Object[][] values = {{"serverIp", StandIns.CENTRAL_IP}, {"serverPort", StandIns.centralPort()}, {"serverSSL", true}};
        for (Object[] value : values) {
            Field field = services.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(null, value[1]);
        }
    }

    /** Launches the activity that an intent names, as Android would. */
    public static Activity launch(Intent intent) throws Exception {
        // The host plays every sound the program asks for: 0.4 s, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Android runs the services that the program starts. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
                    .create().startCommand(0, 1);
    }

    /** Lets the program's threads and main looper run until the condition holds, for up to 20 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(20, condition);
    }

    /** The same, for up to the given seconds. */
    public static boolean waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            pass100ms();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** 100 ms of the device's time pass, for its timers too, and as much of real time for its threads. */
    private static void pass100ms() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }

    /** A finger's tap at (x, y) of a view. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + index + ": " + activity.getClass().getName());
        for (String text : visibleTexts(root)) System.out.println("  " + text);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (picture: " + png.getPath() + ")");
        }
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
