package com.obvetor.hioscreen.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.popups.FormLine;
import com.obvetor.hioscreen.popups.FormShape;

/**
 * Static helpers that build a view, place it by left and top margins in the given RelativeLayout,
 * add it there and, where a value is returned, return it.
 */
public class ComponentCreator {

	/**
	 * Shared by every label and every context. It is loaded from assets the first time a label is
	 * created.
	 */
	private static Typeface segoeCondensedTypeface;
		
	/**
	 * Añade una etiqueta con los parámetros indicados.
	 * Acto seguido la ubica en pantalla.
	 */
	public static TextView addLabel(int id,int marginLeft,int marginTop,String text,int width, Context context,RelativeLayout layout){
		return addLabel(id,marginLeft,marginTop,text,width,context,layout,Utils.pxToDp(28));
	}
	
	/**
	 * Añade una etiqueta con los parámetros indicados.
	 * Acto seguido la ubica en pantalla.
	 */
	public static TextView addLabel(int id,int marginLeft,int marginTop,String text,int width, Context context,RelativeLayout layout,int textSize){
		// -8947849 is the signed int for 0xFF777777. The alpha byte must be included, or the grey
		// would be fully transparent.
		return addLabel(id,marginLeft,marginTop,text,width,context,layout,textSize,-8947849,Gravity.START); // #777777
	}
	
	/**
	 * Añade una etiqueta con los parámetros indicados.
	 * Acto seguido la ubica en pantalla.
	 */
	public static TextView addLabel(int id,int marginLeft,int marginTop,String text,int width, Context context,RelativeLayout layout,int textSize,int textColor,int gravity){

		/**
		 * Cargar la fuente (se carga solo la primera vez que se crea una etiqueta).
		 */
		if(segoeCondensedTypeface==null){
			segoeCondensedTypeface=Typeface.createFromAsset(context.getAssets(),"fonts/Segoe Condensed.ttf");
		}

		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(textColor);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		// setFlags replaces all paint flags with these two. Antialiasing is switched on again
		// below, after the typeface is set.
		label.getPaint().setFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		label.setWidth(width);
		label.setHeight(Utils.pxToDp(52));
		label.setTypeface(segoeCondensedTypeface);
		label.getPaint().setTypeface(segoeCondensedTypeface);		
		label.getPaint().setAntiAlias(true);
		
		// These fixed-size params decide the measured size, so the label box is 350 by 65 after
		// pxToDp whatever width and height were set above.
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(Utils.pxToDp(350),Utils.pxToDp(65));
		relParams.setMargins(marginLeft,marginTop,0,0);
		label.setLayoutParams(relParams);
		label.setId(id);
		label.setGravity(gravity);
		
		layout.addView(label,relParams);
		
		return label;
	}
	
	/**
	 * Añade una caja de texto con los parámetros indicados.
	 * Acto seguido la ubica en pantalla.
	 */
	public static EditText addTextBox(int id,int marginLeft,int marginTop,int width, Context context,RelativeLayout layout){
		
		/**
		 * Tamaño de letra por defecto.
		 */
		return addTextBox(id,marginLeft,marginTop,width,context,layout,Utils.pxToDp(28));
	}
	
	/**
	 * Añade una caja de texto con los parámetros indicados.
	 * Acto seguido la ubica en pantalla.
	 */
	public static EditText addTextBox(int id,int marginLeft,int marginTop,int width, Context context,RelativeLayout layout,int textSize){

		/**
		 * Añadir la caja de texto con un tamaño predeterminado.
		 */
		EditText textBox = new EditText(context);
		textBox.setWidth(width);
		// Single-line mode makes the IME_ACTION_NEXT key move to the next field instead of
		// inserting a line break.
		textBox.setSingleLine(true);		
		textBox.setTextColor(0xFF555555);
		textBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		textBox.setBackgroundResource(R.drawable.textbox);
		textBox.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// On blur the background depends on focusability. A box that was made unfocusable while it
		// held focus only shows the disabled look once focus leaves it.
		textBox.setOnFocusChangeListener((view,hasFocus)-> {
			if(hasFocus) textBox.setBackgroundResource(R.drawable.textboxfocused);
			else {
                if (view.isFocusable()) textBox.setBackgroundResource(R.drawable.textbox);
                else textBox.setBackgroundResource(R.drawable.textboxdisabled);
            }
		});
		
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.setMargins(marginLeft,marginTop,0,0);
		textBox.setLayoutParams(relParams);
		textBox.setId(id);
		
		// Added without explicit params, so the layout uses the ones set on the box above.
		layout.addView(textBox);
		
		return textBox;
	}
	
	/**
	 * Añade una caja de texto de contraseña con los parámetros indicados.
	 * Acto seguido la ubica en pantalla.
	 */
	public static EditText addPasswordTextBox(int id,int marginLeft,int marginTop,int width, Context context,RelativeLayout layout){
		EditText passbox=addTextBox(id,marginLeft,marginTop,width,context,layout);
		// The box is still built by addTextBox, so it keeps the single-line, focus-background and
		// IME settings.
		passbox.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		return passbox;
	}
	
	/**
	 * Añade una imagen con el identificador y el icono indicados (el margin left se toma como 0).
	 * Acto seguido la ubica en pantalla.
	 * Si se marca "noScale" no va a reescalarla con Utils.getScale().
	*/
	public static ImageView addImage(int id,int marginTop,int iconId, Context context,RelativeLayout layout,boolean noScale){
		return addImage(id,0,marginTop,iconId,context,layout,noScale);
	}
	
	/**
	 * Añade una imagen con los parámetros indicados.
	 * Acto seguido la ubica en pantalla.
	 * Si se marca "noScale" no va a reescalarla con Utils.getScale().
	*/
	public static ImageView addImage(int id,int marginLeft,int marginTop,int iconId, Context context,RelativeLayout layout,boolean noScale){
		
		ImageView image = new ImageView(context);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.setMargins(marginLeft,marginTop,0,0);
		image.setLayoutParams(relParams);
		image.setImageResource(iconId);
		image.setId(id);
		
		// setScaleX and setScaleY scale the drawing around the view centre without changing its
		// layout size, so margins and neighbouring views stay where they are.
		if(Utils.getScale()!=1 && !noScale){
			image.setScaleX((float)Utils.getScale());
			image.setScaleY((float)Utils.getScale());
		}
		
		layout.addView(image,relParams);
		
		return image;
	}
	
	/**
	 * Añade un componente Webview con los parametros indicados.
	 * Acto seguido lo ubica en pantalla.
	 */
	public static WebView addWebview(int id,int marginLeft,int marginTop,int width, Context context,RelativeLayout layout){
		
		/**
		 * Crear WebView.
		 */
		WebView webview=new WebView(context);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setBackgroundColor(Color.TRANSPARENT);
		// Any SSL error cancels the load, so a page with a certificate problem is never shown.
		webview.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
				handler.cancel();
			}
		});		
		
		/**
		 * Colocarlo en pantalla.
		 */
		RelativeLayout.LayoutParams relParams=new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.FILL_PARENT);
		relParams.setMargins(marginLeft,marginTop,0,0);
		webview.setLayoutParams(relParams);
		webview.setId(id);
		
		layout.addView(webview,relParams);
		
		/**
		 * Devolver el WebView.
		 */
		return webview;
	}
	
	/**
	 * Añade una línea con las coordenadas y el color indicados.
	 * Acto seguido la ubica en pantalla.
	*/
	public static void addLine(int id,int left,int top,int right,int bottom,int color,Context context,RelativeLayout layout){
		
		FormLine line=new FormLine(context);

		RelativeLayout.LayoutParams relParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.setMargins(left,top,0,0);

		line.setLayoutParams(relParams);
		line.setColor(color);
		line.setCoordinates(left,top,right,bottom);
		line.setDiscontinued(false);
		line.setPenSize(1);
		line.setId(id);
		
		layout.addView(line);
	}
	
	/**
	 * Añade una forma con las coordenadas y el drawable indicados.
	 * Acto seguido la ubica en pantalla.
	 */
	public static void addShape(int id,int left,int top,int right,int bottom,Drawable drawable,Context context,RelativeLayout layout){
		
		FormShape shape=new FormShape(context);
		
		RelativeLayout.LayoutParams relParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.setMargins(left,top,0,0);
		
		shape.setLayoutParams(relParams);
		shape.setId(id);
		// Bounds start at 0,0, so right and bottom are sizes within the shape. Left and top only
		// set its margins.
		shape.setBounds(new Rect(0,0,right,bottom));
		shape.setShape(drawable);
		
		layout.addView(shape);
	}
}
