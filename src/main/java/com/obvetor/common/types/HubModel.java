/*
 * Integer constants for two hub kinds: cloud server (0) and net server (1).
 */
package com.obvetor.common.types;

public class HubModel
{
	public static final int CLOUD_SERVER = 0;
	public static final int NET_SERVER = 1;
}
