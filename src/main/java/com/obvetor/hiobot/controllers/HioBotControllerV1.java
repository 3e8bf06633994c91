/*
 * Specialises the controller for robot protocol version 1. It sets that version on the shared
 * action controller and supplies the map-points URL and JSON parsing through JSONImportExport. It
 * also turns nav_res reports into success or error callbacks and makes charge() navigate to the
 * charging point that the base charge() stores.
 */
package com.obvetor.hiobot.controllers;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.models.TargetPoint;
import com.obvetor.hiobot.utils.JSONImportExport;
import com.drademex.lib_drademex_event.event.Event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HioBotControllerV1 extends HioBotController {

    public HioBotControllerV1() {
        robotActionController.setHioBotVersion(1);
    }

    @Override
    public void onNavigationResultObtained(Event.OnNavResEvent event) {
        // optInt reads a missing "res" or "reason" as 0, so an object without "res" counts as
        // success. Malformed JSON is only printed and produces no callback.
        String rawJSON = event.rawData.replace("nav_res:", "");
        try {
            JSONObject json = new JSONObject(rawJSON);
            int res = json.optInt("res");
            int reason = json.optInt("reason");
            if (res == 0) {
                if (listener != null) {
                    listener.onNavResultOk();
                }
            } else {
                String msg = MsgCloud.getMessage("unknownError");
                // Reasons 1, 2 and 4 to 7 have their own messages; any other code, for example 3,
                // gives the unknownError text followed by ". Error Code=3".
                switch (reason) {
                    case 1:
                        msg = MsgCloud.getMessage("criticalError");
                        break;
                    case 2:
                        msg = MsgCloud.getMessage("navigationCanceled");
                        break;
                    case 4:
                        msg = MsgCloud.getMessage("obstacleAhead");
                        break;
                    case 5:
                        msg = MsgCloud.getMessage("obstacleAtTarget");
                        break;
                    case 6:
                        msg = MsgCloud.getMessage("outOfWorkspace");
                        break;
                    case 7:
                        msg = MsgCloud.getMessage("restrictedArea");
                        break;
                    default:
                        msg += ". Error Code=" + reason;
                }
                if (listener != null) {
                    listener.onNavResultError(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onNavigationResultObtained(event);
    }

    @Override
    protected String getMapURI() {
        return "http://" + hostIP + "/drademex/android_target";
    }

    @Override
    protected List<String> parseMapList(String rawJSON) {
        return new JSONImportExport().parseMapList(rawJSON);
    }

    @Override
    public void relocate(String targetName, double translationX, double translationY, double rotationZ) {
        if (robotActionController != null) {
            robotActionController.relocateByPoint(targetName);
        }
    }

    @Override
    public void charge() {
        // super.charge() must run first, because it sets targetPointName to "charging_pile", which
        // is the point the request then uses.
        super.charge();
        if (robotActionController != null) {
            robotActionController.chargeByPoint(targetPointName);
        }
    }

    @Override
    protected List<TargetPoint> jsonToTargetPoint(String json) {
        return new JSONImportExport().jsonToTargetPoint(json);
    }
}
