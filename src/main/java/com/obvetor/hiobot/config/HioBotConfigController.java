/*
 * A lazily created singleton facade over the HioBotConfigurationEditor singleton, which does the
 * real loading, editing and saving. initialize must run before any other call, because it fetches
 * the editor and registers this controller as the editor's listener. Each setter writes one value
 * into the editor and then re-sends the editor's current pos and full configuration through the
 * listener's onConfigurationLoaded. Editor callbacks are forwarded to a single
 * OnPosControllerListener and are dropped when none is set.
 */
package com.obvetor.hiobot.config;

import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.Pos;
import com.obvetor.common.entities.Room;
import com.obvetor.common.entities.SystemParameterRecord;
import com.obvetor.hiobot.listeners.OnHioBotConfigurationEditorListener;
import com.obvetor.hiobot.listeners.OnPosControllerListener;

import java.io.File;
import java.util.List;

public class HioBotConfigController implements OnHioBotConfigurationEditorListener {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static HioBotConfigController instance = null;

	/**
	 * Assigned only in initialize and null before it, so every delegating method depends on
	 * initialize having run first.
	 */
	private HioBotConfigurationEditor hioBotConfigurationEditor;
	/**
	 * The single receiver of forwarded events. Setting a new one replaces the old one, and null
	 * silences all events.
	 */
	private OnPosControllerListener listener;
    /**
     * Record built from the latest situations string with configuration id 200, replaced on every
     * setHioBotSituations call.
     */
    private SystemParameterRecord situationsParameter;
    
	/**
	 * Returns the same editor value as getHioBotConfiguration.
	 */
	public HioBotConfigurationChangedData getCurrentConfiguration() {
        return hioBotConfigurationEditor.getHioBotConfiguration();
    }

    public Pos getCurrentPos() {
        return hioBotConfigurationEditor.getCurrentPos();
    }

    public static HioBotConfigController getInstance () {
		if (instance == null)
			instance = new HioBotConfigController();
		return instance;
	}
	
	/**
	 * The listener is registered before the editor's own initialize runs, so any callback raised
	 * during it already reaches this controller. The customer id and directory are also in place
	 * before that call.
	 */
	public void initialize(int customerId, String internalFileDirPath) {
		this.hioBotConfigurationEditor = HioBotConfigurationEditor.getInstance();
		this.hioBotConfigurationEditor.setOnHioBotEditorListener(this);
		this.hioBotConfigurationEditor.setCustomerId(customerId);
		this.hioBotConfigurationEditor.setInternalFilesDirPath(internalFileDirPath);
		this.hioBotConfigurationEditor.initialize();
	}
	
	public void setOnPosControllerListener(OnPosControllerListener listener) {
		this.listener = listener;
	}

	/**
	 * The editor reports back through this controller's callback methods, which pass the result on
	 * to the listener.
	 */
	public void loadCurrentPos(int customerId, String posId) { this.hioBotConfigurationEditor.loadCurrentPos(customerId, posId); }
	
	public void loadRooms(int customerId, String posId) {
		this.hioBotConfigurationEditor.loadRooms(customerId, posId);
	}
	
	/**
	 * When nothing has changed, the editor is not asked to save, and the listener gets
	 * onConfigurationSaved directly, so callers see the same completion event either way.
	 * Otherwise that event is expected from the editor through onConfigurationSaved.
	 */
	public void saveChanges() {
        if (this.hioBotConfigurationEditor.isModified())
		    this.hioBotConfigurationEditor.save();
        else
            this.sendPosSaved();
	}
	
	/**
	 * No listener event is sent here.
	 */
	public void cancelChanges() {
		this.hioBotConfigurationEditor.cancel();
	}

    public HioBotConfigurationChangedData getHioBotConfiguration() {
        return this.hioBotConfigurationEditor.getHioBotConfiguration();
    }

    /**
     * This setter and those that follow write to the editor and then announce the whole current
     * configuration, not just the changed field, through onConfigurationLoaded.
     */
    public void setHioBotMinimumBatteryCharge(int minimumBatteryCharge) {
        this.hioBotConfigurationEditor.setMinimumBatteryCharge(minimumBatteryCharge);
        this.sendPosModified();
    }

    public void setHioBotSufficientBatteryCharge(int sufficientBatteryCharge) {
        this.hioBotConfigurationEditor.setSufficientBatteryCharge(sufficientBatteryCharge);
        this.sendPosModified();
    }
    
	public void setHioBotPassword(String password) {
        this.hioBotConfigurationEditor.setPassword(password);
        this.sendPosModified();
    }
    
	public void setHioBotMode(int mode) {
		this.hioBotConfigurationEditor.setMode(mode);
		this.sendPosModified();
	}
	
	public void setHioBotWorkMode(int workMode) {
		this.hioBotConfigurationEditor.setWorkMode(workMode);
		this.sendPosModified();
	}
	
	public void setHioBotTableReturn(int tableReturn) {
		this.hioBotConfigurationEditor.setTableReturn(tableReturn);
		this.sendPosModified();
	}
	
	public void setHioBotTableReturnTime(int tableReturnTime) {
		this.hioBotConfigurationEditor.setTableReturnTime(tableReturnTime);
		this.sendPosModified();
	}
	
	public void setHioBotTableReturnPoint(String tableReturnPoint) {
        this.hioBotConfigurationEditor.setTableReturnPoint(tableReturnPoint);
        this.sendPosModified();
    }

    public void setHioBotWelcomeAction(boolean welcomeAction) {
        this.hioBotConfigurationEditor.setWelcomeAction(welcomeAction);
        this.sendPosModified();
    }

    public void setHioBotGoTableAction(boolean goTableAction) {
        this.hioBotConfigurationEditor.setGoTableAction(goTableAction);
        this.sendPosModified();
    }

    public void setHioBotGoKitchenAction(boolean goKitchenAction) {
        this.hioBotConfigurationEditor.setGoKitchenAction(goKitchenAction);
        this.sendPosModified();
    }

    public void setHioBotChargeAction(boolean chargeAction) {
        this.hioBotConfigurationEditor.setChargeAction(chargeAction);
        this.sendPosModified();
    }

    public void setHioBotGoPosAction(boolean goPosAction) {
        this.hioBotConfigurationEditor.setGoPosAction(goPosAction);
        this.sendPosModified();
    }

    public void setHioBotGoRecycleAction(boolean goRecycleAction) {
        this.hioBotConfigurationEditor.setGoRecycleAction(goRecycleAction);
        this.sendPosModified();
    }

    public void setHioBotCelebrationAction(boolean celebrationAction) {
        this.hioBotConfigurationEditor.setCelebrationAction(celebrationAction);
        this.sendPosModified();
    }

    /**
     * The four kitchen status setters pass fixed indices 0 to 3 to the editor, for pending, to
     * prepare, preparing and ready.
     */
    public void setHioBotKitchenStatusPending(boolean accepted) {
        this.hioBotConfigurationEditor.setKitchenStatus(0, accepted);
        this.sendPosModified();
    }
    
    public void setHioBotKitchenStatusToPrepare(boolean accepted) {
        this.hioBotConfigurationEditor.setKitchenStatus(1, accepted);
        this.sendPosModified();
    }

    public void setHioBotKitchenStatusPreparing(boolean accepted) {
        this.hioBotConfigurationEditor.setKitchenStatus(2, accepted);
        this.sendPosModified();
    }

    public void setHioBotKitchenStatusReady(boolean accepted) {
        this.hioBotConfigurationEditor.setKitchenStatus(3, accepted);
        this.sendPosModified();
    }

    /**
     * Unlike most setters, this one sends no modification event.
     */
    public void setHioBotAssignedRooms(List<Room> assignedRooms) {
        this.hioBotConfigurationEditor.setAssignedRooms(assignedRooms);
    }
    
    /**
     * Besides updating the editor, this keeps a SystemParameterRecord with configuration id 200
     * that holds the same string. Each call replaces the previous record.
     */
    public void setHioBotSituations(String situations) {
        this.hioBotConfigurationEditor.setAssignedSituations(situations);

        this.situationsParameter = new SystemParameterRecord();
        this.situationsParameter.stringValue = situations;
        this.situationsParameter.configurationId = 200;

        this.sendPosModified();
    }

    public void setHioBotSecondScreenMedia(File secondScreenMedia) {
        this.hioBotConfigurationEditor.setSecondScreenMedia(secondScreenMedia);
        this.sendPosModified();
    }

    public void setHioBotWelcomeMedia(File welcomeMedia) {
        this.hioBotConfigurationEditor.setWelcomeMedia(welcomeMedia);
        this.sendPosModified();
    }

    public void setHioBotCelebrationMedia(File celebrationMedia) {
        this.hioBotConfigurationEditor.setCelebrationMedia(celebrationMedia);
        this.sendPosModified();
    }

    public void setHioBotOnHoldScreenMedia(File onHoldScreenMedia) {
        this.hioBotConfigurationEditor.setOnHoldScreenMedia(onHoldScreenMedia);
        this.sendPosModified();
    }

    public void setHioBotSounds(List<HioBotSound> sounds) {
        this.hioBotConfigurationEditor.setSounds(sounds);
        this.sendPosModified();
    }
    
    /**
     * Sends no modification event. The paths are only handed to the editor.
     */
    public void addHioBotResourcesToDelete(List<String> fullPathToDelete) {
        this.hioBotConfigurationEditor.addResourcesToDelete(fullPathToDelete);
    }

	/**
	 * Editor callbacks from here down forward their arguments to the listener unchanged.
	 */
	@Override
	public void onConfigurationLoaded(Pos pos, HioBotConfigurationChangedData cacheHioBotConfiguration) {
		this.sendPosLoaded(pos, cacheHioBotConfiguration);
	}
	
	@Override
	public void onConfigurationSaved() {
		this.sendPosSaved();
	}
	
	@Override
	public void onRoomsLoaded(List<Room> rooms) {
		this.sendRoomsLoaded(rooms);
	}
	
	@Override
	public void onException(Exception ex) {
		this.sendException(ex);
	}
	
    /**
     * Reads the editor's current pos and configuration instead of the changed value, so the
     * listener always receives complete state after any edit.
     */
    private void sendPosModified() {
        this.sendPosLoaded(this.hioBotConfigurationEditor.getCurrentPos(), this.hioBotConfigurationEditor.getHioBotConfiguration());
    }
    
	/**
	 * Serves both real loads and local modifications. The event is silently dropped when no
	 * listener is set.
	 */
	private void sendPosLoaded(Pos pos, HioBotConfigurationChangedData cacheHioBotConfiguration) {
		if (this.listener != null)
			listener.onConfigurationLoaded(pos, cacheHioBotConfiguration);
	}
	
	private void sendPosSaved() {
		if (this.listener != null)
			this.listener.onConfigurationSaved();
	}
	
	private void sendRoomsLoaded(List<Room> rooms) {
		if (this.listener != null)
			this.listener.onRoomsLoaded(rooms);
	}
	
	private void sendException(Exception ex) {
		if (this.listener != null)
			this.listener.onException(ex);
	}
}
