/*
 * Serializable list of TableElement, the type that getSelectedTables returns from the map.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

import java.io.Serializable;
import java.util.ArrayList;

public class TableElementList extends ArrayList<TableElement> implements Serializable{
}
