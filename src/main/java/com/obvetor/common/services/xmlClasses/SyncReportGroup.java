/*
 * Report for one group of tables: an init flag, a code, the old anchor and per-table reports keyed
 * by integer, with the step count summed across those tables.
 */
package com.obvetor.common.services.xmlClasses;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class SyncReportGroup {
	
	@Element(required=false) private boolean initNeeded = false;
	@Element(required=false) private int code = 0;
	@Element(required=false) private long oldAnchor = 0;
	
	/**
	 * Keyed by Integer; the key is held apart from each table's own code field.
	 */
	@ElementMap(required=false) private Map<Integer, SyncReportTable> tableMap = null;
	

	public boolean isInitNeeded() {
		return initNeeded;
	}

	public void setInitNeeded(boolean initNeeded) {
		this.initNeeded = initNeeded;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getOldAnchor() {
		return oldAnchor;
	}

	public void setOldAnchor(long oldAnchor) {
		this.oldAnchor = oldAnchor;
	}

	public Map<Integer, SyncReportTable> getTableMap() {
		return tableMap;
	}

	public void setTableMap(Map<Integer, SyncReportTable> tableList) {
		this.tableMap = tableList;
	}
	
	public int getTotalNumStepsImportProcess() {
		int total = 0;
		
		// Throws if tableMap was never set; for tables with 7 and 3 steps the group total is 10.
		for (SyncReportTable syncReportTable : getTableMap().values()) {
			total += syncReportTable.getTotalNumStepsImportProcess();
		}

		return total;
	}
}
