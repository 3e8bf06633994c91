/*
 * Runs a robot configuration screen: it places a PosViewer and three popups (options, situations,
 * rooms) in the form, turns user edits into calls on the shared HioBotConfigController, and
 * refreshes the viewer when the controller reports back. A click on a viewer field reaches
 * onPosFieldClick, which either asks the host activity for typed input or a file, or fills a popup
 * whose choice returns through onOptionSelected, onMultipleOptionSelected or onSituationsChanged
 * and ends in a controller setter. The controller answers through onConfigurationLoaded,
 * onConfigurationSaved, onRoomsLoaded and onException, each moved to the UI thread through the
 * activity, so setActivity must be called before loadPos, save or any field click. The work mode
 * seen on the first load is kept so that, after a save, hasResetApp reports whether it changed.
 */
package com.obvetor.hiobot.frames;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.HioBotSoundList;
import com.obvetor.common.entities.IConfiguration;
import com.obvetor.common.entities.OnPosViewerEventListener;
import com.obvetor.common.entities.Pos;
import com.obvetor.common.entities.Room;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.types.LicenseType;
import com.obvetor.hiobot.activities.HioBotBasicConfigActivity;
import com.obvetor.hiobot.config.HioBotConfigController;
import com.obvetor.hiobot.config.PosViewer;
import com.obvetor.hiobot.config.RelativeLayoutForm;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.enums.BasicConfigOptions;
import com.obvetor.hiobot.enums.HioBotConfigurationMode;
import com.obvetor.hiobot.enums.HioBotDefaultPoints;
import com.obvetor.hiobot.enums.HioBotTableReturnMode;
import com.obvetor.hiobot.enums.HioBotWorkMode;
import com.obvetor.hiobot.listeners.OnOptionsPopupListener;
import com.obvetor.hiobot.listeners.OnPosControllerListener;
import com.obvetor.hiobot.listeners.OnSituationsPopupListener;
import com.obvetor.hiobot.popups.OptionsPopup;
import com.obvetor.hiobot.popups.RoomsManagementPopup;
import com.obvetor.hiobot.popups.SituationsPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HiobotBasicConfigFrame extends RelativeLayoutForm implements
        OnPosViewerEventListener, OnPosControllerListener,
        OnSituationsPopupListener, OnOptionsPopupListener {

    /**
     * View ids passed to addCustomView and later to setControlMargins; each child needs its own id
     * so that margin changes reach the right view.
     */
    private final int POS_VIEWER = 11;
    private final int OPTIONS_POPUP = 17;
    private final int SITUATIONS_POPUP = 24;
    private final int ROOMS_POPUP = 27;

    private HioBotBasicConfigActivity activity;

    /**
     * Unscaled viewer size chosen in the constructor from the screen resolution and reused by
     * updateLayout in landscape; it stays 0 when the resolution matches neither case.
     */
    private int viewerWidth = 0;
    private int viewerHeight = 0;
    /**
     * Work mode from the first configuration load, kept as the baseline that onConfigurationSaved
     * compares against.
     */
    private HioBotWorkMode initWorkMode = null;
    /**
     * Set only in onConfigurationSaved: true when the work mode changed since the first load, or
     * when no load ever set the baseline.
     */
    private boolean resetApp = false;
    /**
     * Handed to posViewer.setDataSource on each load; only setHbotIdentifier writes it, and
     * initialize does not.
     */
    private String hbotIdentifier = "";

    /**
     * Read from the database when the field is initialised, which happens before the constructor
     * body, so the viewer and the controller calls below can use it; it supplies the customer,
     * pos, shop and local configuration ids.
     */
    Hsc__Configuration configuration = Utils.getDB().getHscConfiguration();

    private final PosViewer posViewer;

    private final HioBotConfigController controller;

    private final OptionsPopup optionsPopup;
    private final SituationsPopup situationsPopup;
    private final RoomsManagementPopup roomsManagementPopup;

    /**
     * Builds each child, wires this frame as its listener and adds it to the form; the popups
     * start hidden and appear only when a field asks for them.
     */
    public HiobotBasicConfigFrame(Context context, AttributeSet properties) {
        super(context, properties);

        posViewer = new PosViewer(context, properties);

        // Receives the database configuration that the field initializer has already loaded.
        posViewer.setHioBotConfiguration(configuration);

        // The controller is a shared instance; this frame registers itself to receive its load,
        // save, rooms and error callbacks.
        controller = HioBotConfigController.getInstance();
        controller.setOnPosControllerListener(this);

        // Picks the viewer's base size by aspect ratio, e.g. RES4_3 gives 680 by 640 units, which
        // getScaled then converts for the actual screen.
        switch (ScreenHelper.screenResolution) {
            case RES4_3:
                viewerWidth = 680;
                viewerHeight = 640;
                break;

            case RES16_9:
                viewerWidth = 850;
                viewerHeight = 655;
                break;
        }

        // The viewer is placed at 300,10 first and sized after, using the scaled base size.
        this.addCustomView(POS_VIEWER, 300, 10, posViewer);
        posViewer.setSize(ScreenHelper.getScaled(viewerWidth), ScreenHelper.getScaled(viewerHeight));
        posViewer.setOnPosViewerEventListener(this);

        // The options popup is added and then hidden, while the other two popups are hidden before
        // they are added.
        optionsPopup = new OptionsPopup(context, properties, 0);
        optionsPopup.setOnOptionsPopupListener(this);

        addCustomView(OPTIONS_POPUP, 350, 50, optionsPopup);
        optionsPopup.hide();

        situationsPopup = new SituationsPopup(context, properties);
        situationsPopup.setListener(this);
        situationsPopup.hide();
        addCustomView(SITUATIONS_POPUP, 350, 80, situationsPopup);

        roomsManagementPopup = new RoomsManagementPopup(context, properties);
        roomsManagementPopup.setOnOptionsPopupListener(this);
        roomsManagementPopup.hide();
        addCustomView(ROOMS_POPUP, 350, 80, roomsManagementPopup);
    }

    /**
     * Starts the controller with the stored customer id and the given identifier; the identifier
     * shown by the viewer still has to be set through setHbotIdentifier.
     */
    public void initialize(String hbotIdentifier) {
        this.controller.initialize(configuration.getCustomerId(), hbotIdentifier);

    }

    /**
     * The same configuration object goes to both the situations popup and the viewer.
     */
    public void setConfiguration(IConfiguration iConfiguration) {
        situationsPopup.setConfiguration(iConfiguration);
        posViewer.setConfiguration(iConfiguration);
    }

    private void hidePopups() {
        situationsPopup.hide();
        roomsManagementPopup.hide();
        optionsPopup.hide();
    }

    /**
     * May be called off the UI thread, so the work is posted to the activity; any dialog from
     * getInstance, such as the loading dialog, is dismissed before the error dialog shows the
     * exception message.
     */
    @Override
    public void onException(Exception e) {
        activity.runOnUiThread(() -> {
            if (EasyDialog.getInstance() != null)
                EasyDialog.getInstance().dismiss();
            EasyDialog.getInstance(activity).warnError(e.getMessage());
        });
    }

    /**
     * Repositions the children for the current orientation and should be called again when it
     * changes.
     */
    public void updateLayout() {

        // Landscape restores the constructor size and moves the viewer and two popups by fixed
        // scaled margins; the options popup keeps its position.
        if (ScreenHelper.isHorizontal) {

            posViewer.setSize(ScreenHelper.getScaled(viewerWidth),
                    ScreenHelper.getScaled(viewerHeight));

            setControlMargins(POS_VIEWER, ScreenHelper.getScaled(320),
                    ScreenHelper.getScaled(10));

            setControlMargins(SITUATIONS_POPUP, ScreenHelper.getScaled(400),
                    ScreenHelper.getScaled(70));

            setControlMargins(ROOMS_POPUP, ScreenHelper.getScaled(400),
                    ScreenHelper.getScaled(70));
        } else {

            // Portrait puts the viewer near the top left and gives it a fixed width plus whatever
            // height is left, e.g. a 1280 high screen where getScaled(420) returns 420 gives a
            // height of 860.
            setControlMargins(POS_VIEWER, ScreenHelper.getScaled(10),
                    ScreenHelper.getScaled(350));

            posViewer.setSize(ScreenHelper.getScaled(780),
                    ScreenHelper.screenHeight - ScreenHelper.getScaled(420));

            // In portrait each popup is centred instead of given margins.
            optionsPopup.centerInScreen();
            situationsPopup.centerInScreen();
            roomsManagementPopup.centerInScreen();

        }
    }

    public void setActivity(HioBotBasicConfigActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a loading dialog and starts an asynchronous load; the result arrives in
     * onConfigurationLoaded, and a failure in onException.
     */
    public void loadPos() {
        showLoading(MsgCloud.getMessage("loading"));
        controller.loadCurrentPos(configuration.getPosId(), configuration.getLocalConfigurationId());
    }

    /**
     * Shows a loading dialog and asks the controller to save; success arrives in
     * onConfigurationSaved, and a failure in onException.
     */
    public void save() {
        showLoading(MsgCloud.getMessage("saving"));
        controller.saveChanges();
    }

    /**
     * The loading dialog can be cancelled; cancelling dismisses it and finishes the whole activity
     * rather than only stopping the load or save.
     */
    private void showLoading(String text) {
        EasyDialog.getCancelableLoadingInstance(activity).loadingCancelable(text,
                new EasyDialog.OnViewClickListener() {
                    @Override
                    public void onViewClick(Dialog dialog, int id) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
    }

    // Field ids are the ones reported by the pos viewer
    @Override
    public void onPosFieldClick(int fieldId, Pos pos, Object value) {
        // Each field id picks one kind of editor: a keyboard prompt, a popup, a controller toggle,
        // a file selector or the sound editor; ids not listed are ignored.
        switch (fieldId) {

            case 3001:
                // The final argument is true only for the passcode field 3003 and false for the
                // other prompts.
                activity.showKeyboardInput(fieldId,
                        MsgCloud.getMessage("MinimumBatteryCharge"),
                        "",
                        false);
                break;

            case 3002:
                activity.showKeyboardInput(fieldId,
                        MsgCloud.getMessage("SufficientBatteryCharge"),
                        "", false);
                break;

            case 3003:
                activity.showKeyboardInput(fieldId,
                        MsgCloud.getMessage("ConfigurationPasscode"),
                        "", true);
                break;

            case 3006:
                activity.showKeyboardInput(fieldId,
                        MsgCloud.getMessage("WaitTime") + " (" + MsgCloud.getMessage("Seconds") + ")",
                        "", false);
                break;

            // Opens the situations popup, which reads the current pos, so this field needs a pos
            // already loaded.
            case 67:
                selectSituations();
                break;

            // These fields all share the one options popup, which selectHioBotOptions fills
            // according to the field id.
            case 3004:
            case 3005:
            case 3007:
            case 3009:
            case 3010:
            case 3011:
            case 3012:
            case 3013:
            case 3014:
            case 3015:
            case 3028:
                selectHioBotOptions(fieldId);
                break;

            case 3017:
                // The viewer must send a Boolean as the value for the kitchen status fields 3017
                // to 3020, or the cast fails.
                controller.setHioBotKitchenStatusPending((Boolean) value);
                break;

            case 3018:
                controller.setHioBotKitchenStatusToPrepare((Boolean) value);
                break;

            case 3019:
                controller.setHioBotKitchenStatusPreparing((Boolean) value);
                break;

            case 3020:
                controller.setHioBotKitchenStatusReady((Boolean) value);
                break;

            case 77:
                // Loads the rooms asynchronously; the popup opens later from onRoomsLoaded.
                controller.loadRooms(configuration.getShopId(),
                        configuration.getLocalConfigurationId());
                break;

            case 3022:

                // For the four media fields a true value clears the media by passing null, while
                // false opens the activity's file selector for that field.
                if ((Boolean) value) {
                    controller.setHioBotSecondScreenMedia(null);
                } else {
                    activity.showFileSelector(fieldId);
                }
                break;

            case 3023:

                if ((Boolean) value) {
                    controller.setHioBotWelcomeMedia(null);
                } else {
                    activity.showFileSelector(fieldId);
                }
                break;

            case 3024:

                if ((Boolean) value) {
                    controller.setHioBotCelebrationMedia(null);
                } else {
                    activity.showFileSelector(fieldId);
                }
                break;

            case 3025:

                if ((Boolean) value) {
                    controller.setHioBotOnHoldScreenMedia(null);
                } else {
                    activity.showFileSelector(fieldId);
                }
                break;

            case 3027:
                // Here the value must be the sound list, which is handed on to the activity's
                // sound editor.
                HioBotSoundList hbotSoundList = (HioBotSoundList) value;
                activity.editHioBotSounds(hbotSoundList);
                break;
        }
    }

    /**
     * The setters from here down pass values chosen in the activity's editors straight to the
     * controller, without checks.
     */
    public void setHioBotMinimumBatteryCharge(int batteryMin) {
        controller.setHioBotMinimumBatteryCharge(batteryMin);
    }

    public void setHioBotSufficientBatteryCharge(int batteryMin) {
        controller.setHioBotSufficientBatteryCharge(batteryMin);
    }

    public void setHioBotPassword(String password) {
        controller.setHioBotPassword(password);
    }

    public void setHioBotTableReturnTime(int waitTime) {
        controller.setHioBotTableReturnTime(waitTime);
    }

    public void setHioBotTableReturnPoint(String returnPoint) {
        controller.setHioBotTableReturnPoint(returnPoint);
    }

    public void setHioBotSecondScreenMedia(File screenBar) {
        controller.setHioBotSecondScreenMedia(screenBar);
    }

    public void setHioBotWelcomeMedia(File screenWelcome) {
        controller.setHioBotWelcomeMedia(screenWelcome);
    }

    public void setHioBotCelebrationMedia(File screenCelebration) {
        controller.setHioBotCelebrationMedia(screenCelebration);
    }

    public void setHioBotOnHoldScreenMedia(File screenOnHold) {
        controller.setHioBotOnHoldScreenMedia(screenOnHold);
    }

    public void setHioBotSounds(List<HioBotSound> hioBotSounds) {
        controller.setHioBotSounds(hioBotSounds);
    }

    public void addHioBotResourcesToDelete(List<String> resourcesToDelete) {
        controller.addHioBotResourcesToDelete(resourcesToDelete);
    }

    // ******************************
    // Actions for options selection
    // ******************************

    public void changeHioBotMode(int hbotModeId) {
        // Maps an option id from the mode popup to a configuration mode value; any other id leaves
        // the mode unchanged, and the change* methods below work the same way.
        if (hbotModeId == BasicConfigOptions.HIOBOT_AUTONOMOUS_MODE.value()) {
            controller.setHioBotMode(HioBotConfigurationMode.AUTONOMOUS_MODE.value());
        } else if (hbotModeId == BasicConfigOptions.HIOBOT_HIOPOS_MODE.value()) {
            controller.setHioBotMode(HioBotConfigurationMode.HIOPOS_MODE.value());
        }
    }

    public void changeHioBotWorkMode(int workModeId) {
        if (workModeId == BasicConfigOptions.WORK_MODE_WAITER.value()) {
            controller.setHioBotWorkMode(HioBotWorkMode.WAITER.value());
        } else if (workModeId == BasicConfigOptions.WORK_MODE_RECEPTIONIST.value()) {
            controller.setHioBotWorkMode(HioBotWorkMode.RECEPTIONIST.value());
        }
    }

    public void changeHioBotTableReturn(int tableReturnId) {
        if (tableReturnId == BasicConfigOptions.MANUAL_TABLE_RETURN.value()) {
            controller.setHioBotTableReturn(HioBotTableReturnMode.MANUAL_TABLE_RETURN.value());
        } else if (tableReturnId == BasicConfigOptions.AUTOMATIC_TABLE_RETURN.value()) {
            controller.setHioBotTableReturn(HioBotTableReturnMode.AUTOMATIC_TABLE_RETURN.value());
        }
    }

    /**
     * Maps a return point option to one of the default point names; onOptionSelected calls this
     * for the kitchen option only when no kitchen points exist.
     */
    public void changeHioBotReturnPoint(int returnPointId) {

        if (returnPointId == BasicConfigOptions.RETURN_POINT_CHARGE.value()) {
            controller.setHioBotTableReturnPoint(HioBotDefaultPoints.CHARGE_POINT.getValue());
        } else if (returnPointId == BasicConfigOptions.RETURN_POINT_KITCHEN.value()) {
            controller.setHioBotTableReturnPoint(HioBotDefaultPoints.PRODUCT_POINT.getValue());

        } else if (returnPointId == BasicConfigOptions.RETURN_POINT_WASH.value()) {
            controller.setHioBotTableReturnPoint(HioBotDefaultPoints.RECYCLING_POINT.getValue());
        }
    }

    /**
     * Takes a point name directly, such as an entry chosen from the kitchen point list.
     */
    public void changeHioBotReturnPoint(String returnPoint) {
        controller.setHioBotTableReturnPoint(returnPoint);
    }

    /**
     * The on/off methods below turn one of two option ids into true or false on the controller;
     * any other id does nothing.
     */
    public void changeHioBotWelcomeAction(int welcomeActionId) {

        if (welcomeActionId == BasicConfigOptions.WELCOME_ACTION_ON.value()) {
            controller.setHioBotWelcomeAction(true);
        } else if (welcomeActionId == BasicConfigOptions.WELCOME_ACTION_OFF.value()) {
            controller.setHioBotWelcomeAction(false);
        }

    }

    public void changeHioBotGoTableAction(int goTableActionId) {

        if (goTableActionId == BasicConfigOptions.GO_TABLE_ACTION_ON.value()) {
            controller.setHioBotGoTableAction(true);

        } else if (goTableActionId == BasicConfigOptions.GO_TABLE_ACTION_OFF.value()) {
            controller.setHioBotGoTableAction(false);

        }

    }

    public void changeHioBotGoKitchenAction(int goKitchenActionId) {

        if (goKitchenActionId == BasicConfigOptions.GO_KITCHEN_ACTION_ON.value()) {
            controller.setHioBotGoKitchenAction(true);
        } else if (goKitchenActionId == BasicConfigOptions.GO_KITCHEN_ACTION_OFF.value()) {
            controller.setHioBotGoKitchenAction(false);
        }

    }

    public void changeHioBotChargeAction(int goChargeActionId) {

        if (goChargeActionId == BasicConfigOptions.GO_CHARGE_ACTION_ON.value()) {
            controller.setHioBotChargeAction(true);
        } else if (goChargeActionId == BasicConfigOptions.GO_CHARGE_ACTION_OFF.value()) {
            controller.setHioBotChargeAction(false);
        }

    }

    public void changeHioBotGoPosAction(int goPosActionId) {

        if (goPosActionId == BasicConfigOptions.GO_POS_ACTION_ON.value()) {
            controller.setHioBotGoPosAction(true);
        } else if (goPosActionId == BasicConfigOptions.GO_POS_ACTION_OFF.value()) {
            controller.setHioBotGoPosAction(false);
        }

    }

    public void changeHioBotGoRecycleAction(int goRecycleActionId) {

        if (goRecycleActionId == BasicConfigOptions.GO_RECYCLE_ACTION_ON.value()) {
            controller.setHioBotGoRecycleAction(true);
        } else if (goRecycleActionId == BasicConfigOptions.GO_RECYCLE_ACTION_OFF.value()) {
            controller.setHioBotGoRecycleAction(false);
        }
    }

    public void changeHioBotCelebrationAction(int celebrationActionId) {

        if (celebrationActionId == BasicConfigOptions.CELEBRATION_ACTION_ON.value()) {
            controller.setHioBotCelebrationAction(true);
        } else if (celebrationActionId == BasicConfigOptions.CELEBRATION_ACTION_OFF.value()) {
            controller.setHioBotCelebrationAction(false);
        }
    }

    /**
     * Fills the shared options popup for one field, using BasicConfigOptions values as option ids
     * so onOptionSelected can send each choice to the matching change* method.
     */
    private void selectHioBotOptions(int hbotConfigField) {

        // Options from the last field are cleared first; a field id not in the switch would show
        // an empty popup that keeps its old title.
        optionsPopup.clearOptions();

        switch (hbotConfigField) {
            case 3004:
                optionsPopup.setTitle(MsgCloud.getMessage("Mode"));
                optionsPopup.addOption(BasicConfigOptions.HIOBOT_AUTONOMOUS_MODE.value(),
                        MsgCloud.getMessage("Autonomous"), null);
                // This label is a literal, not a translated message.
                optionsPopup.addOption(BasicConfigOptions.HIOBOT_HIOPOS_MODE.value(), "HioPos", null);
                break;

            case 3005:

                optionsPopup.setTitle(MsgCloud.getMessage("TableReturn"));
                optionsPopup.addOption(BasicConfigOptions.MANUAL_TABLE_RETURN.value(),
                        MsgCloud.getMessage("Manual"), null);
                optionsPopup.addOption(BasicConfigOptions.AUTOMATIC_TABLE_RETURN.value(),
                        MsgCloud.getMessage("Automatic"), null);
                break;

            case 3007:

                optionsPopup.setTitle(MsgCloud.getMessage("ReturnPoint"));
                optionsPopup.addOption(BasicConfigOptions.RETURN_POINT_CHARGE.value(),
                        MsgCloud.getMessage("chargePoint"), null);
                optionsPopup.addOption(BasicConfigOptions.RETURN_POINT_KITCHEN.value(),
                        MsgCloud.getMessage("kitchen"), null);
                optionsPopup.addOption(BasicConfigOptions.RETURN_POINT_WASH.value(),
                        MsgCloud.getMessage("wash"), null);
                break;

            case 3009:
                optionsPopup.setTitle(MsgCloud.getMessage("Welcome"));
                optionsPopup.addOption(BasicConfigOptions.WELCOME_ACTION_ON.value(),
                        MsgCloud.getMessage("Active"), null);
                optionsPopup.addOption(BasicConfigOptions.WELCOME_ACTION_OFF.value(),
                        MsgCloud.getMessage("Inactive"), null);
                break;

            case 3010:
                optionsPopup.setTitle(MsgCloud.getMessage("GoTable"));
                optionsPopup.addOption(BasicConfigOptions.GO_TABLE_ACTION_ON.value(),
                        MsgCloud.getMessage("Active"), null);
                optionsPopup.addOption(BasicConfigOptions.GO_TABLE_ACTION_OFF.value(),
                        MsgCloud.getMessage("Inactive"), null);
                break;

            case 3011:
                optionsPopup.setTitle(MsgCloud.getMessage("GoKitchen"));
                optionsPopup.addOption(BasicConfigOptions.GO_KITCHEN_ACTION_ON.value(),
                        MsgCloud.getMessage("Active"), null);
                optionsPopup.addOption(BasicConfigOptions.GO_KITCHEN_ACTION_OFF.value(),
                        MsgCloud.getMessage("Inactive"), null);
                break;

            case 3012:
                optionsPopup.setTitle(MsgCloud.getMessage("Charge"));
                optionsPopup.addOption(BasicConfigOptions.GO_CHARGE_ACTION_ON.value(),
                        MsgCloud.getMessage("Active"), null);
                optionsPopup.addOption(BasicConfigOptions.GO_CHARGE_ACTION_OFF.value(),
                        MsgCloud.getMessage("Inactive"), null);
                break;

            case 3013:
                optionsPopup.setTitle(MsgCloud.getMessage("GoPos"));
                optionsPopup.addOption(BasicConfigOptions.GO_POS_ACTION_ON.value(),
                        MsgCloud.getMessage("Active"), null);
                optionsPopup.addOption(BasicConfigOptions.GO_POS_ACTION_OFF.value(),
                        MsgCloud.getMessage("Inactive"), null);
                break;

            case 3014:
                optionsPopup.setTitle(MsgCloud.getMessage("goRecicle"));
                optionsPopup.addOption(BasicConfigOptions.GO_RECYCLE_ACTION_ON.value(),
                        MsgCloud.getMessage("Active"), null);
                optionsPopup.addOption(BasicConfigOptions.GO_RECYCLE_ACTION_OFF.value(),
                        MsgCloud.getMessage("Inactive"), null);
                break;

            case 3015:
                optionsPopup.setTitle(MsgCloud.getMessage("Celebration"));
                optionsPopup.addOption(BasicConfigOptions.CELEBRATION_ACTION_ON.value(),
                        MsgCloud.getMessage("Active"), null);
                optionsPopup.addOption(BasicConfigOptions.CELEBRATION_ACTION_OFF.value(),
                        MsgCloud.getMessage("Inactive"), null);
                break;

            // As the last case it needs no break, since nothing follows it in the switch.
            case 3028:
                optionsPopup.setTitle(MsgCloud.getMessage("WorkMode"));
                optionsPopup.addOption(BasicConfigOptions.WORK_MODE_WAITER.value(),
                        MsgCloud.getMessage("waiter"), null);
                optionsPopup.addOption(BasicConfigOptions.WORK_MODE_RECEPTIONIST.value(),
                        MsgCloud.getMessage("receptionist"), null);
        }

        optionsPopup.show();
    }

    // ******************************
    // Rooms management
    // ******************************

    private void showRoomsManagement(List<Room> rooms) {
        // Marks as assigned the loaded rooms whose id is in the configuration's assigned list,
        // e.g. rooms 1, 2 and 3 with assigned ids [2, 5] preselect only room 2, and id 5 is
        // dropped.
        List<Integer> assignedRoomIdList = controller.getHioBotConfiguration().getAssignedRoomIdList();
        List<Room> assignedRooms = new ArrayList<>();

        for (Room room : rooms) {
            if (assignedRoomIdList.contains(room.roomId)) {
                assignedRooms.add(room);
            }
        }

        // The popup gets the full list first, then the assigned subset, and only then is shown.
        roomsManagementPopup.setRoomList(rooms);
        roomsManagementPopup.initializeWithAssignedRoomList(assignedRooms);

        roomsManagementPopup.show();
    }

    // ******************************
    // Situations management
    // ******************************

    private void selectSituations() {
        // Needs a current pos; the item count comes from the pos's kitchen situations.
        Pos pos = controller.getCurrentPos();
        int kitchenSituations = pos.getKitchenSituationsCount();
        // A HIOBOT licence takes the selected situations from the robot configuration, and any
        // other licence takes them from the pos configuration.
        String selectedSituations = pos.getLicenseType() == LicenseType.HIOBOT ?
                controller.getCurrentConfiguration().getAssignedSituationIdListAsString() :
                pos.getPosConfiguration().situations;

        situationsPopup.setItems(kitchenSituations);
        situationsPopup.setSituations(selectedSituations);
        situationsPopup.show();
    }

    // ******************************
    // OnPosControllerListener listeners
    // ******************************

    @Override
    public void onConfigurationLoaded(final Pos pos, final HioBotConfigurationChangedData configuration) {
        // Here configuration means the loaded data parameter, which hides the database field of
        // the same name, so the viewer and the work mode baseline both use the loaded data.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                posViewer.setDataSource(pos, configuration, hbotIdentifier);
                // Only the first load sets the baseline, so later reloads cannot mask a change of
                // work mode.
                if (initWorkMode == null) {
                    initWorkMode = HioBotWorkMode.byValue(configuration.workMode);
                }
            }
        });
    }

    @Override
    public void onConfigurationSaved() {
        activity.runOnUiThread(() -> {
            // E.g. a first load in WAITER mode saved as RECEPTIONIST gives true, an unchanged mode
            // gives false, and a save without any earlier load gives true.
            resetApp = initWorkMode == null
                    || initWorkMode.value() != controller.getHioBotConfiguration().workMode;
            // The saved robot configuration is then passed on to the activity's own save.
            activity.save(controller.getHioBotConfiguration());
        });
    }

    @Override
    public void onRoomsLoaded(final List<Room> rooms) {
        // Rooms arrive from the controller and the popup must be built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRoomsManagement(rooms);
            }
        });
    }

    // ******************************
    // OnSituationsPopupListener listeners
    // ******************************

    @Override
    public void onSituationsChanged(String situations) {
        // The controller is updated first and the viewer then shows the same situations string.
        this.controller.setHioBotSituations(situations);
        this.posViewer.refreshSituations(situations);
    }

    @Override
    public void onOptionSelected(OptionsPopup popup, int id, String text, Object value) {

        // Option ids are turned back into BasicConfigOptions; choices from the kitchen point list
        // use list indices as ids and reach the default branch when byValue of the index matches
        // none of the listed cases.
        switch (BasicConfigOptions.byValue(id)) {

            case WELCOME_ACTION_ON:
            case WELCOME_ACTION_OFF:
                this.changeHioBotWelcomeAction(id);
                break;

            case GO_TABLE_ACTION_ON:
            case GO_TABLE_ACTION_OFF:
                this.changeHioBotGoTableAction(id);
                break;

            case GO_KITCHEN_ACTION_ON:
            case GO_KITCHEN_ACTION_OFF:
                this.changeHioBotGoKitchenAction(id);
                break;

            case GO_CHARGE_ACTION_ON:
            case GO_CHARGE_ACTION_OFF:
                this.changeHioBotChargeAction(id);
                break;

            case GO_POS_ACTION_ON:
            case GO_POS_ACTION_OFF:
                this.changeHioBotGoPosAction(id);
                break;

            case GO_RECYCLE_ACTION_ON:
            case GO_RECYCLE_ACTION_OFF:
                this.changeHioBotGoRecycleAction(id);
                break;

            case CELEBRATION_ACTION_ON:
            case CELEBRATION_ACTION_OFF:
                this.changeHioBotCelebrationAction(id);
                break;

            case HIOBOT_HIOPOS_MODE:
            case HIOBOT_AUTONOMOUS_MODE:
                this.changeHioBotMode(id);
                break;

            case MANUAL_TABLE_RETURN:
            case AUTOMATIC_TABLE_RETURN:
                this.changeHioBotTableReturn(id);
                break;

            case RETURN_POINT_CHARGE:
            case RETURN_POINT_WASH:
                this.changeHioBotReturnPoint(id);
                break;

            case RETURN_POINT_KITCHEN:
                // The kitchen choice opens a second list in the same popup, retitled before the
                // point list is checked.
                optionsPopup.setTitle(MsgCloud.getMessage("KitchenPoint"));
                List<String> kitchenPoints = this.activity.getKitchenPoints();

                // With no kitchen points, the default kitchen point is stored directly.
                if (kitchenPoints == null || kitchenPoints.isEmpty()) {

                    this.changeHioBotReturnPoint(id);

                } else {
                    optionsPopup.clearOptions();

                    for (int kitchen = 0; kitchen < kitchenPoints.size(); kitchen++) {

                        // Only the first "kitchen_" prefix is removed for display, e.g.
                        // "kitchen_bar" shows as "bar", and a name equal to the default kitchen
                        // point gets the translated kitchen label instead.
                        String kitchenName = kitchenPoints.get(kitchen)
                                .replaceFirst("kitchen_", "");

                        if (kitchenName.equalsIgnoreCase(HioBotDefaultPoints.PRODUCT_POINT.getValue())) {
                            kitchenName = MsgCloud.getMessage("kitchen");
                        }

                        // The id is the list index and the value keeps the full unstripped name,
                        // which the default branch later stores as the return point.
                        optionsPopup.addOption(kitchen, kitchenName, kitchenPoints.get(kitchen));
                    }

                    optionsPopup.show();

                }
                break;

            case WORK_MODE_WAITER:
            case WORK_MODE_RECEPTIONIST:
                this.changeHioBotWorkMode(id);
                break;

            default:
                // Second-level kitchen choices must carry a String value, since it is cast and
                // stored as the return point.
                this.changeHioBotReturnPoint((String) value);
                break;
        }
    }

    @Override
    public void onMultipleOptionSelected(OptionsPopup popup, List<Object> selectedList) {
        // Only the rooms popup's multiple choice is handled; each selected item must be a Room for
        // the cast to work.
        if (roomsManagementPopup.equals(popup)) {
            List<Room> rooms = new ArrayList<Room>(selectedList.size());

            for (Object room : selectedList) {
                rooms.add((Room) room);
            }

            // The controller gets the new assignment before the viewer shows it.
            controller.setHioBotAssignedRooms(rooms);

            posViewer.refreshRooms(rooms);
        }
    }

    /**
     * Returns null or stale data until the controller has loaded a pos.
     */
    public Pos getCurrentPos() {
        return this.controller.getCurrentPos();
    }

    public void setHbotIdentifier(String hbotIdentifier) {
        this.hbotIdentifier = hbotIdentifier;
    }

    /**
     * Only meaningful after onConfigurationSaved has run; before that it stays false.
     */
    public boolean hasResetApp() {
        return resetApp;
    }

    public HioBotConfigController getController() {
        return controller;
    }
}
