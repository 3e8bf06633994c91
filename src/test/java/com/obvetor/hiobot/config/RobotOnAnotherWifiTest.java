package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.RobotConfig.answerDialog;
import static com.obvetor.hiobot.config.RobotConfig.dialogText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.robot.Robot;

/** The robot found on another Wi-Fi than the tablet's, at the start of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = StillGifs.class)
public class RobotOnAnotherWifiTest {

    @Test
    public void aRobotOnAnotherWifiIsAskedToJoinTheTablets() throws Exception {
        Intent start = RobotConfig.seedRobot(c -> { });
        WifiInfo tablet = ShadowWifiInfo.newInstance();
        shadowOf(tablet).setSSID("Bistro");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(tablet);
        launch(start);

        assertTrue(dialogText(), waitFor(() -> dialogText().contains("The robot is not on the same Wi-Fi network (Bistro)")));
        answerDialog("bistro-2024");
        assertTrue(waitFor(() -> "Bistro".equals(Robot.info().get("ssid"))));
        assertTrue(Robot.commands().contains("wifi[ssid Bistro;pwd bistro-2024]"));
    }
}
