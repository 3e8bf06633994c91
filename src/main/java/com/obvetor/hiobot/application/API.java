package com.obvetor.hiobot.application;

/**
 * Addresses of the robot host's HTTP interface, next to the /drademex/ and /cmd/ addresses the
 * controllers call.
 */
public class API {

    /**
     * The map's target points, {"name":["x","y","theta"],...}.
     */
    public static String fetchPointAPI(String ip) {
        return "http://" + ip + "/drademex/android_target";
    }

    /**
     * The map's routes, {"name":[[x,y],...],...}.
     */
    public static String fetchRoutesAPI(String ip) {
        return "http://" + ip + "/drademex/android_path";
    }

    /**
     * Replaces the map's routes with the posted ones, in the same form fetchRoutesAPI answers.
     */
    public static String savePathAPI(String ip) {
        return "http://" + ip + "/cmd/save_path";
    }
}
