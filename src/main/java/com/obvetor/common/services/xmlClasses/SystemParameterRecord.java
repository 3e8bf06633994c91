/*
 * One system parameter carried through XML, identified by configurationId, with a slot for each
 * value kind; the static factories fill one slot and leave the rest at defaults. Dates and images
 * are not written as they are, so Simple XML's hooks move them through coded string fields:
 * prepare encodes before writing, release clears the codes after writing, and commit decodes after
 * reading.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.Utils;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.services.XMLSerializable;

import java.sql.Timestamp;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict=false)
public class SystemParameterRecord extends XMLSerializable {
	
	@Element(required=false) public int configurationId = -1;
	@Element(required=false) public String stringValue = "";
	@Element(required=false) public int intValue = 0;
	@Element(required=false) public double decimalValue = 0;
	@Element(required=false) private String codedDateValue = null;
	@Element(required=false) public boolean booleanValue = false;
	
	/**
	 * Not annotated, so never written directly; it reaches XML only as codedDateValue.
	 */
	private Timestamp dateValue = null;
	/**
	 * Likewise travels only as codedBlobValue.
	 */
	public byte[] blobValue = null;
	
	@Element(required=false) private String codedBlobValue = null;
	@Element(required=false) private String valueDescription = "";

	
	public Timestamp getDateValue() {
		return dateValue;
	}
	
	public void setDateValue(Date date) {
		// Copies the instant into a new Timestamp, so a java.sql.Date from getDateParameter is
		// stored by its milliseconds; null stays null.
		dateValue = (date == null ? null : new Timestamp(date.getTime()));
	}

	@Commit
	public void commit() throws ESerializationError {
		dateValue = Utils.getDateTime(codedDateValue);
		// Clearing the coded fields after decoding leaves the decoded values as the only copy on
		// the object.
		codedDateValue = null;
		blobValue = Utils.getImage(codedBlobValue);
		codedBlobValue = null;
	}
	
	@Complete
	public void release() {
		codedDateValue = null;
		codedBlobValue = null;
	}
	
	@Persist
	public void prepare() {
		codedDateValue = Utils.getCodedDateTime(dateValue);
		codedBlobValue = Utils.getCodedImage(blobValue);
	}
	
	/**
	 * Factories set configurationId and one value; stringValue, for instance, stays empty unless
	 * getStringParameter sets it.
	 */
	public static SystemParameterRecord getIntParameter(int configurationId, int value) {
		SystemParameterRecord result = new SystemParameterRecord();
		result.configurationId = configurationId;
		result.intValue = value;
		return result;
	}
	
	public static SystemParameterRecord getStringParameter(int configurationId, String value) {
		SystemParameterRecord result = new SystemParameterRecord();
		result.configurationId = configurationId;
		result.stringValue = value;
		return result;
	}
	
	public static SystemParameterRecord getDecimalParameter(int configurationId, double value) {
		SystemParameterRecord result = new SystemParameterRecord();
		result.configurationId = configurationId;
		result.decimalValue = value;
		return result;
	}
	
	public static SystemParameterRecord getBooleanParameter(int configurationId, boolean value) {
		SystemParameterRecord result = new SystemParameterRecord();
		result.configurationId = configurationId;
		result.booleanValue = value;
		return result;
	}
	
	public static SystemParameterRecord getDateParameter(int configurationId, java.sql.Date value) {
		SystemParameterRecord result = new SystemParameterRecord();
		result.configurationId = configurationId;
		result.setDateValue(value);
		return result;
	}	
	
	public static SystemParameterRecord getBlobParameter(int configurationId, byte[] image) {
		SystemParameterRecord result = new SystemParameterRecord();
		result.configurationId = configurationId;
		result.blobValue = image;
		return result;
	}
}
