/*
 * Holds the live status of one room element, keyed by roomId and elementId, which default to -1
 * when the XML omits them. The helper methods derive document presence and the special states from
 * numberOfDocuments and the state code.
 */
package com.obvetor.common.entities;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RoomElementState extends BaseEntity {

    private static final long serialVersionUID = 4764662669752652751L;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_OCCUPIED = 1;

    /**
     * These two negative codes are the only ones that isSubtotalized and isTakeNote test for.
     */
    public static final int STATE_SUBTOTALIZED = -100;
    public static final int STATE_TAKE_NOTE = -101;

    public static final int NOT_RESERVED = 0;
    public static final int RESERVED_BY_CURRENT = 1;
    public static final int RESERVED_BY_OTHERS = 2;

    @Element(required = false)
    public int roomId = -1;

    @Element(required = false)
    public int elementId = -1;

    @Element(required = false)
    public boolean isLocked = false;

    @Element(required = false)
    public String licenseCode;

    @Element(required = false)
    public boolean isReserved;

    @Element(required = false)
    public String ownerLicenseCode;

    @Element(required = false)
    public boolean isHioPayLocked;

    @Element(required = false)
    public int numberOfDocuments = 0;

    @Element(required = false)
    public int sellerId = 0;

    @Element(required = false)
    public int state = STATE_NORMAL;

    @Element(required = false)
    public boolean isWaiterRequested;

    @Element(required = false)
    public int orderNumber = -1;

    @Element(required = false)
    public boolean orderPrepared = false;

    @Element(required = false)
    public int ownerPosId = 0;

    public int reservationTypeId = 0;

    public String estimatedEndTime;

    public String noteElapsedTime;

    public boolean hasAssociatedDocuments() {
        // A count of zero or less means the element has no associated documents.
        return this.numberOfDocuments > 0;
    }

    public boolean isSubtotalized() {
        return this.state == STATE_SUBTOTALIZED;
    }

    public boolean isTakeNote() {
        return this.state == STATE_TAKE_NOTE;
    }
}
