/*
 * Runs a first run under Robolectric. Each test starts either from LogoActivity or from Robot's
 * set-up, and drives the screens with ProgramStart.tap. A screen opened for a result, such as the
 * keyboard or the country list, is launched from the intent its shadow recorded, filled in, and
 * then its result code and intent are handed back with receiveResult, because the test runs that
 * round trip by hand. The helpers field, type and accept hold the register form's steps, and
 * firstOf walks a view tree depth-first to find views by type. The tests that reach the licence
 * server check the request log that StandIns keeps, and check that no next screen was started.
 */
package com.obvetor.common.start;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.ProgramStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.obvetor.ProgramStart;
import com.obvetor.common.LogoActivity;
import com.obvetor.common.Robot;
import com.obvetor.common.Utils;
import com.obvetor.common.activity.countryregion.CountryRegionListActivity;
import com.obvetor.common.activity.countryregion.CountryRegionPageViewer;
import com.obvetor.common.components.summary.SummaryEventType;
import com.obvetor.common.entities.Country;
import com.obvetor.common.enums.RegisterIds;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.services.xmlClasses.PosConfigInfo;
import com.obvetor.common.start.listBox.ListBoxItem;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.popups.FormComboBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A new user's first run of the robot program: language, and the login and registration, where the licence stops it; behind it, the terms. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void theChosenLanguageIsStoredAndTheLoginFollows() throws Exception {
        // With no configuration stored, the start ends on the language list, as LogoActivityTest
        // also checks.
        Activity language = ProgramStart.start(LogoActivity.class, 2);
        // Skip 1 taps the second ListBoxItem in depth-first order. The assertion below expects
        // this choice to store language id 2.
        tap(firstOf(language.getWindow().getDecorView(), ListBoxItem.class, 1), 10, 10);
        Intent next = waitForNext(language);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The choice is already in the database's configuration when the login screen is started.
        assertEquals(2, Utils.getDB().getHscConfiguration().getLanguageId());
    }

    @Test
    public void theLanguageTappedStaysSelected() throws Exception {
        Activity language = ProgramStart.start(LogoActivity.class, 2);
        ListBoxItem item = firstOf(language.getWindow().getDecorView(), ListBoxItem.class, 1);
        tap(item, 10, 10);
        // isSelected is read straight after the tap, with no waitFor, so the item marks itself
        // selected on the tap itself.
        assertTrue(item.isSelected);
    }

    @Test
    public void theLicenceServerRefusesTheSignInAndTheRunStopsAtTheLogin() throws Exception {
        // Robot.login stores a configuration with only an identifier and a language, so the login
        // starts with no user.
        Activity login = Robot.login();
        // An empty user is refused before any request is sent, so the dialog can be read at once,
        // without waitFor.
        Robot.signIn(login, "", "1234");
        assertEquals(MsgCloud.getMessage("mustEnterAValidUser"), Robot.dialog());
        // With a user but no password, the password check is the next one to fail.
        Robot.signIn(login, "robot", "");
        assertEquals(MsgCloud.getMessage("mustEnterAValidPassword"), Robot.dialog());

        // With both fields filled, the sign-in goes to the server, so the test waits for the
        // answer's dialog instead of reading it at once.
        Robot.signIn(login, "robot", "1234");
        assertTrue(waitFor(() -> MsgCloud.getMessage("incorrectUserPassword").equals(Robot.dialog())));
        // The request log must hold the initialize call, which shows the refusal came back from
        // the server and not from a local check.
        assertTrue(StandIns.requests().stream().anyMatch(r -> r.contains("/CloudSetup/setup/initializeHiobot")));
        // A null next activity means the run stayed on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registrationChecksItsFieldsAndTheLicenceServerRefusesTheNewCustomer() throws Exception {
        Activity login = Robot.login();
        tap(login.findViewById(5), 10, 10); // "register account now"
        // The register screen is started as a plain activity, not for a result.
        // getNextStartedActivity takes it from the shadow's queue.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        Activity register = launch(next);

        // The form checks its fields in a fixed order: the two passwords must match, then the
        // password must be valid, then the name, the email and the country. Here "Robot1234"
        // against "Robot123" fails the first check.
        type(register, RegisterIds.PASSWORD_TEXTBOX, "Robot1234");
        type(register, RegisterIds.CONFIRM_PASSWORD_TEXTBOX, "Robot123");
        accept(register);
        assertEquals(MsgCloud.getMessage("passwordMustMatch"), Robot.messageBox(register));
        // The passwords match but "robot" is refused as invalid, so the second check fails.
        type(register, RegisterIds.PASSWORD_TEXTBOX, "robot");
        type(register, RegisterIds.CONFIRM_PASSWORD_TEXTBOX, "robot");
        accept(register);
        assertEquals(MsgCloud.getMessage("InvalidPassword"), Robot.messageBox(register));
        // Once the password passes, the first field still missing is the name.
        type(register, RegisterIds.PASSWORD_TEXTBOX, "Robot1234");
        type(register, RegisterIds.CONFIRM_PASSWORD_TEXTBOX, "Robot1234");
        accept(register);
        assertEquals(MsgCloud.getMessage("CustomerMustHaveName"), Robot.messageBox(register));

        type(register, RegisterIds.NAME_TEXTBOX, "Stand-in Bistro");
        type(register, RegisterIds.FISCAL_TEXTBOX, "Stand-in Bistro SL");
        type(register, RegisterIds.NIF_TEXTBOX, "B00000000");
        type(register, RegisterIds.PHONE_TEXTBOX, "600000000");
        // The name, fiscal name, NIF and phone pass, and this email text is refused as
        // IncorrectEmail.
        type(register, RegisterIds.MAIL_TEXTBOX, "bistro@example");
        accept(register);
        assertEquals(MsgCloud.getMessage("IncorrectEmail"), Robot.messageBox(register));
        // With a valid email and the remaining fields filled, the country is the only check left
        // to fail.
        type(register, RegisterIds.MAIL_TEXTBOX, "bistro@stand-in.example");
        type(register, RegisterIds.ADDRESS_TEXTBOX, "1 Main Street");
        type(register, RegisterIds.PROVINCE_TEXTBOX, "Barcelona");
        type(register, RegisterIds.CITY_TEXTBOX, "Barcelona");
        type(register, RegisterIds.SERIALNUMBER_TEXTBOX, "HB-0001");
        type(register, RegisterIds.PROMOTIONAL_TEXTBOX, "NONE");
        accept(register);
        assertEquals(MsgCloud.getMessage("UnknowCountry"), Robot.messageBox(register));

        // The country box opens the country list for a result instead of the keyboard.
        tap(field(register, RegisterIds.COUNTRY_TEXTBOX), 10, 10);
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        Activity countries = launch(asked.intent);
        View list = firstOf(countries.getWindow().getDecorView(), CountryRegionPageViewer.class, 0);
        tap(list, 40, 40); // the first country of the list
        // The list's result is handed back by hand. The box then shows Spain's translated name, so
        // the first item at 40,40 is Spain.
        shadowOf(register).receiveResult(asked.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals(Country.Spain.getCountryNameTranslated(), ((FormComboBox) field(register, RegisterIds.COUNTRY_TEXTBOX)).getValue());

        // With every field valid, the form sends its request and waits on the server. The message
        // box shows the refusal only after the answer arrives, so the test waits for it.
        accept(register);
        assertTrue(waitFor(() -> Robot.REFUSAL.equals(Robot.messageBox(register))));
        // The email check's request carries the typed address, which ties the refusal to this
        // form.
        assertTrue(StandIns.requests().stream().anyMatch(r -> r.contains("checkCustomerEmail") && r.contains("bistro@stand-in.example")));
        // No result intent means the register screen did not finish with a result for the login.
        assertNull(shadowOf(register).getResultIntent());
    }

    @Test
    public void aCountryFoundByItsNameInTheListIsTheOneRegistered() throws Exception {
        Activity login = Robot.login();
        tap(login.findViewById(5), 10, 10); // "register account now"
        Activity register = launch(shadowOf(login).getNextStartedActivity());

        tap(field(register, RegisterIds.COUNTRY_TEXTBOX), 10, 10);
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        // The cast is needed to send the summary event straight to the list.
        CountryRegionListActivity countries = (CountryRegionListActivity) launch(asked.intent);
        // The list's name filter, typed on the keyboard screen it opens.
        countries.handleSummaryEvent(SummaryEventType.textBoxSelected, 100, null);
        // That event opens the keyboard for a result, just as the form's text boxes do.
        ShadowActivity.IntentForResult filter = shadowOf(countries).getNextStartedActivityForResult();
        Activity keyboard = launch(filter.intent);
        firstOf(keyboard.getWindow().getDecorView(), EditText.class, 0).setText("Gibraltar");
        View menu = keyboard.findViewById(R.id.mainMenu);
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
        // The typed name comes back to the list as the keyboard's result and narrows it. The first
        // item at 40,40 is then Gibraltar.
        shadowOf(countries).receiveResult(filter.intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        tap(firstOf(countries.getWindow().getDecorView(), CountryRegionPageViewer.class, 0), 40, 40);
        shadowOf(register).receiveResult(asked.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("Gibraltar", ((FormComboBox) field(register, RegisterIds.COUNTRY_TEXTBOX)).getValue());
    }

    @Test
    public void acceptingTheTermsStartsTheSync() throws Exception {
        // pastLogin stores the robot's configuration, together with the central server, so the
        // terms screen has something to load.
        Robot.pastLogin("robot");
        Activity terms = launch(new Intent(RuntimeEnvironment.getApplication(), UserTermsActivity.class));
        WebView page = terms.findViewById(2);
        // The page loads asynchronously, so the test waits for it. String.valueOf turns a null URL
        // into "null", so the check does not throw before the load starts.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("https://primary.example/terms.html")));
        View menu = terms.findViewById(R.id.usertermsMenu);
        // Like every menu tap in this class, it hits 20 pixels in from the right edge at mid
        // height.
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
        MessageBox box = terms.findViewById(R.id.messageBox);
        // The message box keeps its first option's bounds in a private field, read here by
        // reflection so the tap lands at that option's centre.
        Field yes = MessageBox.class.getDeclaredField("option1Bounds");
        yes.setAccessible(true);
        Rect bounds = (Rect) yes.get(box);
        tap(box, bounds.centerX(), bounds.centerY());
        // Taking the first option starts the sync screen.
        assertEquals(SynchronitzationActivity.class.getName(), waitForNext(terms).getComponent().getClassName());
    }

    @Test
    public void cancellingTheReplaceOfAnotherTerminalKeepsTheLocalOrders() throws Exception {
        Robot.pastLogin("robot");
        Hsc__ScreenOrderHeader order = new Hsc__ScreenOrderHeader();
        order.setSaleGuid(UUID.randomUUID().toString());
        // A local order is stored before the login, so the count below can show whether cancelling
        // deleted it.
        Utils.getDB().getRealm().executeTransaction(r -> r.insertOrUpdate(order));
        // LoginActivity is launched directly and cast, so the test can call onPosInitialized
        // itself instead of going through a server answer.
        LoginActivity login = (LoginActivity) launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));

        // The sign-in's answer names another terminal that already uses this password.
        PosConfigInfo answer = new PosConfigInfo();
        // This guid differs from the device id that pastLogin stored for the robot (ending 021),
        // which is what raises the passwordUsed dialog.
        answer.posGuid = "5ea1ed00-0000-4000-8000-000000000099";
        login.onPosInitialized(answer);
        assertTrue(waitFor(() -> MsgCloud.getMessage("passwordUsed").equals(Robot.dialog())));
        // The negative button declines replacing the other terminal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The single order stored above is still there.
        assertEquals(1, Utils.getDB().getRealm().where(Hsc__ScreenOrderHeader.class).count());
    }

    private static View field(Activity register, RegisterIds id) {
        // The lookup is limited to register_frame, and the id comes from the RegisterIds value.
        return register.findViewById(R.id.register_frame).findViewById(id.value());
    }

    /** Taps a text box of the form, types the text on the keyboard screen it opens, and accepts it. */
    private static void type(Activity register, RegisterIds id, String text) throws Exception {
        // The text reaches the form only after receiveResult below, so each field needs the whole
        // round trip: tap, keyboard, accept, result.
        tap(field(register, id), 10, 10);
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        Activity keyboard = launch(asked.intent);
        // The text goes into the first EditText of the keyboard screen.
        firstOf(keyboard.getWindow().getDecorView(), EditText.class, 0).setText(text);
        View menu = keyboard.findViewById(R.id.mainMenu);
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
        shadowOf(register).receiveResult(asked.intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
    }

    private static void accept(Activity register) {
        // The form's main_menu is tapped at the same right-hand spot as the other menus.
        View menu = register.findViewById(R.id.main_menu);
        tap(menu, menu.getWidth() - 20, menu.getHeight() / 2f);
    }

    /** The first view of a type in a view tree, skipping {@code skip} of them. */
    static <T extends View> T firstOf(View view, Class<T> type, int skip) {
        List<T> found = new ArrayList<>();
        collect(view, type, found);
        // found.get(skip) throws IndexOutOfBoundsException when the tree holds skip or fewer views
        // of the type.
        return found.get(skip);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A matching ViewGroup is added before its children, so the order is depth-first with each
        // parent first.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
    }
}
