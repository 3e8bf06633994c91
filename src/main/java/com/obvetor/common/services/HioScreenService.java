/*
 * Keeps a screen terminal in step with two servers: configuration, order-state settings, logs and
 * the terminal's IPv4 address go to the CloudCentral root URI, while order export and import and
 * language settings go to the local-server root URI. Each request is built by a private overload
 * that assembles resource path parts and key/value parameters for ResourceClient.loadResource with
 * a timeout argument of 30. Where a reply is read, a Simple Persister parses it as XML, and any
 * parse failure becomes a WsClientException. Most public entry points run on Utils' executor and
 * report through the inherited listener or impExpListener, passing null on failure. Fetched
 * order-state configuration and screen situations are written to Realm and replace the earlier
 * rows.
 */
package com.obvetor.common.services;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__OrderStateConfiguration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.common.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSlideImage;
import com.obvetor.common.entities.IntegerList;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.services.listeners.OnImportExportListener;
import com.obvetor.common.services.xmlClasses.HioScreenConfig;
import com.obvetor.common.services.xmlClasses.LogTpv;
import com.obvetor.common.services.xmlClasses.OrderStateConfiguration;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.common.services.xmlClasses.SituationConfig;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.simpleframework.xml.core.Persister;

/**
 * Servicio encargado de la sincronizacion de hios screen
 */
public class HioScreenService extends BaseService {

    /**
     * Boolean encargado de saber si se va a importar todo a la struct o solo lo pedido
     */
    private static boolean downloadAll = true;

    /**
     * Listener encargado de avisar a la parte visual de la respuesta de la peticion para exportar/importar
     */
    private OnImportExportListener impExpListener = null;

    /**
     * Pedidos a refrescar obligatoriamente
     */
    private final List<String> externalOrdersToForceExport = new ArrayList<>();

    /**
     * Settear el nuevo listener
     * @param listener
     */
    public void setOnImportExportListener(OnImportExportListener listener) {
        this.impExpListener = listener;
    }

    /**
     * Metodo encargado de obtener la configuracion del hioscrren
     *
     * @param terminalId
     * @param screenId
     */
    public void getConfiguration(UUID terminalId, int screenId) {
        // The request is skipped only when there is no connection and a listener exists to hear
        // about it; with no listener, the request still goes out even when offline.
        if (!Utils.hasInternet && listener != null) {
            listener.onHioScreenSyncronitzationFinished(null);
        } else {
            // The network calls run on the shared executor, so this method returns at once and the
            // result comes only through the listener.
            Utils.getExecutorService().execute(() -> {
                try {
                    HioScreenConfig conf = getConfiguration(terminalId.toString(), true);
                    // Because && binds tighter than ||, order states are fetched when the server
                    // reports a change, or when defaultVisibleScreen is 4 and no local row exists
                    // for screenId. isConfigurationEmpty opens Realm only in that second case.
                    if (conf.configurationChanged || conf.defaultVisibleScreen == 4 && isConfigurationEmpty(screenId)) {
                        // With notifyListener false, any failure propagates to the catch below, so
                        // sendIPPort is skipped and the listener receives null.
                        getOrderStateConfiguration(terminalId.toString(), conf, false);
                    }
                    // This runs after the configuration steps. If it throws, the listener gets
                    // null even though conf was already fetched.
                    sendIPPort(terminalId.toString());
                    if (listener != null)
                        listener.onHioScreenSyncronitzationFinished(conf);
                } catch (Exception e) {
                    if (listener != null)
                        listener.onHioScreenSyncronitzationFinished(null);
                }
            });
        }
    }

    /**
     * Metodo encargado de guardar un log en el TPV
     *
     * @param terminalId
     * @param data
     * @param type
     */
    public void saveLog(String terminalId, String data, int type) {
        // Fire and forget: the log is stamped with the current time and sent in the background,
        // and any failure is only printed.
        Utils.getExecutorService().execute(() -> {
            try {
                LogTpv l = new LogTpv();
                l.setDate(new java.util.Date());
                l.type = type;
                l.setData(data);
                saveLog(getRootURI(serverIp, serverPort, serverSSL, "CloudCentral"), terminalId, l);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        });
    }

    /**
     * Metodo encargado de obtener la configuracion del hioscrren si esta cambio
     *
     * @param terminalId
     */
    public void getConfigurationChanges(UUID terminalId) {
        // With no listener attached this method does nothing at all, not even the request.
        if (listener != null) {
            if (!Utils.hasInternet) {
                listener.onHioScreenSyncronitzationFinished(null);
            } else {
                Utils.getExecutorService().execute(() -> {
                    try {
                        // isInitializing is false here, unlike the initial getConfiguration call.
                        HioScreenConfig conf = getConfiguration(terminalId.toString(), false);
                        if (conf.configurationChanged) {
                            try {
                                // With notifyListener true, getOrderStateConfiguration reports
                                // both success, with conf, and parse or storage failure, with
                                // null, before it throws.
                                getOrderStateConfiguration(terminalId.toString(), conf, true);
                            } catch (WsClientException e) {
                                // The listener has already been told of this failure.
                            }
                        } else {
                            listener.onHioScreenSyncronitzationFinished(null);
                        }
                    } catch (Exception e) {
                        // Server or connection errors from either request, and a null conf, end up
                        // here.
                        listener.onHioScreenSyncronitzationFinished(null);
                    }
                });
            }
        }
    }

    /**
     * Metodo encargado de saber si la configuración está vacia
     */
    private boolean isConfigurationEmpty(int screenId) {
        // Returns false as soon as any stored order-state row has this screenId, and true for an
        // empty table or no match. The thread Realm is closed before each return.
        Realm r = Utils.getDB().getRealmThread();
        RealmResults<Hsc__OrderStateConfiguration> configuration = r.where(Hsc__OrderStateConfiguration.class).findAll();
        if (configuration.size() > 0) {
            for (Hsc__OrderStateConfiguration conf :
                    configuration) {
                if (conf.getScreenId() == screenId) {
                    r.close();
                    return false;
                }
            }
            r.close();
            return true;
        } else {
            r.close();
            return true;
        }
    }

    /**
     * Metodo encargado de obtener la configuración del tpv
     *
     * @param terminalUID
     * @param isInitializing
     */
    private HioScreenConfig getConfiguration(String terminalUID, boolean isInitializing) throws WsServerException, WsClientException, WsConnectionException {
        // Server and connection exceptions come from this call, before the try block, so they pass
        // through unwrapped and no response exists to close.
        ServiceResponseStream response = getConfiguration(getRootURI(serverIp, serverPort, serverSSL, "CloudCentral"), terminalUID, isInitializing);
        try {
            InputStream is = response.getServiceStream();

            Persister p = new Persister();
            HioScreenConfig tpvConf = p.read(HioScreenConfig.class, is);
            return tpvConf;

        } catch (Exception e) {
            // Any read or parse failure, including a reply that does not match HioScreenConfig,
            // surfaces as WsClientException carrying the original message.
            throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
        } finally {
            response.close();
        }
    }

    /**
     * Calls hioscreen/getHioScreenConfig2 with terminalId and isInitializing sent as the text
     * "true" or "false".
     */
    private ServiceResponseStream getConfiguration(URI rootUri, String terminalUID, boolean isInitializing) throws WsServerException, WsConnectionException {
        List<String> resourceParts = new ArrayList<String>();
        resourceParts.add("hioscreen");
        resourceParts.add("getHioScreenConfig2");

        List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
        parameters.add(new KeyValuePair("terminalId", terminalUID));
        parameters.add(new KeyValuePair("isInitializing", String.valueOf(isInitializing)));

        ServiceResponseStream response = ResourceClient.loadResource(rootUri, resourceParts, parameters, 30);
        return response;
    }

    /**
     * Metodo encargado de enviar la ip y el puerto del terminal actual
     *
     * @param terminalUID
     */
    private void sendIPPort(String terminalUID) throws WsServerException, WsConnectionException {
        // Reports this terminal's address from getIp together with the fixed port 9004 to
        // hioscreen/setHioScreenIpPort; the reply is not read.
        List<String> resourceParts = new ArrayList<String>();
        resourceParts.add("hioscreen");
        resourceParts.add("setHioScreenIpPort");
        List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
        parameters.add(new KeyValuePair("terminalId", terminalUID));
        parameters.add(new KeyValuePair("ip", getIp()));
        parameters.add(new KeyValuePair("port", "9004"));

        ResourceClient.loadResource(getRootURI(serverIp, serverPort, serverSSL, "CloudCentral"), resourceParts, parameters, 30);
    }

    /**
     * Metodo encargado de obtener la ip que se le ha asignado al terminal
     */
    private static String getIp() {
        // Starts as an empty string, which is returned when no interface is up, non-loopback and
        // carrying an IPv4 address.
        Enumeration<NetworkInterface> interfaces;
        String ip = "";
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface face = interfaces.nextElement();
                if (face.isLoopback() || !face.isUp())
                    continue;
                Enumeration<InetAddress> addrs = face.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // Only IPv4 addresses are considered; IPv6 ones are skipped.
                    if (addr instanceof Inet6Address) continue;
                    // Each match overwrites the previous one, so the result is the last IPv4
                    // address of the last qualifying interface in enumeration order.
                    ip = addr.getHostAddress();
                    System.out.println(face.getDisplayName() + " " + ip);
                }
            }
        } catch (SocketException e) {
            // An interface-listing failure becomes unchecked; inside getConfiguration's task it is
            // caught by the generic handler and the listener gets null.
            throw new RuntimeException(e);
        }

        return ip;
    }

    public void exportOrders(UUID terminalId, int screenVersion, Hsc__Screen screen, List<String> localOpenOrdersGuid, int screenId) {
        try {
            // Joins the local open-order GUIDs with commas; an empty list gives an empty string.
            StringBuilder ordersToForceExport = new StringBuilder();
            for (String guid : localOpenOrdersGuid) {
                if (ordersToForceExport.length() > 0) {
                    ordersToForceExport.append(",");
                }
                ordersToForceExport.append(guid);
            }
            // Pedidos externos en nube que deben recargarse
            for (int i = externalOrdersToForceExport.size() - 1; i >= 0; i--) {
                if (ordersToForceExport.length() > 0) {
                    ordersToForceExport.append(",");
                }

                ordersToForceExport.append(externalOrdersToForceExport.get(i));
                externalOrdersToForceExport.remove(i);
            }
            // downloadAll is static, so the first successful export after class load sends version
            // 1 to get everything, whatever screen.getVersion() holds. Later exports from any
            // instance send the screen's stored version.
            long previousScreenVersion = screen.getVersion();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String cloudSyncDate = sdf.format(new java.util.Date());
            // Runs on the caller's thread, unlike importOrders, so the caller must keep this off
            // any thread that must not block.
            Orders orders = exportOrders(terminalId.toString(), screenVersion, downloadAll ? 1 : previousScreenVersion, ordersToForceExport.toString(),
                    cloudSyncDate, screenId);
            // Cleared only after the server call succeeds, so a failed first export keeps
            // requesting the full download.
            downloadAll = false;
            if (impExpListener != null)
                impExpListener.onExportOrdersFinished(orders, screen);
        } catch (Exception e) {
            if (impExpListener != null)
                handleCommonException(e, impExpListener, "exportOrders");
        }
    }

    private Orders exportOrders(String terminalId, int screenVersion, long previousScreenVersion, String ordersToForceExport, String cloudSyncDate, int screenId) throws WsServerException, WsClientException, WsConnectionException {
        Orders result = null;
        ServiceResponseStream response = exportOrders(getLocalServerRootURI(serverIp, serverPort, serverSSL), terminalId, screenVersion, previousScreenVersion, ordersToForceExport, cloudSyncDate, screenId);
        // A null response is turned into a server error with the localized responseServerError
        // text.
        if (response == null)
            throw new WsServerException("", null, MsgCloud.getMessage("responseServerError"));
        try {
            InputStream is = response.getServiceStream();

            Persister p = new Persister();
            result = p.read(Orders.class, is);
        } catch (Exception e) {
            throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
        } finally {
            response.close();
        }

        return result;
    }

    private ServiceResponseStream exportOrders(URI rootUri, String terminalId, int screenVersion, long previousScreenVersion, String ordersToForceExport, String cloudSyncDate, int screenId) throws WsServerException, WsConnectionException {
        List<String> resourceParts = new ArrayList<String>();
        resourceParts.add("hioscreen");
        resourceParts.add("exportOrders3");

        List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
        parameters.add(new KeyValuePair("terminalId", terminalId));
        parameters.add(new KeyValuePair("shopId", String.valueOf(screenVersion)));
        parameters.add(new KeyValuePair("version", String.valueOf(previousScreenVersion)));
        parameters.add(new KeyValuePair("forcedGuids", ordersToForceExport));
        parameters.add(new KeyValuePair("date", cloudSyncDate));
        parameters.add(new KeyValuePair("screenId", String.valueOf(screenId)));

        // The flag passed to loadResource is true only when LocalServerConfig.useLocalServer is
        // set and the inherited isLocalServer() returns false.
        boolean isLocalServer = LocalServerConfig.useLocalServer && !isLocalServer() ? true : false;

        ServiceResponseStream response = ResourceClient.loadResource(rootUri, resourceParts, parameters, 30, isLocalServer);
        return response;
    }

    public void importOrders(UUID terminalId, Orders orders, int screenId) {
        // Sends the orders in the background and reports completion or failure to impExpListener,
        // if one is set.
        Utils.getExecutorService().execute(() -> {
            try {
                importOrders(terminalId.toString(), orders, screenId);
                if (impExpListener != null)
                    impExpListener.onImportOrdersFinished();
            } catch (Exception e) {
                if (impExpListener != null)
                    handleCommonException(e, impExpListener, "importOrders");
            }
        });
    }

    private void importOrders(String terminalId, Orders orders, int screenId) throws WsServerException, ESerializationError, WsConnectionException {
        importOrders(getLocalServerRootURI(serverIp, serverPort, serverSSL), terminalId, orders, screenId);

    }

    private void importOrders(URI rootUri, String terminalId, Orders orders, int screenId) throws WsServerException, ESerializationError, WsConnectionException {
        List<String> resourceParts = new ArrayList<String>();
        resourceParts.add("hioscreen");
        resourceParts.add("importOrders2");

        List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
        parameters.add(new KeyValuePair("terminalId", terminalId));
        // The whole Orders object is serialized into a single request parameter, and a
        // serialization error propagates as ESerializationError.
        parameters.add(new KeyValuePair("orders", orders.serialize()));
        parameters.add(new KeyValuePair("screenId", String.valueOf(screenId)));

        boolean isLocalServer = LocalServerConfig.useLocalServer && !isLocalServer() ? true : false;

        ResourceClient.loadResource(rootUri, resourceParts, parameters, 30, isLocalServer);
    }

    /**
     * Metodo encargado de obtener y parsear la configuración de estados de pedidos
     *
     * @param terminalId
     * @param conf
     * @param notifyListener
     */
    private void getOrderStateConfiguration(String terminalId, HioScreenConfig conf, boolean notifyListener) throws WsServerException, WsConnectionException, WsClientException {
        // Asks for the order-state configuration of conf.screenId, not the caller's screenId, with
        // isHioScreen set to true.
        ServiceResponseStream response = getOrderStateConfiguration(getRootURI(serverIp, serverPort, serverSSL, "CloudCentral"), terminalId, conf.screenId);
        if (response == null) {
            return;
        }
        try {
            InputStream is = response.getServiceStream();
            Persister p = new Persister();
            OrderStateConfiguration res = p.read(OrderStateConfiguration.class, is);
            // try-with-resources closes the thread Realm on every path, after the commit or after
            // an exception.
            try (Realm realm = Utils.getDB().getRealmThread()) {
                realm.beginTransaction();
                Hsc__OrderStateConfiguration conf2 = OrderStateConfiguration.createOrderStateConfig(res);
                // Every stored order-state configuration and every slide image is deleted, for all
                // screens. Only the newly parsed configuration is then inserted, all inside one
                // transaction.
                realm.delete(Hsc__OrderStateConfiguration.class);
                realm.delete(Hsc__ScreenSlideImage.class);
                realm.insertOrUpdate(conf2);

                // Situations come from the HioScreenConfig passed in, not from this response; each
                // one is matched by screen, situation number and column.
                for (SituationConfig situationConfig : conf.situations) {
                    Hsc__ScreenSituation sit = Utils.getDB().get_Situation(conf.screenId, situationConfig.situationNumber, situationConfig.colNumber, realm);
                    // When no stored situation matches, a new one is keyed with those three
                    // values; visibility, image and name are overwritten either way.
                    if (sit == null) {
                        sit = new Hsc__ScreenSituation();
                        sit.setColNumber(situationConfig.colNumber);
                        sit.setScreenId(conf.screenId);
                        sit.setSituationNumber(situationConfig.situationNumber);
                    }
                    sit.setVisible(situationConfig.visible);
                    sit.setImage(situationConfig.situationImage);
                    sit.setSituationName(situationConfig.situationName);
                    realm.insertOrUpdate(sit);
                }
                realm.commitTransaction();

                // The listener is told only after the commit, and conf is marked as changed so the
                // receiver treats it as new configuration.
                if (notifyListener && listener != null) {
                    conf.configurationChanged = true;
                    listener.onHioScreenSyncronitzationFinished(conf);
                }
            }
        } catch (Exception e) {
            // On failure the listener hears null first, then the error is rethrown as
            // WsClientException for the caller.
            if (notifyListener && listener != null)
                listener.onHioScreenSyncronitzationFinished(null);
            throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
        } finally {
            response.close();
        }
    }

    private ServiceResponseStream getOrderStateConfiguration(URI rootUri, String terminalId, int screenId) throws WsServerException, WsConnectionException {
        List<String> resourceParts = new ArrayList<String>();
        resourceParts.add("hioscreen");
        resourceParts.add("getOrderStateConfiguration");

        List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
        parameters.add(new KeyValuePair("terminalId", terminalId));
        parameters.add(new KeyValuePair("screenId", String.valueOf(screenId)));
        parameters.add(new KeyValuePair("isHioScreen", "true"));

        ServiceResponseStream response = ResourceClient.loadResource(rootUri, resourceParts, parameters, 30);
        return response;
    }

    private void saveLog(URI rootUri, String terminalId, LogTpv log) throws WsServerException, WsConnectionException, ESerializationError {
        List<String> resourceParts = new ArrayList<String>();
        resourceParts.add("configInfo");
        resourceParts.add("saveLog");

        List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
        parameters.add(new KeyValuePair("terminalId", terminalId));
        // The log travels as serialized XML in the xmlData parameter of configInfo/saveLog.
        parameters.add(new KeyValuePair("xmlData", log.serialize()));

        ResourceClient.loadResource(rootUri, resourceParts, parameters, 30);
    }

    /**
     * Synchronous: this posts the serialized language list to hiobot/setLanguages on the
     * local-server root URI and throws on any failure.
     */
    public void setLanguages(String terminalId, IntegerList languages) throws WsServerException, WsConnectionException, ESerializationError, URISyntaxException {
        List<String> resourceParts = new ArrayList<String>();
        resourceParts.add("hiobot");
        resourceParts.add("setLanguages");

        List<KeyValuePair> pars = new ArrayList<KeyValuePair>();
		pars.add(new KeyValuePair("terminalId", terminalId));
        pars.add(new KeyValuePair("languagesXML", languages.serialize()));

        ResourceClient.loadResource(getLocalServerRootURI(serverIp, serverPort, serverSSL), resourceParts, pars, 30);
    }
}
