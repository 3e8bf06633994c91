/*
 * Client-side calls from a robot terminal to a local server and a central cloud service, covering
 * sync data, robot tasks, ready orders, audit logging, robot configuration, media resources,
 * reservations and table checks. Local-server calls build a root URI from the inherited server
 * settings, send path segments plus key/value query parameters through ResourceClient, and read
 * XML replies into typed objects with a Simple XML Persister. The stream is closed in a finally
 * block whether reading succeeds or fails. Some methods throw to the caller, while others run on a
 * background thread or executor and report results and errors through the registered
 * HioBotListener. A listener should be set before the asynchronous methods are called, since a
 * missing listener means their results are dropped.
 */
package com.obvetor.common.services;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.HioBotSoundRecord;
import com.obvetor.common.entities.IntegerList;
import com.obvetor.common.entities.RoomElement;
import com.obvetor.common.entities.RoomList;
import com.obvetor.common.entities.SerializableRoomElementList;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.services.xmlClasses.HioBotTask;
import com.obvetor.common.services.xmlClasses.HioBotTaskList;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.common.services.xmlClasses.SyncDataList;
import com.obvetor.common.services.xmlClasses.SyncReport;
import com.obvetor.common.services.xmlClasses.SyncReportGroup;
import com.obvetor.common.services.xmlClasses.SyncReportTable;
import com.obvetor.common.sync.SyncRemote;
import com.obvetor.common.sync.api.EGroupsImport;
import com.obvetor.common.sync.api.ETablesImport;
import com.obvetor.common.utils.WebserviceUtils;
import com.obvetor.hiobot.entities.DocumentHeaderList;
import com.obvetor.hiobot.entities.reservation.Reservation;
import com.obvetor.hiobot.listeners.HioBotListener;
import com.obvetor.hiobot.log.HioBotLog;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class HioBotService extends BaseService {
    /**
     * Receives results from the asynchronous methods and is passed to handleCommonException; when
     * null, loaded results are discarded and several error paths skip reporting.
     */
    private HioBotListener hiobotListener;
    /**
     * Starts as an empty string so the equals call in setTerminalId never runs on null; only
     * saveLog reads this field, as every other call takes the terminal id as an argument.
     */
    private String terminalId = "";
    /**
     * Public sync helper used by getSyncReport; the local variables named remote inside the
     * configuration and download threads are separate HioBotRemote instances.
     */
    public SyncRemote remote = new SyncRemote();

    public void setHiobotListener(HioBotListener hiobotListener) {
        this.hiobotListener = hiobotListener;
    }

    public void setTerminalId(String terminalId) {
        // Assigning only on change leaves the same end state as a plain assignment; a null
        // argument is stored, because equals with null returns false.
        if (!this.terminalId.equals(terminalId)) {
            this.terminalId = terminalId;
        }
    }

    // region getSyncInitializeTable

    public SyncDataList getSyncInitializeTable(String terminalId, int groupCode, int tableCode, int page,
            int pageSize) throws WsServerException, WsConnectionException, WsClientException {
        // Fetches one page of one table in one sync group from the local server, then parses the
        // XML into a SyncDataList; errors are thrown to the caller rather than sent to the
        // listener.
        SyncDataList result = null;

        ServiceResponseStream serviceResponseStream = getSyncInitializeTable(
                getLocalServerRootURI(serverIp, serverPort, serverSSL.booleanValue()), terminalId, groupCode, tableCode,
                page, pageSize);
        // A null stream is treated as a server failure, so the caller never gets a null result
        // from this method.
        if (serviceResponseStream == null) {
            throw new WsServerException("", null,
                    MsgCloud.getMessage("responseServerError"));
        }

        // Any parse error becomes a WsClientException that carries the parser message, and the
        // finally block closes the stream on both the success path and the failure path.
        try {
            Serializer serializer = new Persister();
            result = serializer.read(SyncDataList.class, serviceResponseStream.getServiceStream());

        } catch (Exception e) {
            throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
        } finally {
            serviceResponseStream.close();
        }

        return result;
    }

    private ServiceResponseStream getSyncInitializeTable(URI destinationURI, String terminalId, int groupCode,
            int tableCode, int page, int pageSize) throws WsServerException, WsConnectionException {
        ServiceResponseStream serviceResponseStream;
        // The path segments are joined by ResourceClient in this order, giving the
        // sync/initializeTable endpoint; swapping them would address a different resource.
        List<String> controllerParams = new ArrayList<String>();
        controllerParams.add("sync");
        controllerParams.add("initializeTable");

        List<KeyValuePair> getParams = new ArrayList<KeyValuePair>();
        getParams.add(new KeyValuePair("terminalId", terminalId));
        getParams.add(new KeyValuePair("groupCode", Integer.toString(groupCode)));
        getParams.add(new KeyValuePair("tableCode", Integer.toString(tableCode)));
        getParams.add(new KeyValuePair("page", Integer.toString(page)));
        getParams.add(new KeyValuePair("pageSize", Integer.toString(pageSize)));

        // The last argument is true only when the local-server setting is on and this instance is
        // not itself the local server.
        serviceResponseStream = ResourceClient.loadResource(destinationURI, controllerParams, getParams,
                30, LocalServerConfig.useLocalServer && !isLocalServer());
        return serviceResponseStream;
    }

    // endregion

    // #region getHioBotTask

    public List<HioBotTask> getHioBotTask(String terminalId) {
        // Never throws: any failure is passed to the listener, if one is set, and null is
        // returned, so callers must treat null as "no tasks or error".
        List<HioBotTask> tasks = null;
        try {
            tasks = getHioBotTaskSerial(terminalId);
        } catch (Exception e) {
            if (hiobotListener != null) {
                handleCommonException(e, hiobotListener, "getHioBotTask");
            }
        }

        return tasks;
    }

    private List<HioBotTask> getHioBotTaskSerial(String terminalId)
            throws WsServerException, WsConnectionException, WsClientException {
        List<HioBotTask> orders = null;

        ServiceResponseStream serviceResponseStream = getHioBotTask(
                getLocalServerRootURI(serverIp, serverPort, serverSSL.booleanValue()), terminalId);

        if (serviceResponseStream == null) {
            throw new WsServerException("", null,
                    MsgCloud.getMessage("responseServerError"));
        }

        try {
            Serializer serializer = new Persister();
            // The server wraps the tasks in a HioBotTaskList; only the inner list is returned, so
            // callers lose the wrapper.
            orders = serializer.read(HioBotTaskList.class, serviceResponseStream.getServiceStream()).getTasks();

        } catch (Exception e) {
            throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
        } finally {
            serviceResponseStream.close();
        }

        return orders;
    }

    private ServiceResponseStream getHioBotTask(URI destinationURI, String terminalId)
            throws WsServerException, WsConnectionException {
        ServiceResponseStream serviceResponseStream;
        List<String> controllerParams = new ArrayList<String>();
        controllerParams.add("hiobot");
        controllerParams.add("getHioBotTasks");

        List<KeyValuePair> getParams = new ArrayList<KeyValuePair>();
        getParams.add(new KeyValuePair("terminalId", terminalId));

        serviceResponseStream = ResourceClient.loadResource(destinationURI, controllerParams, getParams,
                30, LocalServerConfig.useLocalServer && !isLocalServer());
        return serviceResponseStream;
    }

    // #endregion

    // #region updateHioBotTask

    public boolean updateHioBotTask(String terminalId, HioBotTask hioBotTask) {
        // True means the request was sent without an exception; the response stream is not read or
        // checked. Any exception, including a serialization failure of the task, yields false.
        try {
            updateHioBotTask(getLocalServerRootURI(serverIp, serverPort, serverSSL.booleanValue()), terminalId,
                    hioBotTask);
            return true;
        } catch (Exception e) {
            if (hiobotListener != null) {
                handleCommonException(e, hiobotListener, "updateHioBotTask");
            }
        }

        return false;
    }

    private void updateHioBotTask(URI destinationURI, String terminalId, HioBotTask hioBotTask)
            throws WsServerException, WsConnectionException, ESerializationError {
        List<String> controllerParams = new ArrayList<String>();
        controllerParams.add("hiobot");
        controllerParams.add("updateHioBotTask");

        List<KeyValuePair> getParams = new ArrayList<KeyValuePair>();
        getParams.add(new KeyValuePair("terminalId", terminalId));
        // The whole task travels as serialized XML in a query parameter; serialize may throw
        // ESerializationError, which the public wrapper catches.
        getParams.add(new KeyValuePair("xmlData", hioBotTask.serialize()));

        ResourceClient.loadResource(destinationURI, controllerParams, getParams, 30,
                LocalServerConfig.useLocalServer && !isLocalServer());
    }

    // #endregion

    // #region getOrdersReady

    public void getOrdersReady(final String terminalId, final int shopId) {
        // Returns at once; the fetch runs on the shared executor from Utils, and the orders or the
        // error arrive later through the listener on that worker thread.
        Utils.getExecutorService().execute(() -> {
            try {
                Orders orders = getHioBotOrdersReady(terminalId, shopId);
                if (null != hiobotListener) {
                    hiobotListener.onOrdersReadyLoaded(orders);
                }
            } catch (Exception e) {
                if (hiobotListener != null) {
                    handleCommonException(e, hiobotListener, "getOrdersReady");
                }
            }
        });
    }

    public void saveLog(final String action, final String comments) {
        // Fire-and-forget audit entry on the caller's thread: it uses the terminalId field,
        // ignores the response, and discards every exception so that logging never interrupts the
        // caller.
        try {
            List<String> controllerParams = new ArrayList<String>();
            controllerParams.add("hiobot");
            controllerParams.add("audit");

            List<KeyValuePair> getParams = new ArrayList<KeyValuePair>();
            getParams.add(new KeyValuePair("terminalId", terminalId));
            getParams.add(new KeyValuePair("action", action));
            getParams.add(new KeyValuePair("comments", comments));
            ResourceClient.loadResource(
                    getLocalServerRootURI(serverIp, serverPort, serverSSL.booleanValue()), controllerParams, getParams,
                    10);
        } catch (Exception ex) {

        }
    }

    private Orders getHioBotOrdersReady(String terminalId, int shopId)
            throws WsServerException, WsClientException, WsConnectionException {
        // Same load-check-parse-close sequence as the other local reads: a null stream throws
        // WsServerException and a parse error throws WsClientException.
        Orders orders = null;

        ServiceResponseStream serviceResponseStream = getOrdersReady(
                getLocalServerRootURI(serverIp, serverPort, serverSSL.booleanValue()), terminalId, shopId);

        if (serviceResponseStream == null) {
            throw new WsServerException("", null,
                    MsgCloud.getMessage("responseServerError"));
        }

        try {
            Serializer serializer = new Persister();
            orders = serializer.read(Orders.class, serviceResponseStream.getServiceStream());

        } catch (Exception e) {
            throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
        } finally {
            serviceResponseStream.close();
        }

        return orders;
    }

    private ServiceResponseStream getOrdersReady(URI destinationURI, String terminalId, int shopId)
            throws WsServerException, WsConnectionException {
        ServiceResponseStream serviceResponseStream;

        // 8 hours before now
        long version = Calendar.getInstance().getTimeInMillis() - 28800000L;

        List<String> controllerParams = new ArrayList<String>();
        controllerParams.add("hioscreen");
        controllerParams.add("getOrdersReadyByVersion");

        List<KeyValuePair> getParams = new ArrayList<KeyValuePair>();
        getParams.add(new KeyValuePair("terminalId", terminalId));
        getParams.add(new KeyValuePair("shopId", String.valueOf(shopId)));
        getParams.add(new KeyValuePair("version", String.valueOf(version)));

        serviceResponseStream = ResourceClient.loadResource(destinationURI, controllerParams, getParams,
                30, LocalServerConfig.useLocalServer && !isLocalServer());

        return serviceResponseStream;
    }

    // #endregion

    public SyncReport getSyncReport(boolean initialization, List<EGroupsImport> preloadGroups, String terminalId)
            throws WsServerException, WsClientException, ESerializationError, WsConnectionException {
        // Builds the request locally from the preload groups, then sends it through the SyncRemote
        // field; note that serverSSL is passed here as a Boolean, not through booleanValue().
        SyncReport syncReportRequest = loadRequest(initialization, preloadGroups);
        return remote.getSyncReport(getLocalServerRootURI(serverIp, serverPort, serverSSL), terminalId,
                syncReportRequest);
    }

    private SyncReport loadRequest(boolean initialization, List<EGroupsImport> preloadGroups)
            throws WsServerException {
        SyncReport result = null;

        // Any exception while building the request, including a database read error or a null
        // group list, is rethrown as WsServerException labelled LoadInfoDatabase.
        try {
            result = new SyncReport();
            if (initialization) {
                Map<Integer, SyncReportGroup> groupMap = getGroupsImportInfo(true, preloadGroups);
                result.prepareForInitialization(groupMap);
            } else {
                Map<Integer, SyncReportGroup> groupMap = getGroupsImportInfo(false, preloadGroups);
                result.prepareForSynchronization(groupMap);
            }
        } catch (Exception e) {
            throw new WsServerException("LoadInfoDatabase", null, e.getMessage());
        }

        return result;
    }

    private Map<Integer, SyncReportGroup> getGroupsImportInfo(boolean initialization,
            List<EGroupsImport> preloadGroups) throws WsClientException {
        // Returns an empty map for an empty list; a null list fails in the for-each with a
        // NullPointerException, which loadRequest converts.
        Map<Integer, SyncReportGroup> groupMap = new HashMap<Integer, SyncReportGroup>();

        for (EGroupsImport preloadGroup : preloadGroups) {
            SyncReportGroup group = new SyncReportGroup();
            group.setCode(preloadGroup.getGroupCode());

            // Only an incremental sync carries an old anchor; every group gets the same version,
            // read again from the stored configuration on each pass through the loop.
            if (!initialization) {
                Hsc__Configuration hscConfiguration = Utils.getDB()
                        .getHscConfiguration(Utils.getDB().getRealmThread());
                group.setOldAnchor(hscConfiguration.getVersion());

            }

            Map<Integer, SyncReportTable> tableMap = new HashMap<Integer, SyncReportTable>();
            for (ETablesImport eTableImport : preloadGroup.getTablesGroup()) {
                SyncReportTable table = new SyncReportTable();
                table.setCode(eTableImport.getTableCode());
                // Tables are keyed by code, so a repeated table code in one group keeps only the
                // last entry; the same holds for repeated group codes at the groupMap put below.
                tableMap.put(table.getCode(), table);
            }

            group.setTableMap(tableMap);
            groupMap.put(group.getCode(), group);
        }

        return groupMap;
    }

    // region Sync

    public ServiceResponseStream getRecordsToDelete(int groupCode, int tableCode, int numRegsPage,
            int extractionOffsetPage, long requestRecordsToDeleteFrom, long requestRecordsToDeleteTo)
            throws WsServerException, WsConnectionException {
        // Uses the stored local configuration id to identify this terminal and returns the raw
        // stream unread, so closing it is left to the caller; insert/update below follows the same
        // contract.
        Hsc__Configuration config = Utils.getDB().getHscConfiguration(Utils.getDB().getRealmThread());
        return SyncResourceClient.syncDeleteRecordsTable(
                getLocalServerRootURI(serverIp, serverPort, useSSL), config.getLocalConfigurationId(),
                groupCode, tableCode, numRegsPage, extractionOffsetPage, requestRecordsToDeleteFrom,
                requestRecordsToDeleteTo);
    }

    public ServiceResponseStream getRecordsToInsertUpdate(int groupCode, int tableCode, int numRegsPage,
            int extractionOffsetPage, long requestRecordsToInsertUpdateFrom, long requestRecordsToInsertUpdateTo)
            throws WsServerException, WsConnectionException {
        Hsc__Configuration config = Utils.getDB().getHscConfiguration(Utils.getDB().getRealmThread());
        return SyncResourceClient.syncUpdateInsertRecordsTable(
                getLocalServerRootURI(serverIp, serverPort, useSSL), config.getLocalConfigurationId(),
                groupCode, tableCode, numRegsPage, extractionOffsetPage, requestRecordsToInsertUpdateFrom,
                requestRecordsToInsertUpdateTo);
    }

    // endregion

    public void getHioBotConfiguration(final int terminalId, final String terminalGuid) {
        // Each call starts a new thread, not the shared executor; the configuration goes to a
        // central-service root URI instead of the local-server root.
        new Thread(new Runnable() {
            public void run() {
                try {
                    HioBotRemote remote = new HioBotRemote(
                            WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"), terminalGuid);
                    HioBotConfigurationChangedData config = remote.getHioBotConfiguration(terminalId);
                    // Parameters are parsed before the listener sees the configuration, so a parse
                    // failure goes to the error path and the listener gets no partial object.
                    config.parseParameters();
                    if (hiobotListener != null) {
                        hiobotListener.onHioBotConfigurationLoaded(config);
                    }
                } catch (Exception e) {
                    HioBotLog.saveLog("Se ha producido un error cargando la configuración: " + e.getMessage());
                    // The error is logged to HioBotLog and then passed to handleCommonException
                    // even when no listener is set.
                    handleCommonException(e, hiobotListener);
                }
            }
        }).start();
    }

    public void saveHioBotConfiguration(final int terminalId, final HioBotConfigurationChangedData configChanged,
            final String terminalGuid) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The configuration is saved first; resource uploads follow only if the save
                    // returned without an exception.
                    HioBotRemote remote = new HioBotRemote(
                            WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"), terminalGuid);
                    HioBotConfigurationChangedData returnedData = remote.saveHioBotConfiguration(terminalId,
                            configChanged);
                    // Upload errors are caught here, so the first failing upload stops the
                    // remaining uploads but the listener is still told the configuration was
                    // saved, with the server's returned data.
                    try {
                        if (configChanged.isSecondScreenMediaChanged && configChanged.secondScreenResourceMedia != null) {
                            // Screen media uploads pass 0 as the second argument, whereas sound
                            // uploads pass each record's language id.
                            remote.uploadResource(configChanged.secondScreenResourceMedia, 0);
                        }

                        if (configChanged.isWelcomeMediaChanged && configChanged.welcomeResourceMedia != null) {
                            remote.uploadResource(configChanged.welcomeResourceMedia, 0);
                        }

                        if (configChanged.isCelebrationMediaChanged
                                && configChanged.celebrationResourceMedia != null) {
                            remote.uploadResource(configChanged.celebrationResourceMedia, 0);
                        }

                        if (configChanged.isOnHoldScreenMediaChanged
                                && configChanged.onHoldScreenResourceMedia != null) {
                            remote.uploadResource(configChanged.onHoldScreenResourceMedia, 0);
                        }

                        // Sounds form two levels: records directly under a sound and records under
                        // its groups; both levels upload only records marked changed that still
                        // have a resource.
                        for (HioBotSound sound : configChanged.getSoundList()) {
                            for (HioBotSoundRecord soundRecord : sound.getSounds()) {
                                if (soundRecord.isChanged && soundRecord.getResource() != null) {
                                    remote.uploadResource(soundRecord.getResource(), soundRecord.getLanguageId());
                                }
                            }
                            for (HioBotSound group : sound.getSoundGroups()) {
                                for (HioBotSoundRecord soundRecord : group.getSounds()) {
                                    if (soundRecord.isChanged && soundRecord.getResource() != null) {
                                        remote.uploadResource(soundRecord.getResource(), soundRecord.getLanguageId());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        HioBotLog.saveLog("Se ha producido un error enviando recursos: " + e.getMessage());
                    }

                    if (hiobotListener != null) {
                        hiobotListener.onHioBotConfigurationSaved(returnedData);
                    }
                } catch (Exception e) {
                    HioBotLog.saveLog("Se ha producido un error guardando la configuración: " + e.getMessage());
                    handleCommonException(e, hiobotListener);
                }
            }
        }).start();
    }

    public void downloadResource(final int customerId, final int hioBotConfId, final String resourcesFolder,
            final String fileName, final int mediaType, final String terminalGuid, final int languageId) {
        // Runs on its own thread; each attempt builds a new remote and reads the shop id from the
        // database again, so a database error also counts as a failed attempt.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Exception exception = null;
                // up to 5 attempts
                for (int i = 0; i < 5; i++) {
                    try {
                        HioBotRemote remote = new HioBotRemote(
                                WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"), terminalGuid);
                        int shopId = Utils.getDB().getHscConfiguration(Utils.getDB().getRealmThread())
                                .getShopId();
                        File file = remote.downloadHioBotResourceFile(customerId, resourcesFolder, fileName, shopId,
                                languageId);
                        if (hiobotListener != null) {
                            hiobotListener.onHioBotResourceDownloaded(file, mediaType);
                        }
                        // Clearing the exception after a success keeps an earlier attempt's error
                        // from being reported below.
                        exception = null;
                        break;
                    } catch (Exception e) {
                        exception = e;
                    }
                }

                // Only the last attempt's exception is logged and reported, and only if a listener
                // is set; with no listener, a final failure leaves no trace.
                if (hiobotListener != null && exception != null) {
                    HioBotLog.saveLog("Se ha producido un error descargando recursos: " + exception.getMessage());
                    handleCommonException(exception, hiobotListener);
                }
            }
        };

        thread.start();
    }

    // region ReservationService

    public Reservation checkReservation(String terminalGuid, String reservationCode)
            throws WsServerException, WsClientException, WsConnectionException {
        // Synchronous call to the central service; unlike checkTableForPax, a null stream here
        // returns null instead of throwing, so callers must handle a null reservation.
        ServiceResponseStream serviceResponseStream = HioBotResourceClient.checkReservation(
                WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"), terminalGuid,
                reservationCode, 30);

        if (serviceResponseStream == null)
            return null;

        try {
            Serializer serializer = new Persister();
            return serializer.read(Reservation.class, serviceResponseStream.getServiceStream());
        } catch (Exception e) {
            throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
        } finally {
            serviceResponseStream.close();
        }
    }

    public RoomElement checkTableForPax(String terminalGuid, int pax)
            throws WsServerException, WsClientException, WsConnectionException {
        ServiceResponseStream serviceResponseStream = HioBotResourceClient.checkTableForPax(
                WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"), terminalGuid, pax,
                30);

        // Braceless if: the throw is its only statement, so reading starts only when a stream
        // exists.
        if (serviceResponseStream == null)
            throw new WsServerException("", null,
                    MsgCloud.getMessage("responseServerError"));

        try {
            Serializer serializer = new Persister();
            return serializer.read(RoomElement.class, serviceResponseStream.getServiceStream());
        } catch (Exception e) {
            throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
        } finally {
            serviceResponseStream.close();
        }
    }

    public void saveReservation(String terminalGuid, Reservation reservation)
            throws WsServerException, WsClientException, WsConnectionException, ESerializationError {
        // The reply to the save is neither read nor returned; failure shows only as a thrown
        // exception. updateReservation and sitReservation below behave the same way.
        HioBotResourceClient.saveReservation(WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"),
                terminalGuid, reservation, 30);
    }

    public void notifyBySMS(String terminalGuid, String message, String pax, Reservation reservation)
            throws WsServerException, WsClientException, WsConnectionException, ESerializationError {
        // Passes 20 where most other central calls pass 30, and returns nothing; sending and
        // serialization failures are thrown.
        HioBotResourceClient.notifyBySMS(WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"),
                terminalGuid, message, pax, reservation, 20);
    }

    public SerializableRoomElementList checkTables(String terminalGuid, SerializableRoomElementList roomElements)
            throws WsServerException, WsClientException, WsConnectionException, ESerializationError {
        // Sends the given table list and parses the server's list in reply; callers should use the
        // returned object rather than assume the argument was updated.
        ServiceResponseStream serviceResponseStream = HioBotResourceClient.checkTables(
                WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"), terminalGuid, roomElements,
                30);

        if (serviceResponseStream == null)
            throw new WsServerException("", null,
                    MsgCloud.getMessage("responseServerError"));

        try {
            Serializer serializer = new Persister();
            return serializer.read(SerializableRoomElementList.class, serviceResponseStream.getServiceStream());
        } catch (Exception e) {
            throw new WsClientException("DeserializeServerResponse", null, e.getMessage());
        } finally {
            serviceResponseStream.close();
        }
    }

    public DocumentHeaderList getRoomOccupation(String terminalGuid, int shopId, UUID roomOccupationId)
            throws WsClientException, WsServerException, WsConnectionException {

        // Never surfaces a parse error: a null stream or an unreadable reply both return null, so
        // null cannot tell "no data" apart from a bad reply.
        ServiceResponseStream serviceResponseStream = HioBotResourceClient.getRoomOccupation(
                WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"), terminalGuid, shopId,
                roomOccupationId, 20);

        if (serviceResponseStream == null)
            return null;

        try {
            Serializer serializer = new Persister();
            return serializer.read(DocumentHeaderList.class, serviceResponseStream.getServiceStream());
        } catch (Exception e) {
            return null;
        } finally {
            serviceResponseStream.close();
        }
    }

    public RoomList loadRoomList(String terminalGuid, IntegerList roomIds)
            throws WsServerException, WsClientException, WsConnectionException, ESerializationError {
        // Delegates to a new RoomsRemote built on the central-service root, which is passed
        // serverSSL where the other central calls pass useSSL; its exceptions propagate unchanged.
        RoomsRemote roomsRemote = new RoomsRemote(
                WebserviceUtils.getRootURI(serverIp, serverPort, serverSSL, "CloudCentral"), terminalGuid);
        return roomsRemote.loadRoomList(roomIds);
    }

    public void updateReservation(String terminalGuid, Reservation reservation)
            throws WsClientException, WsServerException, WsConnectionException, ESerializationError {

        HioBotResourceClient.updateReservation(WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"),
                terminalGuid, reservation, 20);
    }

    public void sitReservation(String terminalGuid, Reservation reservation)
            throws WsClientException, WsServerException, WsConnectionException, ESerializationError {

        HioBotResourceClient.sitReservation(WebserviceUtils.getRootURI(serverIp, serverPort, useSSL, "CloudCentral"),
                terminalGuid, reservation, 20);
    }

    // endregion
}
