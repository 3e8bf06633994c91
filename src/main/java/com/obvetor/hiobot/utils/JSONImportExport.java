/*
 * Turns JSON text into model lists. Named target points come from either a name-to-array object or
 * a waypoints array, route names come from an object's keys, and map names come from an array.
 * Each parser catches JSONException, prints it and returns whatever was collected up to that
 * point. Malformed JSON therefore yields a partial or empty list rather than an exception.
 */
package com.obvetor.hiobot.utils;

import com.obvetor.hiobot.application.Route;
import com.obvetor.hiobot.models.TargetPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONImportExport {

    /**
     * Expects an object whose keys are point names and whose values are arrays of three numeric
     * strings, e.g. {"dock":["1.0","2.5","0.0"]} gives point dock with x 1.0, y 2.5, theta 0.0.
     */
    public List<TargetPoint> jsonToTargetPoint(String jsonString) {
        ArrayList<TargetPoint> targetPoints = new ArrayList<>();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()){
                String name = String.valueOf(keys.next());

                JSONArray jsonArray = jsonObject.getJSONArray(name);

                TargetPoint t = new TargetPoint();

                t.setName(name);
                // Elements are cast to String, so an array holding JSON numbers throws
                // ClassCastException, which the JSONException handler does not catch.
                t.setX(Float.parseFloat((String) jsonArray.get(0)));
                t.setY(Float.parseFloat((String) jsonArray.get(1)));
                t.setTheta(Float.parseFloat((String) jsonArray.get(2)));

                targetPoints.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return targetPoints;
    }

    /**
     * Reads {"waypoints":[{"name":"a","pose":{"x":1,"y":2,"theta":0}}]} into one point a at (1, 2,
     * 0); without a waypoints key the list stays empty.
     */
    public List<TargetPoint> jsonToTargetWaypoint(String jsonString) {
        ArrayList<TargetPoint> targetPoint = new ArrayList<>();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("waypoints")) {
                JSONArray waypointsJSONArray = jsonObject.getJSONArray("waypoints");

                for (int w = 0; w < waypointsJSONArray.length(); w++) {
                    JSONObject wayPointJSONObject = waypointsJSONArray.getJSONObject(w);

                    if (wayPointJSONObject != null) {
                        TargetPoint t = new TargetPoint();
                        t.setName(wayPointJSONObject.getString("name"));
                        t.setX((float)wayPointJSONObject.getJSONObject("pose").getDouble("x"));
                        t.setY((float)wayPointJSONObject.getJSONObject("pose").getDouble("y"));
                        t.setTheta((float)wayPointJSONObject.getJSONObject("pose").getDouble("theta"));
                        targetPoint.add(t);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return targetPoint;
    }

    public List<Route> jsonToRoute(String jsonString) {
        ArrayList<Route> routes = new ArrayList<>();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            Iterator<?> keys = jsonObject.keys();
            // A JSONException on any key ends the loop, keeping only the routes added before it;
            // only names are kept and array contents are never read.
            while (keys.hasNext()){
                String name = String.valueOf(keys.next());

                // Throws if the entry is not an array
                jsonObject.getJSONArray(name);

                Route new_route = new Route();

                new_route.setName(name);
               routes.add(new_route);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return routes;
    }

    public List<String> jsonToMapList(String jsonString) {
        List<String> maps = new ArrayList<>();

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonString);

            for  (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                // && binds tighter than ||, so this means a non-null object having name or alias;
                // a non-empty alias wins, and an object with both empty adds nothing. E.g.
                // ["m1",{"name":"n","alias":"a"}] gives [m1, a].
                if (jsonObject != null && jsonObject.has("name") || jsonObject != null && jsonObject.has("alias"))
                {
                    if (!jsonObject.optString("alias").isEmpty())
                        maps.add(jsonObject.getString("alias"));
                    else if(!jsonObject.optString("name").isEmpty())
                        maps.add(jsonObject.getString("name"));
                }
                else
                {
                    // Elements that are not objects are taken as plain strings.
                    maps.add(jsonArray.getString(i));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return maps;
    }

    public List<String> parseMapList(String mapList) {
        List<String> maps = new ArrayList<>();

        // Strips brackets and quotes and splits on commas without parsing JSON: ["a","b"] gives
        // [a, b], spaces after commas are kept, and [] gives a list holding one empty string.
        mapList = mapList.replace("[", "");
        mapList = mapList.replace("]", "");
        mapList = mapList.replace("\"", "");
        Collections.addAll(maps, mapList.split(","));

        return maps;
    }


}
