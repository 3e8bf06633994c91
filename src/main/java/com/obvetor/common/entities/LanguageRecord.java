package com.obvetor.common.entities;

/**
 * Class with Language Id and Name and boolean data
 *
 */
public class LanguageRecord
{
    public int id;
    public String name;

    /**
     * Starts unselected until a caller sets it.
     */
    public boolean selected = false;

    public LanguageRecord(int id, String name)
    {
        this.id = id;
        this.name = name;
    }
}
