/*
 * One tappable row of a ScrollListBox, holding a data object and drawing it through a shared
 * ListBoxItemTemplate. Touches move the row through a touched state and then a selected state, and
 * the row asks its parent whether to fire on press or on release and whether other rows must be
 * deselected. When it fires, it looks up which template hot area contains the touch point and
 * passes that id with the data to the parent's sendItemSelected.
 */
package com.obvetor.hioscreen.start.listBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class ListBoxItem extends View {

    /**
     * When null, the row ignores touches and the template draws an empty placeholder outline.
     */
    public Object dataContext;
    /**
     * Shared by all rows of a list. While null, the row measures 0×0 and draws nothing.
     */
    ListBoxItemTemplate template;
    /**
     * Position in the parent's list at the moment the row was added.
     */
    public int index;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. The template draws a touched row
     * like a selected one.
     */
    protected boolean isTouched = false;
    public boolean isSelected = false;

    /**
     * Must be set through the two-argument constructor before the row receives touches or
     * selectItem is called, since both use it without a null check.
     */
    private IScrollListBox parent;

    public ListBoxItem(Context context) {

        super(context);
    }

    public ListBoxItem(final Context context, IScrollListBox parent) {

        super(context);

        this.parent = parent;
    }

    public void setTemplate(ListBoxItemTemplate tpl) {

        this.template = tpl;
    }

    /**
     * Ignores the parent's measure specs; the size comes entirely from the template.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        if (template != null)

            setMeasuredDimension(template.getWidth(), template.getHeight());

        else

            setMeasuredDimension(0, 0);
    }

    @Override
    public void onDraw(final Canvas canvas) {

        if (template != null)

            template.draw(canvas, isSelected, isTouched, dataContext);
    }

    /**
     * Called at the end of every ACTION_UP so that standard View click handling runs after the
     * touch has been processed.
     */
    @Override
    public boolean performClick() {

        return super.performClick();
    }

    /**
     * Consumes the whole gesture, returning true, only when the row has data and is enabled.
     * Otherwise it returns false and the event falls through to the scroll view. ACTION_MOVE is
     * not handled, so isTouched stays set while the finger moves.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if ((dataContext != null) && (isEnabled())) {

            final int action = event.getAction();

            switch (action) {

                case MotionEvent.ACTION_DOWN:

                    isTouched = true;

                    // Press mode: the row is selected and reported immediately, before the finger
                    // lifts.
                    if (parent.clickOnTouchDown()) {

                        if (!parent.isMultiSelection()) parent.clearSelection();

                        selectItem();

                        // Touch coordinates are relative to this row, matching the template's
                        // hot-area rectangles, which are given in row space.
                        int hotId = getHotAreaId((int) event.getX(), (int) event.getY());

                        invalidate();

                        parent.sendItemSelected(hotId, dataContext);
                    }

                    invalidate();

                    break;

                case MotionEvent.ACTION_CANCEL:

                    // A cancel arrives when the gesture is taken away, for example when the scroll
                    // view starts scrolling. In single-selection mode this also drops any
                    // selection made on ACTION_DOWN.
                    if (!parent.isMultiSelection()) parent.clearSelection();

                    isTouched = false;

                    invalidate();

                    break;

                case MotionEvent.ACTION_UP:

                    // In click-on-release mode, the item fires only if the touch started on it
                    // (isTouched). In single-selection mode the other items are cleared first, so
                    // only the released item stays selected.
                    if (!parent.clickOnTouchDown() && isTouched) {

                        int hotId = getHotAreaId((int) event.getX(), (int) event.getY());

                        if (!parent.isMultiSelection()) parent.clearSelection();

                        selectItem();

                        parent.sendItemSelected(hotId, dataContext);
                    }

                    isTouched = false;

                    invalidate();

                    performClick();

                    break;
            }

            return true;

        } else

            return false;
    }

    /**
     * Returns the key of the first hot-area rectangle that contains the point, or 0 if there are
     * no areas or none matches. With area {1: (0,0,100,90)}, a touch at (50,40) gives 1 and a
     * touch at (150,40) gives 0. HashMap order is unspecified, so overlapping areas pick an
     * arbitrary key, and a key of 0 cannot be told apart from a miss.
     */
    private int getHotAreaId(final int x, final int y) {

        int id = 0;

        if (template.getHotAreas().size() > 0) {

            for (int key : template.getHotAreas().keySet()) {

                if (template.getHotAreas().get(key).contains(x, y)) {

                    id = key;

                    break;
                }
            }
        }

        return id;
    }

    /**
     * In single-selection mode this always ends selected, so tapping a selected row keeps it
     * selected. In multi-selection mode it toggles, so a second tap deselects.
     */
    public void selectItem() {

        if (!parent.isMultiSelection()) {

            parent.clearSelection();

            isSelected = true;

        } else

            isSelected = !isSelected;

        invalidate();
    }
}
