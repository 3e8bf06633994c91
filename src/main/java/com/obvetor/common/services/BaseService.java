/*
 * Client for the cloud setup service, which validates and initializes a terminal, plus helpers
 * that build service URIs and report errors to listeners. validatePos and initializePos run on
 * Utils' executor and call private overloads that send "setup/..." requests through
 * ResourceClient. The XML reply is parsed with Simple XML's Persister. The returned server address
 * is then stored in the static serverIp, serverPort and serverSSL fields, and the listener is
 * notified. These statics are shared by every instance and subclass, so ConfigService reads
 * whatever address the last validation, initialization or stored-configuration fallback left
 * there. initializeLocalServer must run before the root-URI helpers can redirect requests to a
 * local server.
 */
package com.obvetor.common.services;

import android.os.Build;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.exceptions.EDetailedMsg;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.services.listeners.OnServiceErrorListener;
import com.obvetor.common.services.listeners.OnSetupServiceListener;
import com.obvetor.common.services.xmlClasses.PosConfigInfo;
import com.obvetor.common.start.language.Language;
import com.obvetor.common.validation.ValidationResponse;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.simpleframework.xml.core.Persister;

class BaseService {

	/**
	 * Path segments appended to a root URI: one for setup calls, one for central calls.
	 */
	protected final static String cloudSetup = "CloudSetup";
	protected final static String cloudCentral = "CloudCentral";

	/**
	 * Setup requests always use https. Port 0 makes getRootURI omit the port, so the scheme's
	 * default port applies.
	 */
	protected static final Boolean useSSL = Boolean.TRUE;
	protected final static int port = 0;

	/**
	 * Last known server address. It stays empty or 0 until a validation, an initialization or the
	 * stored-configuration fallback writes it.
	 */
	static protected String serverIp = "";
	static protected int serverPort = 0;
	static protected Boolean serverSSL = false;

	protected OnSetupServiceListener listener = null;

	protected static class LocalServerConfig {
		protected static boolean isLocalServer;
		protected static boolean useLocalServer;
		protected static String localServerIp;
		protected static int localServerPort;
	}

	/**
	 * Server model 1 turns on local-server mode. This device counts as the local server when its
	 * screen id equals the configured server id.
	 */
	public static void initializeLocalServer(Hsc__Screen config) {
		LocalServerConfig.useLocalServer = config.getServerModel() == 1;
		LocalServerConfig.localServerIp = config.getServerIp();
		LocalServerConfig.localServerPort = config.getServerPort();
		LocalServerConfig.isLocalServer = config.getScreenId() == config.getServerId();
	}

	public void setOnSetupServiceListener(OnSetupServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * True only when local-server mode is on and this device is that server. In that case the URI
	 * helpers keep the address the caller passed.
	 */
	public static boolean isLocalServer() {
		return LocalServerConfig.useLocalServer && LocalServerConfig.isLocalServer;
	}

	public void validatePos(final String posGuid, final int licenseShopId, final int serverPosId, final String languageIsoCode, final String hioposVersion, final boolean hiobot, boolean sslOk, String sslErrorMessage) {
		// The work and every listener callback run on an executor thread, not on the caller's
		// thread.
		Utils.getExecutorService().execute(() -> {
			try {
				ValidationResponse response = validate(posGuid, licenseShopId, serverPosId, languageIsoCode, hioposVersion, hiobot, sslOk, sslErrorMessage);

				serverIp = response.getIpAddress();
				serverPort = response.port;
				serverSSL = response.useSSL;

				if (listener != null) {
					listener.onPosValidated(response, hiobot);
				}

			} catch (Exception e) {
				// Any failure, including a reply that cannot be parsed, ends here. The stored
				// configuration is loaded only when a listener is set. If no configuration is
				// stored, the static address keeps its previous value, and the listener receives a
				// null response.
				if (listener != null) {
					// Fall back to the last stored server configuration
					Realm realmTh = Utils.getDB().getRealmThread();
					Hsc__Configuration config = Utils.getDB().getHscConfigurationBackground(realmTh);
					if (config != null) {
						serverIp = config.getIpAddress();
						serverPort = config.getPort();
						serverSSL = config.isUseSSL();
					}
					// Closes the Realm instance opened for this worker thread.
					realmTh.close();

					listener.onPosValidated(null, hiobot);
				}
			}
		});
	}

	private ValidationResponse validate(final String posGuid, final int licenseShopId, final int serverPosId, final String languageIsoCode, final String hioposVersion, final boolean hiobot, boolean sslOk, String sslErrorMessage) throws WsClientException {

		ServiceResponseStream stream = null;

		try {
			stream = validatePos(getRootURI(Utils.getCurrentCloudlicense(), port, useSSL, cloudSetup), posGuid, licenseShopId, serverPosId, languageIsoCode, hioposVersion, hiobot, sslOk, sslErrorMessage);
		} catch (Exception e) {
			// Retries by recursion for as long as retyRequest returns true. If it does not retry,
			// stream stays null, the read below fails, and the failure is reported as a
			// WsClientException with the code DeserializeServerResponse.
			if (Utils.retyRequest(e, Utils.getCurrentCloudlicense())) {
				return validate(posGuid, licenseShopId, serverPosId, languageIsoCode, hioposVersion, hiobot, sslOk, sslErrorMessage);
			}
		}

		ValidationResponse response = null;
		InputStream serviceStream = null;
		Persister persister = new Persister();

		try {
			serviceStream = stream.getServiceStream();
			response = persister.read(ValidationResponse.class, serviceStream);
		} catch (Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			if (stream != null) {
				stream.close();
			}
		}

		return response;
	}

	/**
	 * When local-server mode is on and this device is not the server, the given address is
	 * replaced by the local server's address and https is forced. The CloudCentral path is always
	 * appended.
	 */
	protected URI getLocalServerRootURI(String ip, int serverPort, boolean useSSL) throws WsServerException {
		if (LocalServerConfig.useLocalServer && !isLocalServer()) {
			ip = LocalServerConfig.localServerIp;
			serverPort = LocalServerConfig.localServerPort;
			useSSL = true;
		}
		return getRootURI(ip, serverPort, useSSL, cloudCentral);
	}

	/**
	 * Same redirection as getLocalServerRootURI, but the caller chooses the subpath.
	 */
	protected URI getServerRootURI(String ip, int serverPort, boolean useSSL, String subPath) throws WsServerException {
		if (LocalServerConfig.useLocalServer && !isLocalServer()) {
			ip = LocalServerConfig.localServerIp;
			serverPort = LocalServerConfig.localServerPort;
			useSSL = true;
		}
		return getRootURI(ip, serverPort, useSSL, subPath);
	}

	protected URI getRootURI(String ip, int serverPort, boolean useSSL, String subPath) throws WsServerException {
		String uri = (useSSL ? "https" : "http") + "://" + ip + (serverPort > 0 ? ":" + serverPort : "");
		if (subPath != null) {
			uri += "/" + subPath;
		}

		try {
			return new URI(uri);
		} catch (URISyntaxException e) {
			String[] parameterList = new String[1];
			parameterList[0] = uri;
			// The rejected URI string is passed as the exception's only parameter.
			throw new WsServerException("IncorrectURI", parameterList, "");
		}
	}

	/**
	 * The request path is setup/validateHiobot or setup/validateHioscreen, depending on hiobot. 15
	 * is passed to ResourceClient as the timeout.
	 */
	private ServiceResponseStream validatePos(URI URI, final String posGuid, final int licenseShopId, final int serverPosId, final String languageIsoCode, final String hioposVersion, final boolean hiobot, boolean sslOk, String sslErrorMessage) throws WsServerException, WsConnectionException {
		List<String> resourcesNames = new ArrayList<String>();
		resourcesNames.add("setup");
		if (hiobot) {
			resourcesNames.add("validateHiobot");
		} else {
			resourcesNames.add("validateHioscreen");
		}

		/* params */

		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("posGuid", posGuid));
		params.add(new KeyValuePair("licenseShopId", Integer.toString(licenseShopId)));
		params.add(new KeyValuePair("posId", Integer.toString(serverPosId)));
		params.add(new KeyValuePair("languageIsoCode", languageIsoCode));
		params.add(new KeyValuePair("hioposVersion", hioposVersion));
		params.add(new KeyValuePair("sslOk", Boolean.toString(sslOk)));
		params.add(new KeyValuePair("sslErrorMessage", sslErrorMessage));

		/* Get response */

		return ResourceClient.loadResource(URI, resourcesNames, params, 15);
	}

	/**
	 * posGuid and acceptedLanguage are dereferenced inside the task. If either is null, the
	 * exception is caught there and passed to handleCommonException.
	 */
	public void initializePos(final String user, final String password, final String customerPassword, final UUID posGuid, final Language acceptedLanguage, final boolean offlineMode, final boolean hiobot) {
		Utils.getExecutorService().execute(() -> {
			try {
				PosConfigInfo posConfigInfo = initializePos(user, password, customerPassword, posGuid.toString(), acceptedLanguage.getIsoCode(), offlineMode, hiobot);

				serverIp = posConfigInfo.ip;
				serverPort = posConfigInfo.port;
				serverSSL = posConfigInfo.useSSL;

				if (listener != null) {
					listener.onPosInitialized(posConfigInfo);
				}

			} catch (Exception e) {
				if (listener != null) {
					handleCommonException(e, listener);
				}
			}
		});
	}

	private PosConfigInfo initializePos(final String user, final String password, final String customerPassword, final String posGuid, final String acceptedLanguage, final boolean offlineMode, final boolean hiobot) throws WsServerException, WsClientException {

		ServiceResponseStream stream = null;

		try {
			stream = initializePos(getRootURI(Utils.getCurrentCloudlicense(), port, useSSL, cloudSetup), user, password, customerPassword, posGuid, acceptedLanguage, offlineMode, hiobot);
		} catch (Exception e) {
			if (Utils.retyRequest(e, Utils.getCurrentCloudlicense())) {
				return initializePos(user, password, customerPassword, posGuid, acceptedLanguage, offlineMode, hiobot);
			}
		}

		// A failed request that was not retried leaves stream null. It is always reported with the
		// incorrect user/password message, whatever the real cause was.
		if (stream == null) {
			throw new WsServerException("", null, MsgCloud.getMessage("incorrectUserPassword"));
		}

		PosConfigInfo posConfigInfo = null;

		InputStream serviceStream = null;
		Persister persister = new Persister();

		try {
			serviceStream = stream.getServiceStream();
			posConfigInfo = persister.read(PosConfigInfo.class, serviceStream);
		} catch (Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			// stream cannot be null here because of the check above.
			stream.close();
		}

		return posConfigInfo;
	}

	/**
	 * The path is setup/initializeHiobot or setup/initializeHioscreen. offlineMode is sent as the
	 * resetPos parameter, and the timeout is 30, double that of validation.
	 */
	private ServiceResponseStream initializePos(URI URI, final String user, final String password, final String customerPassword, final String posGuid, final String acceptedLanguage, final boolean offlineMode, final boolean hiobot) throws WsServerException, WsConnectionException {

		List<String> resourcesNames = new ArrayList<String>();
		resourcesNames.add("setup");
		if (hiobot) {
			resourcesNames.add("initializeHiobot");
		} else {
			resourcesNames.add("initializeHioscreen");
		}

		/* params */

		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("user", user));
		params.add(new KeyValuePair("password", password));
		params.add(new KeyValuePair("customerPassword", customerPassword));
		params.add(new KeyValuePair("posGuid", posGuid));
		params.add(new KeyValuePair("languageIsoCode", acceptedLanguage));
		params.add(new KeyValuePair("resetPos", Boolean.toString(offlineMode)));
		params.add(new KeyValuePair("deviceVersion", getVersionName()));
		params.add(new KeyValuePair("deviceModel", getDeviceName()));

		/* Get response */

		return ResourceClient.loadResource(URI, resourcesNames, params, 30);
	}

	/**
	 * The Android release string of the device's OS.
	 */
	private String getVersionName() {
		return Build.VERSION.RELEASE;
	}

	private String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker's name. With manufacturer "Maker", model "Maker X1" gives
		// "Maker X1" and model "X1" gives "Maker X1". The check is case-sensitive.
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	void handleCommonException(Exception e, OnServiceErrorListener listener) {
		// The default detail is not empty, so through this overload a WsConnectionException never
		// gets the setupServerUnreachable message. It falls to the EDetailedMsg branch or the
		// raw-message branch instead.
		handleCommonException(e, listener, "error_configuration");
	}

	void handleCommonException(Exception e, OnServiceErrorListener listener, String errorDetail) {

		if (listener == null) {
			return;
		}

		// The unreachable message is used only when the error is a connection failure and
		// errorDetail is empty. Detailed-message exceptions come next, and anything else sends its
		// message, or "" when the message is null.
		if (e instanceof WsConnectionException && errorDetail.isEmpty()) {
			listener.onError(MsgCloud.getMessage("setupServerUnreachable"), e.getStackTrace(), ServiceErrorType.setupConnection, errorDetail);
		} else if (e instanceof EDetailedMsg) {
			listener.onError(((EDetailedMsg) e).getDetailedMessage(), e.getStackTrace(), ServiceErrorType.undefined, errorDetail);
		} else {
			listener.onError((e.getMessage() == null ? "" : e.getMessage()), e.getStackTrace(), ServiceErrorType.undefined, errorDetail);
		}
	}

	/**
	 * Posts the JSON body and returns the response body with its lines joined and no separators. A
	 * 401 status becomes IOException("401"). The writer and reader use the platform default
	 * charset.
	 */
	public String doQuery(String uri, String json) throws IOException {

		URL url = new URL(uri);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		try {
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setDoOutput(true);

			OutputStream out = urlConnection.getOutputStream();
			OutputStreamWriter osw = new OutputStreamWriter(out);
			BufferedWriter writer = new BufferedWriter(osw);
			try {
				writer.write(json);
				writer.flush();
			} finally {
				writer.close();
			}

			// For other error statuses, HttpURLConnection.getInputStream throws an IOException of
			// its own.
			if(urlConnection.getResponseCode()==401){
				throw new IOException("401");
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			try {
				StringBuilder sb = new StringBuilder();
				String output;
				while ((output = reader.readLine()) != null) {
					sb.append(output);
				}
				return sb.toString();
			} finally {
				reader.close();
			}
		} finally {
			// Runs on every path, including exceptions, so the connection is always released.
			urlConnection.disconnect();
		}
	}
}
