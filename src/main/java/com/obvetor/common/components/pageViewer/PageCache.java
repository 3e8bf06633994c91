package com.obvetor.common.components.pageViewer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Cache of the items behind a CachedPageViewer. It hands the viewer one visual page
 * (itemsPerPage items) at a time out of the item runs it was given. A run is a list of items
 * starting at an item index; a source may give its whole data at once as one run starting at 0,
 * or a block of itemsPerPage * cachePageCount items per request. A visual page not covered by a
 * run yet is remembered, the block holding it is requested once through onCachePageRequested
 * (with the block's first item index), and the page is delivered through onCachePageLoaded when
 * setPageSource brings the items.
 */
public class PageCache {

	// ----------------------------------------------------------------------
	// MIEMBROS
	// ----------------------------------------------
	private OnCacheEventListener listener;

	private boolean initialized = false;
	private int totalItems = 0;
	private int itemsPerPage = 1;
	private int blockSize = 1;

	/** Item runs received, keyed by the index of their first item. */
	private final TreeMap<Integer, List<Object>> runs = new TreeMap<Integer, List<Object>>();
	/**
	 * First item indexes of the blocks already asked for. A block is asked for once per data
	 * source, so a source that answers with fewer items than a page needs is not asked again and
	 * again.
	 */
	private final Set<Integer> requestedBlocks = new HashSet<Integer>();
	/** Visual pages waiting for their items. */
	private final Set<Integer> pendingPages = new TreeSet<Integer>();

	// ----------------------------------------------------------------------
	// MÉTODOS PÚBLICOS
	// ----------------------------------------------
	public void setOnCacheEventListener(OnCacheEventListener listener) {
		this.listener = listener;
	}

	public synchronized boolean isInitialized() {
		return this.initialized;
	}

	/**
	 * Sizes the cache for a data source. A page size or page count below 1 counts as 1.
	 */
	public synchronized void initializePages(int totalItems, int itemsPerPage, int cachePageCount) {
		this.clearBuffers();
		this.totalItems = Math.max(0, totalItems);
		this.itemsPerPage = Math.max(1, itemsPerPage);
		this.blockSize = this.itemsPerPage * Math.max(1, cachePageCount);
		this.initialized = true;
	}

	/**
	 * Forgets the data source and every item received; the next setDataSource starts again.
	 */
	public synchronized void clear() {
		this.clearBuffers();
		this.totalItems = 0;
		this.initialized = false;
	}

	/**
	 * Number of visual pages of the data source: 25 items at 10 per page give 3. An empty source
	 * still has the one (empty) page the viewer shows.
	 */
	public synchronized int getVisualPageCount() {
		if (this.totalItems <= 0) {
			return 1;
		}
		return (this.totalItems + this.itemsPerPage - 1) / this.itemsPerPage;
	}

	/**
	 * Stores the items that start at itemIndex and delivers the visual pages they complete.
	 */
	public void setPageSource(int itemIndex, List<? extends Object> items) {
		List<Integer> waiting;
		synchronized (this) {
			if (!this.initialized) return;
			this.runs.put(itemIndex, new ArrayList<Object>(items == null ? new ArrayList<Object>() : items));
			waiting = new ArrayList<Integer>(this.pendingPages);
			this.pendingPages.clear();
		}
		for (int pageIndex : waiting) {
			this.getVisualPage(pageIndex);
		}
	}

	/**
	 * Delivers the items of a visual page through onCachePageLoaded: at once when a received run
	 * covers it, otherwise once its block has been requested and set. A page past the end of the
	 * data is delivered empty.
	 */
	public void getVisualPage(int pageIndex) {
		List<Object> pageItems = null;
		int blockStart = -1;
		synchronized (this) {
			if (!this.initialized || pageIndex < 0) return;
			int firstItem = pageIndex * this.itemsPerPage;
			int endItem = Math.min(firstItem + this.itemsPerPage, this.totalItems);
			if (firstItem >= endItem) {
				pageItems = new ArrayList<Object>();
			} else {
				pageItems = this.getItems(firstItem, endItem);
			}
			if (pageItems == null) {
				this.pendingPages.add(pageIndex);
				int block = (firstItem / this.blockSize) * this.blockSize;
				if (this.requestedBlocks.add(block)) {
					blockStart = block;
				}
			}
		}

		if (this.listener == null) return;
		if (pageItems != null) {
			this.listener.onCachePageLoaded(pageIndex, pageItems);
		} else if (blockStart >= 0) {
			this.listener.onCachePageRequested(blockStart);
		}
	}

	// ----------------------------------------------------------------------
	// MÉTODOS PRIVADOS
	// ----------------------------------------------
	/**
	 * Items from firstItem (included) to endItem (excluded) out of one run that holds them all, or
	 * null when no run does.
	 */
	private List<Object> getItems(int firstItem, int endItem) {
		Map.Entry<Integer, List<Object>> run = this.runs.floorEntry(firstItem);
		while (run != null) {
			int start = run.getKey();
			List<Object> items = run.getValue();
			if (start + items.size() >= endItem) {
				return new ArrayList<Object>(items.subList(firstItem - start, endItem - start));
			}
			run = this.runs.lowerEntry(start);
		}
		return null;
	}

	private void clearBuffers() {
		this.runs.clear();
		this.requestedBlocks.clear();
		this.pendingPages.clear();
	}
}
