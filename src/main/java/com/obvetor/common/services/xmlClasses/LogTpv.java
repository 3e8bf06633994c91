package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.Utils;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.services.XMLSerializable;
import com.obvetor.common.utils.XmlDataUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

/**
 * Log entry sent to the POS (configInfo/saveLog). Its UUID and timestamp travel in XML as the text
 * fields codedId and codedDate, as in the kitchen program's LogTpv.
 */
@Root(strict = false)
public class LogTpv extends XMLSerializable {

    /**
     * Not annotated, so never written to XML directly. It is carried through codedId instead.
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
     * Stores a Timestamp built from the Date's milliseconds. A null Date leaves the date unset.
     */
    public void setDate(Date date) {
        this.date = date != null ? new Timestamp(date.getTime()) : null;
    }

    /**
     * Returns at most the first 2000 characters, and an empty string when no data is set. The
     * stored value is not shortened.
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
     * Runs after deserialization and turns the coded text into id and date.
     */
    @Commit
    public void commit() throws ESerializationError {
        this.id = XmlDataUtils.getUUID(this.codedId);
        this.codedId = null;
        this.date = Utils.getDateTime(this.codedDate);
        this.codedDate = null;
    }

    /**
     * Runs after serialization and clears the coded fields filled by prepare().
     */
    @Complete
    public void release() {
        this.codedId = null;
        this.codedDate = null;
    }

    /**
     * Runs before serialization, so id and date reach the XML only through codedId and codedDate.
     */
    @Persist
    public void prepare() {
        this.codedId = XmlDataUtils.getCodedUUID(this.id);
        this.codedDate = Utils.getCodedDateTime(this.date);
    }
}
