/*
 * Plain holder for a source room, table and document id, and for a target room and table id.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

import java.util.UUID;

public class SourceAndTargetTable {

    public int sourceRoomId;
    public int sourceTableId;
    public UUID sourceDocumentId;

    public int targetRoomId;
    public int targetTableId;
}
