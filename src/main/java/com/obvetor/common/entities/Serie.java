/*
 * Describes a document numbering series with its number range and resolution data, exchanged as
 * XML through Simple XML. Its three timestamps are private and unannotated, so they never appear
 * in the XML directly. Before serialization, prepare encodes them into the coded string fields,
 * and release clears those strings once writing is complete. After parsing, commit decodes the
 * strings back into timestamps and clears them.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.XmlDataUtils;

import java.sql.Timestamp;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict = false)
public class Serie extends BaseEntity {

    private static final long serialVersionUID = -506205889295842436L;

    @Element(required = false)
    public int posId;

    @Element(required = false)
    public int documentTypeId;

    @Element(required = false)
    public String documentTypeName;

    @Element(required = false)
    public int serieId;

    /**
     * Defaults to the empty string instead of null when the XML omits it.
     */
    @Element(required = false)
    public String serie = "";

    @Element(required = false)
    public String resolutionNumber;

    private Timestamp resolutionDate;

    @Element(required = false)
    public boolean isCustomerRequired;

    @Element(required = false)
    public boolean useResolutionNumber;

    @Element(required = false)
    public int minNumber;

    @Element(required = false)
    public int maxNumber;

    private Timestamp expirationDate;

    private Timestamp lastDocumentDate;

    @Element(required = false)
    public boolean applyLinkedTax;

    @Element(required = false)
    public String description;

    // -------------------------------------------------------------------------

    public Timestamp getResolutionDate() {
        return this.resolutionDate;
    }

    public void setResolutionDate(Date resolutionDate) {
        // Building from getTime keeps only millisecond precision, so sub-millisecond nanos in a
        // Timestamp argument are dropped, and the stored object is always a new one.
        this.resolutionDate = resolutionDate != null ? new Timestamp(resolutionDate.getTime()) : null;
    }

    public Timestamp getExpirationDate() {
        return this.expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate != null ? new Timestamp(expirationDate.getTime()) : null;
    }

    public Timestamp getLastDocumentDate() {
        return this.lastDocumentDate;
    }

    public void setLastDocumentDate(Date lastDocumentDate) {
        this.lastDocumentDate = lastDocumentDate != null ? new Timestamp(lastDocumentDate.getTime()) : null;
    }

    // -------------------------------------------------------------------------

    @Element(required = false)
    private String codedResolutionDate = null;

    /**
     * Outside XML conversion the three coded strings are null. They hold text only between prepare
     * and release while writing, and between parsing and commit while reading.
     */
    @Element(required = false)
    private String codedExpirationDate = null;

    @Element(required = false)
    private String codedLastDocumentDate = null;

    // -------------------------------------------------------------------------

    public void assign(Serie srsc) {
        // Copies every data field but not the coded strings; the three Timestamp objects end up
        // shared with the source.
        this.posId = srsc.posId;
        this.documentTypeId = srsc.documentTypeId;
        this.documentTypeName = srsc.documentTypeName;
        this.serieId = srsc.serieId;
        this.serie = srsc.serie;
        this.minNumber = srsc.minNumber;
        this.maxNumber = srsc.maxNumber;
        this.resolutionNumber = srsc.resolutionNumber;
        this.resolutionDate = srsc.resolutionDate;
        this.isCustomerRequired = srsc.isCustomerRequired;
        this.useResolutionNumber = srsc.useResolutionNumber;
        this.expirationDate = srsc.expirationDate;
        this.lastDocumentDate = srsc.lastDocumentDate;
        this.applyLinkedTax = srsc.applyLinkedTax;
        this.description = srsc.description;
    }

    @Commit
    public void commit() throws ESerializationError {
        // Every date is overwritten from its coded string, so a date missing from the XML replaces
        // any earlier value with what XmlDataUtils gives for a null input.
        this.resolutionDate = XmlDataUtils.getDateTime(this.codedResolutionDate);
        this.codedResolutionDate = null;

        this.expirationDate = XmlDataUtils.getDateTime(this.codedExpirationDate);
        this.codedExpirationDate = null;

        this.lastDocumentDate = XmlDataUtils.getDateTime(this.codedLastDocumentDate);
        this.codedLastDocumentDate = null;
    }

    @Complete
    public void release() {
        // Writing has finished, so the encoded copies are cleared, leaving the same state as after
        // commit.
        this.codedResolutionDate = null;
        this.codedExpirationDate = null;
        this.codedLastDocumentDate = null;
    }

    @Persist
    public void prepare() {
        this.codedResolutionDate = XmlDataUtils.getCodedDateTime(this.resolutionDate);
        this.codedExpirationDate = XmlDataUtils.getCodedDateTime(this.expirationDate);
        this.codedLastDocumentDate = XmlDataUtils.getCodedDateTime(this.lastDocumentDate);
    }
}
