/*
 * An abstract Android view that shows a paged grid of items through three PVPage objects, each
 * holding its own bitmap and scroll offset, which a PVViewPort positions along one scroll axis.
 * Subclasses report item size and margin and paint single items in drawItem. setSize must run
 * first: it derives rows and columns and creates the pages and viewport, and until then most calls
 * return early or do nothing. setItemsSource fills page 0 and requests page 1, and later pages
 * arrive through setPageSource after a request event. Touches drag the viewport and a shared
 * ValueAnimator glides it onto a page, while taps select items per SelectionMode and notify the
 * handle hooks and then the listener.
 */
package com.obvetor.common.components.pageViewer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.controls.AppColors;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the animator update callback so the single ValueAnimator built in the constructor
 * drives every animated page glide through onAnimationUpdate.
 */
public abstract class PageViewer extends View implements ValueAnimator.AnimatorUpdateListener {
    
    /**
     * NONE gives only a transient highlight that is cleared after the tap; SINGLE clears the
     * viewport selection before selecting; MULTIPLE toggles each tapped item.
     */
    public enum SelectionMode{
        NONE, SINGLE, MULTIPLE
    }
    
    /**
     * fontSize and itemGap are stored already scaled by ScreenHelper; itemWidth and itemHeight are
     * scaled only when set through setItemSize.
     */
    protected int fontSize;
    protected int itemWidth;
    protected int itemHeight;
    protected int itemGap;

    /**
     * Both stay 0 until setSize, so onMeasure reports an empty view before then; height is snapped
     * down to a whole number of rows.
     */
    protected int width = 0;
    protected int height = 0;
    protected int rowCount = 0;
    protected int columnCount = 0;
    protected int itemsPerPage = 0;

    /**
     * Created with placeholder values; animatePages sets the real range before each start.
     */
    private ValueAnimator animation = null;

    /**
     * Null until setSize; page1 is always treated as valid, while page2 and page3 are valid only
     * when the data source has more than one or two pages.
     */
    protected PVPage page1;
    protected PVPage page2;
    protected PVPage page3;

    protected PVViewPort viewPort;

    /**
     * An empty source blocks dragging in ACTION_MOVE and makes reloadCurrentPage do nothing.
     */
    private boolean hasDataSource = false;
    private boolean isEmptyDataSource = false;

    /**
     * isMoving turns true once a drag passes 15 px; touchDown and lastMove hold coordinates on the
     * scroll axis only.
     */
    private boolean isMoving = false;
    private int touchDown;
    private int lastMove;
    private PVPItem lastItemClicked;
    private SelectionMode selectionMode = SelectionMode.NONE;
    private boolean isEmptyItemsSelectable = false;
    private HashMap<Integer, Rect> hotAreas = new HashMap<Integer, Rect>();
    private boolean areHotAreasEnabled = true;
    private int backgroundColor = AppColors.background;
    protected Paint bitmapPaint = new Paint();
    /**
     * Running total of the deltas already applied during the current animation.
     */
    private int animAcum;

    /**
     * With SINGLE selection this selects on ACTION_DOWN; it also gates clearing the selection when
     * a drag starts.
     */
    private boolean selectOnTouchDown = true;
    protected boolean isHorizontalMode = ScreenHelper.isHorizontal;
    /**
     * Picks X or Y for touch tracking and for the axis along which page bitmaps are offset in
     * onDraw.
     */
    private boolean isHorizontalScroll = false;

    private OnClearSelectionListener clearListener;
    private OnPageViewerEventListener listener;

    public PVPItem getLastItemClicked() {
        return lastItemClicked;
    }

    /**
     * The viewport may not exist before setSize; setSize and setItemsSource copy the flag into it
     * later.
     */
    public void setHorizontalScroll(boolean isHorizontalScroll) {
        this.isHorizontalScroll = isHorizontalScroll;
        if (viewPort != null)
            viewPort.isHorizontalScroll = isHorizontalScroll;
    }

    /**
     * Only portrait mode changes anything. Constants are in unscaled units: with screenWidth /
     * getScale() = 720, SCROLL_WIDTH = 720 - 280 = 440, so items get width 440 and the view width
     * 450 before scaling, room for one column plus the gap. HEIGHT is already in pixels and is not
     * scaled again.
     */
    public void setOrientationMode(int paddingTop){
        isHorizontalMode = ScreenHelper.isHorizontal;

        if (!isHorizontalMode){
            int WIDTH = 100;
            int PADDING_LEFT = 70 * 2;
            int PADDING_RIGHT = PADDING_LEFT;
            int GAP_WIDTH = 10;
            int HEIGHT = ScreenHelper.screenHeight - paddingTop - ScreenHelper.getScaled(195);
            int SCROLL_WIDTH = PADDING_LEFT + PADDING_RIGHT;
            SCROLL_WIDTH = (int) ((ScreenHelper.screenWidth / ScreenHelper.getScale()) - SCROLL_WIDTH) ;

            setMargins(ScreenHelper.getScaled(PADDING_LEFT), ScreenHelper.getScaled(160));
            // Item size is set before setSize, which builds the pages from the item dimensions the
            // subclass reports.
            setItemSize(SCROLL_WIDTH, WIDTH);
            setSize((ScreenHelper.getScaled(SCROLL_WIDTH + GAP_WIDTH)), HEIGHT);
        }

    }

    public void setHotAreasEnabled(boolean isEnableHotAreas) {
        areHotAreasEnabled = isEnableHotAreas;
    }

    public boolean getHotAreasEnabled() {
        return areHotAreasEnabled;
    }

    /**
     * These three getters feed setSize; item size plus margin must be positive or the integer
     * divisions there throw ArithmeticException.
     */
    protected abstract int getMargin();

    protected abstract int getItemWidth();

    protected abstract int getItemHeight();

    /**
     * Scales both values, whereas setItemWidth and setItemHeight store what they receive as-is.
     */
    public void setItemSize(int itemWidth, int itemHeight) {
        setItemWidth(ScreenHelper.getScaled(itemWidth));
        setItemHeight(ScreenHelper.getScaled(itemHeight));
    }

    public int getViewerItemWidth() {
        return itemWidth;
    }

    protected abstract void drawItem(Canvas canvas, PVPItem item);


    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemGap(int itemGap) {
        this.itemGap = ScreenHelper.getScaled(itemGap);
    }

    public void setFontSize(int fontSize) {
        this.fontSize = ScreenHelper.getScaled(fontSize);
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setSelectOnTouchDown(boolean selectOnTouchDown) {
        this.selectOnTouchDown = selectOnTouchDown;
    }

    /**
     * bitmapRect is allocated once here and reused by drawScaledBitmap on every call.
     * DecelerateInterpolator(2) makes the glide slow down strongly near its end.
     */
    public PageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        animation = ValueAnimator.ofInt(-1, -1);
        animation.addUpdateListener(this);
        animation.setInterpolator(new DecelerateInterpolator(2));
        bitmapRect = new Rect();

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
    }

    /**
     * Margins apply only when attached with RelativeLayout params; any other params type makes the
     * cast throw, and null params skip straight to requestLayout.
     */
    public void setMargins(int left, int top) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (lp != null)
            lp.setMargins(left, top, 0, 0);
        requestLayout();
    }

    public void setSelectionMode(SelectionMode mode) {
        this.selectionMode = mode;
    }

    public SelectionMode getSelectionMode() {
        return this.selectionMode;
    }

    public void addHotArea(int itemKey, Rect rect) {
        hotAreas.put(itemKey, rect);
    }

    public HashMap<Integer, Rect> getHotAreas() {
        return hotAreas;
    }

    /**
     * Example: width 900, item width 200, margin 25 gives 4 columns; height 730 with item height
     * 150 gives 730 / 175 = 4 rows and a snapped height of 700, so itemsPerPage is 16. Only
     * page1's buffer is drawn here, and the pages and viewport are replaced on every call.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.columnCount = width / (getItemWidth() + getMargin());
        this.rowCount = height / (getItemHeight() + getMargin());
        this.height = rowCount * (getItemHeight() + getMargin());
        setMeasuredDimension(this.width, this.height);

        this.page1 = new PVPage(this, this.width, this.height, getItemWidth(), getItemHeight(), getMargin());
        this.page2 = new PVPage(this, this.width, this.height, getItemWidth(), getItemHeight(), getMargin());
        this.page3 = new PVPage(this, this.width, this.height, getItemWidth(), getItemHeight(), getMargin());

        this.viewPort = new PVViewPort(this);
        this.viewPort.isHorizontalScroll = this.isHorizontalScroll;

        this.columnCount = this.width / (getItemWidth() + getMargin());
        this.rowCount = this.height / (getItemHeight() + getMargin());
        this.itemsPerPage = this.columnCount * this.rowCount;

        this.page1.drawBuffer();

        invalidate();
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    /**
     * Measure specs are ignored; the size always comes from setSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    public void setEmtyItemsSelectable(boolean isEmptyItemsSelectable) {
        this.isEmptyItemsSelectable = isEmptyItemsSelectable;
    }

    /**
     * Returns silently before setSize, and the list must not be null because size() is called on
     * it. The synchronized block shares the view's monitor with setPageSource and clearDataSource,
     * so a page delivery cannot interleave with this reset. Steps run in order: clear the pages,
     * set their validity from pageCount, initialize the viewport, load index 0 into page1, then
     * mark page2 to load index 1. Example: pageCount 2 makes page2 valid and page3 invalid, so
     * only requestPage(1) is sent.
     */
    public void setItemsSource(List<?> dataContextCollection, int pageCount) {
        synchronized (this) {
            if (page1 == null)
                return;

            hasDataSource = true;

            clearLastItem();

            this.page1.clear();
            this.page2.clear();
            this.page3.clear();

            this.page1.setValid(true);
            this.page2.setValid(pageCount > 1);
            this.page3.setValid(pageCount > 2);

            this.viewPort.initialize(this.width, this.height, pageCount);
            this.viewPort.isHorizontalScroll = this.isHorizontalScroll;
            this.viewPort.setIsAutoRefreshed(isAutoRefreshed);

            this.page1.setItemsSource(dataContextCollection);
            this.page1.setPageIndex(0);
            this.page2.setPageIndex(-1);
            this.page3.setPageIndex(-1);

            isEmptyDataSource = dataContextCollection.size() == 0;

            invalidate();

            if (this.page2.isValid()) {
                this.page2.setPageIndexToLoad(1);
                requestPage(1);
            }
        }
    }


    private boolean isAutoRefreshed;

    public void setIsAutoRefreshed(boolean isEnabled) {
        this.isAutoRefreshed = isEnabled;
    }

    /**
     * Finds the page waiting for this index; when none is waiting, the data is ignored. Resetting
     * pageIndexToLoad to -1 stops the page matching later lookups for that request.
     */
    public void setPageSource(List<?> dataContextCollection, int pageIndex) {
        synchronized (this) {
            PVPage page = this.viewPort.getPageByIndexToLoad(pageIndex);
            if (page != null) {
                page.setPageIndex(pageIndex);
                page.setPageIndexToLoad(-1);
                page.setItemsSource(dataContextCollection);
                invalidate();
            }
        }
    }

    public PVPage getPageSource(int pageIndex) {
        return this.viewPort.getPageByIndex(pageIndex);
    }

    /**
     * Asks the viewport to move to the index it is already on; nothing happens without data or
     * with an empty source.
     */
    public void reloadCurrentPage() {
        if (hasDataSource() && !isEmptyDataSource) {
            int currentPageIndex = this.viewPort.getCurrentPageIndex();
            viewPort.moveToPageIndex(currentPageIndex);
        }
    }

    /**
     * refresh runs even when no source was set, so page buffers are redrawn either way.
     */
    public void clearDataSource() {
        synchronized (this) {

            if (hasDataSource) {
                this.page1.clear();
                this.page2.clear();
                this.page3.clear();

                hasDataSource = false;
            }
            refresh();
        }
    }

    public boolean hasDataSource() {
        return hasDataSource;
    }

    /**
     * A target already loaded in one of the three pages is only centered; any other index is left
     * to the viewport to move to.
     */
    public void moveToPageIndex(int pageIndex) {
        if (pageIndex == this.viewPort.getCurrentPageIndex()) return;
        PVPage page = this.viewPort.getPageByIndex(pageIndex);
        if (page != null) {
            this.viewPort.centerPage(page);
            invalidate();
        } else {
            this.viewPort.moveToPageIndex(pageIndex);
        }
    }

    public int getCurrentPageIndex() {
        return this.viewPort.getCurrentPageIndex();
    }

    /**
     * Without animation it jumps and always returns true. With animation it returns false while a
     * glide runs, so calls do not stack; the viewport gives the pixel distance, and 0 means no
     * scroll.
     */
    public boolean goToNextPage(boolean animate) {
        int pageIndex = getCurrentPageIndex() + 1;
        if (!animate) {
            moveToPageIndex(pageIndex);
            return true;
        }

        if (animation.isRunning()) return false;

        int acum = this.viewPort.getScrollAnimationToNextPage();
        if (acum != 0) {
            animation.setDuration(350);
            animatePages(0, acum);
        }
        return true;
    }

    /**
     * Mirrors goToNextPage in the other direction, with the same 350 ms duration and the same
     * refusal while animating.
     */
    public boolean goToPreviousPage(boolean animate) {
        if (!animate) {
            moveToPageIndex(getCurrentPageIndex() - 1);
            return true;
        }
        if (animation.isRunning()) return false;

        int acum = viewPort.getScrollAnimationToPreviousPage();
        if (acum != 0) {
            animation.setDuration(350);
            animatePages(0, acum);
        }
        return true;
    }

    /**
     * Assumes the viewport has a current page; a null page throws here.
     */
    public void selectFirst() {
        PVPage page = this.viewPort.getCurrentPage();
        page.selectFirst();
        invalidate();
    }

    /**
     * pageIndex must belong to one of the three loaded pages, since the lookup result is used
     * without a null check.
     */
    public void selectByPosition(int pageIndex, int position) {
        PVPage page = this.viewPort.getPageByIndex(pageIndex);
        page.selectByPosition(position);
        invalidate();
    }

    /**
     * page1 is always redrawn, page2 and page3 only while valid; nothing happens before setSize.
     */
    public void refresh() {
        if (page1 != null) {
            page1.drawBuffer();
            if (page2.isValid())
                page2.drawBuffer();
            if (page3.isValid())
                page3.drawBuffer();

            invalidate();
        }
    }

    /**
     * Only stores the color without calling View's version, so the view's own background is
     * untouched; subclasses read it through getBackgroundColor.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The waiting page's buffer is drawn before the event fires; the listener is then expected to
     * answer with setPageSource for the same index.
     */
    public void requestPage(int pageIndex) {
        PVPage page = this.viewPort.getPageByIndexToLoad(pageIndex);
        if (page != null) {
            page.drawBuffer();
        }

        sendPageRequested(pageIndex);
    }


    /**
     * Each bitmap is drawn at its page's own scroll offset on the scroll axis and at 0 on the
     * other; page1 is drawn without a validity check, and later pages are painted over earlier
     * ones.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (isHorizontalScroll) {
            if (this.page1 != null) {
                canvas.drawBitmap(this.page1.getBitmap(), this.page1.getScroll(), 0, null);
            }
            if (this.page2 != null && this.page2.isValid()) {
                canvas.drawBitmap(this.page2.getBitmap(), this.page2.getScroll(), 0, null);
            }
            if (this.page3 != null && this.page3.isValid()) {
                canvas.drawBitmap(this.page3.getBitmap(), this.page3.getScroll(), 0, null);
            }
        } else {
            if (this.page1 != null) {
                canvas.drawBitmap(this.page1.getBitmap(), 0, this.page1.getScroll(), null);
            }
            if (this.page2 != null && this.page2.isValid()) {
                canvas.drawBitmap(this.page2.getBitmap(), 0, this.page2.getScroll(), null);
            }
            if (this.page3 != null && this.page3.isValid()) {
                canvas.drawBitmap(this.page3.getBitmap(), 0, this.page3.getScroll(), null);
            }
        }
    }

    private Rect bitmapRect;

    /**
     * Full opacity: alpha 255.
     */
    protected void drawScaledBitmap(Bitmap bitmap, Canvas canvas, Rect rectCommit) {
        drawScaledBitmap(bitmap, canvas, rectCommit, 255);
    }

    /**
     * Draws the bitmap inside the given rect keeping its aspect ratio; the rect is adjusted to the drawn area.
     */
    protected void drawScaledBitmap(Bitmap bitmap, Canvas canvas, Rect rectCommit, int alpha) {
        if (bitmap != null) {
            bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int w = rectCommit.width();
            // Example: a 400x200 bitmap in a 100x100 rect gives h = 50, which fits, so the rect
            // shrinks to 100x50 at its top-left. A 200x400 bitmap gives h = 200, so w = 100 * 200
            // / 400 = 50 and offset 25 centers it horizontally.
            int h = (bitmap.getHeight() * w) / bitmap.getWidth();
            if (h > rectCommit.height()) {
                w = (rectCommit.height() * bitmap.getWidth()) / bitmap.getHeight();
                int offset = (rectCommit.width() - w) / 2;
                rectCommit.set(rectCommit.left + offset, rectCommit.top, rectCommit.left + offset + w, rectCommit.bottom);
            } else {
                rectCommit.set(rectCommit.left, rectCommit.top, rectCommit.left + w, rectCommit.top + h);
            }
            // bitmapPaint is shared, so the alpha is set on each call rather than kept from the
            // previous one.
            bitmapPaint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, bitmapRect, rectCommit, bitmapPaint);
        }
    }

    /**
     * Uses fixed text sizes rather than fontSize and leaves the last size set on the caller's
     * paint. A 9 px inset on each side gives a wrap width of rect width minus 18. Example: rect
     * width 120 and measured text width 110 is not below 102, so the text uses size 17 starting 7
     * px below the top; shorter text uses size 20 at 15 px.
     */
    protected void drawText(Canvas canvas, String itemText, TextPaint textPaint, Rect btnRect, Layout.Alignment align) {
        if (itemText == null) return;

        Rect bounds = new Rect();
        textPaint.setTextSize(20);

        int y;
        textPaint.getTextBounds(itemText, 0, itemText.length(), bounds);
        if (bounds.width() < (btnRect.width() - 18)) {
            y = btnRect.top + 15;
        } else {
            textPaint.setTextSize(17);
            y = btnRect.top + 7;
        }

        // save and restore bracket both the clip and the translation, so the canvas returns to its
        // prior state for the next item.
        canvas.save();
        canvas.clipRect(btnRect);

        final String text = new String(itemText);
        final StaticLayout layout = new StaticLayout(text, textPaint, (btnRect.width() - 18), align, 1.0f, 0.0f, false);

        canvas.translate(btnRect.left + 9, y);
        layout.draw(canvas);
        canvas.restore();
    }

    //TOUCH EVENTS//
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view lets the event through; otherwise every event is consumed.
        if (!isEnabled()) return false;

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new down is ignored while a drag is still marked as moving. Only NONE mode, or
                // SINGLE with selectOnTouchDown, gives pressed feedback here; MULTIPLE selects on
                // release.
                if (!isMoving) {
                    touchDown = (int) (isHorizontalScroll ? event.getX() : event.getY());
                    lastMove = touchDown;

                    if (selectionMode == SelectionMode.NONE || (selectionMode == SelectionMode.SINGLE && selectOnTouchDown)) {

                        PVPItem item = getItemClicked((int) event.getX(), (int) event.getY());

                        if (item != null) {
                            item.isPressed = true;
                            selectPVPItem(item);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // action is reused to hold the current axis coordinate; the distance from
                // touchDown is compared with a 15 px slop.
                action = (int) (isHorizontalScroll ? event.getX() : event.getY());
                int dif = touchDown - action;
                dif = Math.abs(dif);

                // Once the slop is passed, the press highlight and the selection are dropped so a
                // drag leaves nothing highlighted; with non-empty data this happens once per drag
                // because isMoving is set just below.
                if (!isMoving && dif > 15 && (selectionMode == SelectionMode.NONE || selectionMode == SelectionMode.SINGLE) && selectOnTouchDown) {
                    if (lastItemClicked != null)
                        lastItemClicked.isPressed = false;

                    viewPort.clearSelection();
                    if (clearListener != null)
                        clearListener.onSelectionCleared();
                }

                if ((!isEmptyDataSource && dif > 15) || isMoving) {
                    isMoving = true;
                    int mov = (int) (isHorizontalScroll ? event.getX() : event.getY());

                    // The step is measured from the previous move, not from touchDown, so the
                    // viewport scrolls by increments.
                    int diff = mov - lastMove;

                    if (Math.abs(diff) > 0) {

                        viewPort.scrollBy(diff);
                        invalidate();
                    }
                    lastMove = action;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (lastItemClicked != null)
                    lastItemClicked.isPressed = false;

                // When a drag ends, the viewport gives the remaining distance to a page boundary,
                // and the page-changed event fires before the glide starts. Distances over 300 px
                // get 850 ms, shorter ones 350 ms.
                if (isMoving) {
                    isMoving = false;
                    int acum = viewPort.getScrollAnimationToNewPage();
                    int pageIndex = viewPort.getCurrentPageIndex();
                    sendPageChanged(pageIndex);
                    if (acum != 0) {
                        if (Math.abs(acum) > 300) {
                            animation.setDuration(850);
                        } else {
                            animation.setDuration(350);
                        }
                        animatePages(0, acum);
                    }
                } else {
                    // A tap without a drag: NONE mode only reports the item pressed on down, while
                    // the other modes select or toggle it here before reporting.
                    PVPItem item = getItemClicked((int) event.getX(), (int) event.getY());
                    if (item != null) {
                        if (selectionMode != SelectionMode.NONE)
                            selectPVPItem(item);

                        sendItemSelected(item);
                    } else if (isEmptyItemsSelectable) {
                        sendItemSelected(null, 0);
                    }

                    // In NONE mode the highlight is removed right after the notification.
                    if (selectionMode == SelectionMode.NONE && item != null && item.hasDataContex()) {
                        clearLastItem();
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_EXIT:
                // Cancel, outside and hover-exit reset dragging and unmark the last item; NONE
                // mode also clears the whole selection and notifies the clear listener.
                isMoving = false;
                if (lastItemClicked != null) {
                    lastItemClicked.isPressed = false;
                    lastItemClicked.isSelected = false;
                }
                if (selectionMode == SelectionMode.NONE) {
                    clearSelection();
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * In MULTIPLE mode the toggled state decides the event: an item that became unselected is
     * reported as deselected; every other case reports a selection.
     */
    private void sendItemSelected(PVPItem item) {
        if (!item.isSelected && selectionMode == SelectionMode.MULTIPLE) {
            sendItemDeselected(item.getDataContext(), item.areaClickId);
        } else {
            sendItemSelected(item.getDataContext(), item.areaClickId);
        }
    }

    /**
     * Only the current page is hit-tested, and items without a data context count as misses.
     */
    private PVPItem getItemClicked(int x, int y) {
        PVPage page = viewPort.getCurrentPage();
        if (page != null) {
            PVPItem item = page.testHit(x, y);
            if (item != null && item.hasDataContex()) {
                return item;
            }
        }

        return null;
    }

    public void selectItem(Object itemSelected) {
        // Ignores a null item or a missing current page.
        if(viewPort.getCurrentPage() == null || itemSelected == null) return;

        viewPort.getCurrentPage().selectItem(itemSelected);
    }

    /**
     * NONE and SINGLE always set the item selected, while MULTIPLE flips it. The item is redrawn
     * into the current page's buffer first; NONE mode then invalidates only that item's bounds,
     * and other modes invalidate the whole view because other items may have changed.
     */
    private void selectPVPItem(PVPItem item) {
        if (selectionMode == SelectionMode.SINGLE)
            viewPort.clearSelection();

        if (selectionMode != SelectionMode.MULTIPLE) {
            item.isSelected = true;
        } else {
            item.isSelected = !item.isSelected;
        }
        lastItemClicked = item;

        PVPage currentPage = viewPort.getCurrentPage();
        currentPage.drawItem(item);

        if (selectionMode == SelectionMode.NONE) {
            invalidate(item.getBounds());
        } else {
            invalidate();
        }

    }

    /**
     * Unselects and redraws the last tapped item, then forgets it; it is called when a new data
     * source is set and after NONE-mode taps.
     */
    private void clearLastItem() {
        if (lastItemClicked != null) {
            lastItemClicked.isSelected = false;

            PVPage page = viewPort.getCurrentPage();
            if (page != null)
                page.drawItem(lastItemClicked);

            if (selectionMode == SelectionMode.NONE) {
                invalidate(lastItemClicked.getBounds());
            } else {
                invalidate();
            }
            lastItemClicked = null;
        }
    }

    /**
     * Redraws the whole current page buffer after the viewport clears selections, then notifies
     * the clear listener.
     */
    public void clearSelection() {
        if (viewPort != null) {
            viewPort.clearSelection();
            PVPage currentPage = viewPort.getCurrentPage();
            if (currentPage != null)
                currentPage.drawBuffer();

            if (clearListener != null)
                clearListener.onSelectionCleared();

            invalidate();
        }
    }

    private void animatePages(int f, int to) {
        // animAcum restarts at 0 so the first frame's delta is measured from the start value.
        animAcum = 0;
        animation.setIntValues(f, to);
        animation.start();
    }

    @SuppressWarnings("boxing")
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // scroll only by the delta since the previous animation frame
        int val = (Integer) animation.getAnimatedValue();
        // Example: a glide to 120 with frames at 40, 90 and 120 scrolls by 40, 50 and 30, which
        // adds up to exactly 120.
        int dif = val - animAcum;
        animAcum += dif;
        viewPort.scrollBy(dif);
        invalidate();
    }

    public void setOnPageViewerEventListener(OnPageViewerEventListener listener) {
        this.listener = listener;
    }

    public void setOnClearSelectionListener(OnClearSelectionListener listener) {
        this.clearListener = listener;
    }

    /**
     * Empty hooks for subclasses; each send method calls its hook before the listener.
     */
    protected void handlePageRequested(int index){

    }

    protected void handlePageChanged(int index){

    }

    protected void handleItemSelected(Object itemSelected, int areaId){

    }


    protected void sendPageRequested(int index){
        handlePageRequested(index);

        if(listener != null) {
            listener.onPageLoadRequested(this, index);
        }
    }

    protected void sendPageChanged(int index){
        handlePageChanged(index);

        if(listener != null) {
            listener.onPageChanged(this, index);
        }
    }

    protected void sendItemSelected(Object itemSeleccionado, int areaId) {
        handleItemSelected(itemSeleccionado, areaId);

        if(listener != null) {
            listener.onItemSelected(this, itemSeleccionado, areaId);
        }
    }

    /**
     * Deselection also goes through handleItemSelected, so only the listener receives a distinct
     * onItemDeselected event.
     */
    protected void sendItemDeselected(Object itemSeleccionado, int areaId) {
        handleItemSelected(itemSeleccionado, areaId);

        if(listener != null) {
            listener.onItemDeselected(this, itemSeleccionado, areaId);
        }
    }

}
