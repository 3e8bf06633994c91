/*
 * Tax definition carried as XML through the Simple XML framework: strict=false makes reading skip
 * elements with no matching field, and since every element is optional a missing one leaves its
 * field at the Java default of 0, false or null.
 */
package com.obvetor.common.entities;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class DefaultShopTax extends BaseEntity {
    private static final long serialVersionUID = -4146489550479803189L;

    @Element(required=false)
    public int taxId;
    @Element(required=false)
    public String name;
    @Element(required=false)
    public boolean accumulated;
    @Element(required=false)
    public double percentage;
    @Element (required=false)
    public int taxTypeId;
    @Element(required=false)
    public int position;
    @Element(required=false)
    public int type;
    @Element(required=false)
    public String initial;

    /**
     * Copies only the eight fields declared in this class into a new instance; the two strings are
     * shared rather than duplicated.
     */
    public DefaultShopTax clone() {
        DefaultShopTax obj  = new DefaultShopTax();
        obj.taxId           = taxId;
        obj.name            = name;
        obj.accumulated     = accumulated;
        obj.percentage      = percentage;
        obj.taxTypeId       = taxTypeId;
        obj.position        = position;
        obj.type            = type;
        obj.initial         = initial;

        return obj;
    }
}
