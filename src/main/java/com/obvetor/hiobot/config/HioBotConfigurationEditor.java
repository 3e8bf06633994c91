/*
 * Keeps a working copy of the robot configuration for the position being edited and connects the
 * editing screen to the configuration, rooms and robot services. Loading runs as a chain:
 * loadCurrentPos asks ConfigService for the position, onPosLoaded passes it to setCurrentPos,
 * which requests the configuration, and onHioBotConfigurationLoaded copies that into the working
 * copy and starts the media and sound downloads, whose files arrive in onHioBotResourceDownloaded.
 * Setters change only the working copy and mark it modified. save sends the working copy to the
 * service, and onHioBotConfigurationSaved then deletes replaced files, copies new media and sound
 * files into the resources folder, resets the change flags and notifies the listener. One shared
 * instance is used, initialize must run before anything else, and results reach the screen only
 * through the registered listener when one is set.
 */
package com.obvetor.hiobot.config;

import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.HioBotSoundRecord;
import com.obvetor.common.entities.Pos;
import com.obvetor.common.entities.Room;
import com.obvetor.common.services.ConfigService;
import com.obvetor.common.services.HioBotService;
import com.obvetor.common.services.RoomsService;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.common.types.LicenseType;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.fileNavigation.FileSystemService;
import com.obvetor.hiobot.listeners.HioBotListener;
import com.obvetor.hiobot.listeners.OnConfigServiceListener;
import com.obvetor.hiobot.listeners.OnHioBotConfigurationEditorListener;
import com.obvetor.hiobot.listeners.OnRoomsServiceListener;

import java.io.File;
import java.util.List;

public class HioBotConfigurationEditor implements HioBotListener, OnConfigServiceListener, OnRoomsServiceListener
{
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static HioBotConfigurationEditor instance = null;

    public static HioBotConfigurationEditor getInstance() {
        if(instance == null)
            instance = new HioBotConfigurationEditor();
        return instance;
    }

    /**
     * Optional receiver of load, save, rooms and error events; every send checks it for null, so
     * events are silently dropped while it is unset.
     */
    private OnHioBotConfigurationEditorListener listener;
    /**
     * The position being edited; null until onPosLoaded or setCurrentPos runs, and null again
     * after cancel, which makes the license-checked getters return null.
     */
    private Pos currentPos;
    /**
     * The configuration exactly as received from the service, kept apart from the working copy
     * that the setters change.
     */
    private HioBotConfigurationChangedData currentHioBotConfiguration;
    private HioBotService service;
    private ConfigService configService;
    private RoomsService roomService;
    /**
     * Working copy the setters edit and save sends; created once in initialize and refilled in
     * place on every load rather than replaced.
     */
    private HioBotConfigurationChangedData hioBotConfiguration;
    private FileSystemService fileSystemService;
    private MainController controller;
    /**
     * Sent with every resource download request.
     */
    private int customerId;
    private String internalFilesDirPath;

    /**
     * Must run before any load, setter or save call, because those dereference the services and
     * the working copy created here; running it again replaces them and discards unsaved edits.
     */
    public void initialize() {
        fileSystemService = new FileSystemService(FileUtils.getHioBotResourcesPath());
        controller = MainController.getInstance();
        service = new HioBotService();
        service.setHiobotListener(this);

        configService = new ConfigService();
        configService.setOnConfigServiceListener(this);

        roomService = new RoomsService();
        roomService.setOnRoomsServiceListener(this);

        hioBotConfiguration = new HioBotConfigurationChangedData();
    }

    public void setOnHioBotEditorListener(OnHioBotConfigurationEditorListener listener) {
        this.listener = listener;
    }

    public int getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getInternalFilesDirPath() {
        // Returns an empty string instead of null when no path has been set.
        return internalFilesDirPath != null ? internalFilesDirPath : "";
    }

    public void setInternalFilesDirPath(String internalFilesDirPath) {
        this.internalFilesDirPath = internalFilesDirPath;
    }

    /**
     * The position arrives later through onPosLoaded, which hands it to setCurrentPos.
     */
    public void loadCurrentPos(int posId, String posPublicGuid) {
        configService.loadPos(posId, posPublicGuid);
    }

    public void setCurrentPos(Pos currentPos) {
        this.currentPos = currentPos;
        // Clears the as-received copy so nothing from the previous position is sent before the new
        // configuration arrives through onHioBotConfigurationLoaded.
        this.currentHioBotConfiguration = new HioBotConfigurationChangedData();
        // currentPos must not be null here, since its id and guid are read directly.
        service.getHioBotConfiguration(this.currentPos.posId, this.currentPos.posGuid);
    }

    public HioBotConfigurationChangedData loadConfiguration(HioBotConfigurationChangedData data) 
    {
        try {
            // Keeps a reference to the incoming data itself; the working copy below receives its
            // field values.
            currentHioBotConfiguration = data;

            // Runs before any field is overwritten, while the working copy still holds the
            // previous position's media names.
            hioBotConfiguration.clearMediaResources(data, FileUtils.getHioBotResourcesPath());
            // Emptied so that file names queued for the previous configuration are not deleted on
            // the next save.
            hioBotConfiguration.getResourcesToDelete().clear();

            // Each media change flag is reset so that a later save copies no file for a slot
            // unless its setter picks new media.
            hioBotConfiguration.isSecondScreenMediaChanged = false;
            hioBotConfiguration.secondScreenMedia = currentHioBotConfiguration.secondScreenMedia;

            hioBotConfiguration.isWelcomeMediaChanged = false;
            hioBotConfiguration.welcomeMedia = currentHioBotConfiguration.welcomeMedia;

            hioBotConfiguration.isCelebrationMediaChanged = false;
            hioBotConfiguration.celebrationMedia = currentHioBotConfiguration.celebrationMedia;

            hioBotConfiguration.isOnHoldScreenMediaChanged = false;
            hioBotConfiguration.onHoldScreenMedia = currentHioBotConfiguration.onHoldScreenMedia;

            hioBotConfiguration.minimumBatteryCharge = currentHioBotConfiguration.minimumBatteryCharge;

            hioBotConfiguration.sufficientBatteryCharge = currentHioBotConfiguration.sufficientBatteryCharge;
            hioBotConfiguration.password = currentHioBotConfiguration.password;
            hioBotConfiguration.mode = currentHioBotConfiguration.mode;
            hioBotConfiguration.tableReturn = currentHioBotConfiguration.tableReturn;
            hioBotConfiguration.tableReturnTime = currentHioBotConfiguration.tableReturnTime;
            hioBotConfiguration.tableReturnPoint = currentHioBotConfiguration.tableReturnPoint;
            hioBotConfiguration.workMode = currentHioBotConfiguration.workMode;
            hioBotConfiguration.welcomeAction = currentHioBotConfiguration.welcomeAction;
            hioBotConfiguration.goTableAction = currentHioBotConfiguration.goTableAction;
            hioBotConfiguration.goKitchenAction = currentHioBotConfiguration.goKitchenAction;
            hioBotConfiguration.chargeAction = currentHioBotConfiguration.chargeAction;
            hioBotConfiguration.goPosAction = currentHioBotConfiguration.goPosAction;
            hioBotConfiguration.goRecycleAction = currentHioBotConfiguration.goRecycleAction;
            hioBotConfiguration.celebrationAction = currentHioBotConfiguration.celebrationAction;
            hioBotConfiguration.kitchenStates = currentHioBotConfiguration.kitchenStates;
            hioBotConfiguration.assignedRoomList = currentHioBotConfiguration.assignedRoomList;
            hioBotConfiguration.assignedSituationIdList = currentHioBotConfiguration.assignedSituationIdList;

            // Lists are assigned by reference, so the working copy and the loaded data share the
            // same sound, room and situation lists.
            hioBotConfiguration.soundList = currentHioBotConfiguration.soundList;
            hioBotConfiguration.soundsMuted = currentHioBotConfiguration.soundsMuted;

            // Cleared last, because nothing has been edited yet; isModified reports false and save
            // skips the service call until a setter runs.
            hioBotConfiguration.modified = false;

            // Must follow the copying, since the downloads read the media and sound names from the
            // working copy.
            downloadResources();
        } catch (Exception e) {
            // Any failure goes to the listener, and the working copy is still returned in whatever
            // state the copying reached.
            sendException(e);
        }

        return hioBotConfiguration;
    }

    public void loadRooms(int posId, String posGuid) {
        roomService.loadRoomList(posId, posGuid);
    }

    /**
     * Codes 1 to 4 select the media slot and 5 selects sounds. The same codes are used in
     * addResourceMediaToDelete and onHioBotResourceDownloaded. A null media name is skipped.
     */
    private void downloadResources()
    {
        try {
            if (hioBotConfiguration.secondScreenMedia != null && hioBotConfiguration.secondScreenMedia.length() > 0)
                downloadResource(hioBotConfiguration.secondScreenMedia, 1,0);

            if (hioBotConfiguration.welcomeMedia != null && hioBotConfiguration.welcomeMedia.length() > 0)
                downloadResource(hioBotConfiguration.welcomeMedia, 2,0);

            if (hioBotConfiguration.celebrationMedia != null && hioBotConfiguration.celebrationMedia.length() > 0)
                downloadResource(hioBotConfiguration.celebrationMedia, 3,0);

            if (hioBotConfiguration.onHoldScreenMedia != null && hioBotConfiguration.onHoldScreenMedia.length() > 0)
                downloadResource(hioBotConfiguration.onHoldScreenMedia, 4,0);

            // Visits the top-level records of every sound and the records of its direct groups;
            // empty names are skipped, and an exception here stops the remaining downloads.
            for(HioBotSound sound : hioBotConfiguration.getSoundList()) {
                for(HioBotSoundRecord record : sound.getSounds()) {
                    if(record.getName().length() > 0)
                        downloadResource(record.getName(), 5, record.getLanguageId());
                }
                for(HioBotSound innerSound : sound.getSoundGroups()) {
                    for(HioBotSoundRecord record : innerSound.getSounds()) {
                        if (record.getName().length() > 0)
                            downloadResource(record.getName(), 5, record.getLanguageId());
                    }
                }
            }
        } catch (Exception ex) {
            sendException(ex);
        }
    }

    private void downloadResource(String name, int resourceType, int languageId) {
        if(name != null) {
            // Media slots pass 0 as the language id while sounds pass the record's own; the file
            // comes back through onHioBotResourceDownloaded with the same type code.
            service.downloadResource(getCustomerId(), currentPos.posId, FileUtils.getHioBotResourcesPath(), name,
                    resourceType, currentPos.posGuid, languageId);
        }
    }

    public HioBotConfigurationChangedData getHioBotConfiguration()
    {
        // A position without the HIOBOT license is treated like no position at all, so callers get
        // null.
        if(currentPos != null && currentPos.getLicenseType() == LicenseType.HIOBOT)
            return this.hioBotConfiguration;
        else
            return null;
    }

    public Pos getCurrentPos()
    {
        if(currentPos != null && currentPos.getLicenseType() == LicenseType.HIOBOT)
            return this.currentPos;
        else
            return null;
    }

    /**
     * Every setter from here to setSounds only edits the working copy and sets modified, so
     * nothing reaches the service until save runs.
     */
    public void setMinimumBatteryCharge(int minimumBatteryCharge)
    {
        hioBotConfiguration.minimumBatteryCharge = minimumBatteryCharge;
        hioBotConfiguration.modified = true;
    }

    public void setSufficientBatteryCharge(int sufficientBatteryCharge)
    {
        hioBotConfiguration.sufficientBatteryCharge = sufficientBatteryCharge;
        hioBotConfiguration.modified = true;
    }

    public void setPassword(String password)
    {
        hioBotConfiguration.password = password;
        hioBotConfiguration.modified = true;
    }

    public void setMode(int mode)
    {
        hioBotConfiguration.mode = mode;
        hioBotConfiguration.modified = true;
    }

    public void setWorkMode(int workMode) {
        hioBotConfiguration.workMode = workMode;
        hioBotConfiguration.modified = true;
    }

    public void setTableReturn(int tableReturn)
    {
        hioBotConfiguration.tableReturn = tableReturn;
        hioBotConfiguration.modified = true;
    }

    public void setTableReturnTime(int tableReturnTime)
    {
        hioBotConfiguration.tableReturnTime = tableReturnTime;
        hioBotConfiguration.modified = true;
    }

    public void setTableReturnPoint(String tableReturnPoint)
    {
        hioBotConfiguration.tableReturnPoint = tableReturnPoint;
        hioBotConfiguration.modified = true;
    }

    public void setWelcomeAction(boolean welcomeAction) {
        hioBotConfiguration.welcomeAction = welcomeAction;
        hioBotConfiguration.modified = true;
    }

    public void setGoTableAction(boolean goTableAction) {
        hioBotConfiguration.goTableAction = goTableAction;
        hioBotConfiguration.modified = true;
    }

    public void setGoKitchenAction(boolean goKitchenAction) {
        hioBotConfiguration.goKitchenAction = goKitchenAction;
        hioBotConfiguration.modified = true;
    }

    public void setChargeAction(boolean chargeAction)
    {
        hioBotConfiguration.chargeAction = chargeAction;
        hioBotConfiguration.modified = true;
    }

    public void setGoPosAction(boolean goPosAction)
    {
        hioBotConfiguration.goPosAction = goPosAction;
        hioBotConfiguration.modified = true;
    }

    public void setGoRecycleAction(boolean goRecycleAction)
    {
        hioBotConfiguration.goRecycleAction = goRecycleAction;
        hioBotConfiguration.modified = true;
    }

    public void setCelebrationAction(boolean celebrationAction) {
        hioBotConfiguration.celebrationAction = celebrationAction;
        hioBotConfiguration.modified = true;
    }

    /**
     * kitchenStates holds one '1' or '0' character per index; for example, index 2 set on on
     * "0000" gives "0010". The index must lie within the string, or setCharAt throws
     * StringIndexOutOfBoundsException.
     */
    public void setKitchenStatus(int index, boolean isOn) {
        StringBuilder kichenStates = new StringBuilder(hioBotConfiguration.kitchenStates);
        kichenStates.setCharAt(index, isOn ? '1' : '0');
        hioBotConfiguration.kitchenStates = kichenStates.toString();
        hioBotConfiguration.modified = true;
    }

    public void setAssignedRooms(List<Room> assignedRooms) {
        // Stores the caller's list itself, so later changes the caller makes to it also change the
        // working copy.
        hioBotConfiguration.assignedRoomList = assignedRooms;
        hioBotConfiguration.modified = true;
    }

    public void setAssignedSituations(String assignedSituationsIds) {
        // The ids arrive as one string and are handed to the entity's own setter.
        hioBotConfiguration.setAssignedSituationIdList(assignedSituationsIds);
        hioBotConfiguration.modified = true;
    }

    public void setSecondScreenMedia(File secondScreenMedia)
    {
        // Has to run before the name below is replaced, so the old name is the one checked against
        // the other slots.
        addResourceMediaToDelete(hioBotConfiguration.secondScreenMedia, 1);
        // The chosen file is kept so that onHioBotConfigurationSaved can copy it into the
        // resources folder; passing null clears both the file and the name.
        hioBotConfiguration.secondScreenResourceMedia = secondScreenMedia;
        hioBotConfiguration.secondScreenMedia = secondScreenMedia != null ? secondScreenMedia.getName() : null;
        hioBotConfiguration.isSecondScreenMediaChanged = true;

        hioBotConfiguration.modified = true;
        hioBotConfiguration.aMediaHasChanged = true;
    }

    public void setWelcomeMedia(File welcomeMedia)
    {
        addResourceMediaToDelete(hioBotConfiguration.welcomeMedia, 2);
        hioBotConfiguration.welcomeResourceMedia = welcomeMedia;
        hioBotConfiguration.welcomeMedia = welcomeMedia != null ? welcomeMedia.getName() : null;
        hioBotConfiguration.isWelcomeMediaChanged = true;

        hioBotConfiguration.modified = true;
        hioBotConfiguration.aMediaHasChanged = true;
    }

    public void setCelebrationMedia(File celebrationMedia)
    {
        addResourceMediaToDelete(hioBotConfiguration.celebrationMedia, 3);
        hioBotConfiguration.celebrationResourceMedia = celebrationMedia;
        hioBotConfiguration.celebrationMedia = celebrationMedia != null ? celebrationMedia.getName() : null;
        hioBotConfiguration.isCelebrationMediaChanged = true;

        hioBotConfiguration.modified = true;
        hioBotConfiguration.aMediaHasChanged = true;
    }

    public void setOnHoldScreenMedia(File onHoldScreenMedia)
    {
        addResourceMediaToDelete(hioBotConfiguration.onHoldScreenMedia, 4);
        hioBotConfiguration.onHoldScreenResourceMedia = onHoldScreenMedia;
        hioBotConfiguration.onHoldScreenMedia = onHoldScreenMedia != null ? onHoldScreenMedia.getName() : null;
        hioBotConfiguration.isOnHoldScreenMediaChanged = true;

        hioBotConfiguration.modified = true;
        hioBotConfiguration.aMediaHasChanged = true;
    }

    // The old file is only deleted when no other media slot still uses it
    private void addResourceMediaToDelete(String mediaName, int mediaType)
    {
        boolean isResourceNotReferenced = false;

        if (mediaName != null && !mediaName.isEmpty())
        {
            // Each case compares the old name against the other three slots only, since its own
            // slot is about to change; for example, if welcome and celebration both use the same
            // file, replacing welcome (code 2) queues nothing.
            switch (mediaType)
            {
                case 1:
                    isResourceNotReferenced = !mediaName.equals(hioBotConfiguration.welcomeMedia) &&
                            !mediaName.equals(hioBotConfiguration.celebrationMedia) &&
                            !mediaName.equals(hioBotConfiguration.onHoldScreenMedia);
                    break;

                case 2:
                    isResourceNotReferenced = !mediaName.equals(hioBotConfiguration.secondScreenMedia) &&
                            !mediaName.equals(hioBotConfiguration.celebrationMedia) &&
                            !mediaName.equals(hioBotConfiguration.onHoldScreenMedia);
                    break;

                case 3:
                    isResourceNotReferenced = !mediaName.equals(hioBotConfiguration.secondScreenMedia) &&
                            !mediaName.equals(hioBotConfiguration.welcomeMedia) &&
                            !mediaName.equals(hioBotConfiguration.onHoldScreenMedia);
                    break;

                case 4:
                    isResourceNotReferenced = !mediaName.equals(hioBotConfiguration.secondScreenMedia) &&
                            !mediaName.equals(hioBotConfiguration.welcomeMedia) &&
                            !mediaName.equals(hioBotConfiguration.celebrationMedia);
                    break;
            }

            // Codes outside 1 to 4 leave the flag false, so nothing is queued for them.
            if (isResourceNotReferenced)
            {
                hioBotConfiguration.getResourcesToDelete().add(mediaName);
            }
        }
    }

    public void setSounds(List<HioBotSound> sounds)
    {
        hioBotConfiguration.soundList = sounds;
        hioBotConfiguration.modified = true;

        // Rebuilt from scratch with one character per sound in list order, '0' for active and '1'
        // for inactive; for example, active, inactive, active gives "010", and an empty list gives
        // "".
        hioBotConfiguration.soundsMuted= "";
        for(HioBotSound sound : sounds) {
            hioBotConfiguration.soundsMuted += sound.isActive()?"0":"1";
        }
    }

    public void addResourcesToDelete(List<String> resourcesToDelete) {
        // These names are deleted from the resources folder by onHioBotConfigurationSaved after
        // the next confirmed save.
        hioBotConfiguration.getResourcesToDelete().addAll(resourcesToDelete);
        hioBotConfiguration.modified = true;
    }

    public boolean isModified()
    {
        // With no position, or one without the HIOBOT license, it reports false whatever the
        // working copy says.
        if (currentPos != null && currentPos.getLicenseType() == LicenseType.HIOBOT)
            return hioBotConfiguration.modified;

            return false;
    }

    public void save()
    {
        try {
            // When the working copy is unmodified, the service is skipped and the listener is told
            // at once that the configuration was saved; otherwise that notice waits for
            // onHioBotConfigurationSaved.
            if (hioBotConfiguration.modified)
                service.saveHioBotConfiguration(currentPos.posId, this.hioBotConfiguration, currentPos.posGuid);

             else
                sendConfigurationSaved();

        } catch (Exception e) {
            sendException(e);
        }
    }

    private void sendCurrentPosChanged()
    {
        // Sends the configuration as received, not the working copy.
        sendCurrentPosChanged(currentHioBotConfiguration);
    }

    private void sendCurrentPosChanged(HioBotConfigurationChangedData hioBotConfigurationChangedData)
    {
        if(listener != null)
            listener.onConfigurationLoaded(currentPos, hioBotConfigurationChangedData);
    }

    @Override
    public void onHioBotConfigurationLoaded(HioBotConfigurationChangedData hioBotConfiguration) {
        // The working copy is filled before the listener is notified, so a listener that reads
        // getHioBotConfiguration sees the new values.
        loadConfiguration(hioBotConfiguration);
        sendCurrentPosChanged();
        // Closes the waiting dialog only if one is showing.
        if(EasyDialog.isShow())
            EasyDialog.getInstance().dismiss();
    }

    @Override
    public void onHioBotConfigurationSaved(HioBotConfigurationChangedData data)
    {
        //Create directory if it doesnt exists
        String resourcesFolderPath = FileUtils.getHioBotResourcesPath();
        FileUtils.createDirectoryIfNecessary(resourcesFolderPath);

        //Delete files
        for (String fileName : hioBotConfiguration.getResourcesToDelete())
        {
            // Null entries are skipped; every other queued name is deleted from the resources
            // folder.
            if (fileName != null) {
                File fileToDelete = new File(FileUtils.getHioBotResourcesPath() + fileName);
                FileUtils.deleteFile(fileToDelete);
            }
        }

        // Old files are deleted before the new ones are copied, so a new file whose name matches a
        // deleted one is kept.
        if (hioBotConfiguration.isSecondScreenMediaChanged && hioBotConfiguration.secondScreenResourceMedia != null)
            FileUtils.copyFile(hioBotConfiguration.secondScreenResourceMedia, new File(FileUtils.getHioBotResourcesPath() + hioBotConfiguration.secondScreenMedia));

        if (hioBotConfiguration.isWelcomeMediaChanged && hioBotConfiguration.welcomeResourceMedia != null)
            FileUtils.copyFile(hioBotConfiguration.welcomeResourceMedia, new File(FileUtils.getHioBotResourcesPath() + hioBotConfiguration.welcomeMedia));

        if (hioBotConfiguration.isCelebrationMediaChanged && hioBotConfiguration.celebrationResourceMedia != null)
            FileUtils.copyFile(hioBotConfiguration.celebrationResourceMedia, new File(FileUtils.getHioBotResourcesPath() + hioBotConfiguration.celebrationMedia));

        if (hioBotConfiguration.isOnHoldScreenMediaChanged && hioBotConfiguration.onHoldScreenResourceMedia != null)
            FileUtils.copyFile(hioBotConfiguration.onHoldScreenResourceMedia, new File(FileUtils.getHioBotResourcesPath() + hioBotConfiguration.onHoldScreenMedia));

        // Save special sounds
        for (HioBotSound sound : hioBotConfiguration.getSoundList()) {
            // Top-level records are copied only when their sound is marked modified.
            if(sound.isModified()) {
                List<HioBotSoundRecord> records = sound.getSounds();
                for (HioBotSoundRecord record : records) {
                    if (record.getResource() != null) {
                        // Each language has its own sounds folder, created on first use.
                        String resourceFoder = FileUtils.getHioBotResourcesSoundsPath(record.getLanguageId());
                        FileUtils.createDirectoryIfNecessary(resourceFoder);
                        FileUtils.copyFile(record.getResource(), new File(resourceFoder + record.getResource().getName()));
                    }
                }
            }
            // Group records are copied whenever a resource file is set on them, whether or not the
            // parent sound is marked modified.
            for(HioBotSound group : sound.getSoundGroups()) {
                List<HioBotSoundRecord> records = group.getSounds();
                for (HioBotSoundRecord record : records) {
                    if (record.getResource() != null) {
                        String resourceFoder = FileUtils.getHioBotResourcesSoundsPath(record.getLanguageId());
                        FileUtils.createDirectoryIfNecessary(resourceFoder);
                        FileUtils.copyFile(record.getResource(), new File(resourceFoder + record.getResource().getName()));
                    }
                }
            }
        }

        //Configuration is not modified until we update it
        hioBotConfiguration.modified = false;
        // With the files in place, the slot flags are cleared so the next save does not copy the
        // same media again.
        hioBotConfiguration.isSecondScreenMediaChanged = false;
        hioBotConfiguration.isWelcomeMediaChanged = false;
        hioBotConfiguration.isCelebrationMediaChanged = false;
        hioBotConfiguration.isOnHoldScreenMediaChanged = false;

        // Only the top-level records of each sound are reset here.
        for(HioBotSound sound : hioBotConfiguration.getSoundList()) {
            for (HioBotSoundRecord record : sound.getSounds()) {
                record.isChanged = false;
            }
        }

        //Clear resource media list
        hioBotConfiguration.getResourcesToDelete().clear();

        // Runs after the copying, since the chosen files may sit in the temporary folder.
        clearTemporaryResources();

        // The listener hears of the save only after every local file step has finished.
        sendConfigurationSaved();
    }

    public void cancel() {
        // Without a position, the getters return null and isModified returns false until another
        // position is loaded.
        currentPos = null;
        currentHioBotConfiguration = new HioBotConfigurationChangedData();
        // The working copy keeps its values and its deletion list, and only the modified flag is
        // cleared.
        hioBotConfiguration.modified = false;
    }

    private void clearTemporaryResources() {
        // Only the direct children of tmp are deleted; File.delete fails on a folder that is not
        // empty, so a subfolder with content keeps tmp in place.
        File file = fileSystemService.getFile("tmp");
        if(file.exists()) {
            File[] filesInFolder = file.listFiles();
            if(filesInFolder != null)
                for(File fileInFolder : filesInFolder)
                    fileInFolder.delete();
            file.delete();
        }
    }

    @Override
    public void onError(String message, StackTraceElement[] stackTraceElements, ServiceErrorType serviceErrorType, String s) {
        // Only the message is passed on; the stack trace, error type and last argument are not.
        sendException(new Exception(message));
    }

    private void sendConfigurationSaved() {
        if(listener != null)
            listener.onConfigurationSaved();
    }

    private void sendException(Exception ex) {
        if(listener != null)
            listener.onException(ex);
    }

    @Override
    public void onPosLoaded(Pos pos) {
        // Completes the request from loadCurrentPos and starts the configuration request for this
        // position.
        setCurrentPos(pos);
    }

    @Override
    public void onRoomsLoaded(List<Room> roomList) {
        // Rooms requested by loadRooms go straight to the listener without being stored here.
        if(listener != null)
            listener.onRoomsLoaded(roomList);
    }

    /**
     * Orders and single-room replies are not used by this editor, so both handlers do nothing.
     */
    @Override
    public void onOrdersReadyLoaded(Orders orders) {
    }

    @Override
    public void onRoomLoaded(Room room) {

    }

    /**
     * Type codes match downloadResources: 1 to 4 are the media slots and 5 is sounds. For sounds,
     * top-level and group records are matched by file name, the first match wins, and the listener is
     * not notified.
     */
    @Override
    public void onHioBotResourceDownloaded(File file, int resourceType) {
        // For the media codes, the listener receives the working copy so the screen can show the
        // downloaded file; unknown codes are ignored.
        switch (resourceType) {
            case 1:
                hioBotConfiguration.secondScreenResourceMedia = file;
                sendCurrentPosChanged(hioBotConfiguration);
                break;

            case 2:
                hioBotConfiguration.welcomeResourceMedia = file;
                sendCurrentPosChanged(hioBotConfiguration);
                break;

            case 3:
                hioBotConfiguration.celebrationResourceMedia = file;
                sendCurrentPosChanged(hioBotConfiguration);
                break;

            case 4:
                hioBotConfiguration.onHoldScreenResourceMedia = file;
                sendCurrentPosChanged(hioBotConfiguration);
                break;
            case 5:
                for(HioBotSound sound : hioBotConfiguration.soundList) {
                    for(HioBotSoundRecord record : sound.getSounds()) {
                        if(record.getName().equals(file.getName())) {
                            record.setResource(file);
                            return;
                        }
                    }
                    for(HioBotSound group : sound.getSoundGroups()) {
                        for(HioBotSoundRecord record : group.getSounds()) {
                            if(record.getName().equals(file.getName())) {
                                record.setResource(file);
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }
}
