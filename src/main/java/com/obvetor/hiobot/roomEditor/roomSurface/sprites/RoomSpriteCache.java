package com.obvetor.hiobot.roomEditor.roomSurface.sprites;

import java.util.HashMap;

/**
 * This dictionary holds the sprite properties
 * in the editor for any of the room_elements object's type, by using the typeId index.
 * <br>
 * Each class created from RoomSprite holds enough information to create the different bitmap
 * sprites from a single bitmap strip for any rotation of the object.<br>
 * The list of sprites is lazy loaded.
 */
public class RoomSpriteCache extends HashMap<Integer, RoomSprite> {
    /**
     * @param typeId type of the room element
     */
    public RoomSprite getSprite(Integer typeId) {
        // typeId must not be null, because a miss falls through to the switch, which unboxes it.
        if (containsKey(typeId)) {
            return get(typeId);
        }

        // One sprite is created and kept per typeId, so all room elements of a type share its
        // cached bitmap slices.
        switch (typeId) {
            case 1:
                put(typeId, new Sprite_Table2());
                break;
            case 0:
                put(typeId, new Sprite_Table2_Tall());
                break;
            case 18:
                put(typeId, new Sprite_Table2_Tall_Individual());
                break;
            case 2:
                put(typeId, new Sprite_Table4());
                break;
            case 12:
                put(typeId, new Sprite_Table4Round());
                break;
            case 5:
                put(typeId, new Sprite_Table8());
                break;
            case 9:
                put(typeId, new Sprite_Table_Vip());
                break;
            case 6:
                put(typeId, new Sprite_Bar());
                break;
            case 16:
                put(typeId, new Sprite_Wall());
                break;
            case 11:
                put(typeId, new Sprite_Sofa1());
                break;
            case 4:
                put(typeId, new Sprite_Sofa2());
                break;
            case 3:
                put(typeId, new Sprite_Sofa4());
                break;
            case 7:
                put(typeId, new Sprite_Plant1());
                break;
            case 8:
                put(typeId, new Sprite_Plant2());
                break;
            case 10:
                put(typeId, new Sprite_Pool());
                break;
            case 13:
                put(typeId, new Sprite_Umbrella());
                break;
            case 14:
                put(typeId, new Sprite_Table2_Garden());
                break;
            case 15:
                put(typeId, new Sprite_Table4_Garden());
                break;
            case 17:
                put(typeId, new Sprite_Hammock());
                break;
            // Ids 50-53 are HioBot items, which draw their whole image instead of strip slices.
            case 50:
                put(typeId, new Sprite_HioBot_Charge());
                break;
            case 52:
                put(typeId, new Sprite_HioBot_Recicle());
                break;
            case 51:
                put(typeId, new Sprite_HioBot_Kitchen());
                break;
            case 53:
                put(typeId, new Sprite_HioBot_Reception());
                break;

        }

        // Unknown type ids are not stored, so the result is null and the switch runs again on
        // every call.
        return containsKey(typeId) ? get(typeId) : null;
    }
}
