package com.obvetor.common.components.pageViewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of a PageViewer. It is a grid of PVPItems painted into its own off-screen bitmap, plus
 * the page's index, position and scroll.
 */
public class PVPage {
	
	// ----------------------------------------------------------------------
	// ENUMS
	// ----------------------------------------------		
	public enum PagePosition {TOP, CENTER, BOTTOM
	}	
	
	// ----------------------------------------------------------------------
	// MIEMBROS 
	// ----------------------------------------------
	// Contenedor del PageViewer
	private PageViewer parent;
	
	// Colección de elementos (PVPItems)
	private HashMap<Point, PVPItem> items;
	/**
	 * Bitmap sized to the page in pixels. The canvas below draws into it.
	 */
	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * True only while drawBuffer or drawItem is painting.
	 */
	private boolean mustCheckPageBeforePrint;	
	
	// Indica si la página se usa o no
	private boolean isValid;
	
	// Cantidad de columnas/filas
	private int columnCount;
	private int rowCount;
	
	// Índice de la página
	private int pageIndex = -1;
	/**
	 * Both indexes are -1 until they are assigned.
	 */
	private int pageIndexToLoad = -1;
	
	// Posiciones de página
	private PagePosition pagePosition;
	
	// Posición actual dentro de la páginas
	private Point pointPosition = new Point();
		
	private int scroll = 0;

	// Indicador de "Paǵina cargada con datos"
	private boolean isLoaded = false;
	
	// ----------------------------------------------------------------------
	// MÉTODOS PÚBLICOS
	// ----------------------------------------------		
	/**
	 * Construye las propiedades de una página y su contenedor de items
	 * @param parent
	 * @param maxColumns	Anchura de la página en pixeles
	 * @param maxRows	Altura de la página en pixeles
	 * @param windowWidth
	 * @param windowHeight
	 * @param itemGap
	 */
	public PVPage (PageViewer parent, int maxColumns, int maxRows, int windowWidth, int windowHeight, int itemGap) {
		
		this.parent = parent;
		int x = 0;
		int y = 0;
		// Each cell advances by its own size plus the gap. A page 500 wide with cells 150 wide and
		// a gap of 10 gives 500/160 = 3 columns.
		final int delta_X = windowWidth + itemGap;
		final int delta_Y = windowHeight + itemGap;
		
		this.items = new HashMap<Point, PVPItem>();
		// maxColumns and maxRows are pixel sizes here, not counts. Bitmap.createBitmap throws if
		// either is 0 or less.
		this.bitmap = Bitmap.createBitmap(maxColumns, maxRows, Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas (bitmap);	
		
		this.columnCount = maxColumns / delta_X;
		// A page narrower than one cell plus gap still gets one column. Rows have no such rule, so
		// rowCount can be 0.
		if (this.columnCount == 0 && maxColumns > 0 && windowWidth > 0) this.columnCount = 1;
		this.rowCount = maxRows / delta_Y;
		
		// Point compares by x and y, so any Point with the same coordinates finds the item.
		this.items = new HashMap<Point, PVPItem>();
		// Items are numbered row by row: column i of row j gets j*columnCount+i, which is its
		// offset in the source list.
		int index = 0;
		for (int j = 0; j < this.rowCount; j++) {
			for (int i = 0; i < this.columnCount; i++) {
				
				PVPItem item = new com.obvetor.common.components.pageViewer.PVPItem(); 
				item.index = index;
				item.column = i;
				item.row = j;
				item.setBounds (x, y, windowWidth, windowHeight);
				this.items.put (new Point(i, j), item);
				
				x += delta_X;
				index++;
			}
			
			x = 0;
			y += delta_Y;
		}
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Indica si la página debe ser comprobada antes de ser impresa.
	 * Este valor pasará a false justo después de pintar la página
	 * @return
	 */
	public boolean mustCheckPageBeforePrint () {
		return this.mustCheckPageBeforePrint;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Obtiene el bitmap que contiene la página pintada
	 * @return
	 */
	public Bitmap getBitmap () {
		return this.bitmap;
	}

	// ----------------------------------------------------------------------
	/**
	 * Obtiene el canvas de la página
	 * @return
	 */
	public Canvas getCanvas () {
		return this.canvas;
	}
		
	// ----------------------------------------------------------------------
	/**
	 * Asigna la colección de items origen de la página
	 * @param items
	 */
	public void setItemsSource (List<?> items) {
		
		// A page with no columns or rows ignores the source and keeps its current data and
		// isLoaded state.
		if (this.columnCount == 0 || this.rowCount == 0) return;
		
		// Limpia la página
		this.clear();
		
		PVPItem item;
		
		// A null list still leaves the page cleared, marked loaded and redrawn. Cells past the end
		// of the list keep a null data context.
		if (items != null) {
			
			int itemsCount = items.size();
			
			// Asigna las filas y columnas a cada item			
			int i, j;
			
			// recorro toda la cuadricula
			for (j = 0; j < this.rowCount; j++) {
				for (i = 0; i < this.columnCount; i++) {
					// recupero el item correspondiente
					this.pointPosition.set (i, j);
					// The pointPosition field is reused as the lookup key instead of allocating a
					// Point for each cell.
					item = this.items.get (this.pointPosition);
					if (item != null) {
						
						if (item.index < itemsCount)
							item.setDataContext (items.get(item.index));
						
						item.itemPage = this;
					}
				}
			}
		}
		
		this.isLoaded = true;
		this.drawBuffer();
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Obtiene los datos asociados a esta página
	 * @return
	 */
	public List<Object> getItems () {
		
		// HashMap iteration order is not grid order, so this list need not follow item indexes.
		// Empty cells are left out.
		List<Object> items = new ArrayList<Object> ();
		
		for (PVPItem item : this.items.values()) {
			if (item.getDataContext() != null)
				items.add(item.getDataContext());
		}
		
		return items;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Obtiene los items asociados a esta página
	 * @return
	 */
	public List<PVPItem> getPVPItems () {
		
		List<PVPItem> items = new ArrayList<PVPItem> ();
		
		for (PVPItem item : this.items.values()) {
			if (item.getDataContext() != null)
				items.add(item);
		}
		
		return items;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Establece el índice de página
	 * @param pageIndex
	 */
	public void setPageIndex (int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Obtiene el índice de página
	 * @return
	 */
	public int getPageIndex () {
		return this.pageIndex;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Indica que índice de página debe cargarse a continuación
	 * @param index
	 */
	public void setPageIndexToLoad (int index) {
		this.pageIndexToLoad = index;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Obtiene qué índice de página debe cargarse
	 * @return
	 */
	public int getPageIndexToLoad () {
		return this.pageIndexToLoad;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Establecer la posición en la página
	 * @param pagePosition POsición de la página en el viewer
	 */
	public void setPagePosition (PagePosition pagePosition) {
		this.pagePosition = pagePosition;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Obtener posición de la página
	 * @return posicion de la página en el viewer
	 */
	public PagePosition getPagePosition () {
		return this.pagePosition;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Dibuja todos los items existentes en la página (no hace falta llamarlo cuando se asigna un itemsSource)
	 */
	public void drawBuffer () {
		
		// Every cell is painted, including empty ones. The flag is true only for the duration of
		// the painting.
		this.mustCheckPageBeforePrint = true;
		
		// Borra los posibles pintados anteriores
		this.canvas.drawColor(parent.getBackgroundColor());
		
		for (Point point : this.items.keySet()) {
			PVPItem item = this.items.get(point);
			this.parent.drawItem(this.canvas, item);
		}
		
		this.mustCheckPageBeforePrint = false;
	}
	
	// ----------------------------------------------------------------------
	public void drawItem (PVPItem pvpItem) {
		this.mustCheckPageBeforePrint = true;
		this.parent.drawItem(this.canvas, pvpItem);
		this.mustCheckPageBeforePrint = false;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Establece el scroll horizontal
	 * @param scroll Scroll a asignar
	 */
	public void setScroll (int scroll) {
		this.scroll = scroll;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Desplaza el scroll horizontal
	 * @param scroll Scroll a desplazar
	 */
	public void scrollBy (int scroll) {
		// Adds to the current offset, whereas setScroll replaces it.
		this.scroll += scroll;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Obtiene el scroll horizontal
	 * @return scroll establecido
	 */
	public int getScroll () {
		return this.scroll;
	}

	// ----------------------------------------------------------------------
	/**
	 * Obtiene si la página está cargada
	 * @return Estado actual
	 */
	public boolean isLoaded () {
		return this.isLoaded;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Limpia los elementos de la página. Pone la página como "sin datos"
	 */
	public void clear () {
		
		// Does not repaint and does not reset isPressed. The bitmap keeps its old content until
		// drawBuffer runs.
		this.isLoaded = false;
		
		for (PVPItem item : this.items.values()) {
			item.setDataContext (null);
			item.isSelected = false;
			item.image = null;
		}
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Cancela todas las selecciones existentes sobre la página
	 */
	public void clearSelection () {
		
		boolean changed = false;
		for (PVPItem item : this.items.values()) {
			if (item.isSelected) {
				item.isSelected = false;
				changed = true;
			}
		}
		// Sólo ejecutar el repintado si realmente se han realizado cambios en las selecciones
		if (changed == true)
			this.drawBuffer();
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Selecciona el primer item de la página
	 */
	public void selectFirst () {
		
		// Point (0,0) is the top-left cell. Nothing happens when it has no data, and other
		// selections are left as they are.
		PVPItem item = this.items.get(new Point(0,0));
		if (item == null || item.getDataContext() == null) return;
		item.isSelected = true;
		
		this.drawBuffer();
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Selecciona el item de la primera columna situado en la fila indicada
	 * @param selectedIndex
	 */
	public void selectByPosition (int selectedIndex) {
		
		// selectedIndex is a row number, and the item taken is always in column 0.
		PVPItem item = this.items.get(new Point(0,selectedIndex));
		if (item == null || item.getDataContext() == null) return;
		item.isSelected = true;
		
		this.drawBuffer();
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Selecciona un item dentro de la página
	 * @param dataContext
	 */
	public void selectItem (Object dataContext) {
		
		boolean changed = false;
		PVPItem item;
		
		for (Point point : this.items.keySet()) {
			item = this.items.get (point);
			// All other items are deselected. equals is called on the item's data, so a null
			// argument matches nothing. With no match, the flags are cleared but the page is not
			// repainted.
			if (item.hasDataContex () == true && item.getDataContext ().equals (dataContext)) {
				item.isSelected = true;
				changed = true;
			}
			else
				item.isSelected = false;
		}
		// Sólo ejecutar el repintado si realmente se han realizado cambios en las selecciones
		if (changed == true)
			this.drawBuffer();
	}

	// ----------------------------------------------------------------------
	/**
	 * Indica si la página es válida
	 * @param state
	 */
	public void setValid (boolean state) {
		this.isValid = state;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Obtiene si la página es válida
	 * @return
	 */
	public boolean isValid () {
		return this.isValid;
	}

	// ----------------------------------------------------------------------
	public PVPItem testHit(int x, int y) {
		// x and y are page pixels. Returns the first item whose bounds contain the point, or null
		// for gaps and points outside the grid.
		for (PVPItem item : this.items.values()) {
			if (item.getBounds().contains(x, y)) {
				// Por defecto se devuelve el AreaClickId a 0. Así nos abstraemos de posibles Hot Areas (se compensa abajo)
				item.areaClickId = 0;
				// Compruebo si existen hot areas asociadas para comprobar su posible hit
				if (parent.getHotAreasEnabled() && parent.getHotAreas().size() > 0) { 
					// Hot area rectangles are relative to the item's top-left corner, and the last
					// matching key wins. An item at left 160 touched at x 175 tests the hot areas
					// at x 15.
					for (int keyAreaId:parent.getHotAreas().keySet()) {
						// Compensación de la medida del item
						int translatedX = x - item.getBounds().left;
						int translatedY = y - item.getBounds().top;
						
						// Si hit de área, lo guardo
						if (parent.getHotAreas().get(keyAreaId).contains(translatedX, translatedY))
							item.areaClickId = keyAreaId;
					}				
				}
				// Devuelvo el item
				return item;
			}
		}

		return null;
	}
	
}
