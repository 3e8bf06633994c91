package com.obvetor.common.start.listBox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvetor.common.start.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of ListBoxItem views inside a ScrollView. items mirrors the child order of layout,
 * and every change must update both together.
 */
public class ScrollListBox extends ScrollView implements IScrollListBox {

	private ListBoxItemTemplate itemTemplate;
	protected LinearLayout layout;
	protected List<ListBoxItem> items;
	public boolean isMultiSelection = false;
	private boolean clickOnTouchDown = true;
	private OnItemSelectedListener onItemSelectedListener = null;

	public ScrollListBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView takes a single direct child, so all items go into this LinearLayout.
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		items = new ArrayList<ListBoxItem>();
	}

	/**
	 * Show the Items Container
	 */
	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * Enable or disable the item bound to the given object
	 */
	public void setItemEnabled(final Object item, final boolean enabled) {

		for (final ListBoxItem i : items) {
			// Matching is by reference (==), not equals, so an equal but distinct object matches
			// no item. Only the first match is changed.
			if (i.dataContext == item) {
				i.setEnabled(enabled);
				i.invalidate();
				break;
			}
		}
	}

	/**
	 * Get the number of items
	 */
	public int getSize() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	/**
	 * Set the itemTemplate to draw the items in the itemsContainer
	 */
	public void setItemTemplate(ListBoxItemTemplate itemTemplate) {
		this.itemTemplate = itemTemplate;
		for (ListBoxItem item : items) {
			item.setTemplate(itemTemplate);
		}
	}

	/**
	 * Get the current ItemTemplate
	 * 
	 * @return ListBoxItemTemplate
	 */
	public ListBoxItemTemplate getItemTemplate() {
		return itemTemplate;
	}

	/**
	 * Add an item to the Items Container
	 * 
	 * @param item Object we want to bind with this new item.
	 */
	public void addItem(Object item) {
		ListBoxItem listBoxItem = new ListBoxItem(getContext(), this);
		// index is the item count at creation time. Later inserts at the top and removals never
		// renumber it.
		listBoxItem.index = items.size();
		listBoxItem.dataContext = item;
		listBoxItem.setTemplate(itemTemplate);
		items.add(listBoxItem);
		layout.addView(listBoxItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Add an item at the top of the Items Container
	 * 
	 * @param item Object we want to bind with this new item.
	 */
	public void addItemAtTop(Object item) {
		ListBoxItem listBoxItem = new ListBoxItem(getContext(), this);
		// index is taken before the insert, so it does not equal the position. Adding A, then B at
		// the top, leaves B first with index 1.
		listBoxItem.index = items.size();
		listBoxItem.dataContext = item;
		listBoxItem.setTemplate(itemTemplate);
		listBoxItem.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		items.add(0, listBoxItem);
		layout.addView(listBoxItem, 0);
	}

	/**
	 * Remove the Item from the Items Container that has that item binded
	 * 
	 * @param item Object we want remove/unbind from this Container.
	 */
	public void removeItem(Object item) {
		ListBoxItem listBoxItemToRemove = null;
		for (ListBoxItem listBoxItem : items) {
			// Reference match again, and only the first item bound to the object is removed.
			if (listBoxItem.dataContext == item) {
				listBoxItemToRemove = listBoxItem;
				break;
			}
		}
		if (listBoxItemToRemove != null) {
			layout.removeView(listBoxItemToRemove);
			items.remove(listBoxItemToRemove);
		}
	}

	/**
	 * Set the source of this Items Container. Sets a list of items as source of
	 * the ItemsContainer
	 * 
	 * @param source
	 */
	public <T> void setItemsSource(List<T> source) {
		// Replaces the whole list. A null source just leaves it empty.
		clear();
		if (source != null) {
			for (T item : source) {
				addItem(item);
			}
		}
	}

	/**
	 * Remove all items from this Items Container
	 */
	public void clear() {
		// Removes exactly items.size() views from position 0, relying on layout holding nothing
		// but item views.
		layout.removeViews(0, items.size());
		items.clear();
	}

	/**
	 * Get All values that are binded at the items contained
	 */
	public List<Object> getValues() {
		List<Object> values = new ArrayList<Object>();
		for (ListBoxItem listBoxItem : items) {
			values.add(listBoxItem.dataContext);
		}

		return values;
	}

	/**
	 * Set if click selection on TouchDown or on TouhUp
	 */
	public void setClickOnTouchDown(boolean value) {
		clickOnTouchDown = value;
	}

	@Override
	public boolean clickOnTouchDown() {
		return clickOnTouchDown;
	}

	@Override
	public void clearSelection() {
		// Only items that actually change are invalidated.
		for (ListBoxItem listBoxItem : items) {
			if (listBoxItem.isSelected) {
				listBoxItem.isSelected = false;
				listBoxItem.invalidate();
			}
		}
	}

	/**
	 * Add the event to be fired when a item is selected.
	 * 
	 * @param onItemSelectedListener
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	@Override
	public void sendItemSelected(final int hotAreaId, final Object dataContext) {
		if (onItemSelectedListener != null) {
			// The listener receives this list, so one listener can serve several lists.
			onItemSelectedListener.onItemSelected(this, hotAreaId, dataContext);
		}
	}

	@Override
	public boolean isMultiSelection() {
		return isMultiSelection;
	}

	/**
	 * Refreshes all items inside the Items Container, telling all that is
	 * needed to be repainted
	 */
	public void refresh() {
		if (items != null && items.size() > 0) {
			for (ListBoxItem item : items) {
				item.invalidate();
			}
		}
	}

}
