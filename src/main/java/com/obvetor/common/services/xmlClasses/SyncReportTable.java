/*
 * Counts for one table in a sync report: how many records to delete and to update, plus the table
 * code.
 */
package com.obvetor.common.services.xmlClasses;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class SyncReportTable {
	
	@Element(required=false) private int code = 0;
	@Element(required=false) private int numRegsDelete = 0;
	@Element(required=false) private int numRegsUpdate = 0;
	
	
	public int getCode() {
		return code;
	}
	
	public int getNumRegsDelete() {
		return numRegsDelete;
	}
	
	public int getNumRegsUpdate() {
		return numRegsUpdate;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	public void setNumRegsDelete(int numRegsDelete) {
		this.numRegsDelete = numRegsDelete;
	}
	
	public void setNumRegsUpdate(int numRegsUpdate) {
		this.numRegsUpdate = numRegsUpdate;
	}
	
	public int getTotalNumStepsImportProcess() {
		int total = 0;
		// Each deleted or updated record counts as one import step, so 3 deletes and 4 updates
		// give 7.
		total = getNumRegsDelete() + getNumRegsUpdate();
		return total;
	}
}
