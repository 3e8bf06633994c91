package com.obvetor.common.components.pageViewer;

/**
 * Window of a PageViewer over its pages. The viewer keeps three page buffers (page1, page2,
 * page3); the viewport decides which page index each buffer holds, where each one is drawn
 * (its scroll along the scroll axis) and which page is the current one.
 *
 * The current page is drawn at "offset" (0 when it fills the view), its previous page one page
 * size before it and its next page one page size after. Dragging moves the offset; once the
 * offset passes half a page, the neighbour becomes the current page. The buffers always hold the
 * current page and its neighbours: a buffer no longer needed is cleared and handed the missing
 * index, which is then asked for through PageViewer.requestPage and arrives through
 * PageViewer.setPageSource.
 */
public class PVViewPort {

	/** true: pages follow each other left to right; false: top to bottom. */
	public boolean isHorizontalScroll = false;

	private final PageViewer parent;

	private int width = 0;
	private int height = 0;
	private int pageCount = 1;

	private int currentPageIndex = 0;
	private int offset = 0;

	private boolean isAutoRefreshed = false;

	public PVViewPort(PageViewer parent) {
		this.parent = parent;
	}

	/**
	 * Starts a new data source: page 0 current and filling the view. The viewer then gives page1
	 * index 0 and page2 index 1 to load, so they are placed at 0 and one page size.
	 */
	public void initialize(int width, int height, int pageCount) {
		this.width = width;
		this.height = height;
		this.pageCount = Math.max(1, pageCount);
		this.currentPageIndex = 0;
		this.offset = 0;

		int size = getPageSize();
		setPlace(parent.page1, 0, PVPage.PagePosition.CENTER);
		setPlace(parent.page2, size, PVPage.PagePosition.BOTTOM);
		setPlace(parent.page3, 2 * size, PVPage.PagePosition.BOTTOM);
	}

	/**
	 * When set, the page that becomes current is always asked for again, even when its buffer
	 * already holds it, so its data is fresh.
	 */
	public void setIsAutoRefreshed(boolean isAutoRefreshed) {
		this.isAutoRefreshed = isAutoRefreshed;
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * The buffer showing the current page (loaded, or waiting for its data). Before any data
	 * source, the first buffer.
	 */
	public PVPage getCurrentPage() {
		PVPage page = getPageByIndex(currentPageIndex);
		if (page == null) {
			page = getPageByIndexToLoad(currentPageIndex);
		}
		if (page == null && parent.page1 != null && getSlot(parent.page1) < 0) {
			page = parent.page1;
		}
		return page;
	}

	/**
	 * The buffer holding the data of the page index, or null.
	 */
	public PVPage getPageByIndex(int pageIndex) {
		for (PVPage page : getPages()) {
			if (isUsable(page) && page.getPageIndex() == pageIndex) {
				return page;
			}
		}
		return null;
	}

	/**
	 * The buffer waiting for the data of the page index, or null.
	 */
	public PVPage getPageByIndexToLoad(int pageIndex) {
		for (PVPage page : getPages()) {
			if (isUsable(page) && page.getPageIndexToLoad() == pageIndex) {
				return page;
			}
		}
		return null;
	}

	/**
	 * Makes a buffer that already holds a page the current page, filling the view.
	 */
	public void centerPage(PVPage page) {
		int slot = getSlot(page);
		if (slot < 0) return;
		this.currentPageIndex = slot;
		this.offset = 0;
		if (isAutoRefreshed) {
			reload(page, slot);
		}
		ensureBuffers();
		updatePlaces();
	}

	/**
	 * Jumps to a page (kept within the page count) and asks for its data again: the buffer that
	 * holds it reloads it, or a free buffer is handed the index.
	 */
	public void moveToPageIndex(int pageIndex) {
		pageIndex = Math.max(0, Math.min(pageIndex, pageCount - 1));
		this.currentPageIndex = pageIndex;
		this.offset = 0;

		PVPage page = getPageByIndex(pageIndex);
		if (page == null) {
			page = getPageByIndexToLoad(pageIndex);
		}
		if (page != null) {
			reload(page, pageIndex);
		} else {
			PVPage free = getFreeBuffer();
			if (free != null) {
				assign(free, pageIndex);
			}
		}
		ensureBuffers();
		updatePlaces();
	}

	/**
	 * Moves the pages by diff pixels along the scroll axis (positive shows the previous page). The
	 * first page cannot move past the start nor the last past the end.
	 */
	public void scrollBy(int diff) {
		int size = getPageSize();
		if (size <= 0) return;

		this.offset += diff;
		if (currentPageIndex <= 0 && offset > 0) {
			offset = 0;
		}
		if (currentPageIndex >= pageCount - 1 && offset < 0) {
			offset = 0;
		}

		boolean changed = false;
		while (offset > size / 2 && currentPageIndex > 0) {
			currentPageIndex--;
			offset -= size;
			changed = true;
		}
		while (offset < -size / 2 && currentPageIndex < pageCount - 1) {
			currentPageIndex++;
			offset += size;
			changed = true;
		}

		if (changed) {
			if (isAutoRefreshed) {
				PVPage current = getPageByIndex(currentPageIndex);
				if (current != null) reload(current, currentPageIndex);
			}
			ensureBuffers();
		}
		updatePlaces();
	}

	/**
	 * Scroll that brings the next page to fill the view, or 0 when the current page is the last.
	 */
	public int getScrollAnimationToNextPage() {
		if (currentPageIndex >= pageCount - 1) return 0;
		return -(getPageSize() + offset);
	}

	/**
	 * Scroll that brings the previous page to fill the view, or 0 on the first page.
	 */
	public int getScrollAnimationToPreviousPage() {
		if (currentPageIndex <= 0) return 0;
		return getPageSize() - offset;
	}

	/**
	 * Scroll that settles the page under the view after a drag (the current page, which the drag
	 * already switched past half a page).
	 */
	public int getScrollAnimationToNewPage() {
		return -offset;
	}

	public void clearSelection() {
		for (PVPage page : getPages()) {
			if (isUsable(page)) {
				page.clearSelection();
			}
		}
	}

	// ----------------------------------------------------------------------
	// MÉTODOS PRIVADOS
	// ----------------------------------------------
	private int getPageSize() {
		return isHorizontalScroll ? width : height;
	}

	private PVPage[] getPages() {
		return new PVPage[] { parent.page1, parent.page2, parent.page3 };
	}

	private boolean isUsable(PVPage page) {
		return page != null && page.isValid();
	}

	/**
	 * The page index a buffer shows or is about to show, -1 for none.
	 */
	private int getSlot(PVPage page) {
		if (page.getPageIndexToLoad() >= 0) {
			return page.getPageIndexToLoad();
		}
		return page.getPageIndex();
	}

	private PVPage getPageBySlot(int pageIndex) {
		for (PVPage page : getPages()) {
			if (isUsable(page) && getSlot(page) == pageIndex) {
				return page;
			}
		}
		return null;
	}

	private boolean isNeeded(int slot) {
		return slot >= 0 && Math.abs(slot - currentPageIndex) <= 1;
	}

	/**
	 * A usable buffer holding no page the view needs now, the farthest from the current page first.
	 */
	private PVPage getFreeBuffer() {
		PVPage free = null;
		int freeDistance = -1;
		for (PVPage page : getPages()) {
			if (!isUsable(page)) continue;
			int slot = getSlot(page);
			if (isNeeded(slot)) continue;
			int distance = slot < 0 ? Integer.MAX_VALUE : Math.abs(slot - currentPageIndex);
			if (distance > freeDistance) {
				free = page;
				freeDistance = distance;
			}
		}
		return free;
	}

	/**
	 * Gives the current page and its neighbours a buffer each, asking for the ones missing.
	 */
	private void ensureBuffers() {
		int[] needed = { currentPageIndex, currentPageIndex + 1, currentPageIndex - 1 };
		for (int pageIndex : needed) {
			if (pageIndex < 0 || pageIndex >= pageCount) continue;
			if (getPageBySlot(pageIndex) != null) continue;
			PVPage free = getFreeBuffer();
			if (free == null) return;
			assign(free, pageIndex);
		}
	}

	private void assign(PVPage page, int pageIndex) {
		page.clear();
		page.setPageIndex(-1);
		page.setPageIndexToLoad(pageIndex);
		parent.requestPage(pageIndex);
	}

	private void reload(PVPage page, int pageIndex) {
		page.setPageIndexToLoad(pageIndex);
		parent.requestPage(pageIndex);
	}

	/**
	 * Places every buffer relative to the current page; a buffer holding no page is moved out of
	 * the view.
	 */
	private void updatePlaces() {
		int size = getPageSize();
		for (PVPage page : getPages()) {
			if (page == null) continue;
			int slot = getSlot(page);
			if (slot < 0) {
				setPlace(page, 2 * size, PVPage.PagePosition.BOTTOM);
			} else if (slot < currentPageIndex) {
				setPlace(page, (slot - currentPageIndex) * size + offset, PVPage.PagePosition.TOP);
			} else if (slot == currentPageIndex) {
				setPlace(page, offset, PVPage.PagePosition.CENTER);
			} else {
				setPlace(page, (slot - currentPageIndex) * size + offset, PVPage.PagePosition.BOTTOM);
			}
		}
	}

	private void setPlace(PVPage page, int scroll, PVPage.PagePosition position) {
		if (page == null) return;
		page.setScroll(scroll);
		page.setPagePosition(position);
	}
}
