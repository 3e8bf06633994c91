/*
 * Holds one configuration parameter, keyed by configurationId, with one slot per value type:
 * string, int, decimal, date, boolean and binary. The constructors and static factories each fill
 * one slot. The date and the byte array are not written to XML directly; each goes through a
 * private coded string field instead. With Simple XML, prepare (@Persist) fills the coded strings
 * before writing, and release (@Complete) clears them afterwards. After reading, commit (@Commit)
 * decodes them back into dateValue and blobValue and clears them, so the coded fields hold data
 * only during a serialization pass.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.XMLSerializable;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.XmlDataUtils;

import java.sql.Timestamp;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

/**
 * With strict set to false, elements in the input that have no matching field are ignored instead
 * of failing the read.
 */
@Root(strict = false)
public class SystemParameterRecord extends XMLSerializable {

    /**
     * Every element is optional, so any element absent from the XML keeps the value the
     * no-argument constructor set.
     */
    @Element(required = false)
    public int configurationId;
    @Element(required = false)
    public String stringValue;
    @Element(required = false)
    public int intValue;
    @Element(required = false)
    public double decimalValue;
    /**
     * This is the XML carrier for dateValue; it is only kept in step with dateValue by prepare and
     * commit.
     */
    @Element(required = false)
    private String codedDateValue;
    private Timestamp dateValue;
    @Element(required = false)
    public boolean booleanValue;
    @Element(required = false)
    private String codedBlobValue;
    public byte []blobValue;
    @Element(required = false)
    private String valueDescription;

    /**
     * The typed constructors call this first, so every slot they leave unset keeps these defaults:
     * id -1, empty strings, zeros, false and nulls.
     */
    public SystemParameterRecord() {
        configurationId = -1;
        stringValue = "";
        intValue = 0;
        decimalValue = 0;
        dateValue = null;
        codedDateValue = null;
        booleanValue = false;
        blobValue = null;
        codedBlobValue = null;
        valueDescription = "";
    }

    public SystemParameterRecord(int configurationId) {
        this();
        this.configurationId = configurationId;
    }

    public SystemParameterRecord(int configurationId, String stringValue) {
        this();
        this.configurationId = configurationId;
        this.stringValue = stringValue;
    }

    public SystemParameterRecord(int configurationId, int intValue) {
        this();
        this.configurationId = configurationId;
        this.intValue = intValue;
    }

    public SystemParameterRecord(int configurationId, double decimalValue) {
        this();
        this.configurationId = configurationId;
        this.decimalValue = decimalValue;
    }

    public SystemParameterRecord(int configurationId, boolean booleanValue) {
        this();
        this.configurationId = configurationId;
        this.booleanValue = booleanValue;
    }

    public Timestamp getDateValue() {
        return dateValue;
    }

    /**
     * Takes any java.util.Date and stores a new Timestamp built from its milliseconds, so later
     * changes to the argument don't reach this record. A null argument clears the date.
     */
    public void setDateValue(Date value) {
        dateValue = (value != null) ? new Timestamp(value.getTime()) : null;
    }

    @Commit
    public void commit() throws ESerializationError {
        // The values are decoded before the coded strings are nulled, because the decode reads
        // those strings.
        dateValue = XmlDataUtils.getDateTime(codedDateValue);
        codedDateValue = null;
        blobValue = XmlDataUtils.getImage(codedBlobValue);
        codedBlobValue = null;
    }

    @Complete
    public void release()	{
        codedDateValue = null;
        codedBlobValue = null;
    }

    @Persist
    public void prepare() {
        // The coded forms are recomputed from the current values on every write, so changes made
        // since the last read are included.
        codedDateValue = XmlDataUtils.getCodedDateTime(dateValue);
        codedBlobValue = XmlDataUtils.getCodedImage(blobValue);
    }

    /**
     * This gives the same result as the (int, int) constructor; the string, decimal and boolean
     * factories below match their constructors in the same way.
     */
    public static SystemParameterRecord getIntParameter(int configurationId, int intValue) {
        SystemParameterRecord param = new SystemParameterRecord();
        param.configurationId = configurationId;
        param.intValue = intValue;
        return param;
    }

    public static SystemParameterRecord getStringParameter(int configurationId, String stringValue) {
        SystemParameterRecord param = new SystemParameterRecord();
        param.configurationId = configurationId;
        param.stringValue = stringValue;
        return param;
    }

    public static SystemParameterRecord getDecimalParameter(int configurationId, double decimalValue) {
        SystemParameterRecord param = new SystemParameterRecord();
        param.configurationId = configurationId;
        param.decimalValue = decimalValue;
        return param;
    }

    public static SystemParameterRecord getBooleanParameter(int configurationId, boolean booleanValue) {
        SystemParameterRecord param = new SystemParameterRecord();
        param.configurationId = configurationId;
        param.booleanValue = booleanValue;
        return param;
    }

    /**
     * A java.sql.Date goes through setDateValue, so it is stored as a Timestamp.
     */
    public static SystemParameterRecord getDateParameter(int configurationId, java.sql.Date dateValue) {
        SystemParameterRecord param = new SystemParameterRecord();
        param.configurationId = configurationId;
        param.setDateValue(dateValue);
        return param;
    }

    public static SystemParameterRecord getBlobParameter(int configurationId, byte[] blobValue) {
        SystemParameterRecord param = new SystemParameterRecord();
        param.configurationId = configurationId;
        // Stores the caller's array reference, so the caller and the record share the same bytes.
        param.blobValue = blobValue;
        return param;
    }

}
