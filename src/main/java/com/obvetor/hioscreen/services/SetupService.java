/*
 * Runs the terminal's setup and sync calls against remote web services. It validates and
 * initializes the terminal through the cloud setup controller, then fetches screen configuration,
 * exports and imports orders and uploads logs through the central controller. Most public methods
 * hand their work to Utils.getExecutorService() and report through an OnSetupServiceListener or
 * OnImportExportListener instead of returning values. Validation and initialization store the
 * server host, port and SSL flag in static fields that later central calls read, so one of them
 * must run first. Order export and import go to a local server screen instead when
 * initializeLocalServer has configured one and this screen is not it.
 */
package com.obvetor.hioscreen.services;

import android.os.Build;

import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__OrderStateConfiguration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSlideImage;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.services.exceptions.WsClientException;
import com.obvetor.hioscreen.services.exceptions.WsConnectionException;
import com.obvetor.hioscreen.services.exceptions.WsServerException;
import com.obvetor.hioscreen.services.listeners.OnImportExportListener;
import com.obvetor.hioscreen.services.listeners.OnSetupServiceListener;
import com.obvetor.hioscreen.services.xmlClasses.HioScreenConfig;
import com.obvetor.hioscreen.services.xmlClasses.LogTpv;
import com.obvetor.hioscreen.services.xmlClasses.OrderStateConfiguration;
import com.obvetor.hioscreen.services.xmlClasses.Orders;
import com.obvetor.hioscreen.services.xmlClasses.PosConfigInfo;
import com.obvetor.hioscreen.services.xmlClasses.SituationConfig;
import com.obvetor.hioscreen.start.language.Language;
import com.obvetor.hioscreen.validation.ValidationResponse;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.simpleframework.xml.core.Persister;

public class SetupService extends SetupBaseService {

	/**
	 * Receives setup, initialization and sync outcomes; the callbacks are skipped while it is
	 * null.
	 */
	private OnSetupServiceListener listener = null;
	private static final int port = 0;
	private static final Boolean useSSL = true;
	/**
	 * Controller path appended to the root URI for validation and initialization; cloudCentral is
	 * used by the other requests.
	 */
	private static final String cloudSetup = "CloudSetup";
	private static final String cloudCentral = "CloudCentral";

	/**
	 * Server endpoint shared by all instances, written by validatePos and initializePos and read
	 * by every central-controller request, so those requests depend on one of them having run.
	 */
	private static String serverIp = "";
	private static int serverPort = 0;
	private static Boolean serverSSL = false;

	/**
	 * Static, so the first export in the process asks for version 1 and later exports send the
	 * screen's own version.
	 */
	private static boolean downloadAll = true;

	/**
	 * Receives order export and import results and errors; skipped when null.
	 */
	private OnImportExportListener impExpListener = null;

	/**
	 * Static holder for the local-server settings taken from a screen; the values keep their
	 * defaults until initializeLocalServer runs.
	 */
	private static class LocalServerConfig {

		private static boolean useLocalServer, isLocalServer;
		private static String localServerIp;
		private static int localServerPort;
	}

	/**
	 * Records whether a local server is used (server model 1), its host and port, and whether this
	 * screen is that server because its screen id equals the server id.
	 */
	public static void initializeLocalServer(final Hsc__Screen screen){
		LocalServerConfig.useLocalServer = (screen.getServerModel() == 1);
		LocalServerConfig.localServerIp = screen.getServerIp();
		LocalServerConfig.localServerPort = screen.getServerPort();

		LocalServerConfig.isLocalServer = (screen.getScreenId() == screen.getServerId());
	}

	/**
	 * True only when a local server is in use and this screen is it; in that case export and
	 * import still go to the shared central endpoint.
	 */
	public static boolean isLocalServer(){
		return LocalServerConfig.useLocalServer && LocalServerConfig.isLocalServer;
	}

	/**
	 * Extra order ids that the next exportOrders appends to the forced list, removing each one as
	 * it is appended.
	 */
	private final List<String> externalOrdersToForceExport = new ArrayList<>();

	/**
	 * Validates the terminal on a background thread. On success the response's host, port and SSL
	 * flag become the shared server endpoint. On any failure, and only when a listener is set, the
	 * endpoint is reloaded from the stored Hsc__Configuration if one exists, and the listener
	 * receives null.
	 */
	public void validatePos(final String posGuid
			, final int licenseShopId, final int posId, final String languageIsoCode, final String hioposVersion, final boolean sslOk,
							final String sslErrorMessage) {

		Utils.getExecutorService().execute(() -> {

			try {

				ValidationResponse response = validate(posGuid, licenseShopId, posId, languageIsoCode, hioposVersion, sslOk, sslErrorMessage);

				serverIp = response.getIpAddress();
				serverPort = response.port;
				serverSSL = response.useSSL;

				if(listener != null) {
					listener.onPosValidated(response);
				}
			} catch (Exception e) {
				if (listener != null) {

					// A Realm opened on this worker thread and closed before the callback.
					Realm db = Utils.getDB().getRealmThread();

					Hsc__Configuration config = Utils.getDB().getConfigurationBackground(db);
					if(config != null) {
						serverIp = config.getIpAddress();
						serverPort = config.getPort();
						serverSSL = config.isUseSSL();
					}
					db.close();
					listener.onPosValidated(null);
				}
			}
		});
	}

	public void setOnSetupServiceListener(final OnSetupServiceListener listener) {
		this.listener = listener;
	}

	public void setOnImportExportListener(final OnImportExportListener listener){
		impExpListener = listener;
	}

	/**
	 * Sends the validation request to the cloud setup controller and parses the XML reply into a
	 * ValidationResponse. When the request throws and Utils.retyRequest accepts the error, the
	 * whole call is repeated recursively. Read or parse errors become a WsClientException with the
	 * code DeserializeServerResponse.
	 */
	private ValidationResponse validate(final String posGuid, final int licenseShopId, final int posId, final String languageIsoCode, final String hioscreenVersion, final boolean sslOk,
				final String sslErrorMessage) throws WsClientException {

		ServiceResponseStream response = null;

		try {

			// Port 0 leaves the port out of the URI, so the protocol default applies; the host
			// comes from Utils.getCurrentCloudlicense().
			URI rootURI = getRootURI(Utils.getCurrentCloudlicense(), 0, useSSL, cloudSetup);

			response = validatePos(rootURI, posGuid, licenseShopId, posId, languageIsoCode, hioscreenVersion, sslOk, sslErrorMessage);

		} catch (final Exception ex) {
			if (Utils.retyRequest(ex,Utils.getCurrentCloudlicense())) {
				return validate(posGuid, licenseShopId, posId, languageIsoCode, hioscreenVersion, sslOk, sslErrorMessage);
			}
		}

		try {
			InputStream stream = response.getServiceStream();
			Persister serializer = new Persister();
			return serializer.read(ValidationResponse.class, stream);
		}
		catch (final Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		}
		finally {
			// The response is closed whether parsing succeeds or not.
			if (response != null)
				response.close();
		}
	}

	/**
	 * When a local server is configured and this screen is not it, the given endpoint is replaced
	 * by the local server's host and port, with SSL forced on. Otherwise the given values are
	 * used. Both cases use the cloudCentral controller.
	 */
	private URI getLocalServerRootURI(String ip, int port, boolean ssl) throws WsServerException {
		if(LocalServerConfig.useLocalServer && !isLocalServer()) {
			ip = LocalServerConfig.localServerIp;
			port = LocalServerConfig.localServerPort;
			ssl = true;
		}
		return getRootURI(ip, port, ssl, cloudCentral);
	}

	private URI getRootURI(String ip, int port, boolean ssl, String controller) throws WsServerException {

		String sPort = port > 0 ? ":" + Integer.toString(port) : "";
		String sProtocol = ssl ? "https" : "http";
		String sServiceMask = "%s://%s%s";
		String surl = String.format(sServiceMask, sProtocol, ip, sPort);
		if(controller != null)
		surl += "/" + controller;

		try {
			URI rootUri = new URI(surl);
			return rootUri;
		}
		catch (final URISyntaxException e) {
			String params[] = new String[1];
			params[0] = surl;
			throw new WsServerException("IncorrectURI", params, "");
		}
	 }

	/**
	 * Calls setup/validateHioscreen with the terminal's identity, language and SSL check result,
	 * passing 15 to ResourceClient.loadResource where the other requests pass 30.
	 */
	private ServiceResponseStream validatePos(final URI rootUri, final String posGuid, final int licenseShopId,
		final int posId, final String languageIsoCode, final String hioscreenVersion, final boolean sslOk, final String sslErrorMessage)
			throws WsServerException, WsConnectionException {

		List<String> pathSegments = new ArrayList<String>();
		pathSegments.add("setup");
		pathSegments.add("validateHioscreen");

		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("posGuid", posGuid));
		params.add(new KeyValuePair("licenseShopId", Integer.toString(licenseShopId)));
		params.add(new KeyValuePair("posId", Integer.toString(posId)));
		params.add(new KeyValuePair("languageIsoCode", languageIsoCode));
		params.add(new KeyValuePair("hioposVersion", hioscreenVersion));
		params.add(new KeyValuePair("sslOk", Boolean.toString(sslOk)));
		params.add(new KeyValuePair("sslErrorMessage", sslErrorMessage));


		ServiceResponseStream response = ResourceClient.loadResource(rootUri,pathSegments, params, 15);

		return response;
	}

	/**
	 * Initializes the terminal on a background thread. On success the returned host, port and SSL
	 * flag become the shared server endpoint and the listener gets the PosConfigInfo; any failure
	 * goes to handleCommonException.
	 */
	public void initializePos(final String user, final String pass, final String customerPass, final UUID posGuid,
			final Language lang, final boolean buildInfoPojos) {
		Utils.getExecutorService().execute(() -> {

			try {
				PosConfigInfo info = initializePos(user, pass, customerPass, posGuid.toString(), lang.getIsoCode(), buildInfoPojos);

				serverIp = info.ip;
				serverPort = info.port;
				serverSSL = info.useSSL;

				if(listener != null)
				listener.onPosInitialized(info);

			} catch (Exception e) {
				if(listener != null)
				handleCommonException(e, listener);
			}
		});
	}

	/**
	 * Follows the same retry and parse pattern as validate. When no response was obtained and no
	 * retry happened, it throws a WsServerException carrying the incorrect user or password
	 * message.
	 */
	private PosConfigInfo initializePos(final String user, final String pass, final String customerPass, final String posGuid,
			final String lang, final boolean buildInfoPojos)
					throws WsServerException, WsClientException {

		ServiceResponseStream response = null;

		try {

			URI rootUri = getRootURI(Utils.getCurrentCloudlicense(), 0, useSSL, cloudSetup);

			response = initializePos(rootUri, user, pass, customerPass, posGuid, lang, buildInfoPojos);

		} catch (final Exception ex) {
			if (Utils.retyRequest(ex,Utils.getCurrentCloudlicense())) {
				return initializePos(user, pass, customerPass, posGuid, lang, buildInfoPojos);
			}
		}

		if (response == null) {
			throw new WsServerException( "", null,
					MsgCloud.getMessage("incorrectUserPassword"));
		}

		try {
			InputStream stream = response.getServiceStream();
			Persister serializer = new Persister();
			return serializer.read(PosConfigInfo.class, stream);
		}
		catch (final Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		}
		finally {
			response.close();
		}
	}

	/**
	 * resetPos carries the buildInfoPojos flag; the Android release and device name describe the
	 * device to the server.
	 */
	private ServiceResponseStream initializePos(final URI ip, final String user, final String pass, final String customerPass, final String posGuid,
			final String lang, final boolean buildInfoPojos) throws WsServerException, WsConnectionException {

		List<String> pathSegments = new ArrayList<String>();
		pathSegments.add("setup");
		pathSegments.add("initializeHioscreen");

		List<KeyValuePair> params = new ArrayList<KeyValuePair>();

		params.add(new KeyValuePair("user", user));
		params.add(new KeyValuePair("password", pass));
		params.add(new KeyValuePair("customerPassword", customerPass));
		params.add(new KeyValuePair("posGuid", posGuid));
		params.add(new KeyValuePair("languageIsoCode", lang));
		params.add(new KeyValuePair("resetPos", Boolean.toString(buildInfoPojos)));
		params.add(new KeyValuePair("deviceVersion", getVersionName()));
		params.add(new KeyValuePair("deviceModel", getDeviceName()));

		ServiceResponseStream response = ResourceClient.loadResource(ip,pathSegments, params, 30);

		return response;
	}

	private String getVersionName()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Avoids repeating the maker's name: maker "Maker" with model "Maker Tab" gives "Maker Tab",
	 * and model "Tab" also gives "Maker Tab". The prefix check is case-sensitive.
	 */
	private String getDeviceName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return  manufacturer + " " + model;
		}
	}

	/**
	 * Downloads the full configuration (isInitializing true) on a background thread. It fetches
	 * and stores the order state configuration when the server flags a change, or when default
	 * screen 4 has nothing stored for screenId. It then reports this device's IP and port and
	 * passes the configuration to the listener. Any exception in these steps makes the listener
	 * receive null. Without internet, a set listener gets null at once and nothing is requested.
	 */
	public void getConfiguration(final UUID posGuid, final int screenId) {
		if(Utils.hasInternet == false){
			if(listener != null) {
				listener.onSyncronitzationFinished(null);
				return;
			}
		}

		Utils.getExecutorService().execute(() -> {

			try {
				HioScreenConfig screenConfig = getConfiguration(posGuid.toString(), true);

				// Screen type 4 needs an order state configuration for this screen
				if (screenConfig.configurationChanged || (screenConfig.defaultVisibleScreen == 4 && isConfigurationEmpty(screenId))) {
					getOrderStateConfiguration(posGuid.toString(), screenConfig, false);
				}

				// This runs inside the same try, so a failed IP report also turns the whole sync
				// result into null.
				sendIPPort(posGuid.toString());

				if (listener != null) {
					listener.onSyncronitzationFinished(screenConfig);
				}
			} catch (Exception e) {
				if (listener != null) {
					listener.onSyncronitzationFinished(null);
				}
			}

		});
	}

	/**
	 * Uploads a log entry stamped with the current time, on a background thread; errors are only
	 * printed to standard output.
	 */
	public void saveLog(final String TerminalId, final String xml, final int type) {
		Utils.getExecutorService().execute(() -> {
			try {

				LogTpv tpv = new LogTpv();
				tpv.setDate(new Date());
				tpv.type = type;
				tpv.setData(xml);

				URI rootUri = getRootURI(serverIp, serverPort, serverSSL, cloudCentral);

				saveLog(rootUri,TerminalId, tpv);
			} catch (Exception err){
				System.out.println(err.getMessage());
			}
		});
	}

	/**
	 * Polls for changes (isInitializing false) on a background thread, and does nothing without a
	 * listener. When the server reports a change, getOrderStateConfiguration runs with
	 * screenRotation true and delivers the success or null callback itself; otherwise the listener
	 * gets null.
	 */
	public void getConfigurationChanges(final UUID posGuid) {
		if (listener != null) {
			if(Utils.hasInternet == false) {
				listener.onSyncronitzationFinished(null);
				return;
			}
			Utils.getExecutorService().execute(() -> {

				try {

					HioScreenConfig screenConfig = getConfiguration(posGuid.toString(), false);

					if (screenConfig.configurationChanged) {
						try {
							getOrderStateConfiguration(posGuid.toString(), screenConfig, true);
						} catch (WsClientException e) {
							// The listener has already been told of this failure.
						}
					} else {
						listener.onSyncronitzationFinished(null);
					}
				} catch(Exception e) {
				listener.onSyncronitzationFinished(null);
				}
			});
		}
	}

	/**
	 * Scans every stored Hsc__OrderStateConfiguration row and returns false at the first one
	 * belonging to screenId, and true for an empty table.
	 */
	private boolean isConfigurationEmpty(int screenId){
		boolean isEmpty = true;

		Realm db = Utils.getDB().getRealmThread();
		RealmResults<Hsc__OrderStateConfiguration> config = db.where(Hsc__OrderStateConfiguration.class).findAll();
		if (config.size() > 0) {
			for(Hsc__OrderStateConfiguration configSc : config){
				if(configSc.getScreenId() == screenId) {
					isEmpty = false;
					break;
				}
			}
		}
		db.close();
		return isEmpty;

	}

	/**
	 * Reads the configuration XML into a HioScreenConfig. A read or parse error becomes
	 * WsClientException DeserializeServerResponse, and the response is closed in finally.
	 */
	private HioScreenConfig getConfiguration(final String posGuid, final boolean isInitializing) throws WsServerException, WsClientException, WsConnectionException{
		URI rootUri = getRootURI(serverIp, serverPort, serverSSL, cloudCentral);

		ServiceResponseStream configResponse = getConfiguration(rootUri, posGuid, isInitializing);

		try {
			InputStream stream = configResponse.getServiceStream();
			Persister serializer = new Persister();
			HioScreenConfig screenConfig = serializer.read(HioScreenConfig.class, stream);

			 return screenConfig;

		} catch (final Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			configResponse.close();
		}
	}

	private ServiceResponseStream getConfiguration(final URI ip, final String posGuid, final boolean isInitializing)
			throws WsServerException, WsConnectionException {

		List<String> pathSegments = new ArrayList<String>();
		pathSegments.add("hioscreen");
        pathSegments.add("getHioScreenConfig2");

		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("terminalId", posGuid));
		params.add(new KeyValuePair("isInitializing", String.valueOf(isInitializing)));

        ServiceResponseStream response = ResourceClient.loadResource(ip, pathSegments, params, 30);

        return response;

	}

	/**
	 * Sends the central server this device's IPv4 address with the fixed port 9004; the reply is
	 * not read.
	 */
	private void sendIPPort(String posGuid) throws WsServerException, WsConnectionException {
		URI rootUri = getRootURI(serverIp, serverPort, serverSSL, cloudCentral);
		final List<String> pathSegments = new ArrayList<String>();
		pathSegments.add("hioscreen");
        pathSegments.add("setHioScreenIpPort");

		final List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("terminalId", posGuid));
		params.add(new KeyValuePair("ip", getIp()));
		params.add(new KeyValuePair("port", "9004"));


        ResourceClient.loadResource(rootUri,pathSegments, params, 30);
	}

	/**
	 * Walks every interface that is up and not loopback, printing each IPv4 address and keeping
	 * the last one found. Returns an empty string when there is none, and rethrows a
	 * SocketException unchecked.
	 */
	private static String getIp () {
		try {
			Enumeration<NetworkInterface> enumerationNetworkInterfaces = NetworkInterface.getNetworkInterfaces ();
			String addressIPv4 = "";

			while (enumerationNetworkInterfaces.hasMoreElements ()) {
				NetworkInterface networkInterface = enumerationNetworkInterfaces.nextElement ();

				if (networkInterface.isLoopback () || !networkInterface.isUp ())
					continue;
				for (Enumeration<InetAddress> enumerationInetAddress = networkInterface.getInetAddresses (); enumerationInetAddress.hasMoreElements ();) {
					InetAddress inetAddress = enumerationInetAddress.nextElement ();
					if(inetAddress instanceof Inet6Address){
						continue;
					}
					addressIPv4 = inetAddress.getHostAddress();
					System.out.println (networkInterface.getDisplayName() + " " + addressIPv4);
				}
			}
			return addressIPv4;
		} catch (SocketException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs on the caller's thread, unlike the other public calls. Ids from ordersToForceExport are
	 * joined with commas, then externalOrdersToForceExport is appended from its last entry back
	 * and emptied: ["a","b"] plus external ["c","d"] gives "a,b,d,c". Results and errors go to
	 * impExpListener.
	 */
	public void exportOrders(final UUID posGuid, final int shopId, final Hsc__Screen screen, final List<String> ordersToForceExport, final int screenId) {

		try {

			StringBuilder strOrders = new StringBuilder();

			for (String orderToForceExport : ordersToForceExport) {
				if (strOrders.length() > 0)
					strOrders.append(",");
				strOrders.append(orderToForceExport);
			}

			for (int i = externalOrdersToForceExport.size() - 1; i >= 0; i--) {
				if (strOrders.length() > 0) {
					strOrders.append(",");
				}
				strOrders.append(externalOrdersToForceExport.get(i));
				externalOrdersToForceExport.remove(i);
			}
			
			final long version = screen.getVersion();
			// Local time of the request, formatted in the device's default locale and sent as the
			// date parameter.
			final String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

			// Version 1 is sent until one export call returns without throwing, because
			// downloadAll is cleared only after that.
			final long fversion = downloadAll ? 1 : version;

			Orders orders = exportOrders(posGuid.toString(), shopId, fversion, strOrders.toString(), date, screenId);

			downloadAll = false;

			if (impExpListener != null) {				
				impExpListener.onExportOrdersFinished(orders, screen);
			}

		} catch (final Exception e) {
			if (impExpListener != null) {
				handleCommonException(e, impExpListener, "exportOrders");
			}
		}
	}

	/**
	 * Targets the local server when one applies, otherwise the shared endpoint, and parses the
	 * reply into Orders. A null response becomes a server-error WsServerException.
	 */
	private Orders exportOrders(final String posGuid, final int shopId, final long version, final String forcedGuids, final String date, final int screenId)
			throws WsServerException, WsClientException, WsConnectionException {

		URI rootUri = getLocalServerRootURI(serverIp, serverPort, serverSSL);

		ServiceResponseStream response = exportOrders(rootUri, posGuid, shopId, version, forcedGuids, date, screenId);

		if (response == null) {
			throw new WsServerException( "", null, MsgCloud.getMessage("responseServerError"));
		}

		try {
			InputStream stream = response.getServiceStream();
			Persister serializer = new Persister();
			return serializer.read(Orders.class, stream);
		} catch (final Exception e) {
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		} finally {
			response.close();
		}
	}

	private ServiceResponseStream exportOrders(final URI ip, final String posGuid, final int shopId, final long version, final String forcedGuids, final String date, final int screenId)
			throws WsServerException, WsConnectionException {

		List<String> pathSegments = new ArrayList<String>();
		pathSegments.add("hioscreen");
        pathSegments.add("exportOrders3");

		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("terminalId", posGuid));
		params.add(new KeyValuePair("shopId", String.valueOf(shopId)));
		params.add(new KeyValuePair("version", String.valueOf(version)));
		params.add(new KeyValuePair("forcedGuids", forcedGuids));
		params.add(new KeyValuePair("date", date));
		params.add(new KeyValuePair("screenId", String.valueOf(screenId)));

        // The extra flag is true exactly when the request goes to another screen acting as the
        // local server.
        ServiceResponseStream response = ResourceClient.loadResource(ip,pathSegments, params, 30, LocalServerConfig.useLocalServer && !isLocalServer());

        return response;
	}

	/**
	 * Sends the given orders to the server on a background thread and notifies impExpListener when
	 * it is done or on error.
	 */
	public void importOrders(final UUID posGuid, final Orders xmlOrders, final int screenId) {

		Utils.getExecutorService().execute(() -> {

			try {
				importOrders(posGuid.toString(), xmlOrders, screenId);

				if (impExpListener != null) {
					impExpListener.onImportOrdersFinished();
				}
			} catch (Exception e) {
				if (impExpListener != null) {
					handleCommonException(e, impExpListener, "importOrders");
				}
			}
		});
	}

	private void importOrders(final String posGuid, final Orders xmlOrders, final int screenId)
			throws WsServerException, ESerializationError, WsConnectionException {

		URI rootUri = getLocalServerRootURI(serverIp, serverPort, serverSSL);

		importOrders(rootUri, posGuid, xmlOrders, screenId);
	}

	/**
	 * The orders are serialized into the orders parameter, and a serialization failure surfaces as
	 * ESerializationError; the server's reply is not read.
	 */
	private void importOrders(final URI ip, final String posGuid, final Orders xmlOrders, final int screenId)
			throws WsServerException, ESerializationError, WsConnectionException {

		List<String> pathSegments = new ArrayList<String>();
		pathSegments.add("hioscreen");
        pathSegments.add("importOrders2");

		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("terminalId", posGuid));
		params.add(new KeyValuePair("orders", xmlOrders.serialize()));
		params.add(new KeyValuePair("screenId", String.valueOf(screenId)));

        ResourceClient.loadResource(ip,pathSegments, params, 30, LocalServerConfig.useLocalServer && !isLocalServer());
	}


	/**
	 * Posts the body unchanged with a JSON content type and returns the reply with its line breaks
	 * removed. HTTP 401 becomes IOException("401"), and once the connection is opened it is
	 * disconnected on every exit.
	 */
	public String doQuery(String url, String xml) throws IOException  {
		HttpURLConnection con = null;

		con = (HttpURLConnection) new URL(url).openConnection();
		try {

		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/json");
		con.setDoOutput(true);

		OutputStream os = con.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os);
		BufferedWriter writer = new BufferedWriter(osw);
		writer.write(xml);
		writer.close();

		if(con.getResponseCode() == 401){
				throw new IOException("401");
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader( con.getInputStream()));
		StringBuilder sb = new StringBuilder();
		String line = null;

		while ((line = reader.readLine()) != null) {

			sb.append(line);
		}
		return sb.toString();
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Downloads the order state configuration for the screen in screenConfig. In one Realm
	 * transaction it replaces all stored order state configurations and slide images, then inserts
	 * or updates each situation from screenConfig. A null response returns without changes. When
	 * screenRotation is true the listener is told here: the configuration, marked as changed, on
	 * success and null on failure. Failures are then rethrown as WsClientException
	 * DeserializeServerResponse.
	 */
	private void getOrderStateConfiguration(final String posGuid, final HioScreenConfig screenConfig, final boolean screenRotation) throws WsServerException, WsConnectionException, WsClientException {

		URI rootUri = getRootURI(serverIp, serverPort, serverSSL, cloudCentral);

		ServiceResponseStream configInfoResponse = getOrderStateConfiguration(rootUri, posGuid, screenConfig.screenId);

		if(configInfoResponse == null) {
			return;
		}

		try {

			InputStream stream = configInfoResponse.getServiceStream();
			Persister serializer = new Persister();
			OrderStateConfiguration orderStateConfig = serializer.read(OrderStateConfiguration.class, stream);

			try(Realm db = Utils.getDB().getRealmThread()) {
				db.beginTransaction();

				// Order state configuration
				Hsc__OrderStateConfiguration dbOrderStateConfig = OrderStateConfiguration.createOrderStateConfig(orderStateConfig);

				// Remove previous order state configuration
				db.delete(Hsc__OrderStateConfiguration.class);

				//Remove previous slide images configurations
				db.delete(Hsc__ScreenSlideImage.class);

				db.insertOrUpdate(dbOrderStateConfig);

				// Save new screen config
				Hsc__ScreenSituation dbSituation;
				for (SituationConfig situation : screenConfig.situations) {
					// Existing situations are matched by screen, situation number and column and
					// updated in place; unmatched ones are created with that key.
					dbSituation = Utils.getDB().get_Situation(screenConfig.screenId, situation.situationNumber, situation.colNumber, db);
					if (dbSituation == null) {
						dbSituation = new Hsc__ScreenSituation();
						dbSituation.setColNumber(situation.colNumber);
						dbSituation.setScreenId(screenConfig.screenId);
						dbSituation.setSituationNumber(situation.situationNumber);
					}
					dbSituation.setVisible(situation.visible);
					dbSituation.setImage(situation.situationImage);
					dbSituation.setSituationName(situation.situationName);

					db.insertOrUpdate(dbSituation);
				}

				// The commit comes before the callback, so the listener runs after the new data is
				// stored.
				db.commitTransaction();

				if (screenRotation && listener != null) {
						screenConfig.configurationChanged = true;
						listener.onSyncronitzationFinished(screenConfig);
					}
			}
		}
		catch (final Exception e) {
			if (screenRotation && listener != null) {
					listener.onSyncronitzationFinished(null);
				}
			throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
		}
		finally {
			configInfoResponse.close();
		}
	}

	private ServiceResponseStream getOrderStateConfiguration(final URI ip, final String posGuid, final int screenId)
			throws WsServerException, WsConnectionException {

		List<String> pathSegments = new ArrayList<String>();
		pathSegments.add("hioscreen");
        pathSegments.add("getOrderStateConfiguration");

		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("terminalId", posGuid));
		params.add(new KeyValuePair("screenId", String.valueOf(screenId)));
		params.add(new KeyValuePair("isHioScreen", "true"));

        ServiceResponseStream response = ResourceClient.loadResource(ip,pathSegments, params, 30);

        return response;
	}


	/**
	 * Posts the serialized LogTpv as xmlData to configInfo/saveLog; the reply is ignored.
	 */
	private void saveLog(final URI ip, final String posGuid, final LogTpv xmlOrders)
			throws WsServerException, WsConnectionException, ESerializationError {

		List<String> pathSegments = new ArrayList<>();
		pathSegments.add("configInfo");
		pathSegments.add("saveLog");

		List<KeyValuePair> params = new ArrayList<>();
		params.add(new KeyValuePair("terminalId", posGuid));
		params.add(new KeyValuePair("xmlData", xmlOrders.serialize()));

		ResourceClient.loadResource(ip,pathSegments, params, 30);
	}


}
