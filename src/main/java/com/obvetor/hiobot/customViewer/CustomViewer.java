/*
 * Shows a vertical, scrollable list of CustomViewerPart rows, stacked by a LinearLayout or, once
 * drag-drop is switched on, by a RelativeLayout where each row's top margin is its slot times the
 * row height. Rows enter through addViewerPart, which hands each one the shared resources, this
 * viewer and itself as drag listener, and mirrors them in the views list. Drag-drop needs
 * setAllowDragDropLines before rows are added and createDragDropPlaceHolder before any drag
 * starts, because the drag callbacks use the placeholder. Clicks, edition and row selection, check
 * boxes and drop end reach subclasses through the empty protected hooks.
 */
package com.obvetor.hiobot.customViewer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class CustomViewer extends RelativeLayout implements CustomViewDragDropListener {

    /**
     * Screen location of this viewer, captured at drag start; its Y turns the raw touch Y of later
     * moves into a content offset.
     */
    private int[] point;
    /**
     * Pre-incremented before use, so the first row gets id 2.
     */
    private int idCounter = 1;
    /**
     * Set by setSize; height is used during drags as the visible height when deciding to pin the
     * row and auto-scroll.
     */
    protected int width;
    protected int height;
    protected CustomViewerResources resources;
    protected LinearLayout layout;
    /**
     * Chooses which container rows go into: dragDropLayout when true, layout otherwise.
     */
    protected boolean allowDragDropLines = false;
    /**
     * Keeps the self-reposting scroll loop in scrollAutomatically alive; cleared when the dragged
     * row is back in view or the drag ends.
     */
    private boolean scrollAutomatically = false;
    protected RelativeLayout dragDropLayout;
    /**
     * Hidden placeholder row that marks the slot the dragged row will drop into.
     */
    private CustomViewerPart dragDropView;
    /**
     * Rows in add order; it also holds the placeholder once createDragDropPlaceHolder has run.
     */
    protected List<CustomViewerPart> views;
    protected ScrollView scrollView;
    /**
     * Row whose edition was last selected, so the next selection can clear it first.
     */
    protected CustomViewerPart selectedEditionView = null;
    public boolean isRowSelectionModeEnabled = false;

    public CustomViewer(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPadding(0, 1, 0, 0);
        views = new ArrayList<CustomViewerPart>();

        scrollView = new ScrollView(context);
        scrollView.setPadding(0, 0, 0, 0);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        params.setMargins(0, 0, 0, 0);
        addView(scrollView, params);

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // layout is the default container; setAllowDragDropLines later replaces it as the scroll
        // view's child.
        scrollView.addView(layout, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));

        resources = new CustomViewerResources();
    }

    public void setSize(int width, int height){
        this.width = width;
        this.height = height;

        // Params are null until the view has a parent, in which case only the fields change.
        LayoutParams par = (LayoutParams) getLayoutParams();
        if (par != null) {
            par.width = width;
            par.height = height;
            requestLayout();
        }
    }

    public void setMargins(int left, int top){
        // Unlike setSize, no layout is requested here, so the new margins show on the next layout
        // pass.
        LayoutParams par = (LayoutParams) getLayoutParams();
        if (par != null) {
            par.setMargins(left, top, 0, 0);
        }
    }

    public void show(){
        setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the viewer's space in its parent.
     */
    public void hide(){
        setVisibility(View.INVISIBLE);
    }

    public void refresh(){
        for (CustomViewerPart view : views) {
            view.invalidate();
        }
    }

    public void clear(){

        // In drag mode the placeholder is put back after everything is removed so later drags
        // still find it in the layout, although views is still emptied below.
        if (allowDragDropLines) {

            dragDropLayout.removeAllViews();

            if (dragDropView != null) {
                dragDropLayout.addView(dragDropView);
            }

        } else {
            layout.removeAllViews();
        }

        views.clear();

        requestLayout();
    }

    public void setAllowDragDropLines(boolean allowDragDropLines){

        this.allowDragDropLines = allowDragDropLines;
        // Replaces the scroll view's only child with a new RelativeLayout, so rows added before
        // this call are no longer shown; call it before adding rows.
        dragDropLayout = new RelativeLayout(getContext());
        scrollView.removeAllViews();
        scrollView.addView(dragDropLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
    }

    public void scrollBottom() {
        // Posted so the scroll runs after pending layout, when the content's full height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    public void resetScroll() {
        scrollView.setScrollY(0);
    }

    public void scrollToPosY(int posY, int height){

        int startsAt = scrollView.getScrollY();
        int endsAt = scrollView.getScrollY() + scrollView.getHeight();

        // Whether the item starts above or ends below the viewport, it scrolls so the item's
        // bottom meets the viewport's bottom; e.g. scrollY 100, viewport 500, posY 550, height 60:
        // 610 >= 600, so it scrolls to 550 - 500 + 60 = 110.
        if (posY <= startsAt || posY + height >= endsAt ) {
            scrollView.scrollTo(0, posY - scrollView.getHeight() + height);
        }
    }

    public void scrollToView(CustomViewerPart view){

        if (view != null) {

            int startsAt = scrollView.getScrollY();
            int endsAt = scrollView.getScrollY() + scrollView.getHeight();

            Rect r = new Rect();
            // The hit rect is in the row's parent coordinates, which match the scrolled content's
            // coordinates, so it compares directly with scrollY.
            view.getHitRect(r);

            if (r.top <= startsAt || r.bottom >= endsAt ) {
                scrollView.scrollTo(0, r.top - scrollView.getHeight() + view.getHeight());
            }
        }

    }

    protected void addViewerPart(CustomViewerPart view, int height) {

        view.setId(++idCounter);
        view.setResources(resources);
        view.setViewer(this);
        // The row learns whether the viewer is in drag mode and reports its drags back to this
        // viewer.
        view.setParentAllowsDragDrop(allowDragDropLines);
        view.setDragDropListener(this);

        if (allowDragDropLines) {

            LayoutParams par = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );

            par.height = height;

            // The placeholder is a child but not a slot, so it is left out of the count; e.g.
            // three rows plus the placeholder with height 80 gives slot 3 and top margin 240.
            int childCount = dragDropLayout.getChildCount();

            if (dragDropLayout.indexOfChild(dragDropView) >= 0) {
                childCount--;
            }

            par.topMargin = childCount * height;
            view.setNewPosition(childCount);

            dragDropLayout.addView(view, par);

        } else {

            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            par.height = height;
            // The LinearLayout stacks rows by itself, so no slot is tracked in this mode.
            layout.addView(view, par);
        }

        views.add(view);
    }

    protected void removeViewerPart(CustomViewerPart view) {

        if (allowDragDropLines) {
            int removedPosition = view.getNewPosition();
            dragDropLayout.removeView(view);

            // Rows below the removed one move up a slot so positions stay contiguous
            for (int i = 0; i < dragDropLayout.getChildCount(); i++) {
                // Every child of dragDropLayout is a CustomViewerPart, the placeholder included.
                CustomViewerPart v = (CustomViewerPart) dragDropLayout.getChildAt(i);
                if (v != dragDropView && v.getNewPosition() > removedPosition) {
                    v.setNewPosition(v.getNewPosition() - 1);
                    LayoutParams p = (LayoutParams) v.getLayoutParams();
                    // The top margin is rebuilt from the new slot and the row's params height;
                    // e.g. with 80-pixel rows, removing slot 1 moves the row at slot 2 to slot 1,
                    // margin 80.
                    p.topMargin = v.getNewPosition() * p.height;
                }
            }
            dragDropLayout.requestLayout();
        } else {
            layout.removeView(view);
        }

        views.remove(view);
    }

    public List<CustomViewerPart> getViews() {
        return views;
    }


    protected void onButtonClick(CustomViewerPart sender, int buttonId) {
    }

    public void selectEdition(CustomViewerPart sender, CustomViewerEdition edition) {

        // The previous row's editions are cleared before the new one is marked, and sender is
        // stored even when null, so selectEdition(null, null) just clears the selection.
        if (selectedEditionView != null) {
            selectedEditionView.unSelectEditions();
        }

        if (sender != null && edition != null) {
            sender.selectEdition(edition);
        }

        selectedEditionView = sender;

        if (edition != null) {
            // The hook fires only for a non-null edition.
            onEditionSelected(sender, edition.getId(), edition.isImageClicked);
        }
    }

    protected void onEditionSelected(CustomViewerPart sender, int editionId, boolean isImageClicked) {

    }

    public void unSelectEditions() {
        for (CustomViewerPart view : views) {
            view.unSelectEditions();
        }
    }

    protected void onCheckBoxChanged(CustomViewerPart sender, int checkBoxId, boolean checked) {

    }

    public void changeAllRowsSelection(boolean selected) {

        for (CustomViewerPart view : views) {
            view.setRowSelected(selected);
        }

        refresh();
    }

    public boolean areAllRowsSelected() {

        // An empty list counts as not all selected here but as none selected in
        // areNoneRowsSelected; both loops also cover the placeholder once it is in views.
        if (views.size() == 0) {
            return false;
        }

        for (CustomViewerPart view : views) {
            if (!view.isRowSelected()) {
                return false;
            }
        }

        return true;
    }

    public boolean areNoneRowsSelected() {

        if (views.size() == 0) {
            return true;
        }

        for (CustomViewerPart view : views) {
            if (view.isRowSelected()) {
                return false;
            }
        }

        return true;
    }

    public void rowSelectionChanged(CustomViewerPart sender, boolean selected) {

        onRowSelectionChanged(sender, selected);
    }

    /**
     * Needs dragDropLayout, so setAllowDragDropLines must run first; the placeholder gets no id or
     * drag listener and stays GONE until a drag shows it.
     */
    public CustomViewerPart createDragDropPlaceHolder(CustomViewerPart view, int height) {

        LayoutParams par = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );

        par.height = height;
        dragDropView = view;

        dragDropView.setResources(resources);
        dragDropView.isDragDropHolder = true;
        dragDropView.setViewer(this);

        dragDropLayout.addView(dragDropView, par);
        views.add(dragDropView);

        dragDropView.setVisibility(View.GONE);

        return dragDropView;
    }

    protected void onRowSelectionChanged(CustomViewerPart sender, boolean selected) {

    }

    public void onCustomViewDragStarted(CustomViewerPart sender, int x, int y) {

        LayoutParams par = (LayoutParams)
                dragDropView.getLayoutParams();

        // The placeholder takes the dragged row's current top margin so it marks the slot being
        // left.
        par.topMargin = (((LayoutParams) sender.getLayoutParams()).topMargin);

        dragDropView.setVisibility(View.VISIBLE);

        point = new int[2];
        getLocationOnScreen(point);

        //Tells scrollview to ignore move events, so it doesnt scroll up and down while selecting
        scrollView.requestDisallowInterceptTouchEvent(true);

        // Snaps the dragged row to its slot, then brings it to the front so it is drawn over the
        // rows it passes; bringToFront reorders children, which is why slots come from
        // getNewPosition and not from child index.
        setViewTop(sender, sender.getNewPosition());
        sender.bringToFront();
    }

    public void onCustomViewDragMoved(CustomViewerPart sender, int lastTopY, int newY) {

        LayoutParams par = (LayoutParams) sender.getLayoutParams();
        // lastTopY is a vertical step added to the current margin, not an absolute position.
        par.topMargin = par.topMargin + lastTopY;

        //Doesn't let it go over top
        if (par.topMargin < 0) {
            par.topMargin = 0;
        }
        //Doesn't let it go under bottom and scrolls it automatically
        else if (par.topMargin + sender.getHeight() >= height + scrollView.getScrollY()) {
            // height plus scrollY is the bottom of the visible area in content coordinates; the
            // row is pinned one pixel above it and scrolling down starts.
            par.topMargin = height + scrollView.getScrollY() - sender.getHeight() - 1;
            if (!scrollAutomatically) {
                scrollAutomatically = true;
                scrollAutomatically(1);
            }
        }
        //If it is above the visible area, scrolls up automatically
        else if (par.topMargin < scrollView.getScrollY()) {
            // Only one loop is started; the flag stops a new post on every move event.
            if (!scrollAutomatically) {
                scrollAutomatically = true;
                scrollAutomatically(-1);
            }
        }
        else {
            // Back inside the visible area, so the running scroll loop stops at its next turn.
            scrollAutomatically = false;
        }

        par.rightMargin = 0;
        par.bottomMargin = 0;

        // Reassigning the params makes the RelativeLayout lay the row out at its new margin.
        sender.setLayoutParams(par);
        invalidate();

        // Slot under the finger: raw Y minus the viewer's screen top plus the scroll offset,
        // divided by row height; e.g. point[1] 200, newY 470, scrollY 40, height 80 gives 310 / 80
        // = 3.
        int newPosition = (newY - point[1] + scrollView.getScrollY()) / sender.getHeight();

        // Starts at one and counts the hidden children plus the placeholder
        int hiddenCount = 1;

        for (int i = 0; i < dragDropLayout.getChildCount(); i++) {
            if (dragDropLayout.getChildAt(i).getVisibility() != View.VISIBLE
                    || dragDropLayout.getChildAt(i) == dragDropView) {
                hiddenCount++;
            }
        }

        // Caps at the last visible row; e.g. five children with the visible placeholder and four
        // visible rows give hiddenCount 2 and a highest slot of 5 - 2 = 3.
        if (newPosition > dragDropLayout.getChildCount() - hiddenCount) {
            newPosition = dragDropLayout.getChildCount() - hiddenCount;
        }

        if (newPosition < 0) {
            newPosition = 0;
        }

        // Only a slot change triggers a swap; the dragged row takes the new slot even when
        // orderViews found no row there to move.
        if (newPosition != sender.getNewPosition()) {

            orderViews(newPosition, sender.getNewPosition(), sender);
            sender.setNewPosition(newPosition);
        }
    }

    public void onCustomViewDragEnded(CustomViewerPart sender, int newPosition) {
        // Hides the placeholder, lets subclasses react, snaps the row to the drop slot and stops
        // auto-scrolling.
        dragDropView.setVisibility(View.GONE);
        afterDragDropEnded(sender, newPosition);
        setViewTop(sender, newPosition);
        scrollAutomatically = false;
    }

    /**
     * Moves the visible row at the target slot into the dragged row's old slot and the placeholder
     * into the target slot; break keeps it to one swap per move.
     */
    private void orderViews(int newPosition, int oldPosition, CustomViewerPart ignoredView) {
        CustomViewerPart v;
        for (int i = 0; i < dragDropLayout.getChildCount(); i++) {
            v = (CustomViewerPart) dragDropLayout.getChildAt(i);
            if (v.getNewPosition() == newPosition
                    && v != ignoredView && v != dragDropView
                    && v.getVisibility() == View.VISIBLE) {
                v.setNewPosition(oldPosition);
                setViewTop(v, oldPosition);

                dragDropView.setNewPosition(newPosition);
                setViewTop(dragDropView, newPosition);
                break;
            }
        }
    }

    /**
     * Only the params change; the slot top is slot times the view's current height, e.g. slot 3 of
     * 80-pixel rows gives 240.
     */
    private void setViewTop(CustomViewerPart v, int position) {
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.topMargin = position * v.getHeight();
    }

    /**
     * Scrolls y pixels (1 or -1 from the drag code) per posted message and reposts itself while
     * scrollAutomatically is true, so it runs once per message loop turn until the flag is
     * cleared.
     */
    private void scrollAutomatically(final int y) {

        scrollView.post(new Runnable() {
            @Override
            public void run() {

                scrollView.smoothScrollBy(0, y);

                if (scrollAutomatically) {
                    scrollAutomatically(y);
                }
            }
        });
    }

    /**
     * Called before the dropped row is snapped to its final slot.
     */
    protected void afterDragDropEnded(CustomViewerPart sender, int newPosition) {

    }
}
