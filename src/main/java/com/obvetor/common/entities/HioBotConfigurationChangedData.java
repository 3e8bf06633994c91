/*
 * Carries a robot's configuration between XML and a flat list of SystemParameterRecord entries
 * keyed by numeric configuration ids 600 to 622. parseParameters copies record values into the
 * typed public fields, and setParametersValue rebuilds the list from those fields with the same
 * ids, so fields and list only agree after the matching call. Assigned situations travel as a
 * string of '0'/'1' flags. clearMediaResources points File fields at media named in another
 * instance, but only for media whose change flag is set here.
 */
package com.obvetor.common.entities;

import com.obvetor.hiobot.enums.HioBotConfigurationMode;
import com.obvetor.hiobot.enums.HioBotTableReturnMode;
import com.obvetor.hiobot.enums.HioBotWorkMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, Simple XML skips elements in the input that match no annotated member
 * instead of failing the read.
 */
@Root(strict = false)
public class HioBotConfigurationChangedData extends BaseEntity {
	
	@Element(required = false)
	public int minimumBatteryCharge = 0;
	
	@Element(required = false)
	public int sufficientBatteryCharge = 0;
	
	@Element(required = false)
	public String kitchenStates;
	/**
	 * A null kitchenStates is replaced by "0000" and stored, so later reads of the field see it
	 * too.
	 */
	public String getKitchenStates() {
		if (kitchenStates == null) kitchenStates = "0000";
		return kitchenStates;
	}
	
	@Element(required = false)
	public String password = "";
	
	@Element(required = false)
	public int mode = HioBotConfigurationMode.AUTONOMOUS_MODE.value();
	
	@Element(required = false)
	public int tableReturn = HioBotTableReturnMode.MANUAL_TABLE_RETURN.value();
	
	@Element(required = false)
	public int tableReturnTime = 0;
	
	@Element(required = false)
	public String tableReturnPoint = "";
	
	@Element(required = false)
	public int workMode = HioBotWorkMode.WAITER.value();
	
	// Actions
	@Element(required = false)
	public boolean welcomeAction = false;
	
	@Element(required = false)
	public boolean goTableAction = false;
	
	@Element(required = false)
	public boolean goKitchenAction = false;
	
	@Element(required = false)
	public boolean chargeAction = false;
	
	@Element(required = false)
	public boolean goPosAction = false;
	
	@Element(required = false)
	public boolean goRecycleAction = false;
	
	@Element(required = false)
	public boolean celebrationAction = false;
	
	@ElementList(required = false)
	public List<Room> assignedRoomList;
	
	@ElementList(required = false)
	public List<Integer> assignedSituationIdList;
	
	// Second screen media
	@Element(required = false)
	public boolean isSecondScreenMediaChanged = false;
	
	@Element(required = false)
	public String secondScreenMedia = null;
	
	// Welcome media
	@Element(required = false)
	public boolean isWelcomeMediaChanged = false;
	
	@Element(required = false)
	public String welcomeMedia = null;
	
	// Celebration media
	@Element(required = false)
	public boolean isCelebrationMediaChanged = false;
	
	@Element(required = false)
	public String celebrationMedia = null;

	// OnHold media
	@Element(required = false)
	public boolean isOnHoldScreenMediaChanged = false;

	@Element(required = false)
	public String onHoldScreenMedia = null;

	// Sounds
	@Element(required = false)
	public String soundsMuted;
	
	@ElementList(required = false)
	public List<HioBotSound> soundList;
	public List<HioBotSound> getSoundList() {
		if (soundList == null) soundList = new ArrayList<HioBotSound>();
		return soundList;
	}

	@ElementList(required = false)
	private List<SystemParameterRecord> params;
	
	/**
	 * This field, modified and the four File fields carry no Simple XML annotation, so they are
	 * not written to or read from XML.
	 */
	public boolean aMediaHasChanged = true;
	
	public boolean modified = false;
	
	@ElementList(required = false)
	private List<String> resourcesToDelete;
	
	public File secondScreenResourceMedia = null;
	
	public File welcomeResourceMedia = null;
	
	public File celebrationResourceMedia = null;
	
	public File onHoldScreenResourceMedia = null;
	
	/**
	 * This getter and getParams create an empty list on first use, so callers never receive null
	 * even when the XML had no such element.
	 */
	public List<String> getResourcesToDelete() {
		if (resourcesToDelete == null) resourcesToDelete = new ArrayList<String>();
		return resourcesToDelete;
	}

	public void setResourcesToDelete(List<String> resourcesToDelete) {
		this.resourcesToDelete = resourcesToDelete;
	}

	public List<SystemParameterRecord> getParams() {
		if (params == null) params = new ArrayList<SystemParameterRecord>();
		return params;
	}

	public void setParams(List<SystemParameterRecord> params) {
		this.params = params;
	}
	
	/**
	 * Returns the first record with a matching id, or null when no record matches.
	 */
	public SystemParameterRecord get(int configurationId){
		SystemParameterRecord sp = null;
		
		for(SystemParameterRecord record : getParams()){
			if(record.configurationId == configurationId){
				sp = record;
				break;
			}
		}
		
		return sp;
	}
	
	/**
	 * Get all configuration parameter values from params list And set their values
	 * to their corresponding HioBotConfiguration class attributes
	 */
	public void parseParameters() {

		// Records whose ids have no case here, such as 615 or 620, are skipped. If an id appears
		// twice, the later record wins because it overwrites the field.
		for(SystemParameterRecord spr : getParams()){
			switch (spr.configurationId) {

			case 600:				
				minimumBatteryCharge = spr.intValue; 
				break;
			case 601:
				sufficientBatteryCharge = spr.intValue; 
				break;
			case 602:
				kitchenStates = spr.stringValue;
				break;
			case 603:
				password = spr.stringValue; 
				break;
			case 604:
				mode = spr.intValue; 
				break;
			case 605:
				tableReturn = spr.intValue; 
				break;
			case 606:
				tableReturnTime = spr.intValue; 
				break;
			case 608:
				welcomeAction = spr.booleanValue; 
				break;
			case 609:
				goTableAction = spr.booleanValue; 
				break;
			case 610:
				goKitchenAction = spr.booleanValue;
				break;
			case 611:
				chargeAction = spr.booleanValue; 
				break;
			case 612:
				goPosAction = spr.booleanValue; 
				break;
			case 613:
				goRecycleAction = spr.booleanValue; 
				break;
			case 614:
				celebrationAction = spr.booleanValue; 
				break;
			case 616:
				secondScreenMedia = spr.stringValue;
				break;
			case 617:
				welcomeMedia = spr.stringValue;
				break;
			case 618:
				celebrationMedia = spr.stringValue;
				break;
			case 619:
				onHoldScreenMedia = spr.stringValue;
				break;
			case 621:
				soundsMuted = spr.stringValue; 
				break;
			case 622:
				workMode = spr.intValue;
				break;

			// 607 runs on into default, which only breaks, so it ends the same way as the other
			// cases.
			case 607:
				tableReturnPoint = spr.stringValue;
			default:
				break;
			}
		}
	}
	
	/**
	 * Rebuilds the params list from the current HioBotConfiguration class attributes
	 * Sets local attributes to parameter list
	 * @return the rebuilt parameter list
	 */
	public List<SystemParameterRecord> setParametersValue(){
		
		// Clears the list and refills it, so any record with an id not written below is lost.
		// kitchenStates is read from the field directly, so it goes out as null unless
		// getKitchenStates ran first.
		getParams().clear();
		
		getParams().add(new SystemParameterRecord(600, minimumBatteryCharge));
		getParams().add(new SystemParameterRecord(601, sufficientBatteryCharge));
		getParams().add(new SystemParameterRecord(602, kitchenStates));
		getParams().add(new SystemParameterRecord(603, password));
		getParams().add(new SystemParameterRecord(604, mode));
		
		getParams().add(new SystemParameterRecord(605, tableReturn));
		getParams().add(new SystemParameterRecord(606, tableReturnTime));
		getParams().add(new SystemParameterRecord(607, tableReturnPoint));
		
		getParams().add(new SystemParameterRecord(608, welcomeAction));
		getParams().add(new SystemParameterRecord(609, goTableAction));
		getParams().add(new SystemParameterRecord(610, goKitchenAction));
		getParams().add(new SystemParameterRecord(611, chargeAction));
		getParams().add(new SystemParameterRecord(612, goPosAction));
		getParams().add(new SystemParameterRecord(613, goRecycleAction));
		getParams().add(new SystemParameterRecord(614, celebrationAction));
		
		getParams().add(new SystemParameterRecord(616, secondScreenMedia));
		getParams().add(new SystemParameterRecord(617, welcomeMedia));
		getParams().add(new SystemParameterRecord(618, celebrationMedia));
		getParams().add(new SystemParameterRecord(619, onHoldScreenMedia));
		
		getParams().add(new SystemParameterRecord(621, soundsMuted));
		
		getParams().add(new SystemParameterRecord(622, workMode));
		
		// The field is non-null here because getParams created it during the calls above.
		return params;
	}

	/**
	 * Makes a complete list of room id's from assignedRoomList
	 */
	public List<Integer> getAssignedRoomIdList() {
		// assignedRoomList must be set beforehand, because unlike the lazy getters this loop does
		// not guard against null.
		List<Integer> roomList = new ArrayList<Integer>();
		for (Room room : assignedRoomList) {
			roomList.add(room.roomId);
		}
		return roomList;
	}
	
	
	public String getAssignedSituationIdListAsString() {
		String result = "";
		// An empty list gives "". Otherwise the result is always 20 characters, one per id from 1
		// to 20, and ids outside that range are dropped. For example, [2, 5] gives "01001"
		// followed by fifteen zeros. A null list throws.
		StringBuilder builder = new StringBuilder();
		// Check if list is empty
		if (!assignedSituationIdList.isEmpty()) {
			// max available id number = 20
			for (int i = 1; i <= 20; i++ ) {
				if (assignedSituationIdList.contains(i)){
					builder.append("1");
				}
				else {
					builder.append("0");
				}
			}
		}
		result = builder.toString();
		return result;
	}
	
	/**
	 * Sets HioBotConfiguration assignedSituationIdList from a string of '1'/'0' flags
	 * @param assignedSituations String to be parsed
	 */
	public void setAssignedSituationIdList(String assignedSituations) {
		// Position i in the string maps to id i+1, and any character other than '1' still advances
		// the position. For example, "0101" gives [2, 4], which is the reverse of
		// getAssignedSituationIdListAsString.
		assignedSituationIdList = new ArrayList<Integer>();
		int bitPos = 0;
		for (Character c: assignedSituations.toCharArray()) {
			// add 1-based situation id if value is 1
			if (c == '1'){
				assignedSituationIdList.add(bitPos + 1);
			}
			bitPos++;
		}
	}
	
	/*
	 * For each changed media, points the corresponding resource attribute
	 * to the file named in dbConfig inside dirPath, or null when dbConfig
	 * has no media set
	 */
	public void clearMediaResources(HioBotConfigurationChangedData dbConfig, String dirPath) {
		
		// Media whose change flag is not set keep their current File. A flagged medium is set to
		// null when dbConfig names none.
		if (isSecondScreenMediaChanged) {
			if (dbConfig.secondScreenMedia != null) {
				// The file path is built by plain string concatenation, so dirPath needs its own
				// trailing separator; "dir/" plus "a.png" gives "dir/a.png".
				secondScreenResourceMedia = new File(dirPath+dbConfig.secondScreenMedia);
			}
			else {
				secondScreenResourceMedia = null;
			}
		}
		if (isWelcomeMediaChanged) {
			if (dbConfig.welcomeMedia != null) {
				welcomeResourceMedia = new File(dirPath+dbConfig.welcomeMedia);
			}
			else {
				welcomeResourceMedia = null;
			}

		}
		if (isCelebrationMediaChanged) {
			if (dbConfig.celebrationMedia != null) {
				celebrationResourceMedia = new File(dirPath+dbConfig.celebrationMedia);
			}
			else {
				celebrationResourceMedia = null;
			}

		}
		if (isOnHoldScreenMediaChanged) {
			if (dbConfig.onHoldScreenMedia != null) {
				onHoldScreenResourceMedia = new File(dirPath+dbConfig.onHoldScreenMedia);
			}
			else {
				onHoldScreenResourceMedia = null;
			}

		}
	}
}
