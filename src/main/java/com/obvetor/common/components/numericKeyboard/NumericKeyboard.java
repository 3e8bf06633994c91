package com.obvetor.common.components.numericKeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvetor.common.OnSoftKeyClickedListener;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

/**
 * View that draws a 4x4 keypad from bitmaps and reports the touched key's label to a listener when
 * the finger lifts. Columns are x 0..3 and rows are y 0..3. The bottom-left key spans two columns.
 */
public class NumericKeyboard extends View {

	// ----------------------------------------------------------------------
	// EVENTOS
	// ----------------------------------------------

	private OnSoftKeyClickedListener onSoftKeyClickedListener = null;

	// ----------------------------------------------------------------------
	private enum KeyType {
		/**
		 * Big kinds are drawn itemWidthBig wide and small kinds itemWidth wide. The selected kinds
		 * only change which bitmap is used.
		 */
		small, big, smallSelected, bigSelected
	};

	// ----------------------------------------------------------------------
	// MIEMBROS
	// ----------------------------------------------

	private ShapeDrawable drawableRect;
	// Anchura del teclado
	private int width;
	// Altura del teclado
	private int height;
	// Fuente para dibujar texto
	private Paint textPaint;
	// Tamaño Fuente en pixeles
	private int fontSize;

	// Bitmap de tecla
	private Bitmap keyBitmap;
	// Bitmap de tecla grande
	private Bitmap keyBitmapBig;
	// Bitmap de tecla seleccionada
	private Bitmap keySelectedBitmap;
	// Bitmap de tecla grande seleccionada
	private Bitmap keySelectedBitmapBig;
	// Bitmap Tecla Delete
	private Bitmap keyDelete;

	private Bitmap keyIntro;

	// Anchura del bitmap
	private int itemWidth;
	// Altura del bitmap
	private int itemHeight;
	// Anchura del bitmap grande
	private int itemWidthBig;
	// Rectangulo destino de la tecla
	private Rect boundsRect;
	// Rectangulo para recortar el bitmap de tecla
	private Rect sourceRect;

	// Item pulsado anteriormente
	private Point selectedKey = new Point(-1,-1);

	// ----------------------------------------------------------------------
	/**
	 * Constructor del Numeric Keyboard
	 * 
	 * @param c
	 * @param a
	 */
	public NumericKeyboard(Context c, AttributeSet a) {
		super(c, a);

		// Eight values are x and y radius pairs for the four corners, so each corner is rounded by
		// 6 pixels.
		RoundRectShape shapeRect = new RoundRectShape(new float[] { 6, 6, 6, 6, 6, 6, 6, 6 }, null, null);
		shapeRect.resize(this.width, this.height);
		drawableRect = new ShapeDrawable(shapeRect);

		drawableRect.getPaint().setColor(0xff999999);
		drawableRect.getPaint().setStrokeWidth(0.5f);
		drawableRect.getPaint().setStyle(Paint.Style.STROKE);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(ScreenHelper.getScaled(40));
		textPaint.setTypeface(CustomTypeFace.getHelveticaTypeface());

		Resources r = c.getResources();

		this.keyBitmap = BitmapFactory.decodeResource(r, R.drawable.numerickey);
		this.keyBitmapBig = BitmapFactory.decodeResource(r, R.drawable.numerickeybig);

		this.keySelectedBitmap = BitmapFactory.decodeResource(r, R.drawable.numerickey_pressed);
		this.keySelectedBitmapBig = BitmapFactory.decodeResource(r, R.drawable.numerickeybig_pressed);
		this.keyDelete = BitmapFactory.decodeResource(r, R.drawable.keydelete);
		this.keyIntro = BitmapFactory.decodeResource(r, R.drawable.keyintro);

		// Default key size in unscaled pixels, used until setButtonsSize replaces it with scaled
		// values. With 82 wide, the big key is 164 wide.
		this.itemWidth = 82;
		this.itemHeight = 73;
		this.itemWidthBig = this.itemWidth * 2;

		boundsRect = new Rect();
		sourceRect = new Rect();

	}

	/**
	 * Stores the scaled keyboard size that onMeasure reports and getKeyboardWidth/Height return.
	 */
	public void setSize(int width, int height) {
		this.width = ScreenHelper.getScaled(width);
		this.height = ScreenHelper.getScaled(height);
		setMeasuredDimension(this.width, this.height);
	}

	public int getKeyboardWidth() {
		return this.width;
	}

	public int getKeyboardHeight() {
		return this.height;
	}

	/**
	 * Call this before the first draw if keys must follow screen scaling. Otherwise the unscaled
	 * 82x73 defaults are used.
	 */
	public void setButtonsSize(int width, int height) {
		this.itemWidth = ScreenHelper.getScaled(width);
		this.itemHeight = ScreenHelper.getScaled(height);
		this.itemWidthBig = ScreenHelper.getScaled(width * 2);
	}

	/**
	 * fontSize is 0 until this is called, and digit labels are drawn at that size.
	 */
	public void setFontSize(int size) {
		this.fontSize = ScreenHelper.getScaled(size);
	}

	/**
	 * Ignores the parent's measure specs. The view always takes the size stored by setSize, which
	 * is 0x0 before that call.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(this.width, this.height);
	}

	/**
	 * Muestra el control
	 */
	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * Oculta el control
	 */
	public void hide() {
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Establece la visibilidad del control
	 * 
	 * @param vis
	 */
	public void setVisible(boolean vis) {
		if (vis)
			show();
		else
			hide();
	}

	public void setDeleteKeyVisible(boolean isVisible) {
	}

	/**
	 * Override method from View Class
	 */
	public void onDraw(Canvas canvas) {

		// The border is drawn first so the keys paint over it.
		this.drawableRect.setBounds(1, 1, this.width, this.height);
		this.drawableRect.draw(canvas);
		boolean bigKey;
		// The outer loop is the column and the inner loop is the row. A key's top-left corner is
		// at column*itemWidth+3, row*itemHeight+4.
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++) {				
				bigKey = false;
				// Only column 0 of the last row is big. It covers column 1 of that row, which is
				// skipped below.
				if (y == 3 && x == 0){
					bigKey = true;
				}
				
				// La tecla grande de la fila 3 ocupa también la columna "1",
				// que por tanto no se dibuja
				if (y != 3 || x != 1) {
					// Calculo la posición de la tecla en el "canvas"
					int xKey = x * this.itemWidth + 3;
					int yKey = y * this.itemHeight + 4;
					// Compruebo si la tecla va seleccionada
					if (x == this.selectedKey.x && y == this.selectedKey.y){
						if (bigKey == true) { 			
							drawKey(canvas, xKey, yKey, KeyType.bigSelected);
						}
						else {				
							drawKey(canvas, xKey, yKey, KeyType.smallSelected);
						}
					}
					else {
						if (bigKey == true) {
							drawKey(canvas, xKey, yKey, KeyType.big);
						} else {
							drawKey(canvas, xKey, yKey, KeyType.small);
						}

					}

					// Calculo la anchura total del item para centrar la
					// imagen del carácter
					int rectWidth = this.itemWidth;
					// Label x offset from the key's left edge. A small key's centre is
					// itemWidth/2, and the big key's centre is itemWidth, half its double width.
					// With itemWidth 82 this gives 41 and 82.
					if (bigKey == false)
						rectWidth = rectWidth / 2;

					// Calculo el incremento vertical para alinear el texto
					int desY = this.itemHeight - ScreenHelper.getScaled(19);

					// Si la letra va seleccionada, aplico efecto 3D
					if (x == this.selectedKey.x && y == this.selectedKey.y) {

						// A pressed key draws its label 1 pixel further right and one scaled pixel
						// lower (18 instead of 19), so it looks pushed in.
						if (bigKey == true) {
							rectWidth = this.itemWidth;
						} else {
							rectWidth = (this.itemWidth / 2);
						}
						// incremento posicion de texto
						rectWidth++;
						desY = this.itemHeight - ScreenHelper.getScaled(18);
					}

					// Obtengo el carácter
					String character = this.getKeyContentFromPosition(x, y);
					// Cells outside the 4x4 grid have no label and draw nothing.
					if (character != null) {

						// DEL and INTRO are drawn as images stretched into a small key rectangle
						// instead of as text. The "." is raised by 8 scaled pixels.
						if (character == "DEL")
							canvas.drawBitmap(keyDelete, getImageBounds(KeyType.small), getKeybounds(xKey, yKey, KeyType.small), null);
						else if (character == ".")
							canvas.drawText(character, xKey + rectWidth, yKey + desY - ScreenHelper.getScaled(8), textPaint);
						else if (character == "INTRO")
							canvas.drawBitmap(keyIntro, getImageBounds(KeyType.big), getKeybounds(xKey, yKey, KeyType.small), null);
						else {
							// textPaint is shared, so its size is set again for every label. "x"
							// is drawn 4 scaled pixels smaller than fontSize, and "-" 10 larger.
							if (character == "x")
								textPaint.setTextSize(this.fontSize - ScreenHelper.getScaled(4));
							else if (character == "-")
								textPaint.setTextSize(this.fontSize + ScreenHelper.getScaled(10));
							else
								textPaint.setTextSize(this.fontSize);

							canvas.drawText(character, xKey + rectWidth, yKey + desY, textPaint);
						}
					}
				}

			}
	}

	/**
	 * Returns the shared boundsRect, which is overwritten on every call. Callers must use it
	 * before calling again.
	 */
	private Rect getKeybounds(int x, int y, KeyType keyType) {
		// asigno rectangulo
		switch (keyType) {
		case small:	
		case smallSelected:
			boundsRect.set(x, y, x + this.itemWidth, y + this.itemHeight);
			break;
		case big:
		case bigSelected:
			boundsRect.set(x, y, x + this.itemWidthBig, y + this.itemHeight );
			break;
		}

		return boundsRect;
	}

	/**
	 * The source rectangle is the full size of the plain bitmap for that key size, and it is also
	 * used for the pressed bitmaps. The shared sourceRect is overwritten on each call.
	 */
	public Rect getImageBounds(KeyType keyType) {
		switch (keyType) {
		case small:
		case smallSelected:
			sourceRect.set(0, 0, this.keyBitmap.getWidth(), this.keyBitmap.getHeight());
			break;
		case big:
		case bigSelected:
			sourceRect.set(0, 0, this.keyBitmapBig.getWidth(), this.keyBitmapBig.getHeight());
			break;
		}
		return sourceRect;
	}

	/**
	 * Scales the bitmap that matches the key type into the key's destination rectangle.
	 */
	private void drawKey(Canvas canvas, int x, int y, KeyType keyType) {
		Rect destRect = this.getKeybounds(x, y, keyType);
		Bitmap bmp = null;
		
		switch (keyType) {
			case small:
				bmp = this.keyBitmap;		
				break;
			case smallSelected:
				bmp = this.keySelectedBitmap;
				break;
			case big:
				bmp = this.keyBitmapBig;
				break;
			case bigSelected:
				bmp = this.keySelectedBitmapBig;
				break;				
		}
		canvas.drawBitmap(bmp, getImageBounds(keyType), destRect, null);
	}

	/**
	 * Calcula la posición del item en pantalla a partir de unas coordenadas
	 * 
	 * @param x
	 * @param y
	 * @return Posicion del item
	 */
	private Point getPositionFromCoordinates(float x, float y) {

		// Maps a touch to a grid cell by subtracting 8 pixels and dividing by the key size. The
		// cast truncates toward zero, so touches in the first 8 pixels fall in cell 0. With
		// itemWidth 82, x=100 gives 92/82 = column 1.
		int xpos = (int) ((x - 8) / this.itemWidth);
		int ypos = (int) ((y - 8) / this.itemHeight);
		return new Point(xpos, ypos);
	}

	// ----------------------------------------------------------------------
	// TOUCH HANDLERS
	// ----------------------------------------------------------------------
	/**
	 * Manejador de eventos táctiles
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		// Records the pressed cell. The right half of the big "0" key (column 1, row 3) is moved
		// to column 0 so the whole big key is highlighted.
		case (MotionEvent.ACTION_DOWN):
			final Point selItem = this.getPositionFromCoordinates(event.getX(), event.getY());
			this.selectedKey.x = selItem.x;
			this.selectedKey.y = selItem.y;
			// corrección de errores posición de la columna 1
			if (this.selectedKey.x == 1 && this.selectedKey.y == 3)
				this.selectedKey.x = 0;
			break;

		// Sends the label of the cell recorded on DOWN, not the cell where the finger lifted. A
		// cell outside the grid sends null. The selection is then reset to (-1,-1).
		case (MotionEvent.ACTION_UP):
			// Envio el evento clic
			// Obtengo el carácter
			final String character = this.getKeyContentFromPosition(this.selectedKey.x, this.selectedKey.y);
			this.SendSoftKeyClicked(character);
			this.selectedKey.x = -1;
			this.selectedKey.y = -1;
			break;

		}
		// Redraws after every event, including moves, and consumes every event so the matching UP
		// arrives here.
		this.invalidate();
		return true;
	}

	// ----------------------------------------------------------------------
	/**
	 * Asigno un manejador de eventos para el evento de pulsación de la tecla
	 * 
	 * @param eventListener
	 */
	public void setOnSoftKeyClickedListener(OnSoftKeyClickedListener eventListener) {
		this.onSoftKeyClickedListener = eventListener;
	}

	// ----------------------------------------------------------------------
	/**
	 * Dispatcher al evento manejador del evento de pulsación de la tecla
	 * 
	 * @param character
	 */
	private void SendSoftKeyClicked(String character) {
		if (this.onSoftKeyClickedListener != null)
			this.onSoftKeyClickedListener.onSoftKeyClicked(character);
	}

	// ----------------------------------------------------------------------
	private String getKeyContentFromPosition(int column, int row) {
		// Label table, indexed by column and then row. Column 1, row 3 also returns "0" because it
		// is part of the big key.
		switch (column) {
		case 0:
			switch (row) {
			case 0:
				return "7";
			case 1:
				return "4";
			case 2:
				return "1";
			case 3:
				return "0";
			}
			break;
		case 1:
			switch (row) {
			case 0:
				return "8";
			case 1:
				return "5";
			case 2:
				return "2";
			case 3:
				return "0";
			}
			break;
		case 2:
			switch (row) {
			case 0:
				return "9";
			case 1:
				return "6";
			case 2:
				return "3";
			case 3:
				return ".";
			}
			break;
		case 3:
			switch (row) {
			case 0:
				return "DEL";
			case 1:
				return "-";
			case 2:
				return "x";
			case 3:
				return "INTRO";
			}
			break;
		}

		return null;
	}
}
