/*
 * Runs the receptionist screen of the robot. The shared MainController singleton holds an integer
 * state, and each state picks one frame, its prompt audio, the light mode and the image on the
 * second display. The back and cancel buttons, the hidden corner touch, the inactivity timer and
 * the public methods (startAssist, checkBooking, isTableAvailable, saveSitting, showQR) move the
 * guest through the booking flow by calling controller.setState. The controller then calls
 * onRobotChangeState, which redraws the screen through showFrame. Booking lookups and saves run on
 * their own threads: they show state 25 while waiting, then set a result state. onResume picks the
 * starting state, and onPause saves it.
 */
package com.obvetor.hiobot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvetor.common.Utils;
import com.obvetor.common.activity.BaseActivity;
import com.obvetor.common.components.GifView;
import com.obvetor.common.entities.RoomElement;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.StringUtils;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.hiobot.activities.HioBotMissPositionActivity;
import com.obvetor.hiobot.application.SpManager;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.entities.TableDestination;
import com.obvetor.hiobot.entities.reservation.Reservation;
import com.obvetor.hiobot.entities.reservation.ReservationState;
import com.obvetor.hiobot.enums.HioBotAskIntegerMode;
import com.obvetor.hiobot.enums.HioBotConfirmYesNo;
import com.obvetor.hiobot.enums.HioBotDefaultPoints;
import com.obvetor.hiobot.enums.HioBotModel;
import com.obvetor.hiobot.frames.HioBotEmergencyFrame;
import com.obvetor.hiobot.frames.HioBotInitChargingFrame;
import com.obvetor.hiobot.frames.HioBotInitFrame;
import com.obvetor.hiobot.frames.HioBotMenuFrame;
import com.obvetor.hiobot.frames.HioBotMovingFrame;
import com.obvetor.hiobot.frames.HioBotOutServiceFrame;
import com.obvetor.hiobot.frames.HioBotReceptionistAskCreateBookingFrame;
import com.obvetor.hiobot.frames.HioBotReceptionistAskIntegerFrame;
import com.obvetor.hiobot.frames.HioBotReceptionistBookingYesNo;
import com.obvetor.hiobot.frames.HioBotReceptionistFinishBookingFrame;
import com.obvetor.hiobot.frames.HioBotReceptionistLoadingFrame;
import com.obvetor.hiobot.frames.HioBotReceptionistMessageFrame;
import com.obvetor.hiobot.frames.HioBotReceptionistMessageOkFrame;
import com.obvetor.hiobot.frames.HioBotReceptionistQrFrame;
import com.obvetor.hiobot.frames.HioBotReceptionistWaitingFrame;
import com.obvetor.hiobot.frames.HioBotServingFrame;
import com.obvetor.hiobot.listeners.MainBotControllerListener;
import com.obvetor.hiobot.room.TableSelectorActivity;
import com.obvetor.hiobot.utils.DialogUtils;
import com.obvetor.hiobot.utils.ToastUtils;
import com.obvetor.hiobot.utils.VoiceHelper;
import com.obvetor.hioscreen.R;

import java.sql.Date;
import java.sql.Time;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Of the MainBotControllerListener callbacks, only onRobotChangeState and onRobotRepositioned do
 * any work. onHasRobotDishes and onActiveTrays answer false, and every other callback is empty.
 */
public class ReceptionistActivity extends BaseActivity implements MainBotControllerListener {

    private MainController controller;
    /**
     * Both fields hold this activity. The timer and dialog lambdas use them instead of this,
     * because inside an anonymous class this would be the timer.
     */
    private Context context;
    private Activity activity;

    private ImageView backButton;
    private ImageView cancelButton;
    private HioBotReceptionistWaitingFrame waitingLayout;
    private HioBotReceptionistBookingYesNo confirmLayout;
    private HioBotServingFrame servingLayout;
    private HioBotMenuFrame menuLayout;
    private HioBotReceptionistAskCreateBookingFrame askCreateBookingLayout;
    private HioBotReceptionistAskIntegerFrame askIntegerLayout;
    private HioBotReceptionistQrFrame qrLayout;
    private HioBotReceptionistLoadingFrame loadingLayout;
    private HioBotReceptionistMessageFrame messageLayout;
    private HioBotReceptionistMessageOkFrame messageOkLayout;
    private HioBotOutServiceFrame outServiceFrame;
    private HioBotReceptionistFinishBookingFrame finishBookingLayout;
    private HioBotInitFrame initLayout;
    private HioBotMovingFrame movingLayout;
    private HioBotEmergencyFrame emergencyLayout;
    private HioBotInitChargingFrame chargingInitLayout;

    private GifView gifView;
    /**
     * Stays null when the model is UNKNOWN, when there is no second display, or when creating it
     * throws. showAuxScreen and onDestroy both check for null.
     */
    private AuxScreen auxScreen;

    /**
     * inAnim (up_to_down) is played by showMenu and outAnim (down_to_up) by hideMenu. Each method
     * cancels the other animation first, so a quick open and close does not leave both running.
     */
    private Animation inAnim;
    private Animation outAnim;

    /**
     * Set on ACTION_DOWN and cleared on every ACTION_UP. While it is null, an ACTION_UP without a
     * matching down is ignored.
     */
    private Calendar touchStart;

    // idioma por defecto
    private int languageId = 1;
    /**
     * A 30-second countdown that sends the screen back to state 17 when no one touches it. The
     * booking states start it, and states that must not time out (serving, moving, QR, waiting)
     * cancel it.
     */
    private CountDownTimer inactivityTimer;
    /**
     * Multiplied by 1000 when the timer is built: 30 * 1000 = 30000 ms.
     */
    private final int INACTIVITY_SECONDS = 30;

    // para guardar los datos temporales del nuevo booking
    private int numPax = 0;

    /**
     * Request codes for TableSelectorActivity. The result is matched against REQUEST_GOTO_TABLE in
     * onActivityResult.
     */
    private final int REQUEST_GOTO_TABLE = 1000;
    private final int REQUEST_MARK_TABLE = 1001;

    /**
     * Builds the timer and the views, then starts the controller. The frames must be found and
     * initialized before controller.initialize, because the first state change calls showFrame,
     * and showFrame touches every frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;

        SpManager.init(this, "hiobot_sp");

        controller = MainController.getInstance();

        // 30000 ms in total, with 1000 ms ticks. onTick does nothing, so only onFinish matters.
        inactivityTimer = new CountDownTimer((INACTIVITY_SECONDS * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Each dialog instance is checked for null before it is dismissed, so a timeout
                // with no open dialog does nothing here.
                if (EasyDialog.getInstance(activity) != null)
                    EasyDialog.getInstance(activity).dismiss();

                if (EasyDialog.getLoadingInstance(activity) != null)
                    EasyDialog.getLoadingInstance(activity).dismiss();

                if (EasyDialog.getCancelableLoadingInstance(activity) != null)
                    EasyDialog.getCancelableLoadingInstance(activity).dismiss();

                // State 17 has no case in showFrame. It falls to the default branch, which shows
                // the waiting or emergency frame and cancels this timer.
                controller.setState(17);
            }
        };

        // Must come before every findViewById below. Otherwise they would return null.
        setContentView(R.layout.activity_hiobot_receptionist);

        gifView = findViewById(R.id.viewGif);

        gifView.setImageResource(R.raw.robot_face);

        ((RelativeLayout.LayoutParams) gifView.getLayoutParams()).setMargins(0, ScreenHelper.getdpi(30), 0, 0);

        outAnim = AnimationUtils.loadAnimation(this, R.anim.down_to_up);
        inAnim = AnimationUtils.loadAnimation(this, R.anim.up_to_down);

        backButton = findViewById(R.id.back_receptionist);
        cancelButton = findViewById(R.id.cancel_receptionist);

        waitingLayout = findViewById(R.id.frame_waiting);
        confirmLayout = findViewById(R.id.frame_booking);
        movingLayout = findViewById(R.id.frame_moving);
        servingLayout = findViewById(R.id.frame_serving);
        menuLayout = findViewById(R.id.frame_menu);
        askCreateBookingLayout = findViewById(R.id.frame_ask_create_booking);
        askIntegerLayout = findViewById(R.id.frame_ask_pax);
        qrLayout = findViewById(R.id.frame_receptionist_qr);
        loadingLayout = findViewById(R.id.frame_receptionist_loading);
        messageLayout = findViewById(R.id.frame_receptionist_message);
        messageOkLayout = findViewById(R.id.frame_receptionist_message_ok);
        outServiceFrame = findViewById(R.id.frame_out_service);
        finishBookingLayout = findViewById(R.id.frame_finish_booking);
        initLayout = findViewById(R.id.frame_init);
        emergencyLayout = findViewById(R.id.frame_emergency);
        chargingInitLayout = findViewById(R.id.frame_charging_init);

        // Button listeners, frame initialization and the second display are all set up while
        // nothing is visible yet.
        assignEvents();
        initLayouts();
        initAuxScreen();

        // Starts with every frame hidden, so the first state change decides what appears.
        hideAllFrames();

        // initialize receives this activity, and resume starts the controller. From here on, state
        // changes reach onRobotChangeState.
        controller.initialize(this);
        controller.resume();
    }

    /**
     * A short tap on the waiting screen starts the booking flow. A tap while the menu is open
     * closes it. A press of at least two whole seconds in the bottom-right 50 dp square asks for
     * the config password before opening the menu.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart = Calendar.getInstance();
                break;
            case MotionEvent.ACTION_UP:
                if (touchStart != null) {
                    // While the menu is open, any release closes it and no other action runs.
                    if (menuLayout.getVisibility() == View.VISIBLE) {
                        hideMenu(true);
                    } else {
                        // Whole seconds, rounded down by integer division. A 2500 ms press gives 2
                        // and qualifies, while a 1999 ms press gives 1 and is treated as a normal
                        // tap.
                        long diff = (Calendar.getInstance().getTimeInMillis() - touchStart.getTimeInMillis()) / 1000;
                        // The x and y must both lie within getdpi(50) of the screen's right and
                        // bottom edges, so only the bottom-right corner counts.
                        if (diff >= 2
                                && event.getX() >= (ScreenHelper.screenWidth - ScreenHelper.getdpi(50)) && event.getY() >= (ScreenHelper.screenHeight - ScreenHelper.getdpi(50))
                                && menuLayout.getVisibility() != View.VISIBLE) {
                            // Pedir contraseña valida
                            EasyDialog.newCustomInstance(this, R.layout.layout_input_route_name).showInputRouteNameDialog(
                                    MsgCloud.getMessage("passcode"),
                                    MsgCloud.getMessage("accept"),
                                    MsgCloud.getMessage("cancel"),
                                    (dialog, which) -> {
                                        // Fullscreen is restored first, since showing the dialog
                                        // and keyboard can bring back the system bars.
                                        Utils.fullScreenCall(activity);
                                        if (which == R.id.btn_confirm) {
                                            // Reads the text from the dialog singleton's
                                            // et_content field, which the input layout provides.
                                            EditText etContent = (EditText) EasyDialog.getInstance().getView(R.id.et_content);
                                            String inputText = etContent.getText().toString();
                                            // An exact, case-sensitive match against the config
                                            // password opens the menu. Anything else shows a
                                            // wrong-password toast.
                                            if (inputText != null && inputText.equals(controller.getConfig().getConfigPassword()))
                                                showMenu(true);
                                            else
                                                ToastUtils.showLongToast(MsgCloud.getMessage("passwordWrong"));
                                        }
                                        // Runs for both confirm and cancel, so the dialog always
                                        // closes.
                                        dialog.dismiss();
                                    }
                            );
                        } else if (waitingLayout.getVisibility() == View.VISIBLE) {
                            // A tap on the waiting screen sets state 18, the reservation question.
                            startAssist();
                        }
                    }
                }
                // Cleared on every release, so the next gesture needs a fresh ACTION_DOWN.
                touchStart = null;
                break;
        }
        // Every touch is consumed, so this activity handles all gestures itself.
        return true;
    }

    /**
     * isClosing is set before stop, so the controller can tell that this shutdown is final.
     */
    @Override
    protected void onDestroy() {
        controller.isClosing = true;
        controller.stop();
        try {
            // Stops new tasks, then waits up to 5 seconds for running ones. An interruption or any
            // other exception is ignored, so the rest of teardown still runs.
            Utils.getExecutorService().shutdown();
            Utils.getExecutorService().awaitTermination(5, TimeUnit.SECONDS);
        } catch (Exception ex) {
        }
        // The second-display presentation is dismissed before the activity finishes.
        if (auxScreen != null) {
            auxScreen.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Turns the lights off, saves the controller state and stops the inactivity countdown while
     * the activity is not visible.
     */
    @Override
    protected void onPause() {
        controller.closeAllLights();
        controller.saveState();

        inactivityTimer.cancel();
        super.onPause();
    }

    /**
     * The listener is set again because the activity may be resuming after another screen, such as
     * the table selector or the miss-position activity. The state is then chosen in this order:
     * out of service, then state 9 or 10, then the general case. Example: returning in state 18
     * with old state 18 restores that old state. Returning in state 7 always picks a fresh state:
     * 13 when the emergency button is on, 1 when charging, otherwise 17.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (controller != null)
            controller.setListener(this);

        // Out of service overrides everything else and forces state 8.
        if (controller.isOutOfService()) {
            controller.setState(8);
        } else if (controller.getState() == 9 || controller.getState() == 10) {
            if (controller.getOldState() != 0) {
                controller.setOldState();
            }
        } else if (controller.getState() != 5 && controller.getState() != 11) {
            // The screen returns to where it was only when the saved old state equals the current
            // one and the state is not 7.
            if (controller.getState() != 7 && controller.getOldState() == controller.getState()) {
                controller.setOldState();
            } else {
                // The emergency button takes priority over charging.
                if (controller.emergencyButtonActive()) {
                    controller.setState(13);
                } else {
                    if (controller.isCharging())
                        controller.setState(1);
                    else
                        controller.setState(17);
                }
            }
        }

        // actualizar nivel mínimo de batería
        if (controller.getConfig().getMinimumBatteryLevel() != controller.minBattery)
            controller.minBattery = controller.getConfig().getMinimumBatteryLevel();

        // actualizar nivel suficiente de batería
        if (controller.getConfig().getSufficientBatteryLevel() != controller.sufficientBattery)
            controller.sufficientBattery = controller.getConfig().getSufficientBatteryLevel();

        // Target points are reloaded only when the controller reports they need it, for example
        // after the menu changed them.
        if (controller.hasToReloadTargetPoints())
            controller.loadTargetPointList();

        // Called after the state choice above, which may still read the old state.
        controller.resetOldState();

        // Only state 17 restarts the countdown here. Other states rely on showFrame or on user
        // interaction.
        if (controller.getState() == 17) {
            inactivityTimer.cancel();
            inactivityTimer.start();
        }
    }

    /**
     * Every touch or key restarts the full 30 seconds. This also happens on frames where showFrame
     * had cancelled the timer, so an ignored interaction there can still lead to state 17 after 30
     * seconds.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        inactivityTimer.cancel();
        inactivityTimer.start();
    }

    /**
     * Handles only REQUEST_GOTO_TABLE. On success, the robot is sent to the chosen table. On
     * cancel, the table action is reset to 5 and the point sound is cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOTO_TABLE) {
            if (resultCode == RESULT_OK) {
                // The selector returns tableName, roomId and tableId. Missing ids default to 0.
                String tableName = data.getStringExtra("tableName");
                int roomId = data.getIntExtra("roomId", 0);
                int tableId = data.getIntExtra("tableId", 0);

                // The table name must match a loaded map point. Otherwise a warning is shown with
                // the name formatted into the tableNotExist message.
                if (controller.pointExist(tableName)) {
                    // Earlier steps are cleared so the route holds only this table.
                    controller.resetPointsSteps();

                    controller.actualTableId = tableId;
                    controller.actualRoomId = roomId;

                    // The same call, with the same second argument 2, is used by checkBooking and
                    // isTableAvailable.
                    controller.goPoint(tableName, 2);
                } else {
                    String message = MsgCloud.getMessage("tableNotExist");
                    message = String.format(message, tableName);
                    EasyDialog.getInstance(this).warn(message, (dialog, which) -> dialog.dismiss());
                }
            } else {
                // A cancelled selection also resets the action and the point sound.
                controller.setActionInTable(5);
                controller.setSoundInPoint(null);
            }
        }
    }

    // region methods
    private void assignEvents() {
        // Back steps one question earlier, and cancel always returns to state 17.
        backButton.setOnClickListener(view -> backAction());
        cancelButton.setOnClickListener(view -> cancelAction());
    }

    /**
     * Every frame gets this activity and the shared controller. The voice resources path is set
     * here, before showFrame plays any file.
     */
    private void initLayouts() {
        waitingLayout.initialize(this, controller);
        confirmLayout.initialize(this, controller);
        movingLayout.initialize(this, controller);
        servingLayout.initialize(this, controller);
        menuLayout.initialize(this, controller);
        askCreateBookingLayout.initialize(this, controller);
        askIntegerLayout.initialize(this, controller);
        qrLayout.initialize(this, controller);
        loadingLayout.initialize(this, controller);
        messageLayout.initialize(this, controller);
        messageOkLayout.initialize(this, controller);
        outServiceFrame.initialize(this, controller);
        finishBookingLayout.initialize(this, controller);
        initLayout.initialize(this, controller);
        emergencyLayout.initialize(this, controller);
        chargingInitLayout.initialize(this, controller);

        // establecemos la ruta de los recursos del HioBot
        VoiceHelper.setResourcesFilePath(FileUtils.getHioBotResourcesPath());
    }

    /**
     * Hides all sixteen frames. The QR and out-of-service frames use their own hide methods, and
     * the rest are set to GONE.
     */
    private void hideAllFrames() {
        waitingLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        movingLayout.setVisibility(View.GONE);
        servingLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
        askCreateBookingLayout.setVisibility(View.GONE);
        askIntegerLayout.setVisibility(View.GONE);
        qrLayout.hide();
        loadingLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        messageOkLayout.setVisibility(View.GONE);
        outServiceFrame.hide();
        finishBookingLayout.setVisibility(View.GONE);
        initLayout.setVisibility(View.GONE);
        emergencyLayout.setVisibility(View.GONE);
        chargingInitLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the presentation on the second display, if there is one. Failures are swallowed, so
     * auxScreen stays null and the main screen works alone.
     */
    private void initAuxScreen() {
        // An UNKNOWN model never opens the second display.
        if (controller.hioBotModel == HioBotModel.UNKNOWN) {
            return;
        }

        DisplayManager mDisplayManager;
        mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = mDisplayManager.getDisplays();
        // Index 1 is used, so at least two displays are needed. With one display nothing is
        // created.
        if (displays != null && displays.length >= 2) {
            try {
                // show can throw, for example if the display goes away, which is why this is
                // inside the try.
                auxScreen = new AuxScreen(this, displays[1]);
                auxScreen.show();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Redraws the screen for the current state on the UI thread. Wrapping the work in
     * runOnUiThread lets this be called from any thread, which matters because checkBooking,
     * isTableAvailable and saveSitting change state from worker threads. Each case shows one frame
     * and usually plays the prompt found under the folder named by the current language's
     * initials.
     */
    private void showFrame() {
        runOnUiThread(() -> {
            // Reset steps come first: hide every frame, set the buttons, the menu options and the
            // second display, then turn off the lights. Only the case below switches on what it
            // needs.
            hideAllFrames();
            controlBackCancel();
            menuLayout.setOptions();
            showAuxScreen();

            controller.closeAllLights();

            switch (controller.getState()) {
                case 18:
                    // Starts the countdown so that an unanswered reservation question returns to
                    // state 17 after 30 seconds.
                    inactivityTimer.start();
                    confirmLayout.show(HioBotConfirmYesNo.BOOKING);
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/ask_reservation.wav");
                    break;
                case 19:
                    askIntegerLayout.show(HioBotAskIntegerMode.BOOKING_ID);
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/enter_reservation_identifier.wav");
                    break;
                case 20:
                    askCreateBookingLayout.show();
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/when_reservation.wav");
                    break;
                case 21:
                    askIntegerLayout.show(HioBotAskIntegerMode.PAX);
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/how_much_pax.wav");
                    break;
                case 22:
                    confirmLayout.show(HioBotConfirmYesNo.SITTING);
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/no_tables_available_sitting.wav");
                    break;
                case 23:
                    askIntegerLayout.show(HioBotAskIntegerMode.NUMBER);
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/enter_phone_number.wav");
                    break;
                case 24:
                    // The QR scan is not limited by the inactivity timeout.
                    inactivityTimer.cancel();
                    qrLayout.show();
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/read_qr_booking.wav");
                    break;
                case 25:
                    loadingLayout.show();
                    break;
                case 26:
                    confirmLayout.show(HioBotConfirmYesNo.RETRY_BOOKING);
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/enter_phone_number_again.wav");
                    break;
                case 27:
                    finishBookingLayout.show();
                    break;
                // State 4 means the robot is at a point. The serving frame shows the current step,
                // and the lights are turned on. The actions below run only on entry, when the old
                // state differs from 4, so a redraw does not queue the same step or sound twice.
                case 4:
                    inactivityTimer.cancel();
                    servingLayout.show(controller.getCurrentPointStep());
                    controller.openAllLights();

                    if (controller.getOldState() != controller.getState()) {
                        switch (controller.getActionInTable()) {
                            // Action 4 is set by checkBooking and isTableAvailable. It adds the
                            // reception point as the next step and marks the action done (5). It
                            // then plays the table prompt, waits 5 seconds, plays the welcome, and
                            // asks the controller for its delayed action after 10 more seconds.
                            case 4:
                                controller.getPointsSteps().add(new TableDestination(HioBotDefaultPoints.RECEPTION_POINT.getValue(), new int[]{0}));
                                controller.setActionInTable(5);

                                VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/table_indicator.wav",
                                        () -> new Handler(Looper.getMainLooper()).postDelayed(
                                                () -> VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/receptionist_welcome.wav",
                                                        () -> controller.getDelayedHioBotAction(10 * 1000)), 5 * 1000));

                                controller.setSoundInPoint(null);
                                break;
                            case 1:
                                // Action 1 waits the configured return time before the delayed
                                // action. For example, 15 seconds becomes 15000 ms. With 0 or
                                // less, nothing is scheduled here.
                                if (controller.getConfig().getSecondsWaitReturn() > 0)
                                    controller.getDelayedHioBotAction(controller.getConfig().getSecondsWaitReturn() * 1000);

                                controller.setActionInTable(5);
                                break;
                            case 2:
                            case 3:
                                // Actions 2 and 3 also add the return to reception. They play the
                                // celebration sound for the language, then start the delayed
                                // action after 20 seconds.
                                controller.getPointsSteps().add(new TableDestination(HioBotDefaultPoints.RECEPTION_POINT.getValue(), new int[]{0}));
                                controller.setActionInTable(5);

                                VoiceHelper.playResourceFile(controller.getCelebrationSound(languageId),
                                        () -> controller.getDelayedHioBotAction(20 * 1000));

                                controller.setSoundInPoint(null);
                                break;
                            default:
                                // Any other action plays sound 2 for the language and starts the
                                // delayed action after 20 seconds. It does not add a step or
                                // change the action.
                                VoiceHelper.playResourceFile(controller.getSound(2, languageId), () -> controller.getDelayedHioBotAction(20 * 1000));
                                break;
                        }
                    }
                    break;
                case 7:
                    // State 7 opens a separate activity and shows no frame here. onResume picks a
                    // fresh state when it comes back.
                    startActivity(new Intent(this, HioBotMissPositionActivity.class));
                    break;
                case 5:
                    // While moving, the lights blink and the countdown is stopped.
                    controller.blinkAll();
                    inactivityTimer.cancel();
                    movingLayout.show();
                    break;
                case 8:
                    outServiceFrame.show();
                    break;
                case 11:
                    initLayout.show();
                    break;
                case 106:
                    String roomName = "Principal";
                    // The message frame gets a count and a callback that returns to state 17. The
                    // room name is lower-cased and formatted into the bookingAnotherRoom message.
                    messageLayout.show(String.format(MsgCloud.getMessage("bookingAnotherRoom", getLanguageId()), roomName.toLowerCase(Locale.ROOT)), 15, () -> controller.setState(17));
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/reservation_wrong_room.wav");
                    break;
                case 102:
                    // A booking that was not found goes to state 26, which offers to enter the
                    // phone number again, instead of returning to state 17.
                    messageLayout.show(MsgCloud.getMessage("BookingNotFound", getLanguageId()), 10, () -> controller.setState(26));
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/no_phone_number_reservation.wav");
                    break;
                case 100:
                    messageLayout.show(MsgCloud.getMessage("noTableReservation", getLanguageId()), 15, () -> controller.setState(17));
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/table_ocuped_notify_available.wav");
                    break;
                case 101:
                    // This is the only message shown with the fixed text and no count or callback.
                    // Leaving it depends on another state change.
                    messageLayout.show("Por favor, acomp\u00e1\u00f1ame a la mesa");
                    break;
                case 999:
                    messageLayout.show(MsgCloud.getMessage("ReceptionException", getLanguageId()), 15, () -> controller.setState(17));
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/exception.wav");
                    break;
                case 13:
                    emergencyLayout.show();
                    break;
                case 14:
                    chargingInitLayout.show();
                    break;
                case 103:
                    // Joins the two messages with a period and a newline. With messages A and B,
                    // the text is "A.\nB.".
                    String text = String.format("%s.\n%s.", MsgCloud.getMessage("BookingCorrect", getLanguageId()), MsgCloud.getMessage("TableAvailableNotify", languageId));
                    messageOkLayout.show(text, 10, () -> controller.setState(17));
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/booking_ok_table_notify.wav");
                    break;
                case 104:
                    messageLayout.show(String.format(MsgCloud.getMessage("SorrySeeYouNextTime", getLanguageId()), controller.getConfig().getShopName()), 10, () -> controller.setState(17));
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/sorry_goodbye.wav");
                    break;
                case 105:
                    messageLayout.show(String.format(MsgCloud.getMessage("thankYouBooking", getLanguageId()), controller.getConfig().getShopName()), 10, () -> controller.setState(17));
                    VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/thank_you_reservation.wav");
                    break;
                // Covers every state without its own case, including 17, 1, 6, 9 and 10. It shows
                // the emergency frame when the button is on, otherwise the waiting frame, and
                // always cancels the countdown.
                default:
                    if (controller.emergencyButtonActive()) {
                        emergencyLayout.show();
                    } else {
                        waitingLayout.show();
                    }
                    inactivityTimer.cancel();
                    break;
            }
        });
    }

    /**
     * The second display is first reset to its default with the QR hidden. Then state 6 shows the
     * on-hold media, state 4 shows media chosen by the table action, and any other state except 10
     * shows the second-screen media.
     */
    private void showAuxScreen() {
        if (auxScreen == null) return;

        // Both resets run on every redraw, so a QR from an earlier state never stays visible.
        auxScreen.showDefault();
        auxScreen.hideQR();

        switch (controller.getState()) {
            // On-hold media is shown only in state 6.
            case 6:
                auxScreen.showImage(controller.getConfig().getOnHoldScreenMedia());
                break;
            case 4:
                // In state 4, action 5 shows the normal media, action 4 the welcome media, and
                // actions 2 and 3 the celebration media. Any other action leaves the default in
                // place.
                switch (controller.getActionInTable()) {
                    case 5:
                        auxScreen.showImage(controller.getConfig().getSecondScreenMedia());
                        break;
                    case 4:
                        auxScreen.showImage(controller.getConfig().getWelcomeMedia());

                        // generamos el QR y lo mostramos en segunda pantalla
                        if (!controller.getConfig().isAutonomous()) {
                            // Only when the config is not autonomous, the shop's QR is shown next
                            // to the welcome media, in the current language.
                            auxScreen.showQR(controller.generateQR(controller.getConfig().getLicenseShopId()), languageId);
                        }
                        break;
                    case 2:
                    case 3:
                        auxScreen.showImage(controller.getConfig().getCelebrationMedia());
                        break;
                }
                break;
            default:
                // State 10 keeps whatever the default shows.
                if (controller.getState() != 10)
                    auxScreen.showImage(controller.getConfig().getSecondScreenMedia());
                break;
        }
    }

    /**
     * Back and cancel are shown only in the question states 18 to 24 and 26. Every other state
     * hides them, including loading (25) and the results.
     */
    private void controlBackCancel() {
        backButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        switch (controller.getState()) {
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 26:
                backButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each question state goes back one question: 19, 20 and 26 go to 18, 21 goes to 20, 22 to 21,
     * 23 to 22, and 24 to 20. Any other state returns to 17.
     */
    private void backAction() {
        switch (controller.getState()) {
            case 19:
                // volver a preguntar si desea una reserva
                controller.setState(18);
                break;
            case 20:
            case 26:
                // volver a preguntar si desea una reserva
                controller.setState(18);
                break;
            case 21:
                // volver a preguntar si desea reservar para otro día
                controller.setState(20);
                break;
            case 22:
                // volver a preguntar el número de personas
                controller.setState(21);
                break;
            case 23:
                controller.setState(22);
                break;
            case 24:
                // volver a preguntar si desea código de reserva o mediante QR
                inactivityTimer.start();
                controller.setState(20);
                break;
            default:
                controller.setState(17);
                break;
        }
    }

    /**
     * Drops the whole flow and returns to state 17, whatever the current state.
     */
    private void cancelAction() {
        controller.setState(17);
    }

    /**
     * The view is set to GONE right away, even while the out-animation is still running.
     */
    public void hideMenu(boolean animate) {
        if (animate) {
            if (!inAnim.hasEnded()) {
                inAnim.cancel();
            }
            menuLayout.clearAnimation();
            menuLayout.startAnimation(outAnim);
        }

        // With animate false, the menu just disappears.
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the menu above the other frames and fills its options if there are none yet.
     */
    public void showMenu(boolean animate) {
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout.bringToFront();
        // The options are filled only when the list is empty, so existing items are not rebuilt.
        if (menuLayout.getItems().isEmpty())
            menuLayout.setOptions();

        if (animate) {
            if (!outAnim.hasEnded()) {
                outAnim.cancel();
            }
            menuLayout.clearAnimation();
            menuLayout.startAnimation(inAnim);
        }
    }

    /**
     * Changes the folder used for every later prompt and the language of the messages. A prompt
     * that is already playing is not affected.
     */
    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    /**
     * State 18 shows the reservation question with its prompt and starts the countdown.
     */
    public void startAssist() {
        controller.setState(18);
    }

    public int getLanguageId() {
        return this.languageId;
    }

    /**
     * Looks up a reservation by code on a new thread, showing the loading state 25 meanwhile.
     * Example outcomes: no reservation or an id of 0 or less gives state 102. A first room element
     * that is occupied or has a zero room or element id gives state 100. A free table whose name
     * is not a map point gives state 999. A free, known table marks the reservation as shown and
     * sends the robot there.
     */
    public void checkBooking(String code) {
        inactivityTimer.cancel();
        controller.setState(25);
        // checkReservation and updateReservation run here, away from the UI thread.
        new Thread(() -> {
            try {
                Reservation reservation = controller.checkReservation(code);
                RoomElement roomElement = null;

                // Only the first room element of the reservation is used. An empty or null list
                // leaves roomElement null, which later leads to state 100.
                if (reservation != null && reservation.getRoomElements() != null && !reservation.getRoomElements().isEmpty()) {
                    roomElement = reservation.getRoomElements().get(0);
                }

                // An id of 0 or less is treated the same as no reservation.
                if (reservation == null || reservation.reservationId <= 0) {
                    controller.setState(102);
                } else {
                    // The table must be unoccupied and have positive room and element ids.
                    if (roomElement != null && !roomElement.isOccupied && roomElement.roomId > 0 && roomElement.elementId > 0) {
                        // The element name is turned into a map point name before it is checked.
                        String tableName = StringUtils.hioBotParseTable(roomElement.name);

                        if (controller.pointExist(tableName)) {
                            // The reservation is marked shown, with the current date, time and a
                            // new sale id, and saved before the robot moves.
                            reservation.setState(ReservationState.shown.ordinal());
                            reservation.shownDate = new Date(Calendar.getInstance().getTimeInMillis());
                            reservation.shownTime = new java.sql.Time(Calendar.getInstance().getTimeInMillis());
                            reservation.saleId = UUID.randomUUID();

                            controller.updateReservation(reservation);

                            controller.actualRoomId = roomElement.roomId;
                            controller.actualTableId = roomElement.elementId;

                            // Action 4 makes the serving state add the return to reception and
                            // play the welcome when the robot arrives.
                            controller.setActionInTable(4);

                            // The robot is sent before the reservation is seated. The follow-me
                            // prompt then plays while the robot starts moving.
                            controller.goPoint(tableName, 2);
                            controller.sitReservation(reservation);

                            VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/follow_me_table.wav");
                        } else {
                            controller.setState(999);
                        }
                    } else {
                        controller.setState(100);
                    }
                }
                // Success and the handled failure states (102, 100, 999) restart the countdown on
                // the UI thread, where the timer lives.
                runOnUiThread(() -> inactivityTimer.start());
            } catch (Exception ex) {
                // If any call throws, state 999 is set and the countdown is not restarted in this
                // branch.
                controller.setState(999);
            }
        }).start();
    }

    /**
     * Returns the controller's low-battery flag. When it is true, it also shows a warning with the
     * minimum level formatted into the message.
     */
    public boolean checkLowBattery() {
        boolean lowBattery = controller.isLowBattery();
        if (lowBattery) {
            String message = String.format(MsgCloud.getMessage("lowBatteryLevel"), controller.minBattery);
            EasyDialog.getInstance(this).warn(message, (dialog, which) -> dialog.dismiss());
        }
        return lowBattery;
    }

    /**
     * Opens the table selector. Its result comes back through onActivityResult under
     * REQUEST_GOTO_TABLE.
     */
    public void askHioPosGoToTable() {
        Intent intent = new Intent(this, TableSelectorActivity.class);
        startActivityForResult(intent, REQUEST_GOTO_TABLE);
    }

    /**
     * Opens the same table selector under REQUEST_MARK_TABLE.
     */
    public void askHioPosMarkTable() {
        Intent intent = new Intent(this, TableSelectorActivity.class);
        startActivityForResult(intent, REQUEST_MARK_TABLE);
    }

    /**
     * Asks the controller for a free table for pax guests on a new thread, showing state 25
     * meanwhile. With no usable table, it keeps pax and offers to wait (state 22). With a table
     * known on the map, it seats a walk-in reservation and leads the guest there. With a table
     * missing from the map, it sets state 999.
     */
    public void isTableAvailable(int pax) {
        inactivityTimer.cancel();
        controller.setState(25);
        new Thread(() -> {
            try {
                RoomElement roomElement = controller.checkTableAvailable(pax);

                if (roomElement == null || roomElement.roomId <= 0 || roomElement.elementId <= 0) {
                    // no hay mesas disponibles
                    numPax = pax;
                    controller.setState(22);
                } else {
                    String tableName = StringUtils.hioBotParseTable(roomElement.name);

                    if (controller.pointExist(tableName)) {
                        // A walk-in reservation has no reservation id. It holds only the sale id,
                        // the shown date and time, and the room, element and table entry.
                        Reservation reservation = new Reservation();
                        reservation.saleId = UUID.randomUUID();
                        reservation.shownDate = new Date(Calendar.getInstance().getTimeInMillis());
                        reservation.shownTime = new java.sql.Time(Calendar.getInstance().getTimeInMillis());
                        reservation.roomId = roomElement.roomId;
                        reservation.elementId = roomElement.elementId;
                        reservation.getRoomElements().add(roomElement);

                        // Here the reservation is seated before the robot is sent, which is the
                        // reverse of checkBooking.
                        controller.sitReservation(reservation);

                        controller.actualRoomId = roomElement.roomId;
                        controller.actualTableId = roomElement.elementId;

                        // Action 4 triggers the arrival behaviour described for state 4 in
                        // showFrame.
                        controller.setActionInTable(4);

                        controller.goPoint(tableName, 2);

                        VoiceHelper.play(LanguageUtils.getLanguageInitials(languageId) + "/follow_me_table.wav");
                    } else {
                        controller.setState(999);
                    }
                }
                runOnUiThread(() -> inactivityTimer.start());
            } catch (Exception ex) {
                controller.setState(999);
            }

        }).start();
    }

    /**
     * Adds the guest to the waiting list under their phone number. It uses numPax from the last
     * isTableAvailable call that found no table, or 0 if that never happened.
     */
    public void saveSitting(String phone) {
        inactivityTimer.cancel();
        controller.setState(25);

        // The reservation is built on the calling thread. Only the save runs in the background.
        Reservation reservation = new Reservation();
        reservation.reservationGuid = UUID.randomUUID();
        reservation.shopId = controller.getConfig().getShopId();
        reservation.creationDate = new Date(Calendar.getInstance().getTimeInMillis());
        reservation.creationTime = new java.sql.Time(Calendar.getInstance().getTimeInMillis());
        reservation.reservationDate = new Date(Calendar.getInstance().getTimeInMillis());
        reservation.reservationTime = new Time(Calendar.getInstance().getTimeInMillis());
        reservation.phone = phone;
        reservation.source = 4;
        reservation.languageId = getLanguageId();
        // The guest count comes from numPax, set in isTableAvailable.
        reservation.pax = numPax;
        reservation.setState(ReservationState.onHold.ordinal());
        // A RoomElement(0, 0) entry means no table is assigned yet.
        reservation.getRoomElements().add(new RoomElement(0, 0));

        // On success, state 103 confirms and restarts the countdown. On failure, state 999 is set
        // and the countdown stays cancelled.
        new Thread(() -> {
            try {
                controller.saveReservation(reservation);
                controller.setState(103);
                runOnUiThread(() -> inactivityTimer.start());
            } catch (Exception ex) {
                controller.setState(999);
            }
        }).start();
    }

    /**
     * State 24 shows the QR reader and cancels the countdown.
     */
    public void showQR() {
        controller.setState(24);
    }
    // endregion

    // region MainBotControllerListener methods
    @Override
    public void onRobotChangeState() {
        // Redraws the whole screen for the controller's new state.
        showFrame();
    }
    // endregion

    // region MainBotControllerListener unnecessary methods
    @Override
    public void onPointsLoaded() {

    }

    /**
     * The callbacks from here to the end do nothing or return a fixed value on this screen, apart
     * from onRobotRepositioned.
     */
    @Override
    public void onBatteryPercentage() {

    }

    @Override
    public void onInfoLoaded() {

    }

    @Override
    public void onGetMap(String responseString) {

    }

    @Override
    public void onOrdersReadyLoaded(Orders orders) {

    }

    @Override
    public void onMapListLoaded(List<String> maps) {

    }

    @Override
    public void onMapApplied(String responseString) {

    }

    @Override
    public void onShowQR(Bitmap bitmap, int languageId) {

    }

    @Override
    public void onHideQR() {

    }

    @Override
    public void onApplyMapReposition() {
        // no hacemos nada
    }

    /**
     * After a reposition, it closes the waiting dialog, shows a toast and broadcasts
     * finish_activity_missposition to any receiver registered for that action.
     */
    @Override
    public void onRobotRepositioned() {
        DialogUtils.hideWaiting();
        ToastUtils.showLongToast(MsgCloud.getMessage("robotRepositionOk"));

        Intent intent = new Intent("finish_activity_missposition");
        sendBroadcast(intent);
    }

    @Override
    public void showMessage(String title, String message) {

    }

    @Override
    public void onError(String ex, StackTraceElement[] stackTrace, ServiceErrorType errorType, String variable) {

    }

    @Override
    public void onMapNameChanged(boolean changed, String mapName) {

    }

    @Override
    public void onWifiError() {

    }

    @Override
    public void onNavigationOnDifferentWifi(String mapName) {

    }

    /**
     * This screen reports no dishes on the robot and no active trays.
     */
    @Override
    public boolean onHasRobotDishes() {
        return false;
    }

    @Override
    public boolean onActiveTrays() {
        return false;
    }

    @Override
    public void onNavMode(int mode) {

    }

    @Override
    public void onWifiConnected() {

    }

    @Override
    public void onShowMessage(String title, String message, String voiceMessage) {

    }
    // endregion
}
