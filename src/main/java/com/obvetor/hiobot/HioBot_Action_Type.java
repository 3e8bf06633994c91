/*
 * Integer codes for robot actions; ERROR stands apart at 999.
 */
package com.obvetor.hiobot;

public class HioBot_Action_Type
{
    public static final int WELCOME = 1;
    public static final int GO_TABLE = 2;
    public static final int GO_KITCHEN = 3;
    public static final int GO_CHARGE = 4;
    public static final int GO_TPV = 5;
    public static final int GO_RECYCLE = 6;
    public static final int CELEBRATION = 7;
    public static final int GO_RECEPTION = 8;
    public static final int ERROR = 999;

}
