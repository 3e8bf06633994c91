/*
 * Colour ints for kitchen order states, parsed once at class load by Android's Color.parseColor;
 * six-digit hex strings give fully opaque colours.
 */
package com.obvetor.common.types;

import android.graphics.Color;

public class KitchenScreenState {
	public static final int pendingKitchenStateColor = Color.parseColor("#c1c1c1");//GRIS
	public static final int toPrepareKitchenStateColor = Color.parseColor("#cf233b");//ROJO
	public static final int preparingKitchenStateColor = Color.parseColor("#efc73c");//AMARILLO
	public static final int readyKitchenStateColor = Color.parseColor("#63af36");//VERDE
	public static final int servedKitchenStateColor = Color.parseColor("#2e343d");//GRIS OSCURO
	/**
	 * Cancelled uses the same colour as served, so the two states look the same on screen.
	 */
	public static final int cancelledKitchenStateColor = Color.parseColor("#2e343d");//GRIS OSCURO
	public static final int defaultKitchenStateColor = Color.parseColor("#90b646");//VERDE
}
