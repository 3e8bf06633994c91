/*
 * Serializable pair of a table id and a name; selectTables reads only the id.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

import java.io.Serializable;

public class TableElement implements Serializable {
    public int  tableId;
    public String tableName;
}
