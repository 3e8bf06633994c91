/*
 * Contract for an item placed on a room map. It carries identity, unzoomed layout geometry, and
 * service state such as occupancy, order, reservation, bill, note and default products. It also
 * answers hit tests against the map's zoom and paints itself onto a canvas. In RoomItem, only the
 * name, type, position and orientation setters raise isModified. The other setters just store
 * their value.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvetor.common.entities.DefaultRoomProduct;

import java.util.List;

public interface IRoomItem {

    void setId(int value);
    void setName(String value);
    void setItemType(int value);
    /**
     * Coordinates are unzoomed map units; RoomItem zooms them with RoomMap.getWithZoom and adds
     * the map scroll only when drawing.
     */
    void setPosition(int x, int y);
    void setOrientation(int value);
    void setSize(int width, int height);
    void setPadding(Rect padding);
    void setOccupiedState(int value);
    int getOccupiedState();
    void setReservationTypeId(int value);
    int getReservationTypeId();
    void setDishesState(int value);
    int getDishesState();
    void setBill(boolean value);
    boolean isBill();
    void setSelected(boolean value);
    void setNew(boolean value);

    int getId();
    String getName();
    int getItemType();
    int getPositionX();
    int getPositionY();
    int getOrientation();
    boolean isSelected();
    boolean isNew();
    boolean isModified();

    void setOrder(int value);
    int getOrder();
    void setOrderPrepared(boolean value);
    boolean isOrderPrepared();
    int getDefaultPriceListId();
    void setDefaultPriceListId(int defaultPriceListId);
    int getDefaultNumberOfCovers();
    void setDefaultNumberOfCovers(int defaultNumberOfCovers);
    List<DefaultRoomProduct> getDefaultProducts();
    void setDefaultProducts(List<DefaultRoomProduct> defaultProducts);

    void setSaleExpectedEndTime(String value);
    String getSaleExpectedEndTime();
    boolean isWaiterRequested();
    boolean isHioPayLocked();

    void setNoteElapsedTime(String value);

    boolean isDefaultProductsModified();

    void setWaiterRequested(boolean value);
    void setHioPayLocked(boolean value);

    void setDefaultProductsModified(boolean value);

    /**
     * RoomItem compares x and y with zoomed edges and adds no scroll offset, so callers pass touch
     * points with the scroll already removed; edges count as inside.
     */
    boolean isInBounds(RoomMap roomMap, int x, int y);
    boolean isInBoundsWithPadding(RoomMap roomMap, int x, int y);

    /**
     * RoomItem returns a new Rect on each call, in unzoomed units with neither zoom nor scroll
     * applied.
     */
    Rect getBounds();

    void draw(RoomMap roomMap, Canvas g, RoomResources roomResources);
    /**
     * sweepAngle goes straight to Canvas.drawArc as degrees, starting at angle 0.
     */
    void drawProgressBar(RoomMap roomMap, Canvas g, RoomResources roomResources, int sweepAngle, Paint progressBarPaint);
    void drawSelection(RoomMap roomMap, Canvas g, RoomResources roomResources);

    void setDragging(boolean value);
    boolean isDragging();

}
