/*
 * Maps the robot's numeric model version to a constant, falling back to UNKNOWN.
 */
package com.drademex.lib_drademex_event.controller;

public enum HioBotVersion {
    HIOBOT_1(1),

    HIOBOT_2(2),

    UNKNOWN(0);

    private int version=0;

    HioBotVersion(int version) {
        this.version = version;
    }

    /**
     * Linear search over values(); any unlisted number, and 0 itself, gives UNKNOWN.
     */
    public static HioBotVersion fromVersion(int version){
        HioBotVersion[] all = HioBotVersion.values();
        for (HioBotVersion hioBotVersion : all) {
            if(version == hioBotVersion.version){
                return hioBotVersion;
            }
        }
        return UNKNOWN;
    }
}
