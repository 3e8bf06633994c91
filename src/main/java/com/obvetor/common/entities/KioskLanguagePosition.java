/*
 * Pairs a language id with the drag-and-drop item interface; it never reports itself as a top or
 * bottom item.
 */
package com.obvetor.common.entities;

/**
 * Class with Language Id and boolean data
 *
 */
public class KioskLanguagePosition implements IDragDropData
{
    public int languageId;
    
    public KioskLanguagePosition(int languageId)
    {
        this.languageId = languageId;
    }

    public boolean isTopItem()
    {
        return false;
    }
    
    public boolean isBottomItem()
    {
        return false;
    }    
}
