/*
 * Holds one robot configuration as a Realm object keyed by identifier. It stores address, port,
 * credentials and shop fields, plus battery thresholds, return behaviour, action switches, media
 * strings, muted-sound flags and work mode, with defaults set in the constructor.
 * setConfigurationData copies a HioBotConfigurationChangedData update into the stored fields and
 * rebuilds the situation and sound lists, which are marked @Ignore so Realm keeps them only in
 * memory. setSounds flattens the incoming sound tree into Hbot__Sounds and Hbot__SoundGroups
 * lists. getSound checks isSoundReasonMuted, then scans those lists, then falls back to a bundled
 * asset path.
 */
package com.obvetor.common.db.pojo;

import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.HioBotSoundReason;
import com.obvetor.common.entities.HioBotSoundRecord;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.hiobot.entities.SoundResult;
import com.obvetor.hiobot.entities.TranslationValue;
import com.obvetor.hiobot.enums.HioBotConfigurationMode;
import com.obvetor.hiobot.enums.HioBotWorkMode;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.com_obvetor_common_db_pojo_Hsc__ConfigurationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Unmanaged instances created with new keep their values in the private fields below, and every
 * public accessor reaches those fields only through the realmGet$/realmSet$ methods required by
 * the implemented proxy interface.
 */
public class Hsc__Configuration extends RealmObject
        implements com_obvetor_common_db_pojo_Hsc__ConfigurationRealmProxyInterface {

    /**
     * Primary key, so no two stored configurations can share an identifier.
     */
    @PrimaryKey
    @Index    //    Indexed for faster queries.
    private int identifier;

    private String localConfigurationId;
    private int licenseShopId;
    private int customerId;
    private String ipAddress;
    private int port;
    private int shopId;
    private String shopName;
    private int posId;
    private int languageId;
    private String user;
    private String password;
    private byte[] token;
    private boolean useSSL;
    private int screenId;
    private boolean autonomous;
    private String configPassword;
    private int returnType;
    private int secondsWaitReturn;
    private String positionReturn;
    private int minimumBatteryLevel;
    private int sufficientBatteryLevel;

    private long version;

    private String tableReturnPoint;
    private boolean welcomeAction;
    private boolean goTableAction;
    private boolean goKitchenAction;
    private boolean chargeAction;
    private boolean goPosAction;
    private boolean goRecycleAction;
    private boolean celebrationAction;
    private String kitchenStates;
    private String secondScreenMedia;
    private String welcomeMedia;
    private String celebrationMedia;
    private String onHoldScreenMedia;

    /**
     * One character per sound reason, read by isSoundReasonMuted: the character at index reasonId
     * - 1 equal to "1" means that reason is muted, so "0101" mutes reasons 2 and 4.
     */
    private String soundsMuted;
    /**
     * Holds the int value of a HioBotWorkMode constant; the constructor sets WAITER.
     */
    private int workMode;

    @Ignore
    private List<Integer> situationList;
    @Ignore
    private List<Hbot__Sounds> sounds;
    @Ignore
    private List<Hbot__SoundGroups> soundGroups;
    @Ignore
    private List<Hbot__ShopLanguage> shopLanguages;
    @Ignore
    private List<Hbot__Room> rooms;

    public Hsc__Configuration() {
        // A proxy subclass gets its object context here, before the defaults below are written
        // through the realmSet$ accessors it may override.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        //  Default configuration values.
        this.realmSet$autonomous(true);
        // Defaults apply only to a newly constructed object: returnType 1 and a 30-second wait
        // before returning; every action switch starts enabled.
        this.realmSet$returnType(1);
        this.realmSet$secondsWaitReturn(30);
        // Text fields start as "" rather than null so callers of the plain getters get an empty
        // string on a fresh object; positionReturn is not defaulted here, which is why its getter
        // maps null to "".
        this.realmSet$configPassword("");
        this.realmSet$tableReturnPoint("");
        this.realmSet$welcomeAction(true);
        this.realmSet$goTableAction(true);
        this.realmSet$goKitchenAction(true);
        this.realmSet$chargeAction(true);
        this.realmSet$goPosAction(true);
        this.realmSet$goRecycleAction(true);
        this.realmSet$celebrationAction(true);
        this.realmSet$kitchenStates("");
        this.realmSet$secondScreenMedia("");
        this.realmSet$welcomeMedia("");
        this.realmSet$celebrationMedia("");
        this.realmSet$onHoldScreenMedia("");
        this.realmSet$soundsMuted("");
        this.realmSet$workMode(HioBotWorkMode.WAITER.value());

        // All five in-memory lists start empty, so their getters return non-null lists until a
        // setter assigns null.
        this.situationList = new ArrayList<>();
        this.sounds = new ArrayList<>();
        this.soundGroups = new ArrayList<>();
        this.shopLanguages = new ArrayList<>();
        this.rooms = new ArrayList<>();
    }

    //region Getters & Setters

    public int getIdentifier() {
        return this.realmGet$identifier();
    }

    public void setIdentifier(final int identifier) {
        this.realmSet$identifier(identifier);
    }

    public String getLocalConfigurationId() {
        return this.realmGet$localConfigurationId();
    }

    public void setLocalConfigurationId(final String localConfigurationId) {
        this.realmSet$localConfigurationId(localConfigurationId);
    }

    public int getLicenseShopId() {
        return this.realmGet$licenseShopId();
    }

    public void setLicenseShopId(final int licenseShopId) {
        this.realmSet$licenseShopId(licenseShopId);
    }

    public int getCustomerId() {
        return this.realmGet$customerId();
    }

    public void setCustomerId(final int customerId) {
        this.realmSet$customerId(customerId);
    }

    public String getIpAddress() {
        return this.realmGet$ipAddress();
    }

    public void setIpAddress(final String ipAddress) {
        this.realmSet$ipAddress(ipAddress);
    }

    public int getPort() {
        return this.realmGet$port();
    }

    public void setPort(final int port) {
        this.realmSet$port(port);
    }

    public int getShopId() {
        return this.realmGet$shopId();
    }

    public void setShopId(final int shopId) {
        this.realmSet$shopId(shopId);
    }

    public String getShopName() {
        return this.realmGet$shopName();
    }

    public void setShopName(final String shopName) {
        this.realmSet$shopName(shopName);
    }

    public int getPosId() {
        return this.realmGet$posId();
    }

    public void setPosId(final int posId) {
        this.realmSet$posId(posId);
    }

    //  Language
    public int getLanguageId() {
        return this.realmGet$languageId();
    }

    /**
     * Storing the id also re-initializes MsgCloud with it on every call; writing through
     * realmSet$languageId stores the id without that step.
     */
    public void setLanguageId(final int languageId) {
        this.realmSet$languageId(languageId);

        MsgCloud.initialize(languageId);
    }

    public String getUser() {
        return this.realmGet$user();
    }

    public void setUser(final String user) {
        this.realmSet$user(user);
    }

    public String getPassword() {
        return this.realmGet$password();
    }

    public void setPassword(final String password) {
        this.realmSet$password(password);
    }

    public byte[] getToken() {
        return this.realmGet$token();
    }

    public void setToken(final byte[] token) {
        this.realmSet$token(token);
    }

    public boolean isUseSSL() {
        return this.realmGet$useSSL();
    }

    public void setUseSSL(final boolean useSSL) {
        this.realmSet$useSSL(useSSL);
    }

    public int getScreenId() {
        return this.realmGet$screenId();
    }

    public void setScreenId(final int screenId) {
        this.realmSet$screenId(screenId);
    }

    public boolean isAutonomous() {
        return this.realmGet$autonomous();
    }

    public void setAutonomous(final boolean autonomous) {
        this.realmSet$autonomous(autonomous);
    }

    public String getConfigPassword() {
        return this.realmGet$configPassword();
    }

    public void setConfigPassword(final String configPassword) {
        this.realmSet$configPassword(configPassword);
    }

    public int getReturnType() {
        return this.realmGet$returnType();
    }

    public void setReturnType(final int returnType) {
        this.realmSet$returnType(returnType);
    }

    public int getSecondsWaitReturn() {
        return this.realmGet$secondsWaitReturn();
    }

    public void setSecondsWaitReturn(final int secondsWaitReturn) {
        this.realmSet$secondsWaitReturn(secondsWaitReturn);
    }

    //  Position Return
    public String getPositionReturn() {
        // Returns "" instead of null, since this field gets no default in the constructor and may
        // be unset.
        if (this.realmGet$positionReturn() == null) {
            return "";
        } else {
            return this.realmGet$positionReturn();
        }
    }

    public void setPositionReturn(final String positionReturn) {
        this.realmSet$positionReturn(positionReturn);
    }

    public int getMinimumBatteryLevel() {
        return this.realmGet$minimumBatteryLevel();
    }

    public void setMinimumBatteryLevel(final int minimumBatteryLevel) {
        this.realmSet$minimumBatteryLevel(minimumBatteryLevel);
    }

    public int getSufficientBatteryLevel() {
        return this.realmGet$sufficientBatteryLevel();
    }

    public void setSufficientBatteryLevel(final int sufficientBatteryLevel) {
        this.realmSet$sufficientBatteryLevel(sufficientBatteryLevel);
    }

    public long getVersion() {
        return this.realmGet$version();
    }

    public void setVersion(final long version) {
        this.realmSet$version(version);
    }

    //  Table Return Point
    public String getTableReturnPoint() {
        // Same null-to-"" guard as getPositionReturn, for stored objects where the value was
        // written as null.
        if (this.realmGet$tableReturnPoint() == null) {
            return "";
        } else {
            return this.realmGet$tableReturnPoint();
        }
    }

    public void setTableReturnPoint(final String tableReturnPoint) {
        this.realmSet$tableReturnPoint(tableReturnPoint);
    }

    public boolean isWelcomeAction() {
        return this.realmGet$welcomeAction();
    }

    public void setWelcomeAction(final boolean welcomeAction) {
        this.realmSet$welcomeAction(welcomeAction);
    }

    public boolean isGoTableAction() {
        return this.realmGet$goTableAction();
    }

    public void setGoTableAction(final boolean goTableAction) {
        this.realmSet$goTableAction(goTableAction);
    }

    public boolean isGoKitchenAction() {
        return this.realmGet$goKitchenAction();
    }

    public void setGoKitchenAction(final boolean goKitchenAction) {
        this.realmSet$goKitchenAction(goKitchenAction);
    }

    public boolean isChargeAction() {
        return this.realmGet$chargeAction();
    }

    public void setChargeAction(final boolean chargeAction) {
        this.realmSet$chargeAction(chargeAction);
    }

    public boolean isGoPosAction() {
        return this.realmGet$goPosAction();
    }

    public void setGoPosAction(final boolean goPosAction) {
        this.realmSet$goPosAction(goPosAction);
    }

    public boolean isGoRecycleAction() {
        return this.realmGet$goRecycleAction();
    }

    public void setGoRecycleAction(final boolean goRecycleAction) {
        this.realmSet$goRecycleAction(goRecycleAction);
    }

    public boolean isCelebrationAction() {
        return this.realmGet$celebrationAction();
    }

    public void setCelebrationAction(final boolean celebrationAction) {
        this.realmSet$celebrationAction(celebrationAction);
    }

    public String getKitchenStates() {
        return this.realmGet$kitchenStates();
    }

    public void setKitchenStates(final String kitchenStates) {
        this.realmSet$kitchenStates(kitchenStates);
    }

    public String getSecondScreenMedia() {
        return this.realmGet$secondScreenMedia();
    }

    public void setSecondScreenMedia(final String secondScreenMedia) {
        this.realmSet$secondScreenMedia(secondScreenMedia);
    }

    public String getWelcomeMedia() {
        // Maps null to "" in one expression; getCelebrationMedia, getSecondScreenMedia and
        // getOnHoldScreenMedia have no such guard and can return null.
        return this.realmGet$welcomeMedia() == null ? "" : this.realmGet$welcomeMedia();
    }

    public void setWelcomeMedia(final String welcomeMedia) {
        this.realmSet$welcomeMedia(welcomeMedia);
    }

    public String getCelebrationMedia() {
        return this.realmGet$celebrationMedia();
    }

    public void setCelebrationMedia(final String celebrationMedia) {
        this.realmSet$celebrationMedia(celebrationMedia);
    }

    public String getOnHoldScreenMedia() {
        return this.realmGet$onHoldScreenMedia();
    }

    public void setOnHoldScreenMedia(final String onHoldScreenMedia) {
        this.realmSet$onHoldScreenMedia(onHoldScreenMedia);
    }

    public List<Integer> getSituationList() {
        return this.situationList;
    }

    /**
     * Replaces the held list with the caller's RealmList by reference, so later changes to either
     * one are seen by both.
     */
    public void setSituationList(final RealmList<Integer> situationList) {
        this.situationList = situationList;
    }

    /**
     * Copies into the existing list rather than replacing it, so a reference previously returned
     * by getSituationList sees the new contents.
     */
    public void setSituationList(final List<Integer> situationList) {
        this.situationList.clear();
        this.situationList.addAll(situationList);
    }

    /**
     * Returns the live list that getSound scans; changes a caller makes to it affect later sound
     * lookups.
     */
    public List<Hbot__Sounds> getSounds() {
        return this.sounds;
    }

    public List<Hbot__SoundGroups> getSoundGroups() {
        return this.soundGroups;
    }

    public void setSounds(final List<HioBotSound> sounds) {
        // Both lists are cleared in place, so any list handed in through the RealmList overloads
        // or returned by the getters is emptied too before being refilled.
        this.sounds.clear();
        this.soundGroups.clear();
        for (HioBotSound sound : sounds) {
            for (HioBotSoundRecord soundRecord : sound.getSounds()) {
                // Records with a null or empty file name are skipped, so a reason with no uploaded
                // file gets no entry and getSound falls through to its later steps.
                if (soundRecord.getName() != null && soundRecord.getName().length() > 0) {
                    final Hbot__Sounds hbotSound = new Hbot__Sounds();

                    hbotSound.setId(sound.getId());
                    hbotSound.setLanguageId(soundRecord.getLanguageId());
                    hbotSound.setName(soundRecord.getName());
                    // For ungrouped sounds the reason id is the sound's own id, so getSound
                    // matches them on sound.getId().
                    hbotSound.setHioBotSoundReasonId(sound.getId());

                    this.sounds.add(hbotSound);
                }
            }

            for (HioBotSound group : sound.getSoundGroups()) {
                // Groups flagged for deletion are dropped, along with their translations and sound
                // records.
                if (!group.isToDelete()) {
                    final Hbot__SoundGroups soundGroup = new Hbot__SoundGroups();

                    soundGroup.setGroupId(group.getGroupUUID().toString());
                    soundGroup.setActive(group.isActive());
                    soundGroup.setReasonId(group.getParentId());

                    for (TranslationValue value : group.getTranslations()) {
                        final Hbot__SoundGroupsTranslations sgt = new Hbot__SoundGroupsTranslations();
                        // Translation ids join the group UUID string with the language id, for
                        // example UUID text followed by 3 gives "<uuid>3".
                        sgt.setTranslationId(group.getGroupUUID().toString() + value.getLanguageId());
                        sgt.setGroupId(group.getGroupUUID().toString());
                        sgt.setLanguageId(value.getLanguageId());
                        sgt.setDescription(value.getDescription());
                        soundGroup.getTranslations().add(sgt);
                    }

                    // The group is added before its sound records, and those records go into the
                    // same flat sounds list as the ungrouped ones, told apart only by their group
                    // id.
                    this.soundGroups.add(soundGroup);

                    for (HioBotSoundRecord soundRecord : group.getSounds()) {
                        if (soundRecord.getName() != null && soundRecord.getName().length() > 0) {
                            final Hbot__Sounds hbotSound = new Hbot__Sounds();

                            // Grouped sounds take the group's id but the group's parent id as
                            // reason id, so getSound finds them by the parent reason together with
                            // the group UUID string.
                            hbotSound.setId(group.getId());
                            hbotSound.setLanguageId(soundRecord.getLanguageId());
                            hbotSound.setName(soundRecord.getName());
                            hbotSound.setHioBotSoundReasonId(group.getParentId());
                            hbotSound.setGroupId(group.getGroupUUID().toString());

                            this.sounds.add(hbotSound);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the list reference; a later call to the HioBotSound overload clears this same
     * RealmList in place.
     */
    public void setSounds(final RealmList<Hbot__Sounds> sounds) {
        this.sounds = sounds;
    }

    public void setSoundGroups(final RealmList<Hbot__SoundGroups> soundGroups) {
        this.soundGroups = soundGroups;
    }

    public String getSoundsMuted() {
        return this.realmGet$soundsMuted();
    }

    public void setSoundsMuted(final String soundsMuted) {
        this.realmSet$soundsMuted(soundsMuted);
    }

    public int getWorkMode() {
        return this.realmGet$workMode();
    }

    public void setWorkMode(final int workMode) {
        this.realmSet$workMode(workMode);
    }

    public List<Hbot__ShopLanguage> getShopLanguages() {
        return this.shopLanguages;
    }

    /**
     * Stores the caller's list by reference, so null makes getShopLanguages return null; setRooms
     * below behaves the same.
     */
    public void setShopLanguages(final List<Hbot__ShopLanguage> shopLanguages) {
        this.shopLanguages = shopLanguages;
    }

    public List<Hbot__Room> getRooms() {
        return this.rooms;
    }

    public void setRooms(final List<Hbot__Room> rooms) {
        this.rooms = rooms;
    }

    //endregion

    //region Methods

    public void setConfigurationData(final HioBotConfigurationChangedData data) {
        //  Battery Level
        this.realmSet$minimumBatteryLevel(data.minimumBatteryCharge);
        // Copies every field of the update through realmSet$ directly; identifier, address,
        // credentials, shop ids and languageId are left untouched, so MsgCloud is not
        // re-initialized here.
        this.realmSet$sufficientBatteryLevel(data.sufficientBatteryCharge);

        // autonomous is derived, not copied: it is true only when data.mode equals the
        // AUTONOMOUS_MODE value, and any other mode value gives false.
        this.realmSet$autonomous(data.mode == HioBotConfigurationMode.AUTONOMOUS_MODE.value());
        this.realmSet$returnType(data.tableReturn);
        this.realmSet$secondsWaitReturn(data.tableReturnTime);
        this.realmSet$configPassword(data.password);
        this.realmSet$tableReturnPoint(data.tableReturnPoint);
        this.realmSet$welcomeAction(data.welcomeAction);
        this.realmSet$goTableAction(data.goTableAction);
        this.realmSet$goKitchenAction(data.goKitchenAction);
        this.realmSet$chargeAction(data.chargeAction);
        this.realmSet$goPosAction(data.goPosAction);
        this.realmSet$goRecycleAction(data.goRecycleAction);
        this.realmSet$celebrationAction(data.celebrationAction);
        this.realmSet$kitchenStates(data.kitchenStates);
        this.realmSet$secondScreenMedia(data.secondScreenMedia);
        this.realmSet$welcomeMedia(data.welcomeMedia);
        this.realmSet$celebrationMedia(data.celebrationMedia);
        this.realmSet$onHoldScreenMedia(data.onHoldScreenMedia);

        this.realmSet$soundsMuted(data.soundsMuted);
        this.realmSet$workMode(data.workMode);

        // The two list rebuilds run last; setSounds clears and refills both the sounds and sound
        // group lists, so an update with an empty soundList leaves both empty.
        this.setSituationList(data.assignedSituationIdList);
        this.setSounds(data.soundList);
    }

    public SoundResult getSound(final int languageId, final int reasonId, final String groupId) {
        //  A missing group is treated as no group.
        final String safeGroupId = groupId == null ? "" : groupId;
        //  Do not play this kind of sound if it is muted globally.
        if (this.isSoundReasonMuted(reasonId) && safeGroupId.isEmpty()) {
            // The global mute applies only to ungrouped requests; a call that names a group skips
            // this check and is still looked up below.
            return new SoundResult("", false);
        }

        //  If it finds it, it returns the file path.
        String langCode = String.format("%s/%s/", "sounds", languageId);
        // First pass wants an exact match on reason, requested language and group, for example
        // reason 5, language 3 and group "" yields "sounds/3/" plus the stored name, flagged
        // false.
        for (Hbot__Sounds sound : this.sounds) {
            if (sound.getHioBotSoundReasonId() == reasonId && sound.getLanguageId() == languageId &&
                    safeGroupId.equals(sound.getGroupId())) {
                return new SoundResult(langCode + sound.getName(), false);
            }
        }

        //  If it was not found, it looks for the sound in language 2.
        for (Hbot__Sounds sound : this.sounds) {
            // Second pass repeats the match with language 2 in place of the requested language and
            // builds the path with 2, for example "sounds/2/" plus the name.
            if (sound.getHioBotSoundReasonId() == reasonId && sound.getLanguageId() == 2 &&
                    safeGroupId.equals(sound.getGroupId())) {
                return new SoundResult(String.format("%s/%s/", "sounds", 2) + sound.getName(), false);
            }
        }

        //  If there is a group and it could not find a sound file, it does not play the sound by default.
        if (!safeGroupId.isEmpty()) {
            // A grouped request with no stored file ends here with an empty path, so group sounds
            // never fall back to the bundled assets.
            return new SoundResult("", false);
        }

        //  Languages 8 and 150 use the built-in sounds of language 1.
        int languageInitialsId;
        // Only ids 8 and 150 are remapped to 1 for the bundled lookup; every other id is used as
        // given for both the folder initials and the audio code.
        if (languageId == 8 || languageId == 150) {
            languageInitialsId = 1;
        } else {
            languageInitialsId = languageId;
        }

        //  If no group was set for it and does not find a sound file, it returns a fixed sound.
        final String fileName = LanguageUtils.getLanguageInitials(languageInitialsId) + "/" +
                HioBotSoundReason.getSoundFileName(reasonId, LanguageUtils.getAudioLanguageCode(languageInitialsId));
        // A bundled path that exists is returned flagged true, the only case besides the branch
        // below where the flag is true.
        if (FileUtils.assetFileExists(fileName)) {
            return new SoundResult(fileName, true);
        } else {
            // When the language's bundled file is absent, the language 2 path is built and
            // returned without checking that it exists.
            final String fallbackFileName = LanguageUtils.getLanguageInitials(2) + "/" +
                    HioBotSoundReason.getSoundFileName(reasonId,
                            LanguageUtils.getAudioLanguageCode(2));
            return new SoundResult(fallbackFileName, true);
        }
    }

    /**
     * Reads the flag string on every call, so a new soundsMuted value takes effect on the next
     * lookup; null or "" means nothing is muted.
     */
    public boolean isSoundReasonMuted(final int reasonId) {
        if (this.getSoundsMuted() != null && this.getSoundsMuted().length() > 0) {
            // A reason id beyond the string's length counts as not muted, for example reasonId 7
            // with "0101" returns false; reasonId is expected to be at least 1.
            if (this.getSoundsMuted().length() >= reasonId) {
                // Splitting on "" yields one-character strings, copied into a LinkedList so the
                // removal below is allowed.
                final List<String> soundsMuted =
                        new LinkedList<>(Arrays.asList(this.getSoundsMuted().split("")));
                // Some Java versions give a leading empty string when splitting on ""; dropping it
                // keeps index reasonId - 1 aligned with the reason's character.
                if (!soundsMuted.isEmpty() && soundsMuted.get(0).isEmpty()) {
                    soundsMuted.remove(0);    //  Removes empty value in first index
                }
                // For "0101" and reasonId 2 this reads index 1, which is "1", so the reason is
                // muted.
                return soundsMuted.get(reasonId - 1).equals("1");
            }
        }

        // Reached when the flag string is null, empty or too short for reasonId.
        return false;
    }

    //endregion

    @Override
    public boolean realmGet$autonomous() {
        // From here to the end of the class the realmGet$ and realmSet$ methods read and write the
        // backing fields with no checks or null mapping; the public getters and setters above go
        // through them, so overriding one changes what its public accessor sees.
        return autonomous;
    }

    @Override
    public boolean realmGet$celebrationAction() {
        return celebrationAction;
    }

    @Override
    public String realmGet$celebrationMedia() {
        return celebrationMedia;
    }

    @Override
    public boolean realmGet$chargeAction() {
        return chargeAction;
    }

    @Override
    public String realmGet$configPassword() {
        return configPassword;
    }

    @Override
    public int realmGet$customerId() {
        return customerId;
    }

    @Override
    public boolean realmGet$goKitchenAction() {
        return goKitchenAction;
    }

    @Override
    public boolean realmGet$goPosAction() {
        return goPosAction;
    }

    @Override
    public boolean realmGet$goRecycleAction() {
        return goRecycleAction;
    }

    @Override
    public boolean realmGet$goTableAction() {
        return goTableAction;
    }

    @Override
    public int realmGet$identifier() {
        return identifier;
    }

    @Override
    public String realmGet$ipAddress() {
        return ipAddress;
    }

    @Override
    public String realmGet$kitchenStates() {
        return kitchenStates;
    }

    @Override
    public int realmGet$languageId() {
        return languageId;
    }

    @Override
    public int realmGet$licenseShopId() {
        return licenseShopId;
    }

    @Override
    public String realmGet$localConfigurationId() {
        return localConfigurationId;
    }

    @Override
    public int realmGet$minimumBatteryLevel() {
        return minimumBatteryLevel;
    }

    @Override
    public String realmGet$onHoldScreenMedia() {
        return onHoldScreenMedia;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public int realmGet$port() {
        return port;
    }

    @Override
    public int realmGet$posId() {
        return posId;
    }

    @Override
    public String realmGet$positionReturn() {
        // Returns the raw field, which can be null; getPositionReturn adds the "" mapping.
        return positionReturn;
    }

    @Override
    public int realmGet$returnType() {
        return returnType;
    }

    @Override
    public int realmGet$screenId() {
        return screenId;
    }

    @Override
    public String realmGet$secondScreenMedia() {
        return secondScreenMedia;
    }

    @Override
    public int realmGet$secondsWaitReturn() {
        return secondsWaitReturn;
    }

    @Override
    public int realmGet$shopId() {
        return shopId;
    }

    @Override
    public String realmGet$shopName() {
        return shopName;
    }

    @Override
    public String realmGet$soundsMuted() {
        // The flag string parsed by isSoundReasonMuted comes from here on every call.
        return soundsMuted;
    }

    @Override
    public int realmGet$sufficientBatteryLevel() {
        return sufficientBatteryLevel;
    }

    @Override
    public String realmGet$tableReturnPoint() {
        return tableReturnPoint;
    }

    @Override
    public byte[] realmGet$token() {
        // Returns the array held in the field itself, so a caller that edits the result edits this
        // object's token on an unmanaged instance.
        return token;
    }

    @Override
    public boolean realmGet$useSSL() {
        return useSSL;
    }

    @Override
    public String realmGet$user() {
        return user;
    }

    @Override
    public long realmGet$version() {
        return version;
    }

    @Override
    public boolean realmGet$welcomeAction() {
        return welcomeAction;
    }

    @Override
    public String realmGet$welcomeMedia() {
        return welcomeMedia;
    }

    @Override
    public int realmGet$workMode() {
        return workMode;
    }

    @Override
    public void realmSet$autonomous(boolean autonomous) {
        // The realmSet$ methods below are also what the constructor and setConfigurationData call,
        // so defaults and updates land in these fields the same way.
        this.autonomous = autonomous;
    }

    @Override
    public void realmSet$celebrationAction(boolean celebrationAction) {
        this.celebrationAction = celebrationAction;
    }

    @Override
    public void realmSet$celebrationMedia(String celebrationMedia) {
        this.celebrationMedia = celebrationMedia;
    }

    @Override
    public void realmSet$chargeAction(boolean chargeAction) {
        this.chargeAction = chargeAction;
    }

    @Override
    public void realmSet$configPassword(String configPassword) {
        this.configPassword = configPassword;
    }

    @Override
    public void realmSet$customerId(int customerId) {
        this.customerId = customerId;
    }

    @Override
    public void realmSet$goKitchenAction(boolean goKitchenAction) {
        this.goKitchenAction = goKitchenAction;
    }

    @Override
    public void realmSet$goPosAction(boolean goPosAction) {
        this.goPosAction = goPosAction;
    }

    @Override
    public void realmSet$goRecycleAction(boolean goRecycleAction) {
        this.goRecycleAction = goRecycleAction;
    }

    @Override
    public void realmSet$goTableAction(boolean goTableAction) {
        this.goTableAction = goTableAction;
    }

    @Override
    public void realmSet$identifier(int identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$ipAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public void realmSet$kitchenStates(String kitchenStates) {
        this.kitchenStates = kitchenStates;
    }

    @Override
    public void realmSet$languageId(int languageId) {
        // Stores the id only; unlike setLanguageId it does not call MsgCloud.initialize.
        this.languageId = languageId;
    }

    @Override
    public void realmSet$licenseShopId(int licenseShopId) {
        this.licenseShopId = licenseShopId;
    }

    @Override
    public void realmSet$localConfigurationId(String localConfigurationId) {
        this.localConfigurationId = localConfigurationId;
    }

    @Override
    public void realmSet$minimumBatteryLevel(int minimumBatteryLevel) {
        this.minimumBatteryLevel = minimumBatteryLevel;
    }

    @Override
    public void realmSet$onHoldScreenMedia(String onHoldScreenMedia) {
        this.onHoldScreenMedia = onHoldScreenMedia;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$port(int port) {
        this.port = port;
    }

    @Override
    public void realmSet$posId(int posId) {
        this.posId = posId;
    }

    @Override
    public void realmSet$positionReturn(String positionReturn) {
        this.positionReturn = positionReturn;
    }

    @Override
    public void realmSet$returnType(int returnType) {
        this.returnType = returnType;
    }

    @Override
    public void realmSet$screenId(int screenId) {
        this.screenId = screenId;
    }

    @Override
    public void realmSet$secondScreenMedia(String secondScreenMedia) {
        this.secondScreenMedia = secondScreenMedia;
    }

    @Override
    public void realmSet$secondsWaitReturn(int secondsWaitReturn) {
        this.secondsWaitReturn = secondsWaitReturn;
    }

    @Override
    public void realmSet$shopId(int shopId) {
        this.shopId = shopId;
    }

    @Override
    public void realmSet$shopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public void realmSet$soundsMuted(String soundsMuted) {
        // Stored as given with no check on its length or characters; isSoundReasonMuted treats any
        // character other than "1" as not muted.
        this.soundsMuted = soundsMuted;
    }

    @Override
    public void realmSet$sufficientBatteryLevel(int sufficientBatteryLevel) {
        this.sufficientBatteryLevel = sufficientBatteryLevel;
    }

    @Override
    public void realmSet$tableReturnPoint(String tableReturnPoint) {
        this.tableReturnPoint = tableReturnPoint;
    }

    @Override
    public void realmSet$token(byte[] token) {
        // Keeps the caller's array by reference, so later changes to that array show up through
        // getToken.
        this.token = token;
    }

    @Override
    public void realmSet$useSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    @Override
    public void realmSet$user(String user) {
        this.user = user;
    }

    @Override
    public void realmSet$version(long version) {
        this.version = version;
    }

    @Override
    public void realmSet$welcomeAction(boolean welcomeAction) {
        this.welcomeAction = welcomeAction;
    }

    @Override
    public void realmSet$welcomeMedia(String welcomeMedia) {
        this.welcomeMedia = welcomeMedia;
    }

    @Override
    public void realmSet$workMode(int workMode) {
        // Accepts any int with no check against the HioBotWorkMode values.
        this.workMode = workMode;
    }
}
