/*
 * A room map item that holds layout and service state and renders itself. Setters only store
 * values, and draw does the work. It maps the unzoomed position to screen pixels with
 * RoomMap.getWithZoom plus the map scroll. It then paints the sprite, an optional waiter bell, and
 * either a tooltip or the name label. It finishes with an order or reservation badge and time
 * strings, all placed from one anchor. Hit tests use zoomed coordinates without scroll. isModified
 * is raised by setName, setItemType, setPosition and setOrientation and is never cleared here.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;

import com.obvetor.common.entities.DefaultRoomProduct;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

import java.util.List;

public class RoomItem implements IRoomItem {

    private int id;
    private String name;
    private int itemType;
    private int positionX;
    private int positionY;
    private int width;
    private int height;
    private int orientation; //N,S,E,W,NE,NW,SE,SW
    /**
     * Used only by isInBoundsWithPadding, which reads all four sides, so it must be set before
     * that call.
     */
    private Rect padding;
    private boolean isNew = false;
    /**
     * setId, setSize, setPadding and the state setters leave this flag untouched.
     */
    private boolean isModified = false;

    /**
     * Passed with type and orientation to getSpriteBitmap, so it selects which sprite is painted.
     */
    private int occupiedState = 0;
    // -100 and -101 are the dishes states that show a tooltip (-101 is a new note)
    private int dishesState = 0;
    /**
     * Only matters for tooltip state -100, where it picks the "Bill" message and colour instead of
     * "Subtotal".
     */
    private boolean isBill = false;
    /**
     * Any non-zero value draws a badge. Values 1 and 2 also get their own fill colour and an "R"
     * when no order number is shown.
     */
    private int reservationTypeId = 0;

    private int defaultPriceListId;
    private int defaultNumberOfCovers;
    private List<DefaultRoomProduct> defaultProducts;

    private String saleExpectedEndTime;
    private String noteElapsedTime;
    /**
     * Separate from isModified; setDefaultProducts does not raise it.
     */
    private boolean defaultProductsModified = false;
    private boolean isWaiterRequested = false;
    private boolean isHioPayLocked = false;

    /**
     * Starts at -1. Only values above zero are drawn as a number in the badge.
     */
    private int order = -1;
    private boolean isOrderPrepared = false;

    private boolean isDragging = false;
    private boolean isSelected = false;

    /**
     * Scratch rectangles reused by the drawing methods; each use overwrites all four edges.
     */
    private final Rect bitmapRect = new Rect();
    private final Rect targetBitmapRect = new Rect();
    private final Rect tooltipBounds = new Rect();
    private final RectF progressRect = new RectF();
    /**
     * Created lazily by the first time string drawn and reused on later draws.
     */
    private TextPaint timeText;

    @Override
    public void setId(int value) {
        this.id = value;
    }

    @Override
    public void setName(String value) {
        this.name = value;
        this.isModified = true;
    }

    @Override
    public void setItemType(int value) {
        this.itemType = value;
        this.isModified = true;
    }

    @Override
    public void setPosition(int x, int y) {
        this.positionX = x;
        this.positionY = y;
        this.isModified = true;
    }

    @Override
    public void setOrientation(int value) {
        this.orientation = value;
        this.isModified = true;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setPadding(Rect padding) {
        this.padding = padding;
    }

    @Override
    public void setOccupiedState(int value) {
        this.occupiedState = value;
    }

    @Override
    public int getOccupiedState() {
        return this.occupiedState;
    }

    @Override
    public void setReservationTypeId(int value) {
        this.reservationTypeId = value;
    }

    @Override
    public int getReservationTypeId() {
        return this.reservationTypeId;
    }

    @Override
    public void setDishesState(int value) {
        this.dishesState = value;
    }

    @Override
    public int getDishesState() {
        return this.dishesState;
    }

    @Override
    public void setBill(boolean value) {
        this.isBill = value;
    }

    @Override
    public boolean isBill() {
        return this.isBill;
    }

    @Override
    public void setSelected(boolean value) {
        this.isSelected = value;
    }

    @Override
    public void setNew(boolean value) {
        this.isNew = value;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getName() {
        // Never returns null, so draw and drawToolTip can call string methods on the result.
        return this.name == null ? "" : this.name;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    @Override
    public int getPositionX() {
        return this.positionX;
    }

    @Override
    public int getPositionY() {
        return this.positionY;
    }

    @Override
    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public boolean isSelected() {
        return this.isSelected;
    }

    @Override
    public boolean isNew() {
        return this.isNew;
    }

    @Override
    public boolean isModified() {
        return this.isModified;
    }

    @Override
    public void setOrder(int value) {
        this.order = value;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public void setOrderPrepared(boolean value) {
        this.isOrderPrepared = value;
    }

    @Override
    public boolean isOrderPrepared() {
        return this.isOrderPrepared;
    }

    @Override
    public int getDefaultPriceListId() { return this.defaultPriceListId; }

    @Override
    public void setDefaultPriceListId(int defaultPriceListId) { this.defaultPriceListId = defaultPriceListId; }

    @Override
    public int getDefaultNumberOfCovers() { return this.defaultNumberOfCovers; }

    @Override
    public void setDefaultNumberOfCovers(int defaultNumberOfCovers) { this.defaultNumberOfCovers = defaultNumberOfCovers; }

    @Override
    public List<DefaultRoomProduct> getDefaultProducts() { return this.defaultProducts; }

    @Override
    public void setDefaultProducts(List<DefaultRoomProduct> defaultProducts) { this.defaultProducts = defaultProducts; }

    @Override
    public void setSaleExpectedEndTime(String value) {
        this.saleExpectedEndTime = value;
    }

    @Override
    public String getSaleExpectedEndTime() {
        return this.saleExpectedEndTime == null ? "" : this.saleExpectedEndTime;
    }

    @Override
    public boolean isWaiterRequested() {
        return this.isWaiterRequested;
    }

    @Override
    public void setWaiterRequested(boolean value) {
        this.isWaiterRequested = value;
    }

    @Override
    public boolean isHioPayLocked() {
        return this.isHioPayLocked;
    }

    @Override
    public void setHioPayLocked(boolean value) {
        this.isHioPayLocked = value;
    }

    @Override
    public void setNoteElapsedTime(String value) {
        this.noteElapsedTime = value;
    }

    /**
     * Not declared in IRoomItem, so it is reachable only through a RoomItem reference.
     */
    public String getNoteElapsedTime() {
        return this.noteElapsedTime == null ? "" : this.noteElapsedTime;
    }

    @Override
    public boolean isDefaultProductsModified() {
        return this.defaultProductsModified;
    }

    @Override
    public void setDefaultProductsModified(boolean defaultProductsModified) {
        this.defaultProductsModified = defaultProductsModified;
    }

    @Override
    public boolean isInBoundsWithPadding(RoomMap map, int x, int y) {
        // Shrinks each side by its padding before the zoomed, inclusive comparison. For example,
        // positionX 100, width 80 and left and right padding 10 accept x between the zoomed values
        // of 110 and 170.
        return (x >= map.getWithZoom(positionX + padding.left)
                && x <= map.getWithZoom(positionX + width - padding.right)
                && y >= map.getWithZoom(positionY + padding.top)
                && y <= map.getWithZoom(positionY + height - padding.bottom));
    }

    @Override
    public boolean isInBounds(RoomMap map, int x, int y) {
        // Inclusive on all four edges. No scroll is added, unlike the drawing methods, which add
        // getScrollX and getScrollY.
        return (x >= map.getWithZoom(positionX)
                && x <= map.getWithZoom(positionX + width)
                && y >= map.getWithZoom(positionY)
                && y <= map.getWithZoom(positionY + height));
    }

    @Override
    public Rect getBounds() {
        return new Rect(positionX, positionY, positionX + width, positionY + height);
    }

    @Override
    public void drawSelection(RoomMap map, Canvas g, RoomResources roomResources) {
        // Screen position is the zoomed map position plus the scroll offset, the same formula draw
        // and drawProgressBar start from.
        int screenX = map.getWithZoom(positionX) + map.getScrollX();
        int screenY = map.getWithZoom(positionY) + map.getScrollY();
        if (isSelected()) {
            // The selection sprite depends only on item type, not orientation. It is drawn at the
            // item's top-left with no paint.
            Bitmap bitmapSelection = roomResources.getSpriteSelectionBitmap(itemType);
            if (bitmapSelection != null) {
                drawBitmap(g, map, bitmapSelection, screenX, screenY, null);
            }
        }
    }

    @Override
    public void drawProgressBar(RoomMap map, Canvas g, RoomResources roomResources, int sweepAngle, Paint progressBarPaint) {
        int screenX = map.getWithZoom(positionX) + map.getScrollX();
        int screenY = map.getWithZoom(positionY) + map.getScrollY();
        Point numberPosition = roomResources.getNumberPosition(itemType, orientation);
        // Centre point is the type and orientation number anchor, shifted by 7 and 20 map units,
        // then zoomed.
        int numberX = screenX + map.getWithZoom(7 + numberPosition.x);
        int numberY = screenY + map.getWithZoom(20 + numberPosition.y);

        // The offsets pass through ScreenHelper.getScaled and then zoom. Before scaling, the box
        // spans ±15 horizontally and runs from 33 to 3 above the centre point, so it is 30 by 30.
        progressRect.set(numberX - map.getWithZoom(ScreenHelper.getScaled(15)), numberY - map.getWithZoom(ScreenHelper.getScaled(33)),
                numberX + map.getWithZoom(ScreenHelper.getScaled(15)), numberY - map.getWithZoom(ScreenHelper.getScaled(3)));
        // Starts at 0 degrees, the right-hand side, and sweeps by sweepAngle. useCenter false
        // draws an open arc, not a wedge.
        g.drawArc(progressRect, 0, sweepAngle, false, progressBarPaint);
    }

    @Override
    public void draw(RoomMap map, Canvas g, RoomResources roomResources) {
        int screenX = map.getWithZoom(positionX) + map.getScrollX();
        int screenY = map.getWithZoom(positionY) + map.getScrollY();
        // One full-opacity paint shared by the sprite and the bell.
        Paint opacityMask = roomResources.getOpacityMask(255);

        // A missing sprite is skipped, but the overlays below are still drawn.
        Bitmap bitmap = roomResources.getSpriteBitmap(itemType, orientation, occupiedState);
        if (bitmap != null) {
            drawBitmap(g, map, bitmap, screenX, screenY, opacityMask);
        }
        if (isWaiterRequested) {
            Bitmap bitmapBell = ImageLibrary.INSTANCE.getImage(R.drawable.button_bell_small);
            // The bell offset comes per type and orientation from RoomResources, zoomed and added
            // to the screen position.
            Point bitmapPosition = roomResources.getBitmapPosition(itemType, orientation);
            int bellX = screenX + map.getWithZoom(bitmapPosition.x);
            int bellY = screenY + map.getWithZoom(bitmapPosition.y);
            if (bitmapBell != null) {
                drawBitmap(g, map, bitmapBell, bellX, bellY, opacityMask);
            }
        }
        // The tooltip and the name label are exclusive: these two states show the tooltip, and
        // every other state shows the label when its type allows one.
        if (dishesState == -100 || dishesState == -101) {
            // For itemType 6 the tooltip starts half the item width across and 15 units down. Any
            // other type starts 32 units left of the item and 37 units above the number anchor.
            if( itemType == 6){
                drawToolTip(g, map, screenX + map.getWithZoom(width / 2), screenY + map.getWithZoom(15), roomResources, dishesState);
            } else {
                int numberY = map.getWithZoom(roomResources.getNumberPosition(itemType, orientation).y - 37);
                drawToolTip(g, map, screenX - map.getWithZoom(32), screenY + numberY, roomResources, dishesState);
            }
        } else {
            if (roomResources.isNumberVisible(itemType)) {
                TextPaint numberTextPaint = roomResources.getNumberTextPaint();
                // Size is set on the shared paint each time as 20 times zoom, e.g. 30 px at zoom
                // 1.5.
                numberTextPaint.setTextSize((float) (20 * map.getZoom()));
                numberTextPaint.setTextAlign(Paint.Align.CENTER);
                Point numberPosition = roomResources.getNumberPosition(itemType, orientation);
                // Only the first "kitchen_" is removed; replaceFirst reads it as a regex, and it
                // contains no special characters.
                g.drawText(getName().replaceFirst("kitchen_", ""),
                        map.getWithZoom(numberPosition.x) + screenX,
                        map.getWithZoom((numberPosition.y + 10)) + screenY,
                        numberTextPaint);
            }
        }

        // The badge and times anchor on the same point the tooltip uses, so they sit in a row to
        // the right of its 120-unit width.
        Point numberPosition = roomResources.getNumberPosition(itemType, orientation);
        int drawOrderX;
        int drawOrderY;
        if ( itemType == 6 ){
            drawOrderX = screenX + map.getWithZoom(width / 2);
            drawOrderY = screenY + map.getWithZoom(15);
        } else {
            drawOrderY = screenY + map.getWithZoom(numberPosition.y - 37 + 0);
            drawOrderX = screenX - map.getWithZoom(32 + 0);
        }

        // A badge appears for a positive order or any non-zero reservation.
        if (order > 0 || reservationTypeId != 0) {
            Paint orderPaint = roomResources.getFillPaint(0xFFE6E600);
            // A prepared order or reservation 1 takes precedence over reservation 2, and anything
            // else keeps the default fill.
            if (isOrderPrepared || reservationTypeId == 1) {
                orderPaint.setColor(0xFF009900);
            } else if (reservationTypeId == 2) {
                orderPaint.setColor(0xFF990000);
            }

            // A 30 by 30 unit square directly right of the 120-unit tooltip area.
            g.drawRect(drawOrderX + map.getWithZoom(120),
                    drawOrderY,
                    drawOrderX + map.getWithZoom(150),
                    drawOrderY + map.getWithZoom(30),
                    orderPaint
            );

            TextPaint orderFontTextPaint = roomResources.getOrderFont();
            orderFontTextPaint.setTextSize((float) (20 * map.getZoom()));
            // An order number wins over "R". For example, order 4 with reservation 2 shows "4" on
            // the reservation-2 colour unless the order is prepared.
            if (order > 0) {
                g.drawText(String.valueOf(order),
                        drawOrderX + map.getWithZoom(135),
                        drawOrderY + map.getWithZoom(22),
                        orderFontTextPaint
                );
            } else if (reservationTypeId == 1 || reservationTypeId == 2) {
                g.drawText("R",
                        drawOrderX + map.getWithZoom(135),
                        drawOrderY + map.getWithZoom(22),
                        orderFontTextPaint
                );
            }
        }

        if (saleExpectedEndTime != null && !saleExpectedEndTime.isEmpty()) {
            if (timeText == null) {
                timeText = new TextPaint(roomResources.getOrderFont());
                timeText.setColor(0xFF990000);
                timeText.setTextSize((float) (18 * map.getZoom()));
            }

            // With no number or "R" shown, the sale time goes at 135, or at 175 when the note
            // tooltip is up. Otherwise it moves to 200, past the badge.
            if (order <= 0 && !(reservationTypeId == 1 || reservationTypeId == 2)) {
                if (dishesState == -101) {
                    g.drawText(saleExpectedEndTime,
                            drawOrderX + map.getWithZoom(175),
                            drawOrderY + map.getWithZoom(22),
                            timeText
                    );
                } else {
                    g.drawText(saleExpectedEndTime,
                            drawOrderX + map.getWithZoom(135),
                            drawOrderY + map.getWithZoom(22),
                            timeText
                    );
                }
            } else {
                g.drawText(saleExpectedEndTime,
                        drawOrderX + map.getWithZoom(200),
                        drawOrderY + map.getWithZoom(22),
                        timeText
                );
            }
        }

        // The note time is drawn only with tooltip state -101, at 150, between the badge slot and
        // the 175 used by the sale time in that case.
        if (noteElapsedTime != null && !noteElapsedTime.isEmpty() && dishesState == -101) {
            if (timeText == null) {
                timeText = new TextPaint(roomResources.getOrderFont());
                timeText.setColor(0xFF009900);
                timeText.setTextSize((float) (18 * map.getZoom()));
            }
            g.drawText(noteElapsedTime,
                    drawOrderX + map.getWithZoom(150),
                    drawOrderY + map.getWithZoom(22),
                    timeText
            );
        }
    }

    /**
     * Draws a 120 by 45 unit nine-patch at (x, y), then a 35 by 22 coloured tag with the name
     * centred at 23, then the state message left-aligned from 46.
     */
    private void drawToolTip(Canvas g, RoomMap map, int x, int y, RoomResources roomResources, int state) {
        NinePatchDrawable ninePatchToolTip = roomResources.getTooltipNinePatch();
        tooltipBounds.set(x, y, x + map.getWithZoom(120), y + map.getWithZoom(45));
        ninePatchToolTip.setBounds(tooltipBounds);
        ninePatchToolTip.draw(g);

        TextPaint numberTextPaint = roomResources.getNumberTextPaint();
        numberTextPaint.setTextAlign(Paint.Align.LEFT);
        // The size is set here because draw also resizes this shared paint; draw uses 20 times
        // zoom for the name label.
        numberTextPaint.setTextSize((float) (18 * map.getZoom()));

        g.drawRect(x + map.getWithZoom(5), y + map.getWithZoom(5), x + map.getWithZoom(40), y + map.getWithZoom(27),
                roomResources.getFillPaint(getToolTipColor(state)));
        numberTextPaint.setTextAlign(Paint.Align.CENTER);
        numberTextPaint.setColor(Color.WHITE);
        g.drawText(getName(), x + map.getWithZoom(23), y + map.getWithZoom(23),
                numberTextPaint);
        numberTextPaint.setTextAlign(Paint.Align.LEFT);
        numberTextPaint.setColor(0xFF6E6E6E);
        g.drawText(getToolTipMessage(state), x + map.getWithZoom(46), y + map.getWithZoom(23),
                numberTextPaint);
    }

    /**
     * -100 depends on isBill, and -101 has its own colour. Any other state falls back to the
     * non-bill colour.
     */
    private int getToolTipColor(int state) {
        switch (state) {
            case -100:
                if (isBill) {
                    return 0xFF70A965;
                } else {
                    return 0xFFB54B4B;
                }
            case -101:
                return 0xFF22B14C;
            default:
                return 0xFFB54B4B;
        }
    }

    /**
     * Texts are looked up by key in MsgCloud, and any unknown state falls back to "Subtotal".
     */
    private String getToolTipMessage(int state) {
        switch (state) {
            case -100:
                if (isBill) {
                    return MsgCloud.getMessage("Bill");
                } else {
                    return MsgCloud.getMessage("Subtotal");
                }
            case -101:
                return MsgCloud.getMessage("Note");
            default:
                return MsgCloud.getMessage("Subtotal");
        }
    }

    /**
     * A null bitmap is ignored. At zoom 1 it is drawn unscaled; otherwise the full source is
     * stretched to size times zoom, truncated to int, e.g. 64 px at zoom 1.5 becomes 96 px.
     */
    public void drawBitmap(Canvas g, RoomMap map, Bitmap bitmap, int destX, int destY, Paint paint) {
        if (bitmap != null) {
            if (map.getZoom() != 1) {
                bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                int w = (int) (bitmap.getWidth() * map.getZoom());
                int h = (int) (bitmap.getHeight() * map.getZoom());
                targetBitmapRect.set(destX, destY, destX + w, destY + h);
                g.drawBitmap(bitmap, bitmapRect, targetBitmapRect, paint);
            } else {
                g.drawBitmap(bitmap, destX, destY, paint);
            }
        }
    }

    @Override
    public void setDragging(boolean value) {
        this.isDragging = value;
    }

    @Override
    public boolean isDragging() {
        return isDragging;
    }
}
