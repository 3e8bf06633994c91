/*
 * Lists the reasons for which the robot can play a sound.
 */
package com.obvetor.hiobot.models;

public enum SoundReason {
    StartRoute,
    TableArrival,
    KitchenArrival,
    RecycleArrival,
    LeavingTable,
    Welcome,
    Celebration,
    StopSwitchActive,
    StopSwitchInactive,
    ObstacleFound,
    ObstacleFound2,
    OutOfMappedZone
}
