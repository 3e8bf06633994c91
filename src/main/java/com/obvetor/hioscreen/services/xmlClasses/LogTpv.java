/*
 * Log record exchanged as XML. The integer constants are the values used for the type field. id
 * and date live in memory as UUID and Timestamp, but only their coded string forms codedId and
 * codedDate are annotated for XML. Before writing, prepare() (@Persist) encodes both through
 * Utils, and after writing, release() (@Complete) clears the strings. After reading, commit()
 * (@Commit) decodes them back and clears the strings, so the coded fields hold values only during
 * serialization.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.services.ESerializationError;
import com.obvetor.hioscreen.services.XMLSerializable;

import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict = false)
public class LogTpv extends XMLSerializable {

    public static final int EPAYMENT_TYPE = 100;
    public static final int CLOUD_CONNECTION_LOST = 101;
    public static final int CLOUD_CONNECTION_RECOVERED = 102;
    public static final int TABLE_OPENED_WITHOUT_CONNECTION = 104;
    public static final int UNCAUGHT_EXCEPTION = 105;
    public static final int TQUIOSK_LOG_MESSAGE = 106;
    public static final int KITCHEN_PRINT_EXCEPTION = 107;
    public static final int CLOUD_CONNECTION_LOST_SPECIAL = 103;

    public static final int SALES_DELETED = 210;
    public static final int ERROE_SAVING_SALE = 220;
    public static final int ERROR_TOTALIZING = 221;
    public static final int DEBUG_NETWORK = 200;
    public static final int DEBUG_LOYALTY = 230;
    public static final int DEBUG_FISCAL_PRINTER = 240;

    public static final int HIOSCREEN_SOCKET_OK = 250;
    public static final int HIOSCREEN_SOCKET_ERROR = 251;
    public static final int HIOSCREEN_INTERNET = 252;
    public static final int HIOSCREEN_ORDER_RECIVED = 253;
    public static final int HIOSCREEN_CLICK_EVENT = 254;
    public static final int HIOSCREEN_LOG = 255;

    /**
     * Not annotated, so it travels only through codedId.
     */
    public UUID id = null;
    private Timestamp date;

    @Element(required = false)
    private String codedId = null;

    @Element(required = false)
    public int type;

    @Element(required = false)
    private String codedDate = null;

    @Element(required = false)
    private String data;

    public Timestamp getDate() {
        return date;
    }

    /**
     * Converts to a Timestamp holding the same millisecond value; null leaves the date null.
     */
    public void setDate(Date date) {
        this.date = date != null ? new Timestamp(date.getTime()) : null;
    }

    /**
     * Caps the returned text at 2000 characters: a 2500-character value returns its first 2000,
     * and a null value returns an empty string. The stored field itself is never trimmed, so
     * serialization writes it in full.
     */
    public String getData() {
        if (data != null)
            return data.length() > 2000 ? data.substring(0, 2000) : data;
        else
            return "";
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Simple XML runs this after filling the annotated fields from a document, turning the coded
     * strings back into id and date.
     */
    @Commit
    public void commit() throws ESerializationError {
        this.id = Utils.getUUID(this.codedId);
        this.codedId = null;
        this.date = Utils.getDateTime(this.codedDate);
        this.codedDate = null;
    }

    @Complete
    public void release() {
        this.codedId = null;
        this.codedDate = null;
    }

    /**
     * Simple XML runs this before writing, so codedId and codedDate reflect the current id and
     * date at the moment of serialization.
     */
    @Persist
    public void prepare() {
        this.codedId = Utils.getCodedUUID(this.id);
        this.codedDate = Utils.getCodedDateTime(this.date);
    }
}
