/*
 * Keeps a process-wide controller that turns method calls into text commands on the serial port
 * and turns the robot's replies into EventBus events and state flags. getInstance builds it once;
 * construction registers RobotReceiver and builds a RosCallbackParser on PORT at 115200 baud with
 * this object as its callback, and startListen then opens the port. Replies arrive in onResult as
 * text or in onOtherData as status values, updating navigation, charging, emergency-stop and
 * shutdown state that the getters report. Several commands depend on hioBotVersion, which stays
 * null until setHioBotVersion. stopListen tears down the receiver, the parser and the singleton
 * together.
 */
package com.drademex.lib_drademex_event.controller;

import android.app.smdt.SmdtManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.drademex.lib_drademex_event.callback.RosCallbackParser;
import com.drademex.lib_drademex_event.event.Event;
import com.drademex.lib_drademex_event.filter.RobotIntentFilter;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 机器人事件控制
 * <p>
 * 构造时注册广播, 调用 {@link #startListen()} 开始串口监听, 调用 {@link #stopListen()} 注销广播并停止串口监听
 * </p>
 */
public class RobotActionController implements RosCallbackParser.RosCallback {


    /**
     * Set by navigationByPoint and chargeByPoint, and cleared by a nav_res reply or by
     * cancelNavigation.
     */
    protected boolean isNavigating = false;//标记当前是否在导航中
    /**
     * Written only by setChargingDocking and cancelCharge; a dock failure posts its event only
     * while this is true.
     */
    protected boolean isChargingDocking = false;//标记当前是否正在充电对接中
    /**
     * Follows wifi replies: wifi:connecting sets it, and connect success or connect fail clears
     * it.
     */
    protected boolean isWiFiConnecting = false;//标记当前是否正在连接网络
    /**
     * -1 means no reading yet; otherwise it holds the last emergency value, and 0 counts as
     * pressed in isEmergencyOn.
     */
    protected volatile int emergencyButtonStatus = -1;//急停按钮的状态
    /**
     * Stays -1 until the first charging value of 1, 2 or 3; other values never reach it.
     */
    protected volatile int chargeState = -1;//当前的充电状态
    /**
     * Latches on the first charging value in 9 to 13, so one run of such values cancels docking
     * only once.
     */
    protected boolean isChargingDockingFailed = false;//充电对接失败

    /**
     * Counts consecutive onOtherData calls whose last argument was 1; the third triggers shutdown.
     */
    protected int shutdownSignalCount = 0;//关机信号次数

    /**
     * Counts consecutive calls whose first argument was 1 while the charging value was 1; it
     * changes only while the charging value is 1.
     */
    protected int lowPowerSignalCount = 0;//低电量信号次数

    protected boolean isListening = false;

    protected boolean isBusy = false;

    /**
     * Holds onOtherData's first argument, which is the battery byte in frames from the parser.
     */
    protected int power;

    protected String lastNavPoint;

    /**
     * The last value from a misspose reply; 1 makes isMissPosition true.
     */
    protected int missPositionResult = 0;

    /**
     * While null or UNKNOWN, version-dependent commands send an empty string or nothing.
     */
    protected HioBotVersion hioBotVersion;

    public void setHioBotVersion(int version) {
        this.hioBotVersion = HioBotVersion.fromVersion(version);
    }

    public boolean isMissPosition() {
        return missPositionResult == 1;
    }

    /**
     * Serial device that the parser opens.
     */
    public static final String PORT = "/dev/ttyXRUSB0";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object; stopListen
     * resets it to null.
     */
    private static volatile RobotActionController INSTANCE;

    protected final Context context;

    protected RosCallbackParser parser;

    protected final RobotReceiver robotReceiver = new RobotReceiver();

    /**
     * The receiver is active from construction, before startListen, and stays registered until
     * stopListen.
     */
    protected RobotActionController(Context context) {
        this.context = context;
        this.context.registerReceiver(robotReceiver, new RobotIntentFilter());
        parser = new RosCallbackParser.Builder().baudrate(115200).port(PORT).callback(this).build();
    }


    /**
     * Does nothing once parser is null, as after stopListen, so a stopped instance cannot be
     * restarted; getInstance then builds a new one.
     */
    public void startListen() throws IOException {
        if (parser != null) {
            parser.startListen();
            isListening = true;
        }
    }

    /**
     * Unregisters first; a second call on the same object would pass a receiver that is no longer
     * registered, which Android rejects with an IllegalArgumentException.
     */
    public void stopListen() {
        context.unregisterReceiver(this.robotReceiver);
        if (this.parser != null) {
            this.parser.stopListen();
            this.parser = null;
        }
        INSTANCE = null;
        isListening = false;
    }

    /**
     * Dispatches on the reply's prefix, and the first match wins, so specific prefixes such as
     * apply_map[map_name: and set_flag_point:success have to stay above their shorter forms.
     * Unmatched replies are dropped, and numeric fields that Integer.parseInt cannot read throw
     * NumberFormatException back into the serial listener.
     */
    @Override
    public void onResult(String response) {
        if (response.startsWith("laser") || response.startsWith("visual_mark")) {
            //跟建图相关的暂时不要
        } else if (response.startsWith("ver")) {
            //版本号
            EventBus.getDefault().post(Event.getVersionEvent(response));
        } else if (response.startsWith("nav_res")) {
            // Cleared before the event is posted, so subscribers already see isNavigating as
            // false.
            isNavigating = false;
            EventBus.getDefault().post(Event.getNavResEvent(response));
        } else if (response.startsWith("current_map")) {
            EventBus.getDefault().post(Event.getMapEvent(response));
        } else if (response.startsWith("sys:boot")) {
            // Hostname events come from replies beginning with sys:boot.
            EventBus.getDefault().post(Event.getHostnameEvent(response));
        } else if (response.startsWith("ip")) {
            EventBus.getDefault().post(Event.getIpEvent(response));
        } else if (response.startsWith("move_status:4")) {
            // Status 4 and status 5 both post the same obstacle event.
            EventBus.getDefault().post(Event.getEncounterObstacleEvent());
        } else if (response.startsWith("move_status:5")) {
            EventBus.getDefault().post(Event.getEncounterObstacleEvent());
        }else if (response.startsWith("point_charge:1")) {
            EventBus.getDefault().post(Event.getChargePointNotFoundEvent());
        }else if (response.startsWith("point:0")) {
            EventBus.getDefault().post(Event.getOnPointFoundEvent());
        }else if (response.startsWith("point:1")) {
            EventBus.getDefault().post(Event.getPointNotFoundEvent());
        } else if (response.startsWith("nav:pose[")) {
            // Removes the prefix and every ], e.g. nav:pose[1.0,2.0,0.5] becomes 1.0,2.0,0.5.
            String pos = response.replace("nav:pose[", "").replace("]", "");
            EventBus.getDefault().post(Event.getOnPositionEvent(pos));

        } else if (response.startsWith("wifi:connect fail")) {
            isWiFiConnecting = false;
            EventBus.getDefault().post(Event.getOnWiFiEvent(false));
        } else if (response.startsWith("wifi:connect success")) {
            isWiFiConnecting = false;
            EventBus.getDefault().post(Event.getOnWiFiEvent(true));
        } else if (response.startsWith("wifi:connecting")) {
            isWiFiConnecting = true;
        } else if (response.startsWith("model")) {
            EventBus.getDefault().post(Event.getOnNavModeEvent(Integer.parseInt(response.replace("model:", ""))));
        } else if (response.startsWith("apply_map[map_name:")) {
            EventBus.getDefault().post(Event.getOnApplyMapEvent(response.replace("apply_map[map_name:", "").replace("]", "")));
        } else if (response.startsWith("apply_map[")) {
            EventBus.getDefault().post(Event.getOnApplyMapEvent(response.replace("apply_map[", "").replace("]", "")));
        } else if (response.startsWith("set_flag_point:success")) {
            EventBus.getDefault().post(Event.getMarkSuccessEvent());
        } else if (response.startsWith("set_flag_point:failed")) {
            EventBus.getDefault().post(Event.getMarkFailedEvent());
        } else if (response.startsWith("set_flag_point:")) {
            // Reached only when neither success nor failed matched, so the rest must be an
            // integer.
            EventBus.getDefault().post(Event.getMarkPointEvent(Integer.parseInt(response.replace("set_flag_point:", ""))));
        } else if (response.startsWith("del_flag_point")) {
            // The text after del_flag_point: must be an integer.
            EventBus.getDefault().post(Event.getDeletePointEvent(Integer.parseInt(response.replace("del_flag_point:", ""))));
        } else if (response.startsWith("initpose:0")) {
            EventBus.getDefault().post(Event.getOnInitPoseEvent());
        } else if (response.startsWith("misspose")) {
            // Stored before posting so isMissPosition already reflects it when subscribers run.
            missPositionResult = Integer.parseInt(response.replace("misspose:", ""));
            EventBus.getDefault().post(Event.getOnMissPoseEvent(missPositionResult));
        } else if (response.startsWith("core_data")) {
            String s = response.replace("core_data{", "").replace("}", "");
            String[] parts = s.split(" ");
            // Strips core_data{ and }, splits on single spaces and passes fields 3, 4 and 2 as the
            // power, charging and emergency values, with 0 as the shutdown signal. Example:
            // core_data{a b 1 87 3} gives onOtherData(87, 3, 1, 0); the 0 also resets
            // shutdownSignalCount. The reply needs at least five fields.
            onOtherData(Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[2]), 0);
        }
    }

    /**
     * Takes power first and the shutdown signal last, as RosCallbackParser passes them. A third
     * consecutive shutdown reading, or a third low-power reading while the charging value is 1,
     * shuts the device down, and later such readings return before any event. Otherwise it posts
     * the power event and then reacts to changes in the charging and emergency values.
     */
    @Override
    public void onOtherData(int shutdownVal, int chargingVal, int emergencyButtonVal, int remainingBatteryVal) {
        power = shutdownVal;
        if (chargingVal == 1) {
            if (shutdownVal == 1) {
                // Example: three calls in a row with charging 1 and first argument 1 count 1, 2,
                // 3; the third sends sys:shutdown and shuts down, and the fourth only returns.
                lowPowerSignalCount += 1;
            } else {
                lowPowerSignalCount = 0;
            }
            if (lowPowerSignalCount > 3) {
                //已持续超过三次，直接返回
                return;
            }
            if (lowPowerSignalCount == 3) {
                //持续了三次，关机
                parser.sendCommand("sys:shutdown");
                SmdtManager.create(context).shutDown();
                return;
            }
        }
        if (remainingBatteryVal == 1) {//关机信号
            // Unlike the low-power path, this shutdown sends no sys:shutdown command first.
            shutdownSignalCount += 1;
        } else {
            shutdownSignalCount = 0;
        }
        if (shutdownSignalCount > 3) {
            //已持续超过三次，直接返回
            return;
        }

        if (shutdownSignalCount == 3) {
            //持续了三次，关机
            SmdtManager.create(context).shutDown();
            return;
        }


        // Posted for every reading that got past the shutdown checks, whether or not the power
        // changed.
        EventBus.getDefault().post(Event.getOnPowerEvent(power));
        // Only values 1 to 3 update chargeState. Every change posts a charge event, the first reading
        // too (a robot charging at start); a later change also stops docking.
        if (chargingVal == 1 || chargingVal == 2 || chargingVal == 3) {
            if (this.chargeState != chargingVal) {
                if (this.chargeState != -1) {
                    //与上次值不符,整个停止充电
                    cancelDock();
                }
                this.chargeState = chargingVal;
                EventBus.getDefault().post(Event.getOnChargeEvent(this.chargeState));
            } else {
                //一致,不管
            }
        }
        // Values 9 to 13 count as dock failure: cancelDock is sent on the first value of a run
        // even if no docking was started, but the event is posted only when isChargingDocking is
        // set.
        if (chargingVal >= 9 && chargingVal <= 13) {
            if (!isChargingDockingFailed) {
                isChargingDockingFailed = true;
                cancelDock();
                if (isChargingDocking) {
                    EventBus.getDefault().post(Event.getDockFailedEvent());
                }
            }
        } else {
            // Any other value re-arms the failure latch.
            isChargingDockingFailed = false;
        }
        // The first reading posts an event only for a pressed button (0): released is the start state.
        if (this.emergencyButtonStatus != emergencyButtonVal) {
            if (this.emergencyButtonStatus == -1) {
                this.emergencyButtonStatus = emergencyButtonVal;
                if (emergencyButtonVal == 0) EventBus.getDefault().post(Event.getEmergencyStopEvent(this.emergencyButtonStatus));
            } else {
                this.emergencyButtonStatus = emergencyButtonVal;
                EventBus.getDefault().post(Event.getEmergencyStopEvent(this.emergencyButtonStatus));
            }
        }
    }

    public boolean isListening() {
        return isListening;
    }


    public void getHostName() {
        parser.sendCommand("hostname:get");
    }

    public void getHostVersion() {
        parser.sendCommand("sys:version");
    }

    public void getHostIp() {
        parser.sendCommand("ip:request");
    }

    public void getCurrentMap() {
        parser.sendCommand("nav:current_map");
    }

    /**
     * Sets the flag and lastNavPoint before sending; with hioBotVersion null or UNKNOWN, cmd stays
     * empty and the empty string is still sent.
     */
    public void navigationByPoint(String point) {
        isNavigating = true;
        lastNavPoint = point;
        String cmd = "";
        if (hioBotVersion == HioBotVersion.HIOBOT_1) {
            cmd = "point[" + point + "]";
        } else if (hioBotVersion == HioBotVersion.HIOBOT_2) {
            cmd = "nav_point[" + point + "]";
        }
        parser.sendCommand(cmd);
    }


    public int getPower() {
        return power;
    }

    public boolean isWiFiConnecting() {
        return isWiFiConnecting;
    }

    public String getLastNavPoint() {
        return lastNavPoint;
    }

    /**
     * Only the first call's context is used; later contexts are ignored until stopListen clears
     * INSTANCE.
     */
    public static RobotActionController getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (RobotActionController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RobotActionController(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取当前是否为无线充电
     *
     * @return true为无线充电
     */
    public boolean isWirelessCharging() {
        return chargeState == 2;
    }

    /**
     * 获取当前是否为有线充电
     *
     * @return true为有线充电
     */
    public boolean isAcCharging() {
        return chargeState == 3;
    }

    /**
     * 获取当前是否正在充电
     *
     * @return true为充电中
     */
    public boolean isCharging() {
        // Value 1 is stored in chargeState but counts as neither kind of charging.
        return chargeState == 2 || chargeState == 3;
    }


    /**
     * 获取当前急停按钮是否被按下
     *
     * @return true表示按下
     */
    public boolean isEmergencyOn() {
        // False before any reading, since the start value is -1.
        return emergencyButtonStatus == 0;
    }

    /**
     * 获取当前是否在导航中
     *
     * @return true为正在导航
     */
    public boolean isNavigating() {
        return isNavigating;
    }

    public boolean isChargingDocking() {
        return isChargingDocking;
    }

    /**
     * chargeDock does not change this flag; this method and cancelCharge are its only writers.
     */
    public void setChargingDocking(boolean chargingDocking) {
        isChargingDocking = chargingDocking;
    }

    /**
     * 停止移动
     */
    public void stopMove() {
        parser.sendCommand("move[0,0]");
    }

    /**
     * 原地左转
     */
    public void turnLeft() {
        parser.sendCommand("move[0,-90]");
    }

    /**
     * 原地右转
     */
    public void turnRight() {
        parser.sendCommand("move[0,90]");
    }

    /**
     * 获取当前定位信息
     */
    public void getCurrentPosition() {
        parser.sendCommand("nav:get_pose");
    }

    /**
     * 获取当前的运行模式
     */
    public void getNavMode() {
        // Sends nothing when the version is null or UNKNOWN; onResult turns model: replies into
        // mode events.
        if (hioBotVersion == HioBotVersion.HIOBOT_1) {
            parser.sendCommand("model:0");
        } else if (hioBotVersion == HioBotVersion.HIOBOT_2) {
            parser.sendCommand("model:navi");
        }
    }

    /**
     * 保存地图
     */
    public void saveMap() {
        parser.sendCommand("save_map");
    }

    /**
     * 切换运行模式
     *
     * @param mode 模式
     */
    public void changeMode(int mode) {
        parser.sendCommand("model:" + mode);
    }

    /**
     * 标定导航点
     *
     * @param targetCalibrationCoordinate 位置
     * @param name                        名称
     * @param id                          编号
     */
    public void markPoint(String[] targetCalibrationCoordinate, String name, String id) {
        // Reads the first three array entries as the coordinates; HIOBOT_1 sends the name only,
        // HIOBOT_2 sends the id and then the name, and other versions send nothing.
        if (hioBotVersion == HioBotVersion.HIOBOT_1) {
            final String cmd =
                    "nav:set_flag_point[" +
                            targetCalibrationCoordinate[0] +
                            "," +
                            targetCalibrationCoordinate[1] +
                            "," +
                            targetCalibrationCoordinate[2] +
                            "," +
                            name +
                            "]";
            parser.sendCommand(cmd);

        } else if (hioBotVersion == HioBotVersion.HIOBOT_2) {
            final String cmd =
                    "nav:set_flag_point[" +
                            targetCalibrationCoordinate[0] +
                            "," +
                            targetCalibrationCoordinate[1] +
                            "," +
                            targetCalibrationCoordinate[2] +
                            "," +
                            id +
                            "," +
                            name +
                            "]";
            parser.sendCommand(cmd);
        }
    }

    /**
     * 通过名称开启充电导航
     *
     * @param name 充电点名称
     */
    public void chargeByPoint(String name) {
        // Marks navigation like navigationByPoint, so a later nav_res reply or cancelNavigation
        // clears it.
        isNavigating = true;
        lastNavPoint = name;
        parser.sendCommand("point_charge[" + name + "]");
    }


    /**
     * 充电对接
     */
    public void chargeDock() {
        parser.sendCommand("dock:start");
    }

    /**
     * 标记导航点位
     */
    public void setFlagPoint(double x, double y, double o, String name, String id) {
        // Sends the fields in the order x, y, o, name, id for every version, whereas markPoint on
        // HIOBOT_2 puts the id before the name.
        parser.sendCommand("nav:set_flag_point[" + x + "," + y + "," + o + "," + name + "," + id + "]");
    }

    /**
     * 通过标记点名称重定位
     */
    public void relocateByPoint(String name) {
        parser.sendCommand("nav:reloc_point[" + name + "]");
    }

    /**
     * 通过位置重定位
     */
    public void relocateByPosition(double x, double y, double theta) {
        parser.sendCommand("nav:reloc[" + x + "," + y + "," + theta + "]");
    }

    /**
     * 向前移动
     */
    public void moveForward() {
        parser.sendCommand("move[50,0]");
    }

    /**
     * 向后移动
     */
    public void moveBackward() {
        parser.sendCommand("move[-50,0]");
    }

    /**
     * 取消导航
     */
    public void cancelNavigation() {
        // Clears the flag and stops docking before the version-specific cancel; with no known
        // version only dock:stop is sent.
        isNavigating = false;
        cancelDock();
        if (hioBotVersion == HioBotVersion.HIOBOT_1) {
            parser.sendCommand("cancel_goal");
        } else if (hioBotVersion == HioBotVersion.HIOBOT_2) {
            parser.sendCommand("nav_cancel");
        }
    }

    /**
     * 取消充电对接
     */
    public void cancelDock() {
        parser.sendCommand("dock:stop");
    }

    /**
     * 取消充电
     */
    public void cancelCharge() {
        parser.sendCommand("bat:uncharge");
        // Cleared right after sending, regardless of any reply.
        isChargingDocking = false;
    }


    public void connectRosWiFi(String ssid, String pwd) {
        // Progress comes back through wifi: replies, which set and clear isWiFiConnecting.
        parser.sendCommand("wifi[ssid " + ssid + ";pwd " + pwd + "]");
    }

    public void deleteCalibrationPoint(String name) {
        parser.sendCommand("nav:del_flag_point[" + name + "]");
    }

    /**
     * Turns time-tick and connectivity broadcasts into events; any other action is logged and
     * ignored. The constructor registers it with a RobotIntentFilter.
     */
    public static class RobotReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.w("learn", action);
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    EventBus.getDefault().post(Event.getOnTimeEvent());
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    EventBus.getDefault().post(Event.getNetworkEvent(intent));
                    break;
            }
        }
    }


    /**
     * 启用新地图
     *
     * @param mapName 地图名称
     */
    public void applyMap(String mapName) {
        // The command is wrapped in call_web[...]; onResult turns apply_map replies into map
        // events.
        parser.sendCommand("call_web[apply_map:" + mapName + "]");
    }


}
