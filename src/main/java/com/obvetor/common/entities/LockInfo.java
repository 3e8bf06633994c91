package com.obvetor.common.entities;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.XmlDataUtils;

import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

/**
 * The information needed to lock a table.
 *
 */
@Root(strict = false)
public class LockInfo extends BaseEntity {
	@Element(required=false)
	public int posId;
	@Element(required=false)
	public int shopId;
	@Element(required=false)
	public int sellerId;
	@Element(required=false)
	public boolean isLocked = true;
	/** An occupied table has a sale and does have customers sitting. 
	 *  When false It is only reserved and has no sale */
	@Element(required=false)    		
	public boolean isOccupied = false;
	@Element(required=false)
	public boolean checkDocumentAlias;
	@Element(required=false)
	public boolean readOnlyMode = false;
	@Element(required=false)
	private String codedSaleId = null;
	public UUID saleId = null;
	@Element(required=false)
	public int roomId;
	@Element(required=false)
	public int tableId;
	@Element(required=false)
	public String alias;
	@Element(required=false)
	private String codedSplitId = null;
	public UUID splitId = null;
	public Integer priceListId = null; //Used in opened sales to force the sale price list (for example sales of vip tables)
	
	//only for xml
	public LockInfo(){}
 
	/**
	 * isOccupied keeps its default of false, and both UUIDs stay null.
	 */
	public LockInfo(int roomId, int tableId, boolean isLocked){
		this.roomId=roomId;
		this.tableId=tableId;
		this.isLocked=isLocked;
	}
	
	public String getAlias() {
		return this.alias != null ? this.alias : "";
	}
	
	/**
	 * For example, room 2 and table 15 give "2-15".
	 */
	public String getTableAsString() {
		return String.valueOf(roomId) + "-" + String.valueOf(tableId);
	}
	
	@Commit
	public void commit() throws ESerializationError {
		// Runs after reading XML. It decodes the coded strings into the UUIDs, then drops the
		// strings so only the UUIDs remain.
		this.saleId = XmlDataUtils.getUUID(codedSaleId);
		this.splitId = XmlDataUtils.getUUID(codedSplitId);
		this.codedSaleId = null;
		this.codedSplitId = null;
	}

	@Complete
	public void release() {
		// Runs after writing XML and clears the strings filled by prepare().
		this.codedSaleId = null;
		this.codedSplitId = null;
	}

	@Persist
	public void prepare() {
		// Runs before writing XML so the coded strings reflect the current UUIDs.
		this.codedSaleId = XmlDataUtils.getCodedUUID(this.saleId);
		this.codedSplitId = XmlDataUtils.getCodedUUID(this.splitId);
	}
}
