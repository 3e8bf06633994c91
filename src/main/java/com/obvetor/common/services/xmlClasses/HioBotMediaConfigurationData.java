/*
 * XML mapping for a media entry whose start and end dates travel as text. Simple XML lifecycle
 * hooks convert between the coded string fields and the Timestamp fields. When reading, commit
 * parses the strings into Timestamps. When writing, prepare formats the Timestamps into strings
 * and release clears them once the write completes. After either path only the Timestamps hold the
 * dates and the strings are null.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.Utils;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.services.XMLSerializable;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict=false)
public class HioBotMediaConfigurationData extends XMLSerializable
{
	/**
	 * id is the only required element, so XML without it fails to load; instances built in code
	 * start at -1.
	 */
	@Element
	private int id = -1;
	@Element(required=false)
	private int mediaSourceTypeId;
	@Element(required=false) 
	private String codedStartDate;
	/**
	 * Not an XML element; the date is carried only through codedStartDate and converted by the
	 * hooks below.
	 */
	private Timestamp startDate;
	@Element(required=false)
	private String codedEndDate;
	private Timestamp endDate;
	@Element(required=false) 
	private int hioBotResourceLocationId;
	@Element(required=false) 
	private int hioBotPosId; 
	@Element(required=false)
	private String name; 
	@Element(required=false)
	private String fileLocation;
	
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getMediaSourceTypeId() { return mediaSourceTypeId; }
	public void setMediaSourceTypeId(int mediaSourceTypeId) { this.mediaSourceTypeId = mediaSourceTypeId; }
	public Timestamp getStartDate() { return startDate; }
	public void setStartDate(Timestamp startDate) { this.startDate = startDate; }
	public String getCodedStartDate() { return codedStartDate; }
	public void setCodedStartDate(String codedStartDate) { this.codedStartDate = codedStartDate; }
	public Timestamp getEndDate() {	return endDate;	}
	public void setEndDate(Timestamp endDate) {	this.endDate = endDate; }
	public String getCodedEndDate() { return codedEndDate; }
	public void setCodedEndDate(String codedEndDate) { this.codedEndDate = codedEndDate; }
	public int getHioBotResourceLocationId() { return hioBotResourceLocationId; }
	public void setHioBotResourceLocationId(int hioBotResourceLocationId) { this.hioBotResourceLocationId = hioBotResourceLocationId; }
	public int getHioBotPosId() { return hioBotPosId; }
	public void setHioBotPosId(int hioBotPosId) {	this.hioBotPosId = hioBotPosId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFileLocation() { return fileLocation; }
	public void setFileLocation(String fileLocation) { this.fileLocation = fileLocation; }

	/**
	 * Runs after Simple XML has filled the fields. It parses both coded strings with
	 * Utils.getDateTime and then nulls them. An ESerializationError thrown here aborts the read.
	 */
	@Commit
	public void commit() throws ESerializationError
	{
		startDate = Utils.getDateTime(codedStartDate);
		codedStartDate = null;
		endDate = Utils.getDateTime(codedEndDate);
		codedEndDate = null;
	}

	/**
	 * Runs after a write finishes and drops the strings that prepare produced for it.
	 */
	@Complete
	public void  release()
	{
		codedStartDate = null;
		codedEndDate = null;
	}
	/**
	 * Runs before a write. It formats both Timestamps as "yyyy-MM-dd HH:mm:ss" in the default
	 * locale, so the coded elements are present in the output.
	 */
	@Persist
	public void prepare()
	{
		codedStartDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(startDate);
		codedEndDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(endDate);
	}
	
}
