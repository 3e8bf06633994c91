package com.obvetor.common.components.pageViewer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * One cell of a PVPage grid. It holds its pixel rectangle in the page bitmap, its grid column and
 * row, its bound data and its selection state.
 */
public class PVPItem {

	private Point position;
	private Rect bounds;
	public int index;
	public int column = 0;
	public int row = 0;
	public PVPage itemPage;
	private Object dataContext = null;
	// Indicador de seleccion via selección (ie: conjunción)
	public boolean isSelected = false;
	// Indicador de seleccion via touch/click
	public boolean isPressed = false;
	
	/**
	 * Id of the hot area hit by the last testHit on this item, where 0 means no hot area.
	 */
	public int areaClickId = 0;
	public Bitmap image = null;
	
	public PVPItem () {
	
	}

	/**
	 * Establece el tamaño y posición del item
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setBounds (int x, int y, int width, int height) {
		
		// position and bounds stay null until this runs. Right and bottom are exclusive for
		// Rect.contains, so x 10 with width 100 covers 10..109.
		this.position = new Point (x,y);
		this.bounds = new Rect (x, y, x + width, y + height);
	}
	
	/**
	 * Obtiene la posición y el tamaño del item
	 * @return
	 */
	public Rect getBounds () {
		
		return this.bounds;
	}

	/**
	 * Obtiene la posición del item
	 * @return
	 */
	public Point getPosition () {
		
		return this.position;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Indica si el item tiene datacontext
	 * @return true si existen datos asociados al item, false si no hay datos
	 */	
	public boolean hasDataContex () {
		return (this.dataContext != null);
	}

	// ----------------------------------------------------------------------
	/**
	 * Establece un objeto al contexto de datos
	 * @param dataContext	Objeto de datos
	 */
	public void setDataContext (Object dataContext) {
		
		this.dataContext = dataContext;
	}
	
	// ----------------------------------------------------------------------
	/**
	 * Obtiene el objeto de contexto de datos
	 * @return
	 */
	public Object getDataContext () {
		
		return this.dataContext;
	}
		
}
