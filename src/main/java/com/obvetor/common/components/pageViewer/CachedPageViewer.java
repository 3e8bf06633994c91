package com.obvetor.common.components.pageViewer;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * PageViewer backed by a PageCache. It forwards the cache's requests for more items to the
 * listener and feeds loaded pages back into the view.
 */
public abstract class CachedPageViewer extends PageViewer implements OnCacheEventListener {

	// ----------------------------------------------------------------------
	// MIEMBROS 
	// ----------------------------------------------	
	private int itemsPerPage;
	/**
	 * Number of pages fetched per request. Each request asks for itemsPerPage * cachePageCount
	 * items.
	 */
	private int cachePageCount;
	private PageCache cache = new PageCache();

	// Manejador de eventos
	private OnCachedPageViewerEventListener listener;
	
	// ----------------------------------------------------------------------
	// MÉTODOS PÚBLICOS
	// ----------------------------------------------
	/**
	 * Constructor del "Estante Virtual"
	 * 
	 * @param c
	 * @param a
	 */
	public CachedPageViewer(Context c, AttributeSet a) {
		super(c, a);
		
		this.cache.setOnCacheEventListener(this);
	}

	// ----------------------------------------------------------------------
	/**
	 * Establece los tamaños de cacheo
	 * @param itemsPerPage
	 * @param cachePageCount
	 */
	public void setPageSize (int itemsPerPage, int cachePageCount) {
		
		// Set these before the first setDataSource, because initializePages reads them. With 12
		// per page and 3 pages, each request asks for 36 items.
		this.itemsPerPage = itemsPerPage;
		this.cachePageCount = cachePageCount;
	}

	// ----------------------------------------------------------------------
	/**
	 * Establece el manejador de eventos
	 * @param eventListener
	 */
	public void setOnCachedPageViewerEventListener(OnCachedPageViewerEventListener eventListener) {
		this.listener = eventListener;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Obtiene el número de elementos de cada carga
	 * @return
	 */
	public int getItemsToLoadPerPage () {
		return this.itemsPerPage * this.cachePageCount;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Limpia todos los buffers
	 */
	public void clear () {
		// Limpio todos los items de todos los buffer y reseteo el cache
		this.cache.clear();
		
		// Limpio también el datasource del control
		this.clearDataSource();
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Asigna el datasource de manera cacheada
	 * @param items	Items del datasource
	 */
	public void setDataSource ( int itemIndex, int totalItems, List<? extends Object> items) {
		// The cache is initialized only when it is not yet initialized and the items start at
		// index 0. Pages are sized before the items are stored, and then page 0 is shown. Every
		// other call only hands the items to the cache.
		if (!this.cache.isInitialized() && itemIndex == 0) {
			// Si es la primera vez que se inicia con este DataSource, necesito inicializar la cachés
			this.cache.initializePages(totalItems, this.itemsPerPage, this.cachePageCount);
			// Añado los elementos al PageManager del Cache
			this.cache.setPageSource(0, items);
			// Asigno la primera página al control
			this.cache.getVisualPage(0);
		}
		else {
			// Si no, solo tengo que pasar los elementos al PageManager correspondiente
			this.cache.setPageSource(itemIndex, items);
		}
	}
	
	// ----------------------------------------------------------------------
	/**
	 *  Recibo la petición de la caché para cargar elementos
	 * @param itemIndex 	Posición del primer elemento desde donde cargar
	 */
	@Override
	public void onCachePageRequested(int itemIndex) {
		// The cache passes an item index, which travels through sendCachePageRequested and reaches
		// the listener as itemIndex.
		this.sendCachePageRequested(itemIndex);
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Recibo la notificación de que la caché ha cargado una página
	 */
	@Override
	public void onCachePageLoaded(int pageIndex, List<Object>items) {
		// The first page loaded sets the whole source and page count, then announces its first
		// item as selected, or null when the page is empty. Later pages only replace their own
		// page.
		if(!this.hasDataSource()){
			this.setItemsSource(items, this.cache.getVisualPageCount());
		
			Object selectedItem = null;
			if (items.size() > 0)
				selectedItem = items.get(0);
			
			this.sendDataSourceAssigned(this.cache.getVisualPageCount(), selectedItem);
						
		}
		else
			this.setPageSource(items, pageIndex);
	}	
	
	// ----------------------------------------------------------------------
	// MÉTODOS PROTECTED OVERRIDE 
	// ----------------------------------------------		
	/**
	 * Método del PageViewer que se debe re-escribir para obtener páginas cacheadas.
	 * Realiza una petición a PageManager para obtener una página
	 */
	@Override
	protected void handlePageRequested(int pageIndex) {
		
		// Si la página está cargada, se notificará (1) que la página ha sido cambiada
		this.cache.getVisualPage(pageIndex);
		// pero si no lo está se notificará (2) tanto que la página habrá sido cambiada
		// como que se necesitan más datos para cargar la nueva página

	}	
	
	// ----------------------------------------------------------------------
	/**
	 * Cuando la página ha cambiado, reenvía el evento
	 */
	@Override
	protected void handlePageChanged(int pageIndex) {

		this.reSendPageChanged (pageIndex);
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Item seleccionado, simplemente reenvia los datos seleccionados
	 */
	@Override
	protected void handleItemSelected(Object dataContext, int areaClickId) {
		
		this.reSendItemSelected(dataContext, areaClickId);
	}
	
	// ----------------------------------------------------------------------
	// MÉTODOS PROTECTED 
	// ----------------------------------------------
	/**
	 * Envía el evento indicando que se ha solicitado la página pageIndex
	 * @param pageIndex
	 */
	protected void sendCachePageRequested(int pageIndex) {
		// Nothing is sent while no listener is set. The count passed is always
		// getItemsToLoadPerPage.
		if (this.listener != null)
			this.listener.onPageRequested(this, pageIndex, this.getItemsToLoadPerPage());
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Reenvío el evento de cambio de página
	 * @param pageIndex
	 */
	protected void reSendPageChanged (int pageIndex) {
		if (this.listener != null)
			this.listener.onPageChanged(this, pageIndex);
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Re-Envío el evento de selección de un item
	 * @param dataContext
	 */
	protected void reSendItemSelected (Object dataContext, int areaClickId) {
		if (this.listener != null)
			this.listener.onItemSelected(this, dataContext, areaClickId);
	}

	// ----------------------------------------------------------------------
	/**
	 * Envio el evento de asignación de DataSource
	 * @param itemCount
	 * @param dataContext
	 */
	protected void sendDataSourceAssigned (int itemCount, Object dataContext) {
		if (this.listener != null)
			this.listener.onDataSourceAssigned(this, itemCount, dataContext);
	}

}
