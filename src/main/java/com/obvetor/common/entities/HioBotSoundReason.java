/*
 * Defines numeric codes from 1 to 12 for the situations in which a sound is played. It maps each
 * code to a localized display name and to a sound file name for a given language. For any other
 * value, getName returns null and getSoundFileName returns "". configurableReason returns true
 * only for WELCOME and CELEBRATION.
 */
package com.obvetor.common.entities;

import com.obvetor.common.i18n.MsgCloud;

public class HioBotSoundReason
{
    /**
     * Each code matches the four-digit prefix of its file name in getSoundFileName, but those
     * prefixes are literals, so renumbering a constant does not change its file name.
     */
    public final static int START_ROUTE = 1;
    public final static int TABLE_ARRIVAL = 2;
    public final static int KITCHEN_ARRIVAL = 3;
    public final static int RECYCLE_ARRIVAL = 4;
    public final static int LEAVING_TABLE = 5;
    public final static int WELCOME = 6;
    public final static int CELEBRATION = 7;
    public final static int STOP_SWITCH_ACTIVE = 8;
    public final static int STOP_SWITCH_INACTIVE = 9;
    public final static int OBSTACLE_FOUND = 10;
    public final static int OBSTACLE_FOUND_2 = 11;
    public final static int OUT_OF_MAPPED_ZONE = 12;
    
    // Returns the sound reason name
    public static String getName(int reason)
    {
        String reasonName = null;
        
        switch (reason)
        {
            case START_ROUTE:
                reasonName = MsgCloud.getMessage("StartRoute");
                break;  
            case TABLE_ARRIVAL:
                reasonName = MsgCloud.getMessage("TableArrival");
                break;  
            case KITCHEN_ARRIVAL:
                reasonName = MsgCloud.getMessage("KitchenArrival");
                break;     
            case RECYCLE_ARRIVAL:
                reasonName = MsgCloud.getMessage("RecycleArrival");
                break;  
            case LEAVING_TABLE:
                reasonName = MsgCloud.getMessage("LeavingTable");
                break;
            case WELCOME:
                reasonName = MsgCloud.getMessage("Welcome");
                break;
            case CELEBRATION:
                reasonName = MsgCloud.getMessage("Celebration");
                break;
            case STOP_SWITCH_ACTIVE:
                reasonName = MsgCloud.getMessage("StopSwitchActive");
                break;
            case STOP_SWITCH_INACTIVE:
                reasonName = MsgCloud.getMessage("StopSwitchInactive");
                break;
            case OBSTACLE_FOUND:
                reasonName = MsgCloud.getMessage("ObstacleFound");
                break;
            case OBSTACLE_FOUND_2:
                reasonName = MsgCloud.getMessage("ObstacleFound2");
                break;
            case OUT_OF_MAPPED_ZONE:
                reasonName = MsgCloud.getMessage("OutOfMappedZone");
                break;
            default:
                break;
        }
        
        return reasonName;
    }

    /**
     * Builds the name by placing languageIso unchanged into a fixed pattern for each code; for
     * example (TABLE_ARRIVAL, "en") gives "0002#arrive_table-en.wav". CELEBRATION is the only code
     * with an .mp3 extension, and unknown codes return "" rather than null.
     */
    public static String getSoundFileName(int reason, String languageIso)
    {
        String reasonVoice = "";

        switch (reason)
        {
            case START_ROUTE:
                reasonVoice = String.format("0001#begin_route-%s.wav", languageIso);
                break;
            case TABLE_ARRIVAL:
                reasonVoice = String.format("0002#arrive_table-%s.wav", languageIso);
                break;
            case KITCHEN_ARRIVAL:
                reasonVoice = String.format("0003#arrive_kitchen-%s.wav", languageIso);
                break;
            case RECYCLE_ARRIVAL:
                reasonVoice = String.format("0004#arrive_wash-%s.wav", languageIso);
                break;
            case LEAVING_TABLE:
                reasonVoice = String.format("0005#leave_teable-%s.wav", languageIso);
                break;
            case WELCOME:
                reasonVoice = String.format("0006#welcome-%s.wav", languageIso);
                break;
            case CELEBRATION:
                reasonVoice = String.format("0007#celebration-%s.mp3", languageIso);
                break;
            case STOP_SWITCH_ACTIVE:
                reasonVoice = String.format("0008#sw_on-%s.wav", languageIso);
                break;
            case STOP_SWITCH_INACTIVE:
                reasonVoice = String.format("0009#sw_off-%s.wav", languageIso);
                break;
            case OBSTACLE_FOUND:
                reasonVoice = String.format("0010#find_obstacle_1-%s.wav", languageIso);
                break;
            case OBSTACLE_FOUND_2:
                reasonVoice = String.format("0011#find_obstacle_2-%s.wav", languageIso);
                break;
            case OUT_OF_MAPPED_ZONE:
                reasonVoice = String.format("0012#unknown_zone-%s.wav", languageIso);
                break;
        }

        return reasonVoice;
    }
    
    /**
     * True only for WELCOME and CELEBRATION; every other code, including unknown ones, gives
     * false.
     */
    public static boolean configurableReason(int reason)
    {
        return reason == WELCOME || reason == CELEBRATION;
    }
}
