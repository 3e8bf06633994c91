/*
 * Holds one public, mutable isActive flag and has no behaviour.
 */
package com.obvetor.common.entities;

public class HubConfiguration
{
    public boolean isActive;
}
