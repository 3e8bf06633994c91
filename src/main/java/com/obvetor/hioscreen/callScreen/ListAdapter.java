/*
 * Supplies the rows of the call-screen order list. Each row is inflated or reused, sized from the
 * screen width and pixel conversions, styled from a call-screen configuration read from the
 * database, and filled with one order's description and its preparing or pick-up state. setOrders
 * only swaps the list reference, so the list shown changes only once the adapter is told its data
 * changed.
 */
package com.obvetor.hioscreen.callScreen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__OrderStateConfiguration;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.i18n.MsgCloud;

import java.util.List;

/**
 * Adaptador de lista de pedidos de pantalla de llamada.
 */
public class ListAdapter extends BaseAdapter{
	
	private final Context context;
	private List<Hsc__ScreenOrderHeader> orders;
	private final int descriptionWidth;
	
	/**
	 * Cached after the first row so the font is not rebuilt for every row.
	 */
	private Typeface typeface=null;
	/**
	 * Read once when the adapter is built, and read again in getView if using it throws
	 * IllegalStateException.
	 */
	private Hsc__OrderStateConfiguration configuration=Utils.getDB().get_CallScreenConfig();
	
	ListAdapter(Context context, List<Hsc__ScreenOrderHeader> orders){
		
		this.context = context;
		this.orders = orders;
		
		// Fixed description width, for example 1120 px / 2.8 = 400 px, truncated to int.
		descriptionWidth = (int) (Utils.screenWidth / 2.8);
	}

	/**
	 * Establece los pedidos del adaptador.
	 * 
	 * @param orders (List)
	 */
	public void setOrders(List<Hsc__ScreenOrderHeader> orders) {
		this.orders = orders;
	}
	
	@Override
	public int getCount() {
		return orders.size();
	}
	
	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order rather than the order itself.
		return position;
	}

	@Override
	public View getView(int position,View rowView,ViewGroup parent) {
		
		// Only inflates when no recycled row is given; everything below is set again on every call
		// because a reused row still holds the previous order's colours, text and icon.
		if (rowView == null) rowView = View.inflate(context,R.layout.row_callscreen,null);

		RelativeLayout 	line        = rowView.findViewById(R.id.layLine);
		TextView 		description = rowView.findViewById(R.id.txtDescription);
		TextView 		state       = rowView.findViewById(R.id.txtState);
		ImageView 		icon        = rowView.findViewById(R.id.imgIcon);
		
		description.getLayoutParams().width = descriptionWidth;
		
		/**
		 * Si se produce IllegalStateException al acceder a la configuración,
		 * se vuelve a obtener de la BD y se inicializan los datos.
		 */
		try {
			if(typeface==null) {
				typeface=configuration.getCustomTypeFace(context);
			}
			
			// A stored colour of 0 is treated as unset and falls back to black.
			if (configuration.getTextColor() == 0) {
				description.setTextColor(Color.BLACK);
			} else {
				description.setTextColor(configuration.getTextColor());
			}
		} catch (IllegalStateException e){
			// Re-reads the configuration and font, then applies the same colour rule as above.
			configuration=Utils.getDB().get_CallScreenConfig();
			typeface=configuration.getCustomTypeFace(context);
			
			if (configuration.getTextColor() == 0) {
				description.setTextColor(Color.BLACK);
			} else {
				description.setTextColor(configuration.getTextColor());
			}
		}
		
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(48));
		state.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(36));
		
		description.setTypeface(typeface,Typeface.BOLD);
		state.setTypeface(typeface);
		
		line.setPadding(0,Utils.pxToDp(9),0,Utils.pxToDp(9));
		icon.getLayoutParams().width =Utils.pxToDp(48);
		icon.getLayoutParams().height=Utils.pxToDp(48);
		
		((RelativeLayout.LayoutParams)icon.getLayoutParams()).rightMargin=Utils.pxToDp(8);
		((RelativeLayout.LayoutParams)state.getLayoutParams()).rightMargin=Utils.pxToDp(10);
		
		// Removes line breaks so the description stays on one line.
		description.setText(orders.get(position).getDescription().replaceAll("\n",""));
		
		// Unprepared orders get red "preparing" text and icon; prepared ones get green "pickUp"
		// text and icon.
		if(!orders.get(position).isPrepared()){
			state.setTextColor(Color.parseColor("#f80b02"));
			state.setText(MsgCloud.getMessage("preparing"));
			icon.setImageResource(R.drawable.preparing);
		} else {
			state.setTextColor(Color.parseColor("#00b645"));
			state.setText(MsgCloud.getMessage("pickUp"));
			icon.setImageResource(R.drawable.pick_up);
		}
		
		return rowView;
	}
}
