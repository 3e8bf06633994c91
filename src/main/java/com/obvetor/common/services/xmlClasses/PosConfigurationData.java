/*
 * XML form of one configuration value with typed slots for string, int, decimal, boolean, date and
 * blob. Date and blob are not serialized directly: Simple XML calls prepare before writing to
 * encode them into the coded string fields, commit after reading to decode them, and release after
 * writing to drop the encoded strings.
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
public class PosConfigurationData extends XMLSerializable {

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
		
	public byte[] blobValue=null;
	
	@Element(required = false)
	private String codedBlobValue=null;
	
	/**
	 * Decodes through Utils and then clears the coded strings, so afterwards only dateValue and
	 * blobValue hold the data.
	 */
	@Commit
	public void commit() throws ESerializationError {
		dateValue=Utils.getDateTime(codedDateValue);
		codedDateValue=null;
		blobValue=Utils.getImage(codedBlobValue);
		codedBlobValue=null;
	}
	
	@Complete
	public void release() {
		codedDateValue=null;
		codedBlobValue=null;
	}

	@Persist
	public void prepare() {
		codedDateValue=Utils.getCodedDateTime(dateValue);
		codedBlobValue=Utils.getCodedImage(blobValue);
	}
}
