/*
 * Connects the robot event library to the app's listener. Requests go out through the shared
 * RobotActionController, and the replies come back as EventBus events handled on the main thread,
 * where they are turned into listener callbacks. Several operations take two steps and hand state
 * to later handlers through fields. Marking a point goes from position request to position event,
 * then to deleting the old point, then to the delete event that marks the new one. changeWifi and
 * applyMap set flags that the IP, Wi-Fi and pose-init handlers consume. Map points, the map list
 * and renaming use blocking HTTP calls to hostIP, and subclasses supply the parsing and the points
 * URL.
 */
package com.obvetor.hiobot.controllers;

import android.os.Handler;
import android.os.Looper;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.utils.WIFIUtils;
import com.obvetor.hiobot.IBot;
import com.obvetor.hiobot.LightController;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.entities.BotInfo;
import com.obvetor.hiobot.log.HioBotLog;
import com.obvetor.hiobot.models.TargetPoint;
import com.drademex.lib_drademex_event.controller.RobotActionController;
import com.drademex.lib_drademex_event.event.Event;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HioBotController extends BaseController implements IBot, LightController.OnLightEventListener {
    /**
     * Cached from the IP, version and hostname events and passed together in BotInfo; a non-empty
     * hostIP is what isReady tests.
     */
    protected String version, hostIP, hostName;
    protected RobotActionController robotActionController;
    protected LightController lightController;
    protected String targetPointName;
    protected String wifiName = "";
    /**
     * True from changeWifi until the next IP event completes the change or a Wi-Fi disconnect
     * aborts it.
     */
    protected boolean changingWifi;
    /**
     * Set by applyMap and cleared in onPositionInit, which then reports onMapApplied; while it is
     * set, an emergency-stop event leaves the dialog open.
     */
    protected boolean applyingMap;
    protected String applyingMapName;
    /**
     * Together with typeMarkPoint and currentTableName, holds the point waiting between
     * markPoint(x, y, theta, ...) and onDeletePoint, which finally marks it.
     */
    protected String[] coordinates;
    protected String typeMarkPoint;
    protected String currentTableName;
    /**
     * 0 means no mark is pending; values 1 to 5 choose how onCurrentPositionObtained builds the
     * point.
     */
    protected int pointType;

    /**
     * The constructor is the only place that registers on the bus, so once stop() unregisters,
     * this instance receives no more robot events. The lights are switched off at construction.
     */
    public HioBotController() {
        EventBus.getDefault().register(this);
        robotActionController = RobotActionController.getInstance(Realm.getApplicationContext());
        lightController = LightController.getInstance();
        lightController.setLightEventListener(this);
        lightController.closeAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRosLIpObtained(Event.OnIpEvent event) {
        hostIP = event.rawData;
        wifiName = event.wifiName;
        // Se queda con lo que sigue al segundo ':' del rawData
        hostIP = hostIP.substring(hostIP.indexOf(":", hostIP.indexOf(":") + 1) + 1);
        // A null SSID counts as a match, so the robot's data is accepted when the phone's current
        // network cannot be read.
        String currentWifi = WIFIUtils.getConnectWifiSSID(Realm.getApplicationContext());
        if (currentWifi == null || currentWifi.equalsIgnoreCase(wifiName)) {
            // An empty address only triggers a warning; the handler still goes on to request the
            // version or finish the Wi-Fi change.
            if (hostIP.isEmpty() && listener != null) {
                listener.onShowMessage(MsgCloud.getMessage("warning"), MsgCloud.getMessage("serialPortOpeningFail"), MsgCloud.getMessage("yes"));
            }
            // When this IP event follows changeWifi, it completes the Wi-Fi change with the robot's
            // new network and address instead of requesting the host version.
            if (!changingWifi) {
                // The reply arrives in onRosGetVersion, which is what reports the loaded info in
                // the normal path.
                robotActionController.getHostVersion();
            } else {
                changingWifi = false;
                if (listener != null) {
                    // No version is requested here, so the report reuses the version cached
                    // earlier together with the new address and network.
                    listener.onInfoLoaded(new BotInfo(version, hostIP, wifiName, hostName));
                }
            }
        } else {
            if (listener != null) {
                listener.onDifferentWifi(currentWifi);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRosGetHostName(Event.OnHostnameEvent event) {
        hostName = event.hostname;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRosGetVersion(Event.OnVersionEvent event) {
        // onInfoLoaded fires only when the version differs from the cached one, so repeating the
        // same version event does not report again.
        if (version == null || !version.equals(event.version)) {
            version = event.version;
            if (listener != null) {
                listener.onInfoLoaded(new BotInfo(event.version, hostIP, wifiName, hostName));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifi(Event.OnWiFiEvent event) {
        if (event.isConnect) {
            if (changingWifi) {
                // After the robot rejoins the network, loadInfo is delayed 100 ms on the main
                // looper; its IP reply then completes the change in onRosLIpObtained.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    loadInfo();
                    EasyDialog.getInstance().dismiss();
                }, 100);
            }
        } else {
            // A disconnect during a change abandons it, so the next IP event is treated as a
            // normal info load.
            if (changingWifi) {
                changingWifi = false;
                EasyDialog.getInstance().dismiss();
            }
            if (listener != null) {
                listener.onOutOfService();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMissPoseEvent(Event.OnMissPoseEvent event) {
        HioBotLog.saveLog("[onMissPoseEvent] Se ha lanzado el evento de pérdida de posición. Result=" + event.result);
        // Result 0 is logged but never reaches the listener.
        if (event.result == 0) return;
        if (listener != null) {
            listener.onPositionLost();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationResultObtained(Event.OnNavResEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPowerEvent(Event.OnPowerEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargeEvent(Event.OnChargeEvent event) {
        int charge = event.chargeState;
        // Charge states 2 and 3 notify the listener that the robot charges, 1 that it no longer does.
        if (charge == 2 || charge == 3) {
            if (listener != null) {
                listener.onCharge();
            }
        } else if (charge == 1 && listener != null) {
            listener.onChargeEnd();
        }
    }

    // Evento que salta cuando ya hemos concluido la inicialización manual, después de
    // un applyMap, o de un relocate.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionInit(Event.OnInitPoseEvent event) {
        if (listener != null) {
            if (applyingMap) {
                applyingMap = false;
                listener.onMapApplied(applyingMapName);
            } else {
                listener.onRepositioned();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmergencyStopStateObtained(Event.OnEmergencyStopEvent event) {
        // The dialog stays open while a map is being applied, because onPositionInit has yet to
        // report that case.
        if (EasyDialog.isShow() && !applyingMap) {
            EasyDialog.getInstance().dismiss();
        }
        if (listener != null) {
            // The listener gets true exactly when emergencyStopState is 0.
            listener.onEmergencyStop(event.emergencyStopState == 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentPositionObtained(Event.OnPositionEvent event) {
        // The position is {x, y, theta} as strings. Point type 1 shifts it to a spot in front of
        // the charging pile, and 3 prefixes the table name, so table "T1" is saved in group
        // "kitchen_T1". Any other type, including 0 after a mark finishes, ignores position
        // events.
        if (pointType == 1) {
            String[] newPos = getChargePointLocation(event.position);
            markPoint(newPos[0], newPos[1], newPos[2], "charging_pile", "charge");
        } else if (pointType == 2) {
            markPoint(event.position[0], event.position[1], event.position[2], currentTableName, "delivery");
        } else if (pointType == 3) {
            markPoint(event.position[0], event.position[1], event.position[2], String.format("kitchen_%s", currentTableName), "production");
        } else if (pointType == 4) {
            markPoint(event.position[0], event.position[1], event.position[2], "recycling_point", "recycle");
        }else if (pointType == 5) {
            markPoint(event.position[0], event.position[1], event.position[2], "reception_point", "delivery");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarkSuccess(Event.OnMarkSuccessEvent event) {
        // Resetting the pending type stops later position events from marking the point a second
        // time.
        pointType = 0;
        currentTableName = "";
        if (listener != null) {
            listener.onMarkPointSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarkFailed(Event.OnMarkFailedEvent event) {
        pointType = 0;
        currentTableName = "";
        if (listener != null) {
            listener.onMarkPointError(MsgCloud.getMessage("mapTargetPointMarkFailed"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarkPoint(Event.OnMarkPointEvent event) {
        pointType = 0;
        currentTableName = "";
        String message;
        boolean status = false;
        // Only -3, -2 and -1 are failures; any other result, including 0 or positive values,
        // counts as success.
        switch (event.result) {
            case -3:
                message = MsgCloud.getMessage("markPointAlreadyExist");
                break;
            case -2:
                message = MsgCloud.getMessage("errorMarkPoint");
                break;
            case -1:
                message = MsgCloud.getMessage("markPointNameTooLong");
                break;
            default:
                message = MsgCloud.getMessage("mapTargetPointMarkSuccess");
                status = true;
                break;
        }
        if (status && listener != null) {
            listener.onMarkPointSuccess();
        } else {
            if (listener != null) {
                listener.onMarkPointError(message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletePoint(Event.OnDeletePointEvent event) {
        // Second half of markPoint(x, y, theta, ...): once the old point in that group is deleted,
        // the stored coordinates are marked under currentTableName with the stored type.
        robotActionController.markPoint(coordinates, currentTableName, typeMarkPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEncounterObstacleEvent(Event.OnEncounterObstacleEvent event) {
        HioBotLog.saveLog("[OnEncounterObstacleEvent] Se ha lanzado el evento de obstáculo encontrado");
        // Obstacles are not reported while the emergency stop is engaged.
        if (!robotActionController.isEmergencyOn()) {
            if (listener != null) {
                listener.onObstacleEncounter();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMapEvent(Event.OnMapEvent event) {
        if (listener != null) {
            listener.onGetMap(event.map);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnApplyMapEvent(Event.OnApplyMapEvent event) {
        if (listener != null) {
            listener.onGetMap(event.map);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPointNotFoundEvent(Event.OnPointNotFoundEvent event) {
        HioBotLog.saveLog("[OnPointNotFoundEvent] Se ha lanzado el evento de punto no encontrado");
    }

    @Override
    public void onTouched() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavModeLoaded(Event.OnNavModeEvent event) {
        if (listener != null) {
            listener.onNavMode(event.mode);
        }
    }

    @Override
    public void start() {
        // An IOException from startListen is printed and swallowed, so start returns normally even
        // if listening never began.
        try {
            if (robotActionController != null) {
                robotActionController.startListen();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (robotActionController != null) {
            robotActionController.stopListen();
        }
        // Stops bus delivery as well; this controller cannot be restarted afterwards because
        // registration happens only in the constructor.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadInfo() {
        // The three replies arrive as IP, hostname and map events; the IP handler then asks for
        // the version, which produces onInfoLoaded.
        robotActionController.getHostIp();
        robotActionController.getHostName();
        robotActionController.getCurrentMap();
    }

    @Override
    public void save() {
        if (robotActionController != null) {
            robotActionController.saveMap();
        }
    }

    @Override
    public void changeWifi(String ssid, String password) {
        // The flag is set before the request so that the Wi-Fi and IP events that follow are
        // handled as part of this change.
        changingWifi = true;
        if (robotActionController != null) {
            robotActionController.connectRosWiFi(ssid, password);
        }
    }

    @Override
    public void cancelNavigation() {
        if (robotActionController != null) {
            robotActionController.cancelNavigation();
        }
    }

    @Override
    public void charge() {
        // Only records the target; a subclass that issues the actual charge request uses this
        // name.
        targetPointName = "charging_pile";
    }

    @Override
    public void relocate(String targetPointName, double translationX, double translationY, double rotationZ) {
        if (robotActionController != null) {
            robotActionController.relocateByPoint(targetPointName);
        }
    }

    @Override
    public boolean isStopped() {
        return robotActionController.isEmergencyOn();
    }

    @Override
    public boolean isCharging() {
        return robotActionController.isCharging();
    }

    @Override
    public int getBattery() {
        return robotActionController.getPower();
    }

    @Override
    public void markPoint(String x, String y, String theta, String groupName, String typeMarkPoint) {
        // Stores the point, then deletes any existing point in groupName; the delete event
        // triggers onDeletePoint, which marks the stored point.
        coordinates = new String[]{x, y, theta};
        this.typeMarkPoint = typeMarkPoint;
        currentTableName = groupName;
        if (robotActionController != null) {
            robotActionController.deleteCalibrationPoint(groupName);
        }
    }

    @Override
    public void markPoint(int pointType, String currentTableName) {
        // First step of marking: the position reply reaches onCurrentPositionObtained, which uses
        // these two fields.
        this.pointType = pointType;
        this.currentTableName = currentTableName;
        robotActionController.getCurrentPosition();
    }

    @Override
    public void applyMap(String filePath) {
        // onPositionInit reports this name through onMapApplied once the robot's pose is
        // initialised on the new map.
        applyingMap = true;
        applyingMapName = filePath;
        if (robotActionController != null) {
            robotActionController.applyMap(applyingMapName);
        }
    }

    @Override
    public void goPointByName(String currentPoint) {
        targetPointName = currentPoint;
        if (robotActionController != null) {
            robotActionController.navigationByPoint(targetPointName);
        }
    }

    @Override
    public void loadMapPoints() {
        HttpURLConnection con = null;
        BufferedReader in = null;
        try {
            // Navigation is cancelled before fetching. With the base getMapURI, the empty URL
            // makes new URL throw, and the catch reports onOutOfService. The request blocks for up
            // to the timeouts, and Android throws if network access runs on the main thread, so
            // callers must run it on a background thread.
            cancelNavigation();
            URL url = new URL(getMapURI());
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            con.connect();

            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // Only the first line of the response is read, so the whole JSON must arrive on one
            // line.
            String json = in.readLine();
            System.out.println(json);
            if (listener != null) {
                listener.onMapPointsLoaded(jsonToTargetPoint(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onOutOfService();
            }
            HioBotLog.saveLog("Se ha producido un error obteniendo los puntos del mapa: " + e.getMessage());
        } finally {
            closeConnection(in, con);
        }
    }

    @Override
    public void loadMapList() {
        HttpURLConnection con = null;
        BufferedReader in = null;
        try {
            URL url = new URL("http://" + hostIP + "/drademex/map_list");
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            con.connect();

            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String rawJSON = in.readLine();
            if (listener != null) {
                listener.onMapListLoaded(parseMapList(rawJSON));
            }
        } catch (Exception e) {
            e.printStackTrace();
            HioBotLog.saveLog("Se ha producido un error obteniendo la lista de mapas: " + e.getMessage());
            if (listener != null) {
                // Unlike loadMapPoints, a failure here is reported through onError with the
                // exception message.
                listener.onError(MsgCloud.getMessage("error"), e.getMessage());
            }
        } finally {
            closeConnection(in, con);
        }
    }

    protected List<String> parseMapList(String rawJSON) {
        // Base default; a subclass supplies the real parsing.
        return new ArrayList<>();
    }

    @Override
    public boolean isReady() {
        // True once an IP event has delivered a non-empty address.
        return hostIP != null && !hostIP.isEmpty();
    }

    @Override
    public void enterMapConfig() {
        // The reply arrives in onNavModeLoaded and is passed to the listener.
        robotActionController.getNavMode();
    }

    @Override
    public void loadCurrentMap() {
        if (robotActionController != null) {
            robotActionController.getCurrentMap();
        }
    }

    @Override
    public void changeMapName(String previousName, String susbstitutedName) {
        HttpURLConnection con = null;
        BufferedReader in = null;
        try {
            JSONObject body = new JSONObject();
            body.put("old_name", previousName);
            body.put("new_name", susbstitutedName);
            URL url = new URL("http://" + hostIP + "/cmd/rename_map");
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);

            // The JSON body is written to the output stream before connect() and the response are
            // read.
            OutputStream os = con.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(os, StandardCharsets.UTF_8);
            osw.write(body.toString());
            osw.flush();
            osw.close();
            os.close();
            con.connect();

            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String rawJSON = in.readLine();
            if (listener != null) {
                // A JSON reply that contains "error" is reported as a failure with that text; a
                // reply that does not parse is handled in the catch.
                JSONObject json = new JSONObject(rawJSON);
                if (json.has("error")) {
                    listener.onMapNameChanged(false, String.format("%s: %s", MsgCloud.getMessage("CannotChangeMap"), json.getString("error")));
                } else {
                    listener.onMapNameChanged(true, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            HioBotLog.saveLog("Se ha producido un error cambiando el nombre del mapa: " + e.getMessage());
            if (listener != null) {
                listener.onMapNameChanged(false, String.format("%s: %s", MsgCloud.getMessage("CannotChangeMap"), e.getMessage()));
            }
        } finally {
            closeConnection(in, con);
        }
    }

    /**
     * Either argument can be null when the failure happened before the connection or the reader
     * existed; close errors are ignored.
     */
    private void closeConnection(BufferedReader in, HttpURLConnection con) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (con != null) {
            con.disconnect();
        }
    }

    protected List<TargetPoint> jsonToTargetPoint(String json) {
        // Base default: null points list, which subclasses replace with real parsing.
        return null;
    }

    protected String getMapURI() {
        return "";
    }

    /**
     * Takes {x, y, thetaDegrees} and returns a point 0.65 ahead of the robot along its heading,
     * which in every branch equals x + 0.65cos(angle), y + 0.65sin(angle). The three values are
     * rounded to two decimals, and theta itself is unchanged. Example: ("1", "2", "0") gives
     * {"1.65", "2.0", "0.0"}. Theta must lie within -180 to 180 degrees; outside that range no
     * branch assigns a value, and unboxing the null entries in roundToTwoDecimals throws
     * NullPointerException.
     */
    private String[] getChargePointLocation(String[] currentPosition) {
        Double[] coordinates = new Double[3];
        for (int i = 0; i < 3; i++) {
            coordinates[i] = Double.parseDouble(currentPosition[i]);
        }
        Double[] resultado = new Double[3];
        double angulo = (Math.PI * coordinates[2]) / 180.0;
        if (angulo == 0.0) {
            resultado[0] = coordinates[0] + 0.65;
            resultado[1] = coordinates[1];
        } else if (angulo == Math.PI / 2.0) {
            resultado[0] = coordinates[0];
            resultado[1] = coordinates[1] + 0.65;
        } else if (angulo == Math.PI || angulo == -Math.PI) {
            resultado[0] = coordinates[0] - 0.65;
            resultado[1] = coordinates[1];
        } else if (angulo == -Math.PI / 2.0) {
            resultado[0] = coordinates[0];
            resultado[1] = coordinates[1] - 0.65;
        } else if (0.0 < angulo && angulo < Math.PI / 2.0) {
            resultado[0] = coordinates[0] + 0.65 * Math.cos(angulo);
            resultado[1] = coordinates[1] + 0.65 * Math.sin(angulo);
        } else if (Math.PI / 2.0 < angulo && angulo < Math.PI) {
            resultado[0] = coordinates[0] - 0.65 * Math.cos(Math.PI - angulo);
            resultado[1] = coordinates[1] + 0.65 * Math.sin(Math.PI - angulo);
        } else if (-Math.PI / 2.0 < angulo && angulo < 0.0) {
            resultado[0] = coordinates[0] + 0.65 * Math.cos(angulo);
            resultado[1] = coordinates[1] + 0.65 * Math.sin(angulo);
        } else if (-Math.PI < angulo && angulo < -Math.PI / 2.0) {
            resultado[0] = coordinates[0] - 0.65 * Math.cos(Math.PI + angulo);
            resultado[1] = coordinates[1] - 0.65 * Math.sin(Math.PI + angulo);
        }
        resultado[0] = roundToTwoDecimals(resultado[0]);
        resultado[1] = roundToTwoDecimals(resultado[1]);
        resultado[2] = roundToTwoDecimals(coordinates[2]);
        String[] resultadoS = new String[3];
        for (int i = 0; i < 3; i++) {
            resultadoS[i] = resultado[i] + "";
        }
        return resultadoS;
    }

    public static double roundToTwoDecimals(double value) {
        // BigDecimal(double) keeps the exact binary value, so 1.005, stored as 1.00499999...,
        // rounds HALF_UP to 1.0, not 1.01.
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }
}
