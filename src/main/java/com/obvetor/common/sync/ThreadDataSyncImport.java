/*
 * Imports HioBot configuration data from a remote sync service into the local Realm database, one
 * group of tables at a time, on a background thread. run fetches a sync report, checks whether a
 * full initialization is required, and sizes the progress monitor from it. For each group,
 * importGroup picks either an incremental import between two anchors (deletes, then inserts and
 * updates) or a full initialization (clear the table, then insert). Both paths download pages of
 * rows and apply each page in its own Realm transaction. Fields that live across runs (finished
 * tables, current page, retry flag, stored report) let retry resume where a failed run stopped.
 */
package com.obvetor.common.sync;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hbot__AvailableAction;
import com.obvetor.common.db.pojo.Hbot__Media;
import com.obvetor.common.db.pojo.Hbot__Room;
import com.obvetor.common.db.pojo.Hbot__ShopLanguage;
import com.obvetor.common.db.pojo.Hbot__Situation;
import com.obvetor.common.db.pojo.Hbot__SoundGroups;
import com.obvetor.common.db.pojo.Hbot__SoundGroupsTranslations;
import com.obvetor.common.db.pojo.Hbot__Sounds;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.entities.Shop;
import com.obvetor.common.entities.ShopLanguageData;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.HioBotService;
import com.obvetor.common.services.ServiceResponseStream;
import com.obvetor.common.services.SyncResourceClient;
import com.obvetor.common.services.exceptions.EDetailedMsg;
import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.services.xmlClasses.HioBotAvailableActionConfigurationData;
import com.obvetor.common.services.xmlClasses.HioBotMediaConfigurationData;
import com.obvetor.common.services.xmlClasses.HioBotRoomConfigurationData;
import com.obvetor.common.services.xmlClasses.HioBotSituationConfigurationData;
import com.obvetor.common.services.xmlClasses.HioBotSoundGroupConfigurationData;
import com.obvetor.common.services.xmlClasses.HioBotSoundGroupTranslationConfigurationData;
import com.obvetor.common.services.xmlClasses.HioBotSoundsConfigurationData;
import com.obvetor.common.services.xmlClasses.PosConfigurationData;
import com.obvetor.common.services.xmlClasses.SyncDataList;
import com.obvetor.common.services.xmlClasses.SyncReport;
import com.obvetor.common.services.xmlClasses.SyncReportGroup;
import com.obvetor.common.services.xmlClasses.SyncReportTable;
import com.obvetor.common.sync.api.EGroupsImport;
import com.obvetor.common.sync.api.ETablesImport;
import com.obvetor.common.sync.api.events.OnDataSyncExceptionListener;
import com.obvetor.common.sync.api.events.OnDataSyncFinalizationListener;
import com.obvetor.common.sync.api.events.OnDataSyncListener;
import com.obvetor.common.sync.api.events.OnDataSyncProgressListener;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.hiobot.enums.HioBotWorkMode;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable sync job. init must be called before the first run, because run reads the server
 * address, groups, monitor and listeners from fields that only init sets. The same instance is
 * reused by retry, so all progress state is kept in instance fields rather than locals.
 */
public class ThreadDataSyncImport implements Runnable {

    // Input Variables for the Thread
    private SyncReport syncReport;

    /**
     * Group being processed. importGroup sets it and importGroupTables reads its table list from
     * here, so importation and initialization only work after importGroup has assigned it.
     */
    protected EGroupsImport group;
    /**
     * Groups to process, in list order. run walks this whole list on every start, including
     * retries.
     */
    private List<EGroupsImport> importGroups;
    /**
     * True for a run that initializes every group. It also skips the global-initialization check
     * in run and forces the initialization path in importGroup.
     */
    private boolean initializating;
    private String tpvId;
    private String serverIp;
    private int serverPort;
    private boolean useSSL;
    /**
     * Shared progress counter. run resets it only on a fresh start, so after a retry the counts
     * from the failed attempt are kept.
     */
    private ProgressMonitor progressMonitor = null;
    private OnDataSyncExceptionListener dataSyncExceptionListener = null;
    private OnDataSyncProgressListener dataSyncProgressListener = null;
    private OnDataSyncFinalizationListener dataSyncFinalizationListener = null;
    /**
     * Dereferenced without a null check in importGroup and run, so init must receive a non-null
     * syncListener.
     */
    private OnDataSyncListener dataSyncImportListener = null;

    /**
     * Filled in run after each group finishes. init clears it, and so does a successful run.
     */
    private final List<EGroupsImport> alreadyImportedGroups = new ArrayList<>();
    /**
     * Tables finished in the current attempt. importGroupTables skips these on a retry. It is
     * cleared only at the end of a successful run, not by init.
     */
    private final List<ETablesImport> alreadyImportedTables = new ArrayList<>();
    /**
     * Set by retry and cleared by init, by a successful run, and after a table initialization
     * completes. While it is true, run reuses the stored syncReport and the page loops resume at
     * currentPage.
     */
    private boolean isRetrying = false;
    /**
     * Page to resume from within the table that was in progress when an error occurred. A value of
     * -1, or any value of zero or below, means no table is partly done, so loops start at page 1.
     */
    private int currentPage = -1;

    /**
     * Service that does all remote calls: report, pages and resource downloads. The per-table
     * methods use this field directly.
     */
    private HioBotService hioBotService;

    /**
     * Only the service is created here. Everything else comes from init.
     */
    public ThreadDataSyncImport() {
        super();
        hioBotService = new HioBotService();
    }

    /**
     * Starts this same instance on a new thread. Because isRetrying is true, run skips fetching a
     * new report, and tables already in alreadyImportedTables are skipped.
     */
    public void retry() {
        this.isRetrying = true;
        (new Thread(this)).start();
    }

    /**
     * Stores the run parameters and resets the retry state. It must be called before the first
     * run. currentPage and alreadyImportedTables are not touched here.
     */
    public void init(boolean initializating, List<EGroupsImport> groups, final ProgressMonitor monitor,
                     final OnDataSyncExceptionListener syncExceptionListener,
                     final OnDataSyncProgressListener syncProgressListener,
                     final OnDataSyncFinalizationListener syncFinalizationListener,
                     final OnDataSyncListener syncListener,
                     String tpvId, String serverIp, int serverPort, boolean useSSL) {
        this.initializating = initializating;
        this.importGroups = groups;
        this.progressMonitor = monitor;
        this.dataSyncExceptionListener = syncExceptionListener;
        this.dataSyncProgressListener = syncProgressListener;
        this.dataSyncFinalizationListener = syncFinalizationListener;
        this.dataSyncImportListener = syncListener;

        // Only the group list is reset. A table list left over from an earlier failed run is kept.
        this.alreadyImportedGroups.clear();
        this.isRetrying = false;

        this.tpvId = tpvId;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.useSSL = useSSL;
    }

    /**
     * Used only for incremental runs. If the server reports that a global initialization is
     * required, the run aborts with a client error whose message key is SyncErrorInitializeFront.
     * The abort happens before the monitor is reset.
     */
    private void verifyDBInitializationNeeded(SyncReport syncReport) throws Exception {
        if (syncReport.isGlobalInitRequired()) {
            throw new WsClientException("SyncErrorInitializeFront", null, "");
        }
    }

    /**
     * Processes one group. It sets the current group, looks up that group's part of the report,
     * shows a progress message, and calls either importation or initialization. The group is
     * skipped entirely if the sync listener reports that it is stopping.
     */
    private void importGroup(SyncReport syncReport, EGroupsImport group, HioBotService hioBotService) throws Exception {
        // Importing has been restarted. Set the Importation in progress:
        if (this.isRetrying) {
            this.isRetrying = true;
        }

        // Must be set before importation or initialization, because importGroupTables reads the
        // tables from this field.
        this.group = group;

        // Get the ImportGroup report:
        SyncReportGroup syncReportGroup = syncReport.getGroupMap().get(this.group.getGroupCode());

        // Stopping is checked only here, once per group. A group already in progress runs to the
        // end.
        if (!this.dataSyncImportListener.isSyncStopping()) {
            // The initialization path is taken when the whole run is initializing or the report
            // marks this group as needing init. Only when both are false does the incremental
            // import run.
            if (!initializating && !syncReportGroup.isInitNeeded()) {
                progressMonitor.setMessage(MsgCloud.getMessage("EntitySynchronization") + ": " + this.group.getDescription());
                if (this.dataSyncProgressListener != null) {
                    this.dataSyncProgressListener.onProgress(progressMonitor.getCurrentStep(), progressMonitor.getMaxStep(),
                            progressMonitor.getMessage());
                }
                // The incremental import fetches changes between the report's highest old anchor
                // and its new anchor.
                importation(syncReportGroup, syncReport.getMaxOldAnchor(), syncReport.getNewAnchor(),
                        this.progressMonitor, this.dataSyncProgressListener, hioBotService);
            } else {
                progressMonitor.setMessage(MsgCloud.getMessage("EntityInitialization") + ": " + this.group.getDescription());
                if (this.dataSyncProgressListener != null) {
                    this.dataSyncProgressListener.onProgress(progressMonitor.getCurrentStep(), progressMonitor.getMaxStep(),
                            progressMonitor.getMessage());
                }
                // Initialization takes only the new anchor. That value is stored as the local
                // version once the group completes.
                initialization(syncReportGroup, syncReport.getNewAnchor(), this.progressMonitor, this.dataSyncProgressListener, hioBotService);
            }
        }
    }

    /**
     * Do the importation data process
     *
     * @param syncRepGroup             Importation group parameters
     * @param currentMaxAnchor
     * @param remoteMaxAnchor
     * @param monitor
     * @param dataSyncProgressListener Progress listener
     * @throws WsClientException
     * @throws WsServerException
     * @throws WsConnectionException
     */
    public void importation(SyncReportGroup syncRepGroup, long currentMaxAnchor,
                            long remoteMaxAnchor, ProgressMonitor monitor,
                            OnDataSyncProgressListener dataSyncProgressListener, HioBotService hioBotService) throws WsClientException, WsServerException, WsConnectionException {
        // Incremental path: for each table, deletions are applied first, then inserts and updates,
        // all within the given anchor range.
        this.importGroupTables(syncRepGroup, currentMaxAnchor, remoteMaxAnchor, false,
                monitor, dataSyncProgressListener, hioBotService);
    }

    public void initialization(SyncReportGroup syncRepGroup, long remoteMaxAnchor,
                               ProgressMonitor monitor, OnDataSyncProgressListener dataSyncProgressListener, HioBotService hioBotService) throws WsClientException, WsServerException {
        // The current anchor is passed as 0 because initialization fetches whole tables rather
        // than changes.
        this.importGroupTables(syncRepGroup, 0, remoteMaxAnchor, true,
                monitor, dataSyncProgressListener, hioBotService);
    }

    /**
     * Do the data process of importation for a task group.
     *
     * @param syncRepGroup             Importation group parameters
     * @param currentMaxAnchor
     * @param remoteMaxAnchor
     * @param initialize
     * @param monitor
     * @param dataSyncProgressListener Progress listener
     * @throws WsClientException
     * @throws WsServerException
     */
    private void importGroupTables(SyncReportGroup syncRepGroup, long currentMaxAnchor,
                                   long remoteMaxAnchor, boolean initialize,
                                   ProgressMonitor monitor, OnDataSyncProgressListener dataSyncProgressListener, HioBotService hioBotService) throws WsClientException,
            WsServerException {
        try {
            // Tables run in the order the group defines. A table is added to alreadyImportedTables
            // only after it completes, so a table that fails partway is redone from currentPage on
            // a retry.
            for (ETablesImport table : group.getTablesGroup()) {
                // If it is a retrying of the importation, avoid tables already done.
                if (this.isRetrying && this.alreadyImportedTables.contains(table)) {
                    continue;
                }

                if (!initialize) {
                    importTable(syncRepGroup, table, monitor, dataSyncProgressListener,
                            currentMaxAnchor, remoteMaxAnchor);
                } else {
                    initializeTable(syncRepGroup, table, monitor, dataSyncProgressListener);
                }

                // Add this table to the importation control that has been imported correctly:
                this.alreadyImportedTables.add(table);
            }
        } catch (WsClientException | WsServerException ex) {
            // Web service errors pass through unchanged so handleCommonException can show their
            // detailed messages.
            throw ex;
        } catch (Throwable th) { // Local exception
            // Any other throwable, unchecked ones included, becomes a client error with code
            // Unknown and the original message.
            throw new WsClientException("Unknown", null, th.getMessage());
        }

        // Reached only if every table in the group succeeded. It records the remote anchor as the
        // new local version, so the next incremental run starts from there.
        try (Realm realm = Utils.getDB().getRealmThread()) {
            Utils.getDB().setNewVersion(realm, remoteMaxAnchor);
        } catch (Throwable th) {
            throw new WsClientException("Unknown", null, th.getMessage());
        }
    }

    /**
     * Do the actual initialization data process for a table from a task group.
     *
     * @param syncRepGroup             Importation group parameters
     * @param table
     * @param monitor
     * @param dataSyncProgressListener Progress listener
     * @throws WsClientException
     * @throws WsServerException
     * @throws WsConnectionException
     */
    private void initializeTable(SyncReportGroup syncRepGroup, ETablesImport table,
                                 ProgressMonitor monitor,
                                 OnDataSyncProgressListener dataSyncProgressListener)
            throws WsClientException, WsServerException, WsConnectionException {

        // Get the tableCode to import:
        int code = table.getTableCode();
        // Get the table.
        SyncReportTable syncReportTable = syncRepGroup.getTableMap().get(code);

        // Page size comes from the table definition. A page shorter than this ends the loop.
        final int PAGE_SIZE = table.getNumRegsForPage();

        // Do the initialization only if this table has rows to initialize:
        if (syncReportTable != null && syncReportTable.getNumRegsUpdate() > 0) {
            SyncDataList dataList;
            boolean hasMoreData = true;
            // Pages are 1-based. A retry resumes at the page that was pending when the error
            // occurred.
            int actualPage = 1;
            // currentPage is above zero only when an earlier attempt stopped inside a table. The
            // monitor already counts the pages imported before the failure.
            if (this.isRetrying && this.currentPage > 0) {
                // Retrying a previous Importation: resume from the page stored in the class properties
                actualPage = this.currentPage;
            }

            // For each page for the Table:
            while (hasMoreData) {
                // Download data from the Web Service:
                dataList = hioBotService.getSyncInitializeTable(tpvId, syncRepGroup.getCode(),
                        code, actualPage, PAGE_SIZE);

                // The download returns a parsed list directly, unlike importTable, which parses a
                // stream itself.
                int size = dataList.getSerializableList().size();

                if (size > 0) {
                    // Called only for the first page, and only when it is non-empty, because
                    // clearTable reads the first row of the list.
                    if (actualPage == 1) {
                        clearTable(dataList);
                    }
                    saveDataToDatabaseUpdateInsert(dataList);
                }

                // If the List object contains less than PAGE_SIZE rows then this means there are no more pages to be imported
                if (size < PAGE_SIZE) {
                    // Example with a page size of 100. If pages return 100, 100 and 37 rows, pages
                    // 1 to 3 are fetched. If the table has exactly 200 rows, a third request
                    // returns 0 rows and ends the loop with no write.
                    hasMoreData = false;
                } else {
                    // There still exist more Rows to import. Advance the importation page and try with the next one.
                    actualPage++;
                }

                // Increment the monitor and perform the dataSyncProgressListener
                monitor.incProgress(size);
                // The monitor counts rows, so each page adds its row count, which may be 0 on the
                // last page.
                if (dataSyncProgressListener != null) {
                    dataSyncProgressListener.onProgress(monitor.getCurrentStep(),
                            monitor.getMaxStep(), monitor.getMessage());
                }

                // Set the actualPage to mantain it as RetryInfo if error is detected:
                this.currentPage = actualPage;
            }

            // Once complete the importation of the table, then set the currentPage to error default.
            this.currentPage = -1;
            // Clearing the retry flag here means the following tables start from page 1 and are no
            // longer skipped by alreadyImportedTables within this attempt.
            this.isRetrying = false;
        }

    }

    /**
     * Do the actual data process for a table from a task group.
     *
     * @param syncRepGroup             Importation group parameters
     * @param table
     * @param monitor
     * @param dataSyncProgressListener Progress listener
     * @throws WsClientException
     * @throws WsServerException
     * @throws WsConnectionException
     */
    private void importTable(SyncReportGroup syncRepGroup, ETablesImport table,
                             ProgressMonitor monitor,
                             OnDataSyncProgressListener dataSyncProgressListener,
                             long currentMaxAnchor,
                             long remoteMaxAnchor)
            throws WsClientException, WsServerException, WsConnectionException {

        // Get the tableCode to import:
        int code = table.getTableCode();
        // Get the table.
        SyncReportTable syncReportTable = syncRepGroup.getTableMap().get(code);

        // This page size is used for both the delete pass and the insert/update pass of this
        // table.
        final int PAGE_SIZE = table.getNumRegsForPage();

        // Do the DELETION of data only if this table has rows to delete:
        if (syncReportTable != null && syncReportTable.getNumRegsDelete() > 0) {
            SyncDataList dataList;

            int actualPage = 1;
            // The delete pass and the insert/update pass share currentPage. A retry after a
            // failure in either pass uses that stored page for the first pass that has rows.
            if (this.isRetrying && this.currentPage > 0) {
                // Retrying a previous Importation: resume from the page stored in the class properties
                actualPage = this.currentPage;
            }

            // Unlike initialization, these calls return a raw stream that is parsed here using the
            // table name for the code.
            ServiceResponseStream responseStream;
            boolean hasMoreData = true;
            while (hasMoreData) {
                // Download data from the Web Service:
                responseStream = hioBotService.getRecordsToDelete(syncRepGroup.getCode(), code, actualPage, PAGE_SIZE,
                        currentMaxAnchor, remoteMaxAnchor);
                try {
                    // The table name tells the parser which row type to build for this table code.
                    dataList = SyncResourceClient.getSyncDataList(responseStream.getServiceStream(), TableInfo.getTableName(code));
                } finally {
                    // The stream is closed even if parsing fails, and the parse error then
                    // propagates.
                    responseStream.close();
                }

                // Perform the database import only if there is data objects available to import:
                int size = dataList.getSerializableList().size();

                // Deletion is keyed per row type in deleteDataToDatabase. Rows that have no local
                // match are ignored there.
                if (size > 0)
                    deleteDataToDatabase(dataList);

                // If the List object contains less than PAGE_SIZE rows then this means there are no more pages to be imported
                if (size < PAGE_SIZE) {
                    // The same end-of-pages rule as in initialization: a short page, including an
                    // empty one, ends the delete pass.
                    hasMoreData = false;
                } else {
                    // There still exist more Rows to import. Advance the importation page and try with the next one.
                    actualPage++;
                }

                // Increment the monitor and perform the dataSyncProgressListener
                monitor.incProgress(size);
                // Delete rows also count toward progress, so the report's total steps must include
                // them.
                if (dataSyncProgressListener != null) {
                    dataSyncProgressListener.onProgress(monitor.getCurrentStep(),
                            monitor.getMaxStep(), monitor.getMessage());
                }

                // Set the actualPage to mantain it as RetryInfo if error is detected:
                this.currentPage = actualPage;
            }

            // Once complete the importation of the table, then set the currentPage to error default.
            this.currentPage = -1;
        }

        // Do the INSERT and UPDATE of data only if this table has rows to update/insert:
        if (syncReportTable != null && syncReportTable.getNumRegsUpdate() > 0) {
            // This runs after the delete pass, so a row deleted and then reinserted within the
            // same anchor range ends up present.
            SyncDataList dataList;
            boolean hasMoreData = true;
            int actualPage = 1;
            // currentPage is -1 after a completed delete pass, so this resumes only if the failure
            // happened during the insert/update pass.
            if (this.isRetrying && this.currentPage > 0) {
                // Retrying a previous Importation: resume from the page stored in the class properties
                actualPage = this.currentPage;
            }

            ServiceResponseStream responseStream;
            while (hasMoreData) {

                // Download data from the Web Service:
                responseStream = hioBotService.getRecordsToInsertUpdate(syncRepGroup.getCode(), code, actualPage, PAGE_SIZE,
                        currentMaxAnchor, remoteMaxAnchor);

                try {
                    // Parsed the same way as the delete pages, with the stream closed in finally.
                    dataList = SyncResourceClient.getSyncDataList(responseStream.getServiceStream(), TableInfo.getTableName(code));
                } finally {
                    responseStream.close();
                }

                // Perform the database import only if there is data objects available to import:
                int size = dataList.getSerializableList().size();

                // Existing rows are replaced by primary key through insertOrUpdate, so pages can
                // be reapplied on a retry.
                if (size > 0)
                    saveDataToDatabaseUpdateInsert(dataList);

                // If the List object contains less than PAGE_SIZE rows then this means there are no more pages to be imported
                if (size < PAGE_SIZE) {
                    hasMoreData = false;
                } else {
                    // There still exist more Rows to import. Advance the importation page and try with the next one.
                    actualPage++;
                }

                // Set the actualProgress and perform the dataSyncProgressListener
                monitor.incProgress(size);
                if (dataSyncProgressListener != null) {
                    dataSyncProgressListener.onProgress(monitor.getCurrentStep(),
                            monitor.getMaxStep(), monitor.getMessage());
                }

                // Set the actualPage to mantain it as RetryInfo if error is detected:
                this.currentPage = actualPage;
            }

            // Once complete the importation of the table, then set the currentPage to error default.
            this.currentPage = -1;
        }
    }

    /**
     * Empties one local table, chosen by the class of the first row in the page. The transaction
     * is synchronous, so the deletion is done before this returns.
     */
    private void clearTable(SyncDataList dataList) {
        // Precondition: the list is non-empty, because the lambda reads element 0. Realm's delete
        // of a class removes every object of that class. Row types not listed below, such as
        // configuration, shop and shop language, leave their tables as they are.
        final List<Object> objectList = dataList.getSerializableList();
        try (Realm realm = Utils.getDB().getRealmThread()) {

            // executeTransaction commits on normal return and cancels the transaction if the
            // lambda throws.
            realm.executeTransaction(realm1 -> {
                // The type of the first row decides which local table is emptied.
                Object oObject = objectList.get(0);
                // A null first row leaves the table uncleared, and the page is still saved
                // afterwards.
                if (oObject != null) {
                    if (oObject instanceof HioBotSoundsConfigurationData) {
                        realm1.delete(Hbot__Sounds.class);
                    } else if (oObject instanceof HioBotMediaConfigurationData) {
                        realm1.delete(Hbot__Media.class);
                    } else if (oObject instanceof HioBotAvailableActionConfigurationData) {
                        realm1.delete(Hbot__AvailableAction.class);
                    } else if (oObject instanceof HioBotSituationConfigurationData) {
                        realm1.delete(Hbot__Situation.class);
                    } else if (oObject instanceof HioBotRoomConfigurationData) {
                        realm1.delete(Hbot__Room.class);
                    } else if (oObject instanceof HioBotSoundGroupConfigurationData) {
                        realm1.delete(Hbot__SoundGroups.class);
                    } else if (oObject instanceof HioBotSoundGroupTranslationConfigurationData) {
                        realm1.delete(Hbot__SoundGroupsTranslations.class);
                    }
                }
            });
        }
    }

    /**
     * Do the actual data process for a collection of object connection.
     *
     * @param dataList Input list of connection of the rows to import
     */
    private void saveDataToDatabaseUpdateInsert(SyncDataList dataList) {
        // Applies one page in a single transaction, dispatching on each row's type. Rows of types
        // not handled here are skipped silently.
        final List<Object> objectList = dataList.getSerializableList();
        try (Realm realm = Utils.getDB().getRealmThread()) {

            // The whole page commits together. If one row throws, no row of the page is kept.
            realm.executeTransaction(realm1 -> {
                // Store each received row in its local table.

                for (Object obj : objectList) {
                    // Configuration rows do not create objects. They update fields of the existing
                    // configuration row, which is fetched again for each such row.
                    if (obj instanceof PosConfigurationData) {
                        Hsc__Configuration cfg = Utils.getDB().getHscConfiguration(realm1);
                        PosConfigurationData configData = (PosConfigurationData) obj;
                        // Only rows for this device's pos id are applied. Rows for any other pos
                        // are skipped.
                        if (configData.id == cfg.getPosId()) {
                            // Each configuration id sets one field of the configuration row. Ids
                            // not listed here, such as 615 and 620, are ignored.
                            switch (configData.configurationId) {
                                case 600:
                                    cfg.setMinimumBatteryLevel(configData.intValue);
                                    break;
                                case 601:
                                    cfg.setSufficientBatteryLevel(configData.intValue);
                                    break;
                                case 602:
                                    cfg.setKitchenStates(configData.stringValue);

                                    break;
                                case 603:
                                    cfg.setConfigPassword(configData.stringValue);

                                    break;
                                case 604:
                                    // An int value of 1 sets autonomous to true. Any other value,
                                    // including 0 and 2, sets it to false.
                                    cfg.setAutonomous((configData.intValue == 1) ? true : false);

                                    break;
                                case 605:
                                    cfg.setReturnType(configData.intValue);

                                    break;
                                case 606:
                                    cfg.setSecondsWaitReturn(configData.intValue);

                                    break;
                                case 607:
                                    cfg.setTableReturnPoint(configData.stringValue);

                                    break;
                                //Actions
                                case 608:
                                    cfg.setWelcomeAction(configData.booleanValue);

                                    break;
                                case 609:
                                    cfg.setGoTableAction(configData.booleanValue);

                                    break;
                                case 610:
                                    cfg.setGoKitchenAction(configData.booleanValue);

                                    break;
                                case 611:
                                    cfg.setChargeAction(configData.booleanValue);

                                    break;
                                case 612:
                                    cfg.setGoPosAction(configData.booleanValue);

                                    break;
                                case 613:
                                    cfg.setGoRecycleAction(configData.booleanValue);

                                    break;
                                case 614:
                                    cfg.setCelebrationAction(configData.booleanValue);

                                    break;
                                case 616:
                                    cfg.setSecondScreenMedia(configData.stringValue);

                                    break;
                                case 617:
                                    cfg.setWelcomeMedia(configData.stringValue);

                                    break;
                                case 618:
                                    cfg.setCelebrationMedia(configData.stringValue);

                                    break;
                                case 619:
                                    cfg.setOnHoldScreenMedia(configData.stringValue);

                                    break;
                                case 621:
                                    cfg.setSoundsMuted(configData.stringValue);

                                    break;
                                case 622:
                                    // The int value is mapped through HioBotWorkMode and stored as
                                    // that mode's value, not as the raw int.
                                    cfg.setWorkMode(HioBotWorkMode.byValue(configData.intValue).value());

                                    break;
                            }
                        }
                    } else if (obj instanceof HioBotSoundsConfigurationData) {
                        // Each sound is written and then its file is requested. The download
                        // happens inside this transaction, after the row is stored.
                        HioBotSoundsConfigurationData soundData = (HioBotSoundsConfigurationData) obj;

                        Hbot__Sounds sound = new Hbot__Sounds();
                        sound.setId(soundData.id);
                        sound.setLanguageId(soundData.languageId);
                        sound.setName(soundData.name);
                        sound.setFileLocation(soundData.fileLocation);
                        sound.setHioBotSoundReasonId(soundData.soundReasonId);
                        sound.setIdentifier(1);
                        sound.setGroupId(soundData.groupId);

                        // A new unmanaged object is written, so insertOrUpdate replaces every
                        // field of an existing row with the same key.
                        realm1.insertOrUpdate(sound);

                        // Sounds are downloaded from resource location 5
                        downloadResource(realm1, sound.getName(), 5, sound.getLanguageId());
                    } else if (obj instanceof HioBotSoundGroupConfigurationData) {
                        // Sound groups are keyed by the group UUID in text form. The delete path
                        // looks them up by the same text.
                        HioBotSoundGroupConfigurationData hioBotSoundGroupConfigurationData = (HioBotSoundGroupConfigurationData) obj;
                        Hbot__SoundGroups hioBotSoundGroupsPersistenceData = new Hbot__SoundGroups();

                        hioBotSoundGroupsPersistenceData.setGroupId(hioBotSoundGroupConfigurationData.hioBotSoundGroupUUID.toString());
                        hioBotSoundGroupsPersistenceData.setReasonId(hioBotSoundGroupConfigurationData.hioBotSoundReasonId);
                        hioBotSoundGroupsPersistenceData.setActive(hioBotSoundGroupConfigurationData.active);

                        realm1.insertOrUpdate(hioBotSoundGroupsPersistenceData);
                    } else if (obj instanceof HioBotSoundGroupTranslationConfigurationData) {
                        HioBotSoundGroupTranslationConfigurationData hioBotSoundGroupTranslationConfigurationData = (HioBotSoundGroupTranslationConfigurationData) obj;
                        Hbot__SoundGroupsTranslations hioBotSoundGroupTranslationPersistenceData = new Hbot__SoundGroupsTranslations();

                        // The translation key is the group UUID text followed directly by the
                        // language id. Deletion does not use this key; it matches on groupId and
                        // languageId.
                        hioBotSoundGroupTranslationPersistenceData.setTranslationId(hioBotSoundGroupTranslationConfigurationData.hioBotSoundGroupUUID.toString() + hioBotSoundGroupTranslationConfigurationData.languageId);
                        hioBotSoundGroupTranslationPersistenceData.setGroupId(hioBotSoundGroupTranslationConfigurationData.hioBotSoundGroupUUID.toString());
                        hioBotSoundGroupTranslationPersistenceData.setLanguageId(hioBotSoundGroupTranslationConfigurationData.languageId);
                        hioBotSoundGroupTranslationPersistenceData.setDescription(hioBotSoundGroupTranslationConfigurationData.name);

                        realm1.insertOrUpdate(hioBotSoundGroupTranslationPersistenceData);
                    } else if (obj instanceof HioBotMediaConfigurationData) {
                        // Null start date, end date, name or file location are skipped. A fresh
                        // object is written, so those fields keep the defaults of a new object.
                        Hbot__Media media = new Hbot__Media();

                        HioBotMediaConfigurationData mediaConfigurationEntity = (HioBotMediaConfigurationData) obj;
                        media.setId(mediaConfigurationEntity.getId());
                        media.setMediaResourceTypeId(mediaConfigurationEntity.getMediaSourceTypeId());

                        // Dates are stored as epoch milliseconds from getTime.
                        if (mediaConfigurationEntity.getStartDate() != null) {
                            media.setStartDate(mediaConfigurationEntity.getStartDate().getTime());
                        }

                        if (mediaConfigurationEntity.getEndDate() != null) {
                            media.setEndDate(mediaConfigurationEntity.getEndDate().getTime());
                        }

                        media.setHioBotResourceLocationId(mediaConfigurationEntity.getHioBotResourceLocationId());
                        media.setHioBotPosId(mediaConfigurationEntity.getHioBotPosId());

                        if (mediaConfigurationEntity.getName() != null) {
                            media.setName(mediaConfigurationEntity.getName());
                        }

                        if (mediaConfigurationEntity.getFileLocation() != null) {
                            media.setFileLocation(mediaConfigurationEntity.getFileLocation());
                        }

                        realm1.insertOrUpdate(media);
                        // Media files use the row's own resource location and language id 0.
                        // Sounds, by contrast, use location 5 and their own language.
                        downloadResource(realm1, media.getName(), media.getHioBotResourceLocationId(), 0);
                    } else if (obj instanceof HioBotAvailableActionConfigurationData) {
                        // Only the action id is copied, so the local row holds just that key.
                        Hbot__AvailableAction availableAction = new Hbot__AvailableAction();

                        HioBotAvailableActionConfigurationData availableActionConfigurationData = (HioBotAvailableActionConfigurationData) obj;
                        availableAction.setHioBotActionId(availableActionConfigurationData.getHioBotActionId());

                        realm1.insertOrUpdate(availableAction);
                    } else if (obj instanceof HioBotSituationConfigurationData) {
                        Hbot__Situation situation = new Hbot__Situation();

                        HioBotSituationConfigurationData situationConfigurationEntity = (HioBotSituationConfigurationData) obj;
                        situation.setSituationId(situationConfigurationEntity.getSituationId());

                        realm1.insertOrUpdate(situation);
                    } else if (obj instanceof HioBotRoomConfigurationData) {
                        Hbot__Room room = new Hbot__Room();

                        HioBotRoomConfigurationData roomConfigurationData = (HioBotRoomConfigurationData) obj;
                        room.setRoomId(roomConfigurationData.getRoomId());

                        realm1.insertOrUpdate(room);
                    } else if (obj instanceof Shop) {
                        // The shop row is not inserted. It updates the shop id and name on the
                        // existing configuration row, which is managed here, so the change commits
                        // with the transaction.
                        Shop shop = (Shop) obj;

                        Hsc__Configuration hscConfiguration = Utils.getDB().getHscConfiguration(realm1);
                        hscConfiguration.setShopId(shop.id);
                        hscConfiguration.setShopName(shop.getName());
                    } else if (obj instanceof ShopLanguageData) {
                        ShopLanguageData shopLanguageData = (ShopLanguageData) obj;

                        Hbot__ShopLanguage shopLanguage = new Hbot__ShopLanguage();
                        // The key joins the shop id, language id and position with no separator.
                        // For example, shop 12, language 3 and position 1 give "1231". The delete
                        // path builds the same string, so both formats must stay identical.
                        shopLanguage.setId(String.format("%s%s%s", shopLanguageData.shopId, shopLanguageData.languageId, shopLanguageData.position));
                        shopLanguage.setLanguageId(shopLanguageData.languageId);
                        shopLanguage.setShopId(shopLanguageData.shopId);
                        shopLanguage.setIdentifier(1);
                        // The identifier is fixed at 1, the same as for sounds.
                        realm1.insertOrUpdate(shopLanguage);
                    }
                }
            });
        }
    }

    /**
     * Applies one page of deletions in one transaction. Each row is matched by its key field, and
     * rows with no local match are skipped without error.
     */
    private void deleteDataToDatabase(SyncDataList dataList) {
        final List<Object> objectList = dataList.getSerializableList();
        try (Realm realm = Utils.getDB().getRealmThread()) {

            // Synchronous transaction. The rows are removed before the caller moves on to the
            // next page.
            realm.executeTransaction(realm1 -> {
                // Remove each received row from its local table.

                Hbot__Sounds soundFound;
                HioBotSoundGroupConfigurationData hioBotSoundGroupConfigurationData;
                HioBotSoundGroupTranslationConfigurationData hioBotSoundGroupTranslationConfigurationData;

                // The local variables above are reused across iterations. They only hold the
                // current row's values.
                for (Object obj : objectList) {
                    // Deleting configuration leaves the configuration row in place. Only the two
                    // battery levels are reset, and only for this device's pos id.
                    if (obj instanceof PosConfigurationData) {
                        Hsc__Configuration cfg = Utils.getDB().getHscConfiguration(realm1);
                        PosConfigurationData configData = (PosConfigurationData) obj;
                        // A removed level is stored as -1.
                        if (configData.id == cfg.getPosId()) {
                            // Removing configuration 600 or 601 resets the matching battery level
                            // to -1. Other configuration ids are ignored.
                            if (configData.configurationId == 600) {
                                cfg.setMinimumBatteryLevel(-1);
                            }
                            if (configData.configurationId == 601) {
                                cfg.setSufficientBatteryLevel(-1);

                            }
                        }

                    } else if (obj instanceof HioBotSoundsConfigurationData) {
                        // Only the first match is removed. The lookup uses the same id field that
                        // insertOrUpdate keys on.
                        soundFound = realm1.where(Hbot__Sounds.class)
                                .equalTo("id", ((HioBotSoundsConfigurationData) obj).id).findFirst();

                        if (soundFound != null)
                            soundFound.deleteFromRealm();
                    } else if (obj instanceof HioBotSoundGroupConfigurationData) {
                        hioBotSoundGroupConfigurationData = (HioBotSoundGroupConfigurationData) obj;
                        Hbot__SoundGroups hioBotSoundGroupsPersistenceData = realm1.where(Hbot__SoundGroups.class).equalTo("groupId", hioBotSoundGroupConfigurationData.hioBotSoundGroupUUID.toString()).findFirst();
                        if (hioBotSoundGroupsPersistenceData != null)
                            hioBotSoundGroupsPersistenceData.deleteFromRealm();
                    } else if (obj instanceof HioBotSoundGroupTranslationConfigurationData) {
                        hioBotSoundGroupTranslationConfigurationData = (HioBotSoundGroupTranslationConfigurationData) obj;
                        // Matched on both group and language, so a translation is removed only for
                        // the one language in the row.
                        Hbot__SoundGroupsTranslations hioBotSoundGroupTranslationsPersistenceData =
                                realm1.where(Hbot__SoundGroupsTranslations.class)
                                        .equalTo("groupId", hioBotSoundGroupTranslationConfigurationData.hioBotSoundGroupUUID.toString())
                                        .equalTo("languageId", hioBotSoundGroupTranslationConfigurationData.languageId)
                                        .findFirst();
                        if (hioBotSoundGroupTranslationsPersistenceData != null) {
                            hioBotSoundGroupTranslationsPersistenceData.deleteFromRealm();
                        }
                    } else if (obj instanceof HioBotMediaConfigurationData) {
                        Hbot__Media mediaFound = realm1.where(Hbot__Media.class)
                                .equalTo("id", ((HioBotMediaConfigurationData) obj).getId()).findFirst();

                        if (mediaFound != null)
                            mediaFound.deleteFromRealm();
                    } else if (obj instanceof HioBotAvailableActionConfigurationData) {
                        Hbot__AvailableAction availableActionFound = realm1.where(Hbot__AvailableAction.class)
                                .equalTo("hioBotActionId", ((HioBotAvailableActionConfigurationData) obj).getHioBotActionId()).findFirst();

                        if (availableActionFound != null)
                            availableActionFound.deleteFromRealm();
                    } else if (obj instanceof HioBotSituationConfigurationData) {
                        Hbot__Situation situationFound = realm1.where(Hbot__Situation.class)
                                .equalTo("situationId", ((HioBotSituationConfigurationData) obj).getSituationId()).findFirst();

                        if (situationFound != null)
                            situationFound.deleteFromRealm();
                    } else if (obj instanceof HioBotRoomConfigurationData) {
                        Hbot__Room roomFound = realm1.where(Hbot__Room.class)
                                .equalTo("roomId", ((HioBotRoomConfigurationData) obj).getRoomId()).findFirst();

                        if (roomFound != null)
                            roomFound.deleteFromRealm();
                    } else if (obj instanceof ShopLanguageData) {
                        ShopLanguageData shopLanguageData = (ShopLanguageData) obj;
                        // The key is rebuilt the same way as on insert (shop id, language id,
                        // position concatenated).
                        Hbot__ShopLanguage shopLanguage = realm1.where(Hbot__ShopLanguage.class)
                                .equalTo("id", String.format("%s%s%s", shopLanguageData.shopId, shopLanguageData.languageId, shopLanguageData.position)).findFirst();
                        if (shopLanguage != null) {
                            shopLanguage.deleteFromRealm();
                        }
                    }
                }
            });
        }

    }

    /**
     * On receiving an exception launched in the import process, this function is in charge of create the common Error information.
     *
     * @param ex                 Exception launched in the process
     * @param exceptionListener  Exception listener to communicate the exception
     */
    private void handleCommonException(Exception ex, final OnDataSyncExceptionListener exceptionListener) {

        // Common return and Error-Exception process
        if (exceptionListener != null) {
            // Order matters: a type matching more than one branch is handled by the first one.
            // Server and client errors show their detailed message, connection errors show a fixed
            // unreachable message, other EDetailedMsg exceptions get a Warning prefix, and
            // anything else gets Warning plus getMessage. With a null listener, the error is
            // dropped.
            if (ex instanceof WsServerException) {
                WsServerException exc = (WsServerException) ex;
                exceptionListener.onError(exc.getDetailedMessage(), ex.getStackTrace());
            } else if (ex instanceof WsClientException) {
                WsClientException exc = (WsClientException) ex;
                exceptionListener.onError(exc.getDetailedMessage(), ex.getStackTrace());
            } else if (ex instanceof WsConnectionException) {
                exceptionListener.onError(MsgCloud.getMessage("CloudServerUnreachable"),
                        ex.getStackTrace());
            } else if (ex instanceof EDetailedMsg) {
                // Reached only for exceptions that are not web service or connection exceptions
                // but implement EDetailedMsg.
                exceptionListener.onError(
                        MsgCloud.getMessage("Warning") + ": " +
                                ((EDetailedMsg) ex).getDetailedMessage(), ex.getStackTrace());
            } else {
                // getMessage may be null, in which case the text ends with "null".
                exceptionListener.onError(MsgCloud.getMessage("Warning") + ": " +
                        ex.getMessage(), ex.getStackTrace());
            }
        }

    }

    /**
     * Entry point for both the first run and a retry. Any Exception is reported through the
     * exception listener and the finalization listener is called afterwards, so a caller sees
     * onError followed by onFinish on failure, or only onFinish on success.
     */
    @Override
    public void run() {
        try {
            // On a retry the stored report and the monitor's counts are reused, so progress
            // continues rather than restarting at zero.
            if (!this.isRetrying) {
                // The report lists, for each group and table, how many rows are to be deleted and
                // updated. Those counts set the monitor total and decide which tables are fetched
                // at all.
                this.syncReport = hioBotService.getSyncReport(initializating, importGroups, tpvId);
                // Verify if the DATABASE needs a full-initialization.
                if (initializating == false) {
                    // An initializing run skips this check, because it rebuilds every group
                    // anyway.
                    verifyDBInitializationNeeded(syncReport);
                }
                // Progress restarts from 0 of the report's total only on a fresh start.
                progressMonitor.setCurrentStep(0);
                progressMonitor.setMaxStep(this.syncReport.getTotalNumStepsImportProcess());
            }
            // Every group in the list is visited on every run. On a retry, groups that already
            // finished revisit their tables, but their completed tables are skipped by
            // alreadyImportedTables and their version is written again.
            for (EGroupsImport importGroup : this.importGroups) {
                importGroup(syncReport, importGroup, hioBotService);
                // Recorded only after importGroup returns normally. An exception skips this and
                // jumps to the catch.
                this.alreadyImportedGroups.add(importGroup);
            }

            // Importation finished: report the final progress
            if (this.dataSyncProgressListener != null) {
                // Set a different message depending on whether the sync has been canceled or finished
                if (!this.dataSyncImportListener.isSyncStopping()) {
                    // The message depends on whether the listener was stopping at the end of the
                    // loop. Groups skipped because of stopping still reach this point, so a
                    // canceled run ends here too.
                    progressMonitor.setMessage(MsgCloud.getMessage("ImportFinished"));
                } else {
                    progressMonitor.setMessage(MsgCloud.getMessage("ImportCanceled"));
                }
                this.dataSyncProgressListener.onProgress(progressMonitor.getCurrentStep(),
                        progressMonitor.getMaxStep(), progressMonitor.getMessage());
            }

            // Reaching this point means every group completed, so the retry state is cleared and
            // the next run starts fresh.
            this.isRetrying = false;
            this.alreadyImportedGroups.clear();
            this.isRetrying = false;
            this.alreadyImportedTables.clear();
        } catch (Exception exc) {
            // The retry state is left as it was, so a later retry can skip finished tables and
            // resume at currentPage.
            this.handleCommonException(exc, this.dataSyncExceptionListener);
        }

        // Whether it succeeded or failed, notify the end of the importation:
        if (this.dataSyncFinalizationListener != null) {
            // Called after both success and a caught Exception. Errors that are not Exceptions
            // escape run before reaching this.
            this.dataSyncFinalizationListener.onFinish();
        }
    }

    /**
     * Reads the customer, pos and local configuration ids from the configuration row through the
     * given Realm. It must be called with the Realm of the open transaction, because it runs
     * inside saveDataToDatabaseUpdateInsert.
     */
    private void downloadResource(Realm realm, String resourceName, int resourceLocationId, int languageId) {
        Hsc__Configuration hscConfiguration = Utils.getDB().getHscConfiguration(realm);
        // Resources are saved under the HioBot resources path, named by the resource name, for the
        // given location and language.
        hioBotService.downloadResource(hscConfiguration.getCustomerId(), hscConfiguration.getPosId(), FileUtils.getHioBotResourcesPath(),
                resourceName, resourceLocationId, hscConfiguration.getLocalConfigurationId(), languageId);
    }
}
