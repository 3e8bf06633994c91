/*
 * Drives the kitchen program's first run through its start screens under Robolectric, with the
 * StandIns servers started and reset before every test. Two tests go from the language list to the
 * login: one checks that the sign-in request reaches initializeHioscreen and that the refusal
 * dialog stops the run there, and the other signs in twice with the servers stopped. Another test
 * checks that picking Svenska sets the default locale. The last test starts from
 * Kitchen.pastLogin, accepts the terms and follows the sync to MainActivity. The helpers find list
 * rows in view-tree order, read a private Rect by reflection and read the latest alert's message.
 */
package com.obvetor.hioscreen.start;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.ProgramStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.obvetor.ProgramStart;
import com.obvetor.hioscreen.Kitchen;
import com.obvetor.hioscreen.LogoActivity;
import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.start.language.Language;
import com.obvetor.hioscreen.start.listBox.ListBoxItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

/** A new user's first run of the kitchen program: language and login, where the licence stops it; behind it, terms and sync. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void servers() {
        StandIns.start();
        StandIns.reset();
    }

    @Test
    public void aNewDeviceGetsNoFurtherThanTheLoginThatTheLicenceServerRefuses() throws Exception {
        Activity language = ProgramStart.start(LogoActivity.class, 2);
        // Picking a language row leads on to the login, and the language id it stores is checked
        // right after.
        tap(item(language, 1), 10, 10);
        Intent next = waitForNext(language);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, Utils.getDB().getConfiguration().getLanguageId());

        Activity login = launch(next);
        ((EditText) login.findViewById(2)).setText("kitchen");
        ((EditText) login.findViewById(4)).setText("1234");
        View menu = login.findViewById(R.id.mainMenu);
        // A tap near the right end of the menu, halfway down, starts the sign-in with the two
        // fields just filled.
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
        assertTrue(waitFor(() -> dialogSays(MsgCloud.getMessage("incorrectUserPassword"))));
        assertTrue(StandIns.requests().stream().anyMatch(r -> r.contains("/CloudSetup/setup/initializeHioscreen")));
        // No next screen was started, so the refusal keeps the user on the login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void swedishPickedFromTheLanguageListGivesTheSwedishLocale() throws Exception {
        Activity language = ProgramStart.start(LogoActivity.class, 2);
        View svenska = item(language, 17);
        assertEquals(Language.SVENSKA, ((ListBoxItem) svenska).dataContext);
        tap(svenska, 10, 10);
        assertEquals(LoginActivity.class.getName(), waitForNext(language).getComponent().getClassName());
        assertEquals("sv", Locale.getDefault().getLanguage());
    }

    @Test
    public void behindTheLicenceTheTermsAndTheSyncLeadToTheKitchenScreen() throws Exception {
        Kitchen.pastLogin("kitchen");
        Activity terms = launch(new Intent(RuntimeEnvironment.getApplication(), UserTermsActivity.class));
        WebView page = terms.findViewById(2);
        // The terms page loads asynchronously, so the test waits until the address the WebView
        // last loaded begins with the terms page.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("https://primary.example/terms.html")));
        View menu = terms.findViewById(R.id.usertermsMenu);
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
        // The message box draws its options itself, so the first option's bounds are read from a
        // private field and the tap goes to their centre.
        Rect yes = bounds(terms.findViewById(R.id.messageBox), "option1Bounds");
        tap(terms.findViewById(R.id.messageBox), yes.centerX(), yes.centerY());
        Intent next = waitForNext(terms);
        assertEquals(SyncronitzationActivity.class.getName(), next.getComponent().getClassName());

        Activity sync = launch(next);
        next = waitForNext(sync);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Hsc__Screen screen = Utils.getDB().getRealm().where(Hsc__Screen.class).findFirst();
        assertEquals("Kitchen", screen.getName());
        // With the configuration that pastLogin stored, the sync ends on the screen named Kitchen
        // and passes it on as screenId 1.
        assertEquals(1, next.getIntExtra("screenId", 0));
    }

    @Test
    public void withTheLicenceServerUnreachableASecondSignInAnswersAsTheFirstDoes() throws Exception {
        Activity language = ProgramStart.start(LogoActivity.class, 2);
        tap(item(language, 1), 10, 10);
        Activity login = launch(waitForNext(language));
        StandIns.stop();
        try {
            ((EditText) login.findViewById(2)).setText("kitchen");
            ((EditText) login.findViewById(4)).setText("1234");
            View menu = login.findViewById(R.id.mainMenu);
            for (int attempt = 0; attempt < 2; attempt++) {
                tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
                // Both attempts must show the same refusal. Dismissing the dialog before the next
                // tap makes dialogSays wait for the new attempt's dialog instead of finding the
                // old one still showing.
                assertTrue(waitFor(40, () -> dialogSays(MsgCloud.getMessage("incorrectUserPassword"))));
                ShadowAlertDialog.getLatestAlertDialog().dismiss();
            }
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // Restarting the servers in finally means a failed assertion does not leave them down.
            StandIns.start();
        }
    }

    /**
     * Reads a private Rect field of the view by its name; a wrong name throws
     * NoSuchFieldException.
     */
    private static Rect bounds(View view, String field) throws Exception {
        Field f = view.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (Rect) f.get(view);
    }

    /**
     * The index counts ListBoxItems in depth-first order of the view tree, with parents before
     * their children; an index past the last row throws IndexOutOfBoundsException.
     */
    private static View item(Activity activity, int index) {
        List<ListBoxItem> items = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), items);
        return items.get(index);
    }

    private static void collect(View view, List<ListBoxItem> items) {
        if (view instanceof ListBoxItem) items.add((ListBoxItem) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), items);
    }

    /**
     * True only while the latest alert dialog is showing and its message view holds exactly this
     * text; false when no alert dialog has been shown yet.
     */
    private static boolean dialogSays(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        TextView text = dialog.findViewById(android.R.id.message);
        return text != null && message.contentEquals(text.getText());
    }
}
