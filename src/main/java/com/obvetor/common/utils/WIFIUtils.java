package com.obvetor.common.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;
import java.util.Locale;

/**
 * Wi-Fi of this tablet: the network it is on, its address, and joining a network.
 */
public class WIFIUtils {

	/** What WifiInfo reports when no network is joined or the name may not be read. */
	private static final String UNKNOWN_SSID = "<unknown ssid>";

	private static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Name of the network the tablet is joined to, without the quotes Android puts around it, or
	 * null when it is on none (or Wi-Fi is not available).
	 */
	public static String getConnectWifiSSID(Context context) {
		WifiManager wifiManager = getWifiManager(context);
		if (wifiManager == null) {
			return null;
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return null;
		}
		String ssid = info.getSSID();
		if (ssid.isEmpty() || UNKNOWN_SSID.equals(ssid)) {
			return null;
		}
		if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * IPv4 address of the tablet on the Wi-Fi network in dotted form, "0.0.0.0" when it has none.
	 * WifiInfo gives it as an int with the first byte lowest.
	 */
	public static String getIpAddress(Context context) {
		WifiManager wifiManager = getWifiManager(context);
		int ip = 0;
		if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
			ip = wifiManager.getConnectionInfo().getIpAddress();
		}
		return String.format(Locale.US, "%d.%d.%d.%d",
				(ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
	}

	/**
	 * Joins a network: switches Wi-Fi on if needed, replaces any saved configuration of the same
	 * name and enables the new one. The security comes from the scan result of the network (WEP,
	 * WPA/WPA2/WPA3 or open); without a scan result (a hidden network typed by hand) a password
	 * means WPA and no password an open network. The result arrives later as the system's network
	 * state broadcasts.
	 *
	 * @return false when the system refused the configuration
	 */
	public static boolean connect(Context context, String ssid, String password, ScanResult scanResult) {
		WifiManager wifiManager = getWifiManager(context);
		if (wifiManager == null) {
			return false;
		}
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}

		String quotedSsid = "\"" + ssid + "\"";
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = quotedSsid;
		config.hiddenSSID = (scanResult == null);

		String capabilities = scanResult != null && scanResult.capabilities != null ? scanResult.capabilities : "";
		boolean hasPassword = password != null && !password.isEmpty();
		if (capabilities.contains("WEP")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
		} else if (capabilities.contains("SAE") && !capabilities.contains("PSK")
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.SAE);
			config.requirePmf = true;
			config.preSharedKey = "\"" + password + "\"";
		} else if (capabilities.contains("PSK") || capabilities.contains("SAE") || capabilities.contains("WPA")
				|| (scanResult == null && hasPassword)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.preSharedKey = "\"" + password + "\"";
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}

		List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
		if (configured != null) {
			for (WifiConfiguration existing : configured) {
				if (quotedSsid.equals(existing.SSID)) {
					wifiManager.removeNetwork(existing.networkId);
				}
			}
		}

		int networkId = wifiManager.addNetwork(config);
		if (networkId == -1) {
			return false;
		}
		wifiManager.disconnect();
		boolean enabled = wifiManager.enableNetwork(networkId, true);
		wifiManager.reconnect();
		return enabled;
	}
}
