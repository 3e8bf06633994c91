/*
 * XML form of one typed configuration value, without the blob slot. The date is sent as
 * codedDateValue: prepare encodes it before writing, commit decodes it after reading, and release
 * clears the encoded string once writing is done.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.Utils;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.services.XMLSerializable;

import java.sql.Timestamp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict = false)
public class PosTypeConfigurationData extends XMLSerializable {

	/**
	 * The only required element, so reading fails when id is absent.
	 */
	@Element
	public int id = -1;

	@Element(required = false)
	public int configurationId = -1;

	@Element(required = false)
	public String stringValue="";

	@Element(required = false)
	public int intValue=0;

	@Element(required = false)
	public double decimalValue=0.0;

	@Element(required = false)
	public boolean booleanValue=false;

	public Timestamp dateValue=null;
	
	@Element(required = false)
	private String codedDateValue=null;
	
	/**
	 * Decodes the string into dateValue through Utils, which may throw ESerializationError, then
	 * clears the string.
	 */
	@Commit
	public void commit() throws ESerializationError {
		dateValue=Utils.getDateTime(codedDateValue);
		codedDateValue=null;
	}
	
	@Complete
	public void release() {
		codedDateValue=null;
	}

	@Persist
	public void prepare() {
		codedDateValue=Utils.getCodedDateTime(dateValue);
	}
}
