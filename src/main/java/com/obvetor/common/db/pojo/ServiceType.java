/*
 * Plain int codes for service types, with 0 meaning unknown; values run from 0 to 7.
 */
package com.obvetor.common.db.pojo;

public class ServiceType {

    public static final int UNKNOWN         = 0;
    public static final int LOCAL           = 1;
    public static final int TAKE_AWAY       = 2;
    public static final int DELIVERY        = 3;
    public static final int DRIVE_THRU      = 4;
    public static final int TABLE           = 5;

    public static final int PICKUP                  = 6;
    public static final int DELIVERY_FULLFILLED     = 7;

}
