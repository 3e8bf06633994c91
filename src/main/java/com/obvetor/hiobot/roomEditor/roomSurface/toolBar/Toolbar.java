/*
 * Builds and owns the room editor's side toolbar, with an item selector at the top and a rotation
 * dial near the screen bottom, both placed relative to the toolbar's position. Drawing, horizontal
 * sliding and fading are forwarded to the child controls. Hit testing checks the toolbar's own
 * area first and then the children. The dial keeps the angle from the last touch inside it, which
 * getRotateOrientation turns into an orientation and refreshControls resets from a room item.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.toolBar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.roomEditor.roomSurface.IRoomItem;
import com.obvetor.hiobot.roomEditor.roomSurface.RoomResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Room editor toolbar with controls.
 */
public class Toolbar {

    /**
     * Control identifiers; the constructor tags the selector with DEFAULT_ITEM and the dial with
     * ROTATE_CONTROL, which getControlById looks up.
     */
    public static final int CHECK_OCCUPIED = 200;
    public static final int NEW_ITEM = 201;
    public static final int ROTATE_CONTROL = 202;
    public static final int DEFAULT_ITEM = 203;
    public static final int DELETE_BUTTON = 204;

    /**
     * Top-left of the toolbar in unscaled pixels; child bounds are offsets from it, and
     * setPositionX shifts them together.
     */
    private Point position = new Point(10, 5);
    private int width = ScreenHelper.getScaled(200);
    private int height = ScreenHelper.screenHeight;
    private Paint background = new Paint();
    private boolean isVisible = true;

    private ToolbarItemSelector itemSelector;
    private ToolbarRotate rotateControl;
    private RoomResources roomResources;
    private List<IToolbarControl> controls;


    public Toolbar(RoomResources resources) {
        background.setStyle(Paint.Style.FILL);
        background.setColor(0x88000000);

        controls = new ArrayList<IToolbarControl>();
        roomResources = resources;

        // The selector is created after roomResources is set because addItemSelector calls
        // setDefaultItemType, which needs both itemSelector and roomResources.
        itemSelector = addItemSelector(DEFAULT_ITEM, ScreenHelper.getScaled(10), ScreenHelper.getScaled(10),
                ScreenHelper.getScaled(180), ScreenHelper.getScaled(140));
        // The dial's top edge sits 240 scaled pixels above the screen bottom, offset by
        // position.y.
        rotateControl = addRotateControl(ROTATE_CONTROL, ScreenHelper.getScaled(15), ScreenHelper.screenHeight - ScreenHelper.getScaled(240),
                ScreenHelper.getScaled(165), ScreenHelper.getScaled(165));
    }

    public void setVisible(boolean state) {
        isVisible = state;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Set faded state to all child controls.
     *
     * @param faded
     */
    public void setFaded(boolean faded) {
        if (itemSelector != null)
            itemSelector.setFaded(faded);
        if (rotateControl != null)
            rotateControl.setFaded(faded);
    }

    private ToolbarItemSelector addItemSelector(int id, int xOffset, int yOffset, int width, int height) {
        ToolbarItemSelector result = new ToolbarItemSelector();
        // Assigned here as well as by the caller, because setDefaultItemType below dereferences
        // itemSelector before this method returns.
        itemSelector = result;
        result.setId(id);
        result.setBounds(position.x + xOffset, position.y + yOffset, width, height);
        setDefaultItemType(1);
        controls.add(result);
        return result;
    }

    private ToolbarRotate addRotateControl(int id, int xOffset, int yOffset, int width, int height) {
        ToolbarRotate result = new ToolbarRotate();
        result.setId(id);
        result.setBounds(position.x + xOffset, position.y + yOffset, width, height);
        controls.add(result);
        return result;
    }

    public void setPositionX(int x) {
        // Children hold absolute bounds, so the move is applied as a delta: going from x 10 to x
        // 50 shifts every control right by 40.
        int offset = x - position.x;
        position.x = x;
        for (IToolbarControl control : controls) {
            control.updatePositionX(offset);
        }
    }

    public int getPositionX() {
        return position.x;
    }

    public int getDefaultItemType() {
        return itemSelector.getItemType();
    }

    public void setDefaultItemType(int type) {
        itemSelector.setItemType(type);
        itemSelector.setItemImage(roomResources.getSpriteThumb(type));
    }

    public void draw(Canvas canvas) {
        if (!isVisible)
            return;
        for (IToolbarControl control : controls)
            control.draw(canvas);
    }

    /**
     * Tests hit of the screen point, returning identifier when it's not equal 0.
     *
     * @param x
     * @param y
     * @return
     */
    public int testHit(int x, int y) {
        int result = 0;
        if (!isVisible)
            return result;
        // Strict comparisons leave the toolbar's edges out, and a point inside the area but on
        // neither control returns 0. The selector is checked first, so a point inside both returns
        // 4, and the dial alone returns 5.
        if (x > position.x && x < position.x + width && y > position.y && y < position.y + height) {
            if (itemSelector.testHit(x, y))
                result = 4;
            else if (rotateControl.testHit(x, y))
                result = 5;
        }
        return result;
    }

    public int getRotateOrientation(int x, int y) {
        // Called for its side effect: the dial updates its angle only when the point is inside its
        // bounds, otherwise the orientation of the previous angle is returned.
        rotateControl.testHit(x, y);
        return rotateControl.getOrientation();
    }

    private IToolbarControl getControlById(int id) {
        for (IToolbarControl control : controls) {
            if (control.getId() == id)
                return control;
        }
        return null;
    }

    public void refreshControls(IRoomItem item) {
        // The cast relies on the control tagged ROTATE_CONTROL being the ToolbarRotate built in
        // the constructor.
        ToolbarRotate control = (ToolbarRotate) getControlById(Toolbar.ROTATE_CONTROL);
        control.initializeAngle(item.getOrientation());
    }

}
