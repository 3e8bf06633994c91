package com.obvetor.hiobot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.drademex.lib_drademex_event.controller.RobotActionController;
import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.HioBotSoundReason;
import com.obvetor.common.entities.RoomElement;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.services.HioBotService;
import com.obvetor.common.services.HioScreenService;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.services.xmlClasses.HioBotTask;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.hiobot.application.SpManager;
import com.obvetor.hiobot.controllers.HioBotController;
import com.obvetor.hiobot.controllers.HioBotControllerV1;
import com.obvetor.hiobot.controllers.HioBotControllerV2;
import com.obvetor.hiobot.controllers.NoBotController;
import com.obvetor.hiobot.controllers.OnRobotControllerEvents;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.dialog.PointNameInputDialog;
import com.obvetor.hiobot.entities.BotInfo;
import com.obvetor.hiobot.entities.SoundResult;
import com.obvetor.hiobot.entities.TableDestination;
import com.obvetor.hiobot.entities.TableDestinationList;
import com.obvetor.hiobot.entities.reservation.Reservation;
import com.obvetor.hiobot.enums.HioBotDefaultPoints;
import com.obvetor.hiobot.enums.HioBotModel;
import com.obvetor.hiobot.enums.HioBotWorkMode;
import com.obvetor.hiobot.listeners.HioBotListener;
import com.obvetor.hiobot.listeners.MainBotControllerListener;
import com.obvetor.hiobot.log.HioBotLog;
import com.obvetor.hiobot.models.TargetPoint;
import com.obvetor.hiobot.utils.DialogUtils;
import com.obvetor.hiobot.utils.ToastUtils;
import com.obvetor.hiobot.utils.VoiceHelper;

import io.realm.Realm;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The robot's brain, shared by every robot screen (getInstance). It drives the robot through an
 * IBot, receives the robot's events (OnRobotControllerEvents) and the services' results
 * (HioBotListener), and keeps the state that the screens show, one frame per state:
 * <ul>
 * <li>1 charging, 2 kitchen (HioPos mode), 3 at the recycling point, 4 at a table, 5 moving,
 * 6 waiting, 7 position lost, 8 out of service, 9/10 configuration, 11 initializing,
 * 13 emergency button pressed, 14 docking into the charging pile, 16 kitchen (autonomous mode),
 * 17 and above the receptionist dialogue.</li>
 * </ul>
 * A trip is a list of steps (TableDestination): the tables in turn, then the return point. The
 * robot moves to a step (5), and on arrival shows the point's state: a table gives 4, and the
 * screen then asks for the next step (getDelayedHioBotAction, finishAction); the kitchen, charging,
 * recycling and reception points end the trip.
 * <p>
 * The robot is a HioBotControllerV1 or V2 (serial link) when one is attached, or the
 * NoBotController simulator: see createBot.
 */
public class MainController implements OnRobotControllerEvents, HioBotListener {

    /**
     * Stored setting (SharedPreferences "hiobot_sp") with the protocol version of the attached
     * robot: 1, 2, or 0 for none (the simulator). Without it, the board decides: a HioBot board
     * has a version 1 robot, any other device none.
     */
    public static final String KEY_HIOBOT_VERSION = "KEY_HIOBOT_VERSION";

    /**
     * Destination types, as getDestinationType reports them for the moving frame.
     */
    public static final int DESTINATION_KITCHEN = 1;
    public static final int DESTINATION_CHARGE = 2;
    public static final int DESTINATION_RECYCLE = 3;
    public static final int DESTINATION_TABLE = 4;
    public static final int DESTINATION_RECEPTION = 5;

    /**
     * Seconds between two checks of the battery and of the POS tasks.
     */
    private static final int REFRESH_SECONDS = 10;

    /**
     * Seconds the robot has to tell who it is (onInfoLoaded) before it counts as out of service.
     */
    private static final int INFO_TIMEOUT_SECONDS = 15;

    private static MainController instance;

    // Fields read and written by the screens
    public int actualRoomId;
    public int actualTableId;
    public boolean changingWifi;
    public boolean isClosing;
    public boolean mapScreenDestroyed = true;
    public HioBotModel hioBotModel;
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public int minBattery;
    public int sufficientBattery;

    private IBot bot;
    private boolean started;
    private boolean infoLoaded;
    private final Runnable infoTimeout = () -> {
        if (!infoLoaded) {
            onOutOfService();
        }
    };
    private MainBotControllerListener listener;
    private final HioBotService service = new HioBotService();
    private Timer refreshTimer;
    private boolean tasksRequested;

    // State machine
    private int state;
    private int oldState;
    private int stateBeforeEmergency;
    private boolean outOfService;

    // Trip
    private final TableDestinationList pointsSteps = new TableDestinationList();
    private int currentStep = -1;
    private int actionInTable = 5;
    private String soundInPoint;
    private String destination = "";
    private int destinationType;
    private String errorNavigationMessage = "";
    private HioBotTask runningTask;
    private final Runnable nextStepAction = () -> {
        // The delayed return only applies while the robot still waits at the table.
        if (state == 4) {
            goNextStep();
        }
    };

    // Map and robot information
    private List<TargetPoint> targetPointList = new ArrayList<>();
    private boolean reloadTargetPoints = true;
    private boolean applyingMap;
    private String currentMap = "";
    private String version = "";
    private String hostIP = "";
    private String hostName = "";
    private String wifiName = "";
    private boolean obstacleSound;

    private MainController() {
        // Read before initialize: the screens decide on the second display with it.
        hioBotModel = HioBotModel.getModel(Build.BOARD, Build.HARDWARE);
        service.setHiobotListener(this);
    }

    public static synchronized MainController getInstance() {
        if (instance == null) {
            instance = new MainController();
        }
        return instance;
    }

    // region Life cycle

    /**
     * Called by the main robot screen once its frames are ready. The screen becomes the listener
     * when it is one.
     */
    public void initialize(Activity activity) {
        isClosing = false;
        if (activity instanceof MainBotControllerListener) {
            listener = (MainBotControllerListener) activity;
        }
        minBattery = getConfig().getMinimumBatteryLevel();
        sufficientBattery = getConfig().getSufficientBatteryLevel();
        if (bot == null) {
            bot = createBot();
        }
    }

    /**
     * Starts the robot link the first time (state 11 until the map points are loaded) and asks the
     * robot for its information again.
     */
    public void resume() {
        if (bot == null) {
            bot = createBot();
        }
        if (!started) {
            started = true;
            setState(11);
            saveState();
            bot.start();
            startRefresh();
        }
        requestInfo();
    }

    /**
     * Asks the robot who it is; a robot that does not answer in time is out of service.
     */
    private void requestInfo() {
        bot.loadInfo();
        if (!infoLoaded) {
            mHandler.removeCallbacks(infoTimeout);
            mHandler.postDelayed(infoTimeout, INFO_TIMEOUT_SECONDS * 1000);
        }
    }

    /**
     * Stops the robot link. When the app is closing (isClosing), the next getInstance starts
     * afresh.
     */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (bot != null) {
            bot.closeLights();
            bot.setOnRobotControllerEvents(null);
            bot.stop();
            bot = null;
        }
        started = false;
        infoLoaded = false;
        tasksRequested = false;
        if (isClosing) {
            listener = null;
            synchronized (MainController.class) {
                if (instance == this) {
                    instance = null;
                }
            }
        }
    }

    public void setListener(MainBotControllerListener listener) {
        this.listener = listener;
    }

    /**
     * The robot is chosen by the stored KEY_HIOBOT_VERSION (1 or 2 for the serial robot of that
     * version, 0 for none); without it, by the board (HioBotModel): a HioBot board has a version 1
     * robot, any other device runs the simulator.
     */
    private IBot createBot() {
        int defaultVersion = hioBotModel == HioBotModel.UNKNOWN ? 0 : 1;
        int version = SpManager.getInstance() != null
                ? SpManager.getInstance().getInt(KEY_HIOBOT_VERSION, defaultVersion) : defaultVersion;
        IBot newBot;
        switch (version) {
            case 1:
                newBot = new HioBotControllerV1();
                break;
            case 2:
                newBot = new HioBotControllerV2();
                break;
            default:
                newBot = new NoBotController();
                break;
        }
        HioBotLog.saveLog("Robot: " + newBot.getClass().getSimpleName() + ", modelo " + hioBotModel);
        newBot.setOnRobotControllerEvents(this);
        return newBot;
    }

    private void startRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer(true);
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> refresh());
            }
        }, REFRESH_SECONDS * 1000, REFRESH_SECONDS * 1000);
    }

    private void refresh() {
        if (bot == null) return;
        evBatteryPercentage();
        checkHioBotTasks();
    }

    public Hsc__Configuration getConfig() {
        return Utils.getDB().getHscConfiguration();
    }

    // endregion

    // region State

    public int getState() {
        return state;
    }

    /**
     * The previous state is kept as the old state, so the screens can tell a new state from a
     * repaint of the same one (old state equal to the state).
     */
    public void setState(int newState) {
        oldState = state;
        state = newState;
        if (listener != null) {
            listener.onRobotChangeState();
        }
    }

    public int getOldState() {
        return oldState;
    }

    /**
     * Goes back to the old state (the one saved when the screen was paused, or the one before the
     * configuration screens).
     */
    public void setOldState() {
        state = oldState;
        if (listener != null) {
            listener.onRobotChangeState();
        }
    }

    public void resetOldState() {
        oldState = 0;
    }

    public void saveState() {
        oldState = state;
    }

    private int getDefaultState() {
        if (emergencyButtonActive()) {
            return 13;
        } else if (isCharging()) {
            return 1;
        } else if (getConfig().getWorkMode() == HioBotWorkMode.RECEPTIONIST.value()) {
            return 17;
        } else {
            return 6;
        }
    }

    public boolean isOutOfService() {
        return outOfService;
    }

    public boolean emergencyButtonActive() {
        return bot != null && bot.isStopped();
    }

    public boolean isCharging() {
        return bot != null && bot.isCharging();
    }

    /**
     * Below the configured minimum. A reading of 0 means no reading yet.
     */
    public boolean isLowBattery() {
        int battery = getBatteryPercentage();
        return battery > 0 && battery < minBattery;
    }

    public int getBatteryPercentage() {
        return bot != null ? bot.getBattery() : 0;
    }

    /**
     * Lets the screen show the battery level.
     */
    public void evBatteryPercentage() {
        if (listener != null) {
            listener.onBatteryPercentage();
        }
    }

    // endregion

    // region Map points

    public boolean hasToReloadTargetPoints() {
        return reloadTargetPoints;
    }

    /**
     * Asks the robot for its map points, off the main thread. Not while moving: the robot cancels
     * its navigation before answering. Until the robot has told its address (onInfoLoaded), asks
     * for that first; the points follow.
     */
    public void loadTargetPointList() {
        if (bot == null || state == 5) return;
        if (!infoLoaded) {
            requestInfo();
            return;
        }
        final IBot currentBot = bot;
        new Thread(currentBot::loadMapPoints, "HioBotMapPoints").start();
    }

    public List<TargetPoint> getTargetPointList() {
        return targetPointList;
    }

    /**
     * The points that are tables: every point but the kitchen, charging, recycling and reception
     * points.
     */
    public List<TargetPoint> getTablePoints(List<TargetPoint> points) {
        List<TargetPoint> tables = new ArrayList<>();
        for (TargetPoint point : points) {
            if (HioBotDefaultPoints.byValue(point.getName()) == HioBotDefaultPoints.NONE) {
                tables.add(point);
            }
        }
        return tables;
    }

    /**
     * The points of the HioPos terminals that prepare the orders: the kitchen points
     * ("kitchen_...") and the product point.
     */
    public List<TargetPoint> getTpvPoints(List<TargetPoint> points) {
        List<TargetPoint> tpvPoints = new ArrayList<>();
        for (TargetPoint point : points) {
            if (isKitchenPoint(point.getName())) {
                tpvPoints.add(point);
            }
        }
        return tpvPoints;
    }

    public TargetPoint getChargePoint(List<TargetPoint> points) {
        return findPoint(points, HioBotDefaultPoints.CHARGE_POINT.getValue());
    }

    public TargetPoint getReciclePoint(List<TargetPoint> points) {
        return findPoint(points, HioBotDefaultPoints.RECYCLING_POINT.getValue());
    }

    public List<String> getKitchenPoints() {
        List<String> kitchens = new ArrayList<>();
        for (TargetPoint point : getTpvPoints(targetPointList)) {
            kitchens.add(point.getName());
        }
        return kitchens;
    }

    /**
     * True when the robot's map has the point the robot is sent to for this name, as the table
     * selector or the keypad give it ("Table 5" is the point "Table5", see TableDestination).
     */
    public boolean pointExist(String pointName) {
        if (pointName == null || pointName.isEmpty()) return false;
        return findPoint(targetPointList, new TableDestination(pointName).getPoint()) != null;
    }

    private static boolean isKitchenPoint(String name) {
        HioBotDefaultPoints point = HioBotDefaultPoints.byValue(name);
        return point == HioBotDefaultPoints.KITCHEN_POINT || point == HioBotDefaultPoints.PRODUCT_POINT;
    }

    private static TargetPoint findPoint(List<TargetPoint> points, String name) {
        for (TargetPoint point : points) {
            if (point.getName() != null && point.getName().equals(name)) {
                return point;
            }
        }
        return null;
    }

    // endregion

    // region Trip

    /**
     * Sends the robot to a point. actionType is one of HioBot_Action_Type: a table (GO_TABLE) or a
     * POS point (GO_TPV) becomes a step of the current trip; the kitchen, charging, recycling and
     * reception points start a trip of their own, whatever name is given for the last three.
     */
    public void goPoint(String pointName, int actionType) {
        String point;
        switch (actionType) {
            case HioBot_Action_Type.GO_CHARGE:
                point = HioBotDefaultPoints.CHARGE_POINT.getValue();
                break;
            case HioBot_Action_Type.GO_RECYCLE:
                point = HioBotDefaultPoints.RECYCLING_POINT.getValue();
                break;
            case HioBot_Action_Type.GO_RECEPTION:
                point = HioBotDefaultPoints.RECEPTION_POINT.getValue();
                break;
            default:
                point = pointName;
                break;
        }
        if (actionType != HioBot_Action_Type.GO_TABLE && actionType != HioBot_Action_Type.GO_TPV) {
            resetPointsSteps();
        }
        TableDestination step = new TableDestination(point);
        int index = pointsSteps.indexOfPoint(step.getPoint());
        if (index == -1) {
            pointsSteps.add(step);
            index = pointsSteps.size() - 1;
        }
        currentStep = index;
        goStep(pointsSteps.get(currentStep));
    }

    /**
     * Drops the steps of the trip. A POS task still on its way is cancelled.
     */
    public void resetPointsSteps() {
        mHandler.removeCallbacks(nextStepAction);
        if (runningTask != null) {
            updateHioBotTask(runningTask, HioBotTask.CANCELED);
            runningTask = null;
        }
        pointsSteps.clear();
        currentStep = -1;
    }

    /**
     * Starts a serving trip from the kitchen: each table with its trays, in turn, then the return
     * point. The same table given twice is one step with both trays.
     */
    public void setPointsToGo(TableDestinationList tableDestinationList) {
        if (tableDestinationList == null || tableDestinationList.isEmpty()) return;
        resetPointsSteps();
        for (TableDestination tableDestination : tableDestinationList) {
            pointsSteps.add(new TableDestination(tableDestination));
        }
        actionInTable = 1;
        addDefaultReturnPoint();
        goNextStep();
    }

    public TableDestination getCurrentPointStep() {
        if (currentStep >= 0 && currentStep < pointsSteps.size()) {
            return pointsSteps.get(currentStep);
        }
        return null;
    }

    public List<TableDestination> getPointsSteps() {
        return pointsSteps;
    }

    /**
     * Adds the configured return point (config tableReturnPoint) as the trip's last step. Without
     * one on the map, the robot returns to the kitchen, else to the charging pile.
     */
    public void addDefaultReturnPoint() {
        String returnPoint = getReturnPoint();
        if (!returnPoint.isEmpty()) {
            pointsSteps.add(new TableDestination(returnPoint));
        }
    }

    private String getReturnPoint() {
        String returnPoint = getConfig().getTableReturnPoint();
        if (!returnPoint.isEmpty() && findPoint(targetPointList, returnPoint) != null) {
            return returnPoint;
        }
        List<String> kitchens = getKitchenPoints();
        if (!kitchens.isEmpty()) {
            return kitchens.get(0);
        }
        TargetPoint chargePoint = getChargePoint(targetPointList);
        return chargePoint != null ? chargePoint.getName() : "";
    }

    /**
     * Moves on to the next step of the trip once the robot has waited milliseconds at the table.
     */
    public void getDelayedHioBotAction(int milliseconds) {
        mHandler.removeCallbacks(nextStepAction);
        mHandler.postDelayed(nextStepAction, milliseconds);
    }

    /**
     * Ends the wait at the table now.
     */
    public void finishAction() {
        mHandler.removeCallbacks(nextStepAction);
        goNextStep();
    }

    /**
     * Sends the robot to one table.
     */
    public void sendRobot(String point) {
        resetPointsSteps();
        goPoint(point, HioBot_Action_Type.GO_TABLE);
    }

    private void goNextStep() {
        mHandler.removeCallbacks(nextStepAction);
        TableDestination last = getCurrentPointStep();
        currentStep++;
        if (currentStep >= pointsSteps.size()) {
            // Steps used up at a table: the robot still goes back to the return point.
            if (last != null && HioBotDefaultPoints.byValue(last.getPoint()) == HioBotDefaultPoints.NONE) {
                addDefaultReturnPoint();
            }
            if (currentStep >= pointsSteps.size()) {
                resetPointsSteps();
                setState(getDefaultState());
                return;
            }
        }
        goStep(pointsSteps.get(currentStep));
    }

    private void goStep(TableDestination step) {
        String point = step.getPoint();
        HioBotDefaultPoints pointType = HioBotDefaultPoints.byValue(point);
        switch (pointType) {
            case PRODUCT_POINT:
            case KITCHEN_POINT:
                destinationType = DESTINATION_KITCHEN;
                destination = HioBotDefaultPoints.getDescription(pointType);
                break;
            case CHARGE_POINT:
                destinationType = DESTINATION_CHARGE;
                destination = HioBotDefaultPoints.getDescription(pointType);
                break;
            case RECYCLING_POINT:
                destinationType = DESTINATION_RECYCLE;
                destination = HioBotDefaultPoints.getDescription(pointType);
                break;
            case RECEPTION_POINT:
                destinationType = DESTINATION_RECEPTION;
                destination = HioBotDefaultPoints.getDescription(pointType);
                break;
            default:
                destinationType = DESTINATION_TABLE;
                destination = MsgCloud.getMessage("GoTable") + " " + point;
                break;
        }
        HioBotTask task = step.getTask();
        if (task.getHioBotTaskId() > 0) {
            runningTask = task;
        }
        HioBotLog.saveLog("[goPoint] Destino: " + point);
        // The state goes first: a robot may report the arrival before the command returns.
        setState(5);
        if (pointType == HioBotDefaultPoints.CHARGE_POINT) {
            bot.charge();
        } else {
            bot.goPointByName(point);
        }
    }

    public int getActionInTable() {
        return actionInTable;
    }

    /**
     * What the robot does at the table: 1 hand the trays, 2 and 3 celebrate, 4 welcome, 5 nothing
     * more.
     */
    public void setActionInTable(int actionInTable) {
        this.actionInTable = actionInTable;
    }

    /**
     * The sound group (id) played at the table for a welcome or a celebration; null for the
     * default sound.
     */
    public void setSoundInPoint(String soundInPoint) {
        this.soundInPoint = soundInPoint;
    }

    public String getDestination() {
        return destination;
    }

    public int getDestinationType() {
        return destinationType;
    }

    public String getErrorNavigationMessage() {
        return errorNavigationMessage;
    }

    // endregion

    // region Sounds

    public SoundResult getSound(int reason) {
        return getSound(reason, getSoundLanguageId());
    }

    public SoundResult getSound(int reason, int languageId) {
        return getConfig().getSound(languageId, reason, "");
    }

    public SoundResult getCelebrationSound() {
        return getCelebrationSound(getSoundLanguageId());
    }

    public SoundResult getCelebrationSound(int languageId) {
        return getConfig().getSound(languageId, HioBotSoundReason.CELEBRATION, soundInPoint);
    }

    public SoundResult getWelcomeSound() {
        return getConfig().getSound(getSoundLanguageId(), HioBotSoundReason.WELCOME, soundInPoint);
    }

    /**
     * The language of the POS task being served, else the robot's.
     */
    private int getSoundLanguageId() {
        HioBotTask task = getCurrentTask();
        if (task != null && task.getLanguageId() > 0) {
            return task.getLanguageId();
        }
        return getConfig().getLanguageId();
    }

    private void playSound(int reason) {
        VoiceHelper.playResourceFile(getSound(reason), null);
    }

    // endregion

    // region Tasks

    /**
     * The POS task of the current step, or null.
     */
    public HioBotTask getCurrentTask() {
        TableDestination step = getCurrentPointStep();
        if (step != null && step.getTask().getHioBotTaskId() > 0) {
            return step.getTask();
        }
        return null;
    }

    /**
     * QR of the table the robot is at, for the customers to reach the restaurant's page.
     */
    public Bitmap generateQR(int restId) {
        HioBotTask task = getCurrentTask();
        if (task == null) {
            task = new HioBotTask();
            task.setRoomId(actualRoomId);
            task.setTableId(actualTableId);
        }
        return task.generateQR(restId);
    }

    /**
     * In HioPos mode, while the robot is idle and nobody is loading its trays, takes the first
     * pending task that the POS has sent to this robot.
     */
    private void checkHioBotTasks() {
        if (tasksRequested || getConfig().isAutonomous() || !pointsSteps.isEmpty() || isLowBattery()) return;
        if (state != 1 && state != 2 && state != 3 && state != 6) return;
        if (listener != null && (listener.onActiveTrays() || listener.onHasRobotDishes())) return;
        final String terminalId = getConfig().getLocalConfigurationId();
        tasksRequested = true;
        new Thread(() -> {
            HioBotTask pending = null;
            List<HioBotTask> tasks = service.getHioBotTask(terminalId);
            if (tasks != null) {
                for (HioBotTask task : tasks) {
                    if (task.getHioBotTaskStateId() == HioBotTask.PENDING
                            && (pending == null || task.getHioBotTaskId() < pending.getHioBotTaskId())) {
                        pending = task;
                    }
                }
            }
            final HioBotTask taskToRun = pending;
            mHandler.post(() -> {
                tasksRequested = false;
                if (taskToRun != null) {
                    startHioBotTask(taskToRun);
                }
            });
        }, "HioBotTasks").start();
    }

    private void startHioBotTask(HioBotTask task) {
        if (bot == null || !pointsSteps.isEmpty()) return;
        HioBotLog.saveLog("[task] Tarea " + task.getHioBotTaskId() + ", acción " + task.getHioBotActionId());
        String point;
        int action = 5;
        switch (task.getHioBotActionId()) {
            case HioBot_Action_Type.WELCOME:
                point = task.getDestination();
                action = 4;
                break;
            case HioBot_Action_Type.CELEBRATION:
                point = task.getDestination();
                action = 2;
                break;
            case HioBot_Action_Type.GO_TABLE:
            case HioBot_Action_Type.GO_TPV:
                point = task.getDestination();
                break;
            case HioBot_Action_Type.GO_KITCHEN:
                point = task.getDestination();
                if (!pointExist(point) && !getKitchenPoints().isEmpty()) {
                    point = getKitchenPoints().get(0);
                }
                break;
            case HioBot_Action_Type.GO_CHARGE:
                point = HioBotDefaultPoints.CHARGE_POINT.getValue();
                break;
            case HioBot_Action_Type.GO_RECYCLE:
                point = HioBotDefaultPoints.RECYCLING_POINT.getValue();
                break;
            case HioBot_Action_Type.GO_RECEPTION:
                point = HioBotDefaultPoints.RECEPTION_POINT.getValue();
                break;
            default:
                point = null;
                break;
        }
        if (point == null || !pointExist(point)) {
            updateHioBotTask(task, HioBotTask.EXCEPTION);
            return;
        }
        updateHioBotTask(task, HioBotTask.EXECUTING);
        actualRoomId = task.getRoomId();
        actualTableId = task.getTableId();
        actionInTable = action;
        soundInPoint = null;
        pointsSteps.add(new TableDestination(point, task));
        currentStep = 0;
        goStep(pointsSteps.get(currentStep));
    }

    private void updateHioBotTask(HioBotTask task, int taskState) {
        final String terminalId = getConfig().getLocalConfigurationId();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        task.setHioBotTaskStateId(taskState);
        task.setProcessedDate(now);
        if (task.getCreationDate() == null) {
            task.setCreationDate(now);
        }
        new Thread(() -> service.updateHioBotTask(terminalId, task), "HioBotTaskUpdate").start();
    }

    // endregion

    // region Lights

    public void closeAllLights() {
        if (bot != null) bot.closeLights();
    }

    public void openAllLights() {
        if (bot != null) bot.openLights();
    }

    public void blinkAll() {
        if (bot != null) bot.blinkAll();
    }

    public void light(int id) {
        if (bot != null) bot.light(id);
    }

    // endregion

    // region Marking points and maps

    public void markTable(String tableName) {
        bot.markPoint(2, new TableDestination(tableName).getPoint());
    }

    public void markChargePoint(Activity activity) {
        markPoint(activity, 1, "");
    }

    /**
     * Asks for the kitchen's number first: the point is "kitchen_" and the number.
     */
    public void markProductPoint(Activity activity) {
        PointNameInputDialog dialog = new PointNameInputDialog(activity);
        dialog.setOnClickListener((inputDialog, name) -> {
            if (name != null && !name.isEmpty()) {
                inputDialog.dismiss();
                markPoint(activity, 3, name);
            } else {
                ToastUtils.showLongToast(MsgCloud.getMessage("nameCanNotBeEmpty"));
            }
        });
        dialog.show();
    }

    public void markRecyclePoint(Activity activity) {
        markPoint(activity, 4, "");
    }

    public void markReceptionPoint(Activity activity) {
        markPoint(activity, 5, "");
    }

    /**
     * Marks the robot's current position; the screen waits until the result comes back through
     * onShowMessage.
     */
    private void markPoint(Activity activity, int pointType, String name) {
        EasyDialog.getCancelableLoadingInstance(activity).loadingCancelable(MsgCloud.getMessage("pleaseWait"), (dialog, which) -> dialog.dismiss());
        bot.markPoint(pointType, name);
    }

    /**
     * Marks a point at the given position (x, y, theta) under the group name and type the robot
     * knows ("charge", "delivery", "production", "recycle").
     */
    public void markPoint(String[] position, String name, String type) {
        bot.markPoint(position[0], position[1], position[2], name, type);
    }

    public void loadCurrentMap() {
        if (bot != null) bot.loadCurrentMap();
    }

    public String getCurrentMap() {
        return currentMap;
    }

    public void loadMapList() {
        final IBot currentBot = bot;
        new Thread(currentBot::loadMapList, "HioBotMapList").start();
    }

    public void applyMap(String mapName) {
        applyingMap = true;
        bot.applyMap(mapName);
    }

    public void resetApplyMap() {
        applyingMap = false;
    }

    public boolean isApplyingMap() {
        return applyingMap;
    }

    public void saveMap() {
        bot.save();
    }

    /**
     * Switches the robot between building the map (1) and navigating (2). Only a robot on the
     * serial link has these modes.
     */
    public void changeMode(int mode) {
        if (bot instanceof HioBotController) {
            RobotActionController.getInstance(Realm.getApplicationContext()).changeMode(mode);
        }
    }

    /**
     * The robot answers with its position (Event.OnPositionEvent). Only a robot on the serial link
     * reports it.
     */
    public void getCurrentPosition() {
        if (bot instanceof HioBotController) {
            RobotActionController.getInstance(Realm.getApplicationContext()).getCurrentPosition();
        }
    }

    /**
     * Tells the robot it stands at the charging pile. The robot answers with onRepositioned.
     */
    public void resetPosition() {
        TargetPoint chargePoint = getChargePoint(targetPointList);
        if (chargePoint != null) {
            bot.relocate(chargePoint.getName(), chargePoint.getX(), chargePoint.getY(), chargePoint.getTheta());
        } else {
            DialogUtils.hideWaiting();
            if (listener != null) {
                listener.onShowMessage(MsgCloud.getMessage("warning"), MsgCloud.getMessage("targetPointNotFound"), MsgCloud.getMessage("accept"));
            }
        }
    }

    // endregion

    // region Robot information and Wi-Fi

    public String getHostIP() {
        return hostIP;
    }

    public String getHostName() {
        return hostName;
    }

    public String getVersion() {
        return version;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void changeWifi(String ssid, String password) {
        changingWifi = true;
        bot.changeWifi(ssid, password);
    }

    // endregion

    // region Kitchen orders and reservations

    /**
     * The answer comes through onOrdersReadyLoaded, or onError with "getOrdersReady".
     */
    public void getOrdersReady() {
        Hsc__Configuration config = getConfig();
        service.getOrdersReady(config.getLocalConfigurationId(), config.getShopId());
    }

    /**
     * Sends the orders whose lines were put on (or taken off) the robot, with their new state.
     */
    public void updateKitchenOrders(Orders orders) {
        if (orders.getList().isEmpty()) return;
        Hsc__Configuration config = getConfig();
        new HioScreenService().importOrders(UUID.fromString(config.getLocalConfigurationId()), orders, config.getScreenId());
    }

    public Reservation checkReservation(String code) throws WsServerException, WsClientException, WsConnectionException {
        return service.checkReservation(getConfig().getLocalConfigurationId(), code);
    }

    public RoomElement checkTableAvailable(int pax) throws WsServerException, WsClientException, WsConnectionException {
        return service.checkTableForPax(getConfig().getLocalConfigurationId(), pax);
    }

    public void saveReservation(Reservation reservation) throws WsServerException, WsClientException, WsConnectionException, ESerializationError {
        service.saveReservation(getConfig().getLocalConfigurationId(), reservation);
    }

    public void sitReservation(Reservation reservation) throws WsServerException, WsClientException, WsConnectionException, ESerializationError {
        service.sitReservation(getConfig().getLocalConfigurationId(), reservation);
    }

    public void updateReservation(Reservation reservation) throws WsServerException, WsClientException, WsConnectionException, ESerializationError {
        service.updateReservation(getConfig().getLocalConfigurationId(), reservation);
    }

    // endregion

    // region OnRobotControllerEvents

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    @Override
    public void onDifferentWifi(String wifiName) {
        if (listener != null) {
            listener.onNavigationOnDifferentWifi(wifiName);
        }
    }

    @Override
    public void onWifiConnected() {
        changingWifi = false;
        if (listener != null) {
            listener.onWifiConnected();
        }
    }

    @Override
    public void onWifiError() {
        changingWifi = false;
        if (listener != null) {
            listener.onWifiError();
        }
    }

    /**
     * Empty values (the simulator after changeWifi) keep what is known. Loads the map points once
     * the robot has answered.
     */
    @Override
    public void onInfoLoaded(BotInfo info) {
        if (info.getVersion() != null && !info.getVersion().isEmpty()) version = info.getVersion();
        if (info.getHostIP() != null && !info.getHostIP().isEmpty()) hostIP = info.getHostIP();
        if (info.getWifiName() != null && !info.getWifiName().isEmpty()) wifiName = info.getWifiName();
        if (info.getHostName() != null && !info.getHostName().isEmpty()) hostName = info.getHostName();
        HioBotLog.saveLog("[onInfoLoaded] Versión " + version + ", IP " + hostIP + ", wifi " + wifiName);
        infoLoaded = true;
        mHandler.removeCallbacks(infoTimeout);
        if (changingWifi) {
            onWifiConnected();
        }
        if (listener != null) {
            listener.onInfoLoaded();
        }
        loadTargetPointList();
    }

    @Override
    public void onCharge() {
        HioBotLog.saveLog("[onCharge] El robot está cargando");
        resetPointsSteps();
        setState(1);
    }

    /**
     * Taken off charge: the charging frame gives way to the state the robot is in.
     */
    @Override
    public void onChargeEnd() {
        HioBotLog.saveLog("[onChargeEnd] El robot ya no está cargando");
        if (state == 1) {
            setState(getDefaultState());
        }
    }

    /**
     * The trip is dropped; the robot waits where it is.
     */
    @Override
    public void onNavResultError(String error) {
        HioBotLog.saveLog("[onNavResultError] " + error);
        errorNavigationMessage = error;
        if (runningTask != null) {
            updateHioBotTask(runningTask, HioBotTask.EXCEPTION);
            runningTask = null;
        }
        resetPointsSteps();
        if (state != 13) {
            setState(getDefaultState());
        }
        if (listener != null) {
            listener.onShowMessage(MsgCloud.getMessage("warning"), error, MsgCloud.getMessage("accept"));
        }
    }

    /**
     * The robot has reached the current step: a table, or the point that ends the trip.
     */
    @Override
    public void onNavResultOk() {
        TableDestination step = getCurrentPointStep();
        if (step == null) return;
        HioBotLog.saveLog("[onNavResultOk] Llegada a " + step.getPoint());
        if (runningTask != null) {
            updateHioBotTask(runningTask, HioBotTask.FINISHED);
            runningTask = null;
        }
        switch (HioBotDefaultPoints.byValue(step.getPoint())) {
            case PRODUCT_POINT:
            case KITCHEN_POINT:
                resetPointsSteps();
                setState(getConfig().isAutonomous() ? 16 : 2);
                break;
            case CHARGE_POINT:
                resetPointsSteps();
                if (isCharging()) {
                    setState(1);
                } else {
                    setState(14);
                }
                break;
            case RECYCLING_POINT:
                resetPointsSteps();
                setState(3);
                break;
            case RECEPTION_POINT:
                resetPointsSteps();
                setState(getConfig().getWorkMode() == HioBotWorkMode.RECEPTIONIST.value() ? 17 : 6);
                break;
            default:
                // A table with trays hands them over, whatever was done at the previous table.
                if (!step.getTrays().isEmpty() && step.getTask().getHioBotTaskId() <= 0) {
                    actionInTable = 1;
                }
                setState(4);
                break;
        }
    }

    @Override
    public void onGetMap(String mapName) {
        currentMap = mapName;
        if (listener != null) {
            listener.onGetMap(mapName);
        }
    }

    @Override
    public void onMapPointsLoaded(List<TargetPoint> points) {
        runOnMain(() -> {
            targetPointList = points != null ? new ArrayList<>(points) : new ArrayList<>();
            reloadTargetPoints = false;
            outOfService = false;
            if (state == 11 || state == 8) {
                setState(getDefaultState());
            }
            if (listener != null) {
                listener.onPointsLoaded();
            }
        });
    }

    @Override
    public void onMapListLoaded(List<String> maps) {
        runOnMain(() -> {
            if (listener != null) {
                listener.onMapListLoaded(maps);
            }
        });
    }

    @Override
    public void onMapApplied(String newMap) {
        HioBotLog.saveLog("[onMapApplied] " + newMap);
        applyingMap = false;
        currentMap = newMap;
        reloadTargetPoints = true;
        if (listener != null) {
            listener.onMapApplied(newMap);
            listener.onApplyMapReposition();
        }
    }

    @Override
    public void onMarkPointSuccess() {
        reloadTargetPoints = true;
        if (listener != null) {
            listener.onShowMessage(MsgCloud.getMessage("warning"), MsgCloud.getMessage("mapTargetPointMarkSuccess"), MsgCloud.getMessage("accept"));
        }
    }

    @Override
    public void onMarkPointError(String error) {
        if (listener != null) {
            listener.onShowMessage(MsgCloud.getMessage("warning"), error, MsgCloud.getMessage("accept"));
        }
    }

    @Override
    public void onMapNameChanged(boolean success, String errorMessage) {
        if (listener != null) {
            listener.onMapNameChanged(success, errorMessage);
        }
    }

    @Override
    public void onOutOfService() {
        runOnMain(() -> {
            if (isClosing) return;
            HioBotLog.saveLog("[onOutOfService] Robot fuera de servicio");
            outOfService = true;
            resetPointsSteps();
            setState(8);
        });
    }

    @Override
    public void onNavMode(int mode) {
        if (listener != null) {
            listener.onNavMode(mode);
        }
    }

    /**
     * The robot knows again where it is (after resetPosition, at the charging pile).
     */
    @Override
    public void onRepositioned() {
        HioBotLog.saveLog("[onRepositioned] Robot reubicado");
        if (listener != null) {
            listener.onRobotRepositioned();
        }
        if (state == 7) {
            setState(getDefaultState());
        }
    }

    /**
     * Pressing the button stops the robot (13) and drops its trip; releasing it goes back to where
     * the robot was waiting (charging, kitchen, recycling point, waiting), else to the default
     * state.
     */
    @Override
    public void onEmergencyStop(boolean stopped) {
        HioBotLog.saveLog("[onEmergencyStop] " + stopped);
        if (stopped) {
            playSound(HioBotSoundReason.STOP_SWITCH_ACTIVE);
            if (state != 13) {
                stateBeforeEmergency = state;
            }
            resetPointsSteps();
            setState(13);
        } else {
            playSound(HioBotSoundReason.STOP_SWITCH_INACTIVE);
            switch (stateBeforeEmergency) {
                case 1:
                case 2:
                case 3:
                case 6:
                case 16:
                case 17:
                    setState(stateBeforeEmergency);
                    break;
                default:
                    setState(getDefaultState());
                    break;
            }
            stateBeforeEmergency = 0;
        }
    }

    @Override
    public void onPositionLost() {
        HioBotLog.saveLog("[onPositionLost] El robot ha perdido la posición");
        if (state == 7) return;
        playSound(HioBotSoundReason.OUT_OF_MAPPED_ZONE);
        resetPointsSteps();
        setState(7);
    }

    @Override
    public void onError(String title, String message) {
        runOnMain(() -> {
            if (listener != null) {
                listener.onShowMessage(title, message, MsgCloud.getMessage("accept"));
            }
        });
    }

    @Override
    public void onShowMessage(String title, String message, String buttonAccept) {
        if (listener != null) {
            listener.onShowMessage(title, message, buttonAccept);
        }
    }

    @Override
    public void onShowQuery(String title, String message, String buttonAccept, String buttonCancel) {
        if (listener != null) {
            listener.onShowMessage(title, message, buttonAccept);
        }
    }

    /**
     * The two obstacle sounds take turns.
     */
    @Override
    public void onObstacleEncounter() {
        obstacleSound = !obstacleSound;
        playSound(obstacleSound ? HioBotSoundReason.OBSTACLE_FOUND : HioBotSoundReason.OBSTACLE_FOUND_2);
    }

    // endregion

    // region HioBotListener

    @Override
    public void onOrdersReadyLoaded(Orders orders) {
        if (listener != null) {
            listener.onOrdersReadyLoaded(orders);
        }
    }

    /**
     * Errors of the task polling, which runs in the background, are only logged.
     */
    @Override
    public void onError(String message, StackTraceElement[] stack, ServiceErrorType type, String details) {
        HioBotLog.saveLog("[" + details + "] " + message);
        if (listener != null && !details.equals("getHioBotTask") && !details.equals("updateHioBotTask")) {
            listener.onError(message, stack, type, details);
        }
    }

    @Override
    public void onHioBotConfigurationLoaded(HioBotConfigurationChangedData hioBotConfigurationChangedData) {
    }

    @Override
    public void onHioBotConfigurationSaved(HioBotConfigurationChangedData hioBotConfigurationChangedData) {
    }

    @Override
    public void onHioBotResourceDownloaded(File file, int type) {
    }

    // endregion
}
