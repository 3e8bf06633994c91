/*
 * Vertical scrolling list: a ScrollView whose single child is a vertical LinearLayout holding one
 * ListBoxItem per data object. All rows share one ListBoxItemTemplate. The list serves as each
 * row's IScrollListBox, telling rows whether to fire on press and whether selection is single or
 * multiple, and forwarding each selection to an OnItemSelectedListener. setItemsSource replaces
 * the contents; setItemTemplate applies to existing rows and to rows added later.
 */
package com.obvetor.hioscreen.start.listBox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvetor.hioscreen.start.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ScrollListBox extends ScrollView implements IScrollListBox {

    /**
     * Kept parallel to the layout's children: items.get(i) is child i of the layout. clear()
     * depends on this when it removes the first items.size() children.
     */
    protected List<ListBoxItem> items;
    protected LinearLayout layout;
    private ListBoxItemTemplate itemTemplate;

    /**
     * Read by rows on every touch. False means a new selection clears the others; true means each
     * tap toggles a row.
     */
    public boolean isMultiSelection = false;

    /**
     * True fires on finger down; false fires on finger up, and only if the touch began on the same
     * row.
     */
    private boolean clickOnTouchDown = true;

    private OnItemSelectedListener itemSelectedListener = null;

    public ScrollListBox(final Context context, AttributeSet attrs) {

        super(context, attrs);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // A ScrollView holds one direct child, so rows are added to this layout rather than to the
        // ScrollView.
        addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        items = new ArrayList<>();
    }

    public void show() {

        setVisibility(ScrollView.VISIBLE);
    }

    public int getSize() {

        return items != null ? items.size() : 0;
    }

    public void setItemTemplate(ListBoxItemTemplate template) {

        itemTemplate = template;

        for (ListBoxItem listBoxItem : items)
            listBoxItem.setTemplate(itemTemplate);
    }

    /**
     * index is the list size before the add, so the third row added gets index 2. Null data is
     * allowed and yields an untappable placeholder row.
     */
    public void addItem(Object data) {

        ListBoxItem item = new ListBoxItem(getContext(), this);
        item.index = items.size();
        item.dataContext = data;
        item.setTemplate(itemTemplate);

        items.add(item);

        layout.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Always clears first, so a null list leaves the box empty. All previous selection state is
     * lost, because new row views are created.
     */
    public <T> void setItemsSource(List<T> values) {

        clear();

        if (values != null)

            for (T value : values)
                addItem(value);
    }

    public void clear() {

        layout.removeViews(0, items.size());

        items.clear();
    }

    /**
     * Returns a new list in display order, including any null entries.
     */
    public List<Object> getValues() {

        List<Object> values = new ArrayList<>();

        for (ListBoxItem item : items) {
            values.add(item.dataContext);
        }

        return values;
    }

    public void setClickOnTouchDown(final boolean clickOnTouchDown) {

        this.clickOnTouchDown = clickOnTouchDown;
    }

    @Override
    public boolean clickOnTouchDown() {

        return clickOnTouchDown;
    }

    @Override
    public boolean isMultiSelection() {

        return isMultiSelection;
    }

    /**
     * Only rows whose state actually changes are invalidated, which avoids redrawing the whole
     * list on every tap.
     */
    @Override
    public void clearSelection() {

        for (final ListBoxItem item : items) {

            if (item.isSelected) {

                item.isSelected = false;

                item.invalidate();
            }
        }
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {

        itemSelectedListener = listener;
    }

    /**
     * Passes this box as the source so a single listener can serve several lists.
     */
    @Override
    public void sendItemSelected(final int hotAreaId, final Object object) {

        if (itemSelectedListener != null) itemSelectedListener.onItemSelected(this, hotAreaId, object);
    }
}
