/*
 * Holds a single shared constant giving a fixed number of situations.
 */
package com.obvetor.common.entities;

public class HioScreenSituationParam
{
    public static final int SITUATIONS_NUMBER = 20;
}
