/*
 * Top-level result of a synchronization check: a mode flag, the new anchor and per-group reports
 * keyed by integer. A caller fills the group map through one of the two prepare methods, and the
 * totals below walk that map, so they need it set first or read from XML.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class SyncReport extends XMLSerializable {
	
	@Element(required=false) private boolean initMode = false;
	@Element(required=false) private long newAnchor = 0;
	@Element(required=false) private boolean globalInitRequired = false;

	@ElementMap(required=false) private Map<Integer, SyncReportGroup> groupMap = null; 

	
	public void prepareForInitialization(Map<Integer, SyncReportGroup> map) {
		initMode = true;
		groupMap = map;
	}
	
	public void prepareForSynchronization(Map<Integer, SyncReportGroup> map) {
		initMode = false;
		groupMap = map;
	}
	
	public boolean isInitMode() {
		return initMode;
	}

	public long getNewAnchor() {
		return newAnchor;
	}
	
	public boolean isGlobalInitRequired() {
		return globalInitRequired;
	}

	public Map<Integer, SyncReportGroup> getGroupMap() {
		return groupMap;
	}
	
	public void setNewAnchor(long value) {
		newAnchor = value;
	}

	public void setGlobalInitRequired(boolean value) {
		globalInitRequired = value;
	}
	
	public int getTotalNumStepsImportProcess() {
		int total = 0;
		
		// A null group map, as before any prepare call, throws here.
		for (SyncReportGroup syncReportGroup : getGroupMap().values()) {
			total += syncReportGroup.getTotalNumStepsImportProcess();
		}

		return total;
	}
	
	public long getMaxOldAnchor() {
		// Starting from 0 means an empty map yields 0 and negative anchors never win; for old
		// anchors 5, 12 and 9 the result is 12.
		long oldAnchor = 0;
		
		for (SyncReportGroup syncReportGroup : getGroupMap().values()) {
			if (oldAnchor < syncReportGroup.getOldAnchor()) {
				oldAnchor = syncReportGroup.getOldAnchor();
			}
		}
		
		return oldAnchor;
	}	
}
