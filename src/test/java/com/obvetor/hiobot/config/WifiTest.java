/*
 * Robolectric tests of Wi-Fi changes made from the configuration hub, and of a robot found on a
 * different network. Android's Wi-Fi scan and connection are simulated with Robolectric shadows,
 * ShadowWifiInfo for the connection and broadcasts sent to the selection screen. Each test then
 * checks the join command sent to the robot and the network the robot reports. The network helper
 * builds the scan results.
 */
package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.RobotConfig.answerDialog;
import static com.obvetor.hiobot.config.RobotConfig.dialogText;
import static com.obvetor.hiobot.config.RobotConfig.option;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.obvetor.hioscreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.List;

import standin.robot.Robot;

/** The Wi-Fi of the tablet and the robot: changed from the configuration hub, and the robot found on another one. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    /**
     * Runs after every test so the robot link is closed before the next test in the JVM.
     */
    @After
    public void closeTheProgram() {
        RobotConfig.closeProgram();
    }

    @Test
    public void theTabletAndThenTheRobotJoinTheWifiPicked() throws Exception {
        Activity hub = RobotConfig.openHub();
        // The hub starts the Wi-Fi screen; its intent is kept so the same screen can be launched
        // again at the end.
        option(hub, "Wi-Fi");
        Intent wifiScreen = shadowOf(hub).getNextStartedActivity();
        Activity wifi = launch(wifiScreen);
        List<String> texts = visibleTexts(wifi.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("127.0.0.1") && texts.contains("HioBot-standin"));

        wifi.findViewById(R.id.layoutWifiOptions).findViewById(11).performClick();
        Activity select = launch(shadowOf(wifi).getNextStartedActivity());
        // The host's Wi-Fi: the scan finds two networks.
        WifiManager wifiManager = (WifiManager) select.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The results are set on the shadow, and the broadcast makes the screen read them; idle
        // runs the queued work so the rows exist before the tap.
        shadowOf(wifiManager).setScanResults(Arrays.asList(network("Bistro", -40), network("Street", -80)));
        select.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        RobotConfig.idle();
        RobotConfig.tapOn(RobotConfig.withText(select.getWindow().getDecorView(), "Bistro"));

        // A network needs a name.
        Dialog auth = ShadowDialog.getLatestDialog();
        ((EditText) auth.findViewById(R.id.et_wifi_name)).setText("");
        auth.findViewById(R.id.btn_login).performClick();
        // Runs the click's queued work before the toast is read.
        RobotConfig.idle();
        assertEquals("The network name cannot be empty", ShadowToast.getTextOfLatestToast());

        // The empty name only raised a toast, so Bistro is tapped again for a new dialog.
        RobotConfig.tapOn(RobotConfig.withText(select.getWindow().getDecorView(), "Bistro"));
        auth = ShadowDialog.getLatestDialog();
        ((EditText) auth.findViewById(R.id.et_wifi_password)).setText("bistro-2024");
        auth.findViewById(R.id.btn_login).performClick();
        // The tablet joins it (the host's part).
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("Bistro");
        // After login, the host side of the join is simulated by setting the connection info and
        // then broadcasting a connected Wi-Fi network state.
        shadowOf(wifiManager).setConnectionInfo(joined);
        select.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));

        // The selection screen finishes on its own once it sees the connection, so the test polls
        // for that.
        assertTrue(waitFor(select::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The robot is expected to receive the SSID and password in a single command.
        assertTrue(Robot.commands().contains("wifi[ssid Bistro;pwd bistro-2024]"));
        assertEquals("Bistro", Robot.info().get("ssid"));
        // Launching the kept intent again builds a new Wi-Fi screen that reads the robot's updated
        // network.
        assertTrue(visibleTexts(launch(wifiScreen).getWindow().getDecorView()).contains("Bistro"));   // the robot's new network
    }

    /**
     * level is the signal strength in dBm, so -40 is stronger than -80; the capabilities string
     * marks a WPA2-PSK network.
     */
    private static ScanResult network(String ssid, int level) {
        ScanResult network = new ScanResult();
        network.SSID = ssid;
        network.level = level;
        network.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return network;
    }

    @Test
    public void aRobotOnAnotherWifiIsAskedToJoinTheTablets() throws Exception {
        // seedRobot syncs but does not launch HioBotActivity, so the tablet's SSID can be set
        // first and is seen when the program starts.
        Intent start = RobotConfig.seedRobot();
        WifiInfo tablet = ShadowWifiInfo.newInstance();
        shadowOf(tablet).setSSID("Bistro");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(tablet);
        launch(start);

        // The prompt names the tablet's network, Bistro.
        assertTrue(dialogText(), waitFor(() -> dialogText().contains("The robot is not on the same Wi-Fi network (Bistro)")));
        // The typed text is the password for the tablet's network.
        answerDialog("bistro-2024");
        // The robot's network changes asynchronously, so the test polls its reported SSID.
        assertTrue(waitFor(() -> "Bistro".equals(Robot.info().get("ssid"))));
        assertTrue(Robot.commands().contains("wifi[ssid Bistro;pwd bistro-2024]"));
    }
}
