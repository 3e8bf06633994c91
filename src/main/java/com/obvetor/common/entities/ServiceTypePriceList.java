/*
 * Links a service type id to a price list id and that list's name; only the constructor sets them
 * here.
 */
package com.obvetor.common.entities;

public class ServiceTypePriceList {
    public int serviceTypeId;
    public int priceListId;
    public String priceListName;

    public ServiceTypePriceList(int serviceTypeId, int priceListId, String priceListName) {
        this.serviceTypeId = serviceTypeId;
        this.priceListId = priceListId;
        this.priceListName = priceListName;
    }
}
