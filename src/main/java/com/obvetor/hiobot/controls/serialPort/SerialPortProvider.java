/*
 * Picks the light module's serial device path from a hardware model name; unmatched or null names
 * get /dev/ttyS2.
 */
package com.obvetor.hiobot.controls.serialPort;

public class SerialPortProvider {

    public static String ofLightModule(String hardwareModelName){

        if ("YF3568_XXXE".equals(hardwareModelName)) {
            return "/dev/ttyS5";
        }
        if ("rk3399_all".equals(hardwareModelName)) {
            return "/dev/ttyXRUSB2";
        }

        return "/dev/ttyS2";
    }

}
