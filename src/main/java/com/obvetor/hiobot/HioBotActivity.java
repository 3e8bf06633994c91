/*
 * Runs the robot's main screen: a stack of full-screen frames in one layout, of which showFrame
 * makes at most one visible, chosen from the integer state held by the MainController singleton.
 * The controller reports back through the listener callbacks, and any state change ends in
 * showFrame, which redraws on the UI thread. onCreate finds the views, initializes the frames,
 * starts the controller, opens the aux screens on a second display if one exists, and then draws
 * the first frame. onResume reconciles the saved state, and onPause saves it. Table choices go out
 * to TableSelectorActivity and come back through onActivityResult.
 */
package com.obvetor.hiobot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.activity.BaseActivity;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.hiobot.activities.HioBotMissPositionActivity;
import com.obvetor.hiobot.application.SpManager;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.enums.HioBotModel;
import com.obvetor.hiobot.frames.HioBotChargingFrame;
import com.obvetor.hiobot.frames.HioBotEmergencyFrame;
import com.obvetor.hiobot.frames.HioBotErrorNavegationFrame;
import com.obvetor.hiobot.frames.HioBotInitChargingFrame;
import com.obvetor.hiobot.frames.HioBotInitFrame;
import com.obvetor.hiobot.frames.HioBotKitchenAutonomousFrame;
import com.obvetor.hiobot.frames.HioBotKitchenFrame;
import com.obvetor.hiobot.frames.HioBotMenuFrame;
import com.obvetor.hiobot.frames.HioBotMovingFrame;
import com.obvetor.hiobot.frames.HioBotOutServiceFrame;
import com.obvetor.hiobot.frames.HioBotPointsFrame;
import com.obvetor.hiobot.frames.HioBotServingFrame;
import com.obvetor.hiobot.frames.HioBotWaitingFrame;
import com.obvetor.hiobot.listeners.MainBotControllerListener;
import com.obvetor.hiobot.log.HioBotLog;
import com.obvetor.hiobot.room.TableSelectorActivity;
import com.obvetor.hiobot.utils.DialogUtils;
import com.obvetor.hiobot.utils.ToastUtils;
import com.obvetor.hiobot.utils.VoiceHelper;
import com.obvetor.hioscreen.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HioBotActivity extends BaseActivity implements MainBotControllerListener, View.OnClickListener {

	/**
	 * Request codes that tell onActivityResult which flow opened TableSelectorActivity; both flows
	 * open the same activity, so only this code separates "go to table" from "mark table".
	 */
	private final int REQUEST_GOTO_TABLE = 1;
	private final int REQUEST_MARK_TABLE = 2;
    private HioBotKitchenFrame kitchenLayout;
	private HioBotMenuFrame menuLayout;
	private HioBotPointsFrame pointsLayout;
	private HioBotWaitingFrame waitingLayout;
	private HioBotChargingFrame chargingLayout;
	private HioBotInitChargingFrame chargingInitLayout;
	private HioBotServingFrame servingLayout;
	private HioBotInitFrame initLayout;
    private HioBotMovingFrame movingLayout;
    private HioBotEmergencyFrame emergencyLayout;
    private HioBotErrorNavegationFrame navegationErrorLayout;
    private HioBotOutServiceFrame outServiceFrame;
	private HioBotKitchenAutonomousFrame kitchenAutoLayout;

	/**
	 * Both aux objects are built on the same display (index 1), so both can exist at once.
	 * showAuxScreen hides the trays view each time before deciding what to show.
	 */
	private AuxScreen auxScreen;
    private AuxScreenTrays auxScreenTrays;

	/**
	 * Holds the activity itself so the dialog lambdas in onNavigationOnDifferentWifi can pass a
	 * Context.
	 */
	private Context context;

	/**
	 * inAnim plays when the menu opens and outAnim when it closes; each method cancels the other
	 * animation first so the two never run together.
	 */
	private Animation inAnim;
	private Animation outAnim;

	MainController controller;

	private MessageBox messageBox;
    private LinearLayout llBattery;
    private TextView tvBatteryLevel;
    private ImageView ivBatteryIcon;

	/**
	 * SharedPreferences are set up before the controller singleton is fetched and started.
	 * setContentView must run before any findViewById.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;

		//inicializar SharePreferenes
		SpManager.init(this, "hiobot_sp");

        controller = MainController.getInstance();

        setContentView(R.layout.activity_hiobot);

        kitchenLayout = findViewById(R.id.frame_kitchen);
        menuLayout = (HioBotMenuFrame) findViewById(R.id.frame_menu);
		pointsLayout = findViewById(R.id.frame_target_list);
		waitingLayout = findViewById(R.id.frame_waiting);
		chargingLayout = (HioBotChargingFrame) findViewById(R.id.frame_charging);
		chargingInitLayout = (HioBotInitChargingFrame) findViewById(R.id.frame_charging_init);
		servingLayout = (HioBotServingFrame) findViewById(R.id.frame_serving);
		initLayout = (HioBotInitFrame) findViewById(R.id.frame_init);
		movingLayout = (HioBotMovingFrame) findViewById(R.id.frame_moving);
        emergencyLayout = (HioBotEmergencyFrame) findViewById(R.id.frame_emergency);
        navegationErrorLayout = (HioBotErrorNavegationFrame) findViewById(R.id.frame_error_navigation);
        outServiceFrame = (HioBotOutServiceFrame) findViewById(R.id.frame_out_service);
        kitchenAutoLayout = (HioBotKitchenAutonomousFrame) findViewById(R.id.frame_kitchen_autonomous);

        (messageBox = (MessageBox) findViewById(R.id.messageBox)).initialize(true);

		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		tvBatteryLevel = (TextView) findViewById(R.id.tvBatteryLevel);
		// The font is loaded from assets and set on both the view and its Paint, with
		// anti-aliasing turned on.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/open_sans_semi_bold.ttf");
		tvBatteryLevel.setTypeface(typeface, Typeface.BOLD);
		tvBatteryLevel.getPaint().setTypeface(typeface);
		tvBatteryLevel.getPaint().setAntiAlias(true);
		ivBatteryIcon = (ImageView) findViewById(R.id.ivBatteryIcon);

        // Listeners
        pointsLayout.setOnClickListener(this);
		waitingLayout.setOnClickListener(this);
		chargingLayout.setOnClickListener(this);
		servingLayout.setOnClickListener(this);
        emergencyLayout.setOnClickListener(this);
		movingLayout.setOnClickListener(this);
        chargingInitLayout.setOnClickListener(this);
        outServiceFrame.setOnClickListener(this);
        kitchenLayout.setOnClickListener(this);
        kitchenAutoLayout.setOnClickListener(this);

		// Animations
		outAnim = AnimationUtils.loadAnimation(this, R.anim.down_to_up);
		inAnim = AnimationUtils.loadAnimation(this, R.anim.up_to_down);

		// Initialize frames
		initialize();

		// app version
		try {
			String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			HioBotLog.saveLog("App version: " + appVersion);
		} catch (Exception e) {
			HioBotLog.saveLog("No se ha podido obtener la versión");
		}

		controller.initialize(this);
        controller.resume();

		// auxScreen
		auxScreen();
        auxScreenTrays();

		// Draws the frame for whatever state the controller started in.
		showFrame();
	}


	/**
	 * isClosing is raised before stop so the controller can tell that shutdown is under way. The
	 * shared executor is then given up to 5 seconds to drain, and any exception, including an
	 * interrupt, is ignored so that teardown continues.
	 */
	protected void onDestroy() {
		controller.isClosing = true;
		controller.stop();
        chargingLayout.finalize();

        try{
            Utils.getExecutorService().shutdown();
            Utils.getExecutorService().awaitTermination(5, TimeUnit.SECONDS);
        }catch (Exception e){
        }

        // The aux dialogs live on another display and are dismissed explicitly before the activity
        // goes away.
        if (auxScreenTrays != null) {
            auxScreenTrays.dismiss();
        }
        if (auxScreen != null) {
            auxScreen.dismiss();
        }

		super.onDestroy();
	}

	/**
	 * menuWidth is the screen width less the menu frame's WIDTH converted with pxToDp, which is
	 * the space the kitchen frame gets beside the menu. The voice resource path is set here so
	 * that later playResourceFile calls resolve their files.
	 */
	private void initialize() {
		int menuWidth = (int) (Utils.screenWidth - Utils.pxToDp(HioBotMenuFrame.WIDTH));
        kitchenLayout.initialize(this, controller, menuWidth);
		chargingLayout.initialize(this, controller);
		waitingLayout.initialize(this);
		menuLayout.initialize(this, controller);
        servingLayout.initialize(this, controller);
        initLayout.initialize(this, controller);
        movingLayout.initialize(this, controller);
        emergencyLayout.initialize(this, controller);
        navegationErrorLayout.initialize(this, controller);
        chargingInitLayout.initialize(this, controller);
        outServiceFrame.initialize(this, controller);
        kitchenAutoLayout.initialize(this, controller);
		VoiceHelper.setResourcesFilePath(FileUtils.getHioBotResourcesPath());
	}

	/**
	 * Request codes other than the two known ones fall through the switch and are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {

		case REQUEST_GOTO_TABLE:

			// The intent is only read when the result is RESULT_OK; a cancelled selector may
			// return no data.
			if (resultCode == Activity.RESULT_OK) { // table selected

				String tableName = intent.getStringExtra("tableName");
                // Missing room or table ids default to 0.
                int roomId = intent.getIntExtra("roomId", 0);
				int tableId = intent.getIntExtra("tableId", 0);

				// The point steps are reset and the ids stored before goPoint, so the new trip
				// does not reuse the previous route's steps. A table name the map does not know
				// only produces a warning that includes the name.
				if(controller.pointExist(tableName)){

					controller.resetPointsSteps();
					controller.actualTableId = tableId;
					controller.actualRoomId = roomId;
					controller.goPoint(tableName, 2);

				} else{
					EasyDialog.getInstance(this).warn(String.format(MsgCloud.getMessage("tableNotExist"), tableName), (dialog, which) -> dialog.dismiss());
				}

			} else { // cancel or error
				// On cancel the table action is set to 5 and the queued point sound is cleared.
				// These are the same values the serving flow sets once a table action has been
				// handled.
				controller.setActionInTable(5);
				controller.setSoundInPoint(null);
			}

			break;

		case REQUEST_MARK_TABLE:

			// A cancelled mark request does nothing.
			if (resultCode == Activity.RESULT_OK) { // table selected

				String tableName = intent.getStringExtra("tableName");

				if(controller.pointExist(tableName)){

					controller.markTable(tableName);

				} else{
					EasyDialog.getInstance(this).warn(String.format(MsgCloud.getMessage("tableNotExist"), tableName), (dialog, which) -> dialog.dismiss());
				}
			}
		}
	}

	/**
	 * The charging and out-of-service frames are hidden through their own hide(); all the others
	 * are set to GONE, including the menu.
	 */
	private void hideAllFrames() {

		// hide all
		waitingLayout.setVisibility(View.GONE);
		menuLayout.setVisibility(View.GONE);
		kitchenLayout.setVisibility(View.GONE);
		chargingLayout.hide();
		pointsLayout.setVisibility(View.GONE);
		servingLayout.setVisibility(View.GONE);
		initLayout.setVisibility(View.GONE);
        movingLayout.setVisibility(View.GONE);
        emergencyLayout.setVisibility(View.GONE);
        navegationErrorLayout.setVisibility(View.GONE);
        chargingInitLayout.setVisibility(View.GONE);
        outServiceFrame.hide();
        kitchenAutoLayout.setVisibility(View.GONE);
	}

	/**
	 * The work is posted to the UI thread, so controller threads can call this. Each call hides
	 * every frame, refreshes the menu options, updates the aux screen and switches the lights off
	 * before the state switch picks what to show. In most branches a sound plays only when the
	 * state differs from the old state, so redrawing the same state stays silent.
	 */
	public void showFrame() {

        runOnUiThread(() -> {
            hideAllFrames();

            menuLayout.setOptions();
            showAuxScreen();
            controller.closeAllLights();

            switch (controller.getState()) {

                case 1:
                    chargingLayout.show();
                    break;

                case 2:

                    // Sound index 3 greets arrival at the kitchen, and only on entering this
                    // state.
                    if (controller.getOldState() != controller.getState()) {
                        VoiceHelper.playResourceFile(controller.getSound(3), null);
                    }

                    kitchenLayout.show();
                    break;

                case 3:

                    if (controller.getOldState() != controller.getState()) {
                        VoiceHelper.playResourceFile(controller.getSound(4), null);
                    }

                    waitingLayout.show();
                    break;

                case 4:

                    // The serving frame always shows the current step. The table action is handled
                    // only when the state has just changed.
                    servingLayout.show(controller.getCurrentPointStep());

                    if (controller.getOldState() != controller.getState()) {

                        int actionInTable = controller.getActionInTable();

                        switch (actionInTable) {

                            // Actions 2 and 3 (celebration) and 4 (welcome) queue a default return
                            // point, mark the action as handled (5), and start the 20000 ms
                            // delayed action once the sound has finished.
                            case 2:
                            case 3:

                                controller.addDefaultReturnPoint();
                                controller.setActionInTable(5);
                                VoiceHelper.playResourceFile(controller.getCelebrationSound(), () -> controller.getDelayedHioBotAction(20000));
                                controller.setSoundInPoint(null);
                                break;

                            case 4:
                                controller.addDefaultReturnPoint();
                                controller.setActionInTable(5);
                                VoiceHelper.playResourceFile(controller.getWelcomeSound(), () -> controller.getDelayedHioBotAction(20000));
                                controller.setSoundInPoint(null);
                                break;

                            // With a configured wait of, for example, 30 seconds, the delayed
                            // action gets 30 * 1000 = 30000 ms; a wait of 0 or less falls back to
                            // 20000 ms. No sound is played here.
                            case 1:

                                // wait X seconds to return automatically
                                if (controller.getConfig().getSecondsWaitReturn() > 0) {
                                    controller.getDelayedHioBotAction(controller.getConfig().getSecondsWaitReturn() * 1000);
                                } else {
                                    controller.getDelayedHioBotAction(20000);
                                }

                                controller.setActionInTable(5);
                                break;

                            // This branch also catches action 5, so arriving at a table whose
                            // action was already handled plays sound index 2 and then schedules
                            // the 20000 ms delayed action.
                            default:
                                VoiceHelper.playResourceFile(controller.getSound(2), () -> controller.getDelayedHioBotAction(20000));
                                break;
                        }
                    }

                    break;

                case 5:

                    // blinkAll runs after closeAllLights above, so only the blink remains while
                    // moving. Any voice still playing is stopped, and sound index 1 plays only for
                    // destination type 4.
                    controller.blinkAll();
                    VoiceHelper.stop();

                    if (controller.getOldState() != controller.getState()) {
                        if (controller.getDestinationType() == 4) {
                            VoiceHelper.playResourceFile(controller.getSound(1), null);
                        }
                    }

                    movingLayout.show();
                    break;

                case 6:
                    waitingLayout.show();
                    break;

                // State 7 opens a separate activity and leaves every frame here hidden.
                case 7:
                    Intent mpMissPosition = new Intent(this, HioBotMissPositionActivity.class);
                    startActivity(mpMissPosition);
                    break;

                case 8:
                    outServiceFrame.show();
                    break;

                // States 9, 10 and 15 fall back to the emergency, charging or waiting frame.
                case 9:
                case 10:
                case 15:
                    showDefaultFrame();
                    break;

                case 11:
                    initLayout.show();
                    break;

                case 12:
                    pointsLayout.show();
                    break;

                case 13:
                    emergencyLayout.show();
                    break;

                case 14:
                    chargingInitLayout.show();
                    break;

                case 16:

                    if (controller.getOldState() != controller.getState()) {
                        VoiceHelper.playResourceFile(controller.getSound(3), null);
                    }

                    kitchenAutoLayout.show();
                    break;

                // An unknown state gets the same fallback and is logged.
                default:
                    showDefaultFrame();
                    HioBotLog.saveLog("Se ha especificado un estado desconocido");
                    break;
            }
        });
	}

	/**
	 * Nothing is done without an aux screen, not even hiding the trays. The screen is first reset
	 * to its default with the QR hidden, then the state picks the media.
	 */
	private void showAuxScreen() {
		if(auxScreen == null) return;

        auxScreen.showDefault();
        auxScreen.hideQR();

        if (auxScreenTrays != null) {
            auxScreenTrays.hide();
        }

		switch (controller.getState()) {
			case 4:

				int actionInTable = controller.getActionInTable();

				switch (actionInTable){

                    // Action 1 shows the trays for the current point step on the second display.
                    case 1:
                        // show trays
                        if (auxScreenTrays != null) {
                            auxScreenTrays.show(controller.getCurrentPointStep());
                        }
                        break;

					case 2:
					case 3:
						auxScreen.showImage(controller.getConfig().getCelebrationMedia());
						break;

					case 4:
						auxScreen.showImage(controller.getConfig().getWelcomeMedia());
						// The QR appears only in non-autonomous mode. Its language comes from the
						// current task when one exists, otherwise from the config.
						if (!controller.getConfig().isAutonomous())
							auxScreen.showQR(controller.generateQR(controller.getConfig().getLicenseShopId()),
                                    controller.getCurrentTask() != null ? controller.getCurrentTask().getLanguageId() : controller.getConfig().getLanguageId());
						break;

                    case 5:
                        auxScreen.showImage(controller.getConfig().getSecondScreenMedia());
                        break;
				}

				break;

			case 6:
				auxScreen.showImage(controller.getConfig().getOnHoldScreenMedia());
				break;
			// State 10 keeps the default view; every other state shows the second-screen media.
			default:

				if(controller.getState() != 10){
					auxScreen.showImage(controller.getConfig().getSecondScreenMedia());
				}

				break;
		}
	}

	/**
	 * Any open EasyDialog is dismissed first, so at most one warning is shown at a time.
	 */
	public void showMessage(String type, String message, String tag) {
		EasyDialog.getInstance(this).dismiss();
		EasyDialog.getInstance(this).warn(type, message, (dialog, which) -> dialog.dismiss());
	}

	/**
	 * The menu is set to GONE right after the close animation starts.
	 */
	public void hideMenu(boolean animate) {

		if (animate) {
			if(!inAnim.hasEnded()) {
				inAnim.cancel();
			}

			menuLayout.clearAnimation();
			menuLayout.startAnimation(outAnim);
		}

		menuLayout.setVisibility(View.GONE);
	}

	/**
	 * Options are rebuilt only when the menu has no items, and bringToFront keeps the menu above
	 * the frame that is showing.
	 */
	public void showMenu(boolean animate) {

		menuLayout.setVisibility(View.VISIBLE);
		menuLayout.bringToFront();

		if (menuLayout.getItems().isEmpty()) {
			menuLayout.setOptions();
		}

		if (animate) {
			if(!outAnim.hasEnded()) {
				outAnim.cancel();
			}
			menuLayout.clearAnimation();
			menuLayout.startAnimation(inAnim);
		}
	}

	/**
	 * Display index 1 is taken as the aux screen; on a single-display device auxScreen stays null
	 * and every aux call becomes a no-op.
	 */
	private void auxScreen() {

        if (controller.hioBotModel == HioBotModel.UNKNOWN) {
            return;
        }

		DisplayManager mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
		Display[] mDisplays = mDisplayManager.getDisplays();

		// the second display is used as the aux screen
		if (mDisplays == null || mDisplays.length < 2) {
			return;
		}

		try {
			auxScreen = new AuxScreen(this, mDisplays[1]);
			auxScreen.show();
		} catch (Exception e) {
			return;
		}
	}

    /**
     * Same checks as auxScreen, but this one builds the trays view on that display.
     */
    private void auxScreenTrays() {

        if (controller.hioBotModel == HioBotModel.UNKNOWN) {
            return;
        }

        DisplayManager mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        Display[] mDisplays = mDisplayManager.getDisplays();

        // the second display is used as the aux screen
        if (mDisplays == null || mDisplays.length < 2) {
            return;
        }

        try {
            auxScreenTrays = new AuxScreenTrays(this, mDisplays[1]);
            auxScreenTrays.show();
        } catch (Exception e) {
            return;
        }
    }

	/**
	 * The null checks let these run before onCreate has found the views.
	 */
	public boolean isKitchenFrame() {

        return kitchenLayout != null && kitchenLayout.getVisibility() == View.VISIBLE;
    }

	public boolean isPointsFrame() {
		return pointsLayout != null && pointsLayout.getVisibility() == View.VISIBLE;
	}

    public boolean hasRobotDishes() {
        return kitchenLayout.hasRobotDishes();
    }

    /**
     * No-op without an aux screen; otherwise the update is posted to the UI thread.
     */
    public void showQR(final Bitmap qrBitmap, final int languageId) {
        if (auxScreen != null) {
            runOnUiThread(() -> auxScreen.showQR(qrBitmap, languageId));
        }
    }

    public void hideQR() {
        if (auxScreen != null) {
            runOnUiThread(() -> auxScreen.hideQR());
        }
    }

    public void sendRobot() {

        kitchenLayout.sendRobot();
    }

    @Override
	protected void onResume() {
		super.onResume();

        // The listener is registered again on every resume, so callbacks reach this instance.
        controller.setListener(this);

        // State reconciliation: out of service forces state 8. States 9 and 10 call setOldState
        // unless the old state is 0. State 5 (moving) is left untouched. Any other state calls
        // setOldState when it equals the old state and is not 7; otherwise it drops to 13, 1 or 6
        // in that priority. For example, resuming in state 7 with no emergency and the robot
        // charging gives state 1.
        if(controller.isOutOfService()) {
            controller.setState(8);

        } else if (controller.getState() == 9 ||
                controller.getState() == 10) {
            if(controller.getOldState() != 0) {
                controller.setOldState();
            }
        } else {
			if(controller.getState() != 5){

				if(controller.getState() != 7 && controller.getOldState() == controller.getState()) {
					controller.setOldState();
				} else {
					if (controller.emergencyButtonActive()) {
						controller.setState(13);
					} else if (controller.isCharging()) {
						controller.setState(1);
					} else {
						controller.setState(6);
					}
				}
			}
        }


        // si se cambian los parametros de la bateria, cargar los nuevos
        if (controller.getConfig().getMinimumBatteryLevel() != controller.minBattery) {
            controller.minBattery = controller.getConfig().getMinimumBatteryLevel();
        }
        if (controller.getConfig().getSufficientBatteryLevel() != controller.sufficientBattery) {
            controller.sufficientBattery = controller.getConfig().getSufficientBatteryLevel();
        }

        if(controller.hasToReloadTargetPoints()){
            controller.loadTargetPointList();
        }

        // Called last, after every state decision above has read the old state.
        controller.resetOldState();
	}

	@Override
	protected void onPause() {
		// Lights are switched off and the state saved before the activity is paused.
		controller.closeAllLights();
		controller.saveState();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void onError(String exceptionMessage, StackTraceElement[] exceptionStackTrace, ServiceErrorType errorType,
						String context) {

		// Only a failure in the "getOrdersReady" context is handled, by making the kitchen frame
		// request the ready orders again; other errors are ignored.
		if (context.equalsIgnoreCase("getOrdersReady")) {

			kitchenLayout.recallOrdersReady();
		}
	}

	@Override
	public void onOrdersReadyLoaded(Orders ordersReady) {

		kitchenLayout.onOrdersReadyLoaded(ordersReady);

	}

	@Override
	public void onInfoLoaded() {

	}

	@Override
	public void onApplyMapReposition() {

	}

	@Override
	public void onGetMap(String mapName) {

	}

	@Override
	public void onNavMode(int mode) {

	}

	@Override
	public void onMapNameChanged(boolean success, String activeMapName) {

	}

	@Override
	public void onMapListLoaded(List<String> mapNames) {

	}

	@Override
	public void onRobotChangeState() {
		// May arrive from any thread, because showFrame posts its own work to the UI thread.
		showFrame();
	}

	/**
	 * Rebuilds the menu options once the points have loaded.
	 */
	public void onPointsLoaded() {
		runOnUiThread(() -> menuLayout.setOptions());
	}

	@Override
	public void onMapApplied(String mapName) {

	}

	@Override
	public void onWifiError() {

	}

	@Override
	public void onWifiConnected() {

	}

    @Override
    public void onClick(View view) {
        // Each registered frame toggles the menu: it opens when the menu is GONE and closes in any
        // other state.
        int id = view.getId();
        if (id == R.id.frame_waiting ||
                id == R.id.frame_charging ||
                id == R.id.frame_target_list ||
                id == R.id.frame_serving ||
                id == R.id.frame_emergency ||
                id == R.id.frame_error_navigation ||
                id == R.id.frame_moving ||
                id == R.id.frame_kitchen ||
                id == R.id.frame_out_service ||
				id == R.id.frame_kitchen_autonomous) {

            if(menuLayout.getVisibility()==View.GONE){
                showMenu(true);
            }else{
                hideMenu(true);
            }

        }
    }

	@Override
	public void onShowMessage(String message, String title, String button) {
		// The message, title and button arguments fill showMessage's type, message and tag
		// parameters in that order.
		runOnUiThread(() -> showMessage(message, title, button));
	}

	@Override
	public void onHideQR() {
		runOnUiThread(this::hideQR);
	}

	@Override
	public void onShowQR(Bitmap qrBitmap, int width) {
		// The second argument reaches showQR as its languageId.
		runOnUiThread(() -> showQR(qrBitmap, width));
	}

	@Override
	public boolean onHasRobotDishes() {
		return kitchenLayout.hasRobotDishes();
	}

	@Override
	public void onBatteryPercentage() {
		runOnUiThread(this::setBatteryLevel);
	}

	@Override
	public boolean onActiveTrays() {
		// Trays count as active only while the kitchen frame is visible; otherwise the answer is
		// false.
		if (kitchenLayout.getVisibility() == View.VISIBLE) {
			return kitchenLayout.activeTrays();
		} else {
			return false;
		}
	}

	@Override
	public void onRobotRepositioned() {
		// The waiting dialog is hidden and a toast shown, then a broadcast asks the miss-position
		// activity to finish.
		DialogUtils.hideWaiting();
		ToastUtils.showLongToast(MsgCloud.getMessage("robotRepositionOk"));
		sendBroadcast(new Intent("finish_activity_missposition"));
	}

    @Override
    public void onNavigationOnDifferentWifi(String wifi) {
		// The "%s" in the message is replaced by the wifi name and the result is rendered as HTML.
		runOnUiThread(() -> {
			String msg = MsgCloud.getMessage("robotNotSameWifi").replace("%s", wifi);
			EasyDialog.newCustomInstance(context, R.layout.layout_input_wifipassword)
					.showInputRouteNameDialog(Html.fromHtml(msg), MsgCloud.getMessage("accept"), MsgCloud.getMessage("cancel"), (dialog, which) -> {
						switch (which) {

							case R.id.btn_confirm:

								// changingWifi is raised before changeWifi runs, and a cancelable
								// loading dialog follows. Cancelling it lowers the flag and puts
								// the robot out of service (8), which is the same outcome as the
								// dialog's cancel button.
								EditText et = (EditText) EasyDialog.getInstance().getView(R.id.et_password);
                                controller.changingWifi = true;
								controller.changeWifi(wifi, et.getText().toString());
								dialog.dismiss();
								EasyDialog.getCancelableLoadingInstance(context).loadingCancelable(MsgCloud.getMessage("connecting"), new EasyDialog.OnViewClickListener() {
									@Override
									public void onViewClick(Dialog dialog, int whichButton) {
										dialog.dismiss();
                                        controller.changingWifi = false;
										controller.setState(8);
									}
								});

								break;
							case R.id.btn_cancel:

								dialog.dismiss();
								controller.setState(8);
								break;
						}
					});
		});
    }

    /**
     * The selector's result comes back to onActivityResult under REQUEST_GOTO_TABLE.
     */
    public void askHioPosGoToTable() {

        Intent tableSelector = new Intent(this, TableSelectorActivity.class);
        startActivityForResult(tableSelector, REQUEST_GOTO_TABLE);
    }

    /**
     * The result comes back under REQUEST_MARK_TABLE, which marks the table instead of going to
     * it.
     */
    public void askHioPosMarkTable() {

        Intent tableSelector = new Intent(this, TableSelectorActivity.class);
        startActivityForResult(tableSelector, REQUEST_MARK_TABLE);
    }

	/**
	 * In autonomous mode the destinations come from the autonomous kitchen frame, otherwise from
	 * the regular kitchen frame.
	 */
	public void setKitchenPoints() {

        if (controller.getConfig().isAutonomous()) {
            controller.setPointsToGo(kitchenAutoLayout.getTableDestinationList());
        } else {
            controller.setPointsToGo(kitchenLayout.getTableDestinationList());
        }
    }

	/**
	 * Returns true after warning with the configured minimum level, so the caller can stop its
	 * action; otherwise returns false without showing anything.
	 */
	public boolean checkLowBattery() {
        if (controller.isLowBattery()) {
            EasyDialog.getInstance(this).warn(String.format(MsgCloud.getMessage("lowBatteryLevel"), controller.minBattery), (dialog, which) -> dialog.dismiss());
            return true;

        } else {
            return false;
        }
	}

	/**
	 * A reading of 0 or less leaves the indicator as it was. The first valid reading makes the
	 * battery bar visible.
	 */
	private void setBatteryLevel() {
        int batteryPercentage = controller.getBatteryPercentage();
        if (batteryPercentage <= 0) {
            return;
        }

        if (llBattery.getVisibility() == View.GONE) {
            llBattery.setVisibility(View.VISIBLE);
        }
        tvBatteryLevel.setText(String.format("%s%%", batteryPercentage));

        // Icon thresholds: 80 gives icon 3, 40 through 74 give icon 2, 15 through 39 give icon 1,
        // and 14 gives icon 0.
        if (batteryPercentage >= 75) {
            ivBatteryIcon.setImageResource(R.drawable.icon_battery_3);
        } else if (batteryPercentage >= 40) {
            ivBatteryIcon.setImageResource(R.drawable.icon_battery_2);
        } else if (batteryPercentage >= 15) {
            ivBatteryIcon.setImageResource(R.drawable.icon_battery_1);
        } else {
            ivBatteryIcon.setImageResource(R.drawable.icon_battery_0);
        }
	}

    /**
     * Fallback priority is emergency, then charging, then waiting, the same order onResume uses.
     */
    private void showDefaultFrame() {
        if (controller.emergencyButtonActive()) {
            emergencyLayout.show();
        } else if (controller.isCharging()) {
            chargingLayout.show();
        } else {
            waitingLayout.show();
        }
    }
}
