/*
 * Draws up to three labelled warehouse boxes (sales, purchases, waste) for a POS and turns a tap
 * on one into a field click on the owning PosViewer. Values are read from the POS on every draw.
 * The purchases and waste rows can be hidden through the public flags.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;

public class PosWarehouses extends ViewerPart {

	private Pos pos;
	
	private PosViewer viewer;
	
	/**
	 * Indexes into fields; the matching field types are 100, 101 and 102.
	 */
	private final int WAREHOUSE_SALES = 0;
	private final int WAREHOUSE_PURCHASES = 1;
	private final int WAREHOUSE_WASTE = 2;
	
	public final int LEFT;
	public final int RIGHT;
	
	private final ViewerField[] fields;
	
	public boolean isPurchaseVisible = true;
	public boolean isWasteVisible = true;
	
	public PosWarehouses(Context context) {
		super(context);
		
		LEFT = ScreenHelper.getScaled(30);
		RIGHT = ScreenHelper.getScaled(600);
		
		fields = new ViewerField[3];
		
		int captionWidth = ScreenHelper.getScaled(60);
		int fieldWidth = ScreenHelper.getScaled(300);
		// Rows start 25 scaled units down, and each following row sits 38 scaled units lower.
		int py = ScreenHelper.getScaled(25);
		int height = ScreenHelper.getScaled(220);
		
		fields[0] = new ViewerField(100, MsgCloud.getMessage("SalesWarehouse"), captionWidth, fieldWidth, py, height);
		py += ScreenHelper.getScaled(38);
		fields[1] = new ViewerField(101, MsgCloud.getMessage("PurchasesWarehouse"), captionWidth, fieldWidth, py, height);
		py += ScreenHelper.getScaled(38);
		fields[2] = new ViewerField(102, MsgCloud.getMessage("WastesWarehouse"), captionWidth, fieldWidth, py, height);
	}
	
	public void setDataContext(Pos pos) {
		
		this.pos = pos;
	}
	
	public void setPosViewer(PosViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		if (pos==null) {
			return;
		}
		
		// Filled on every draw, so a changed POS shows after the next invalidate.
		fields[WAREHOUSE_SALES].value = getWarehouseName(pos.saleWarehouseId,pos.saleWarehouseName);
		fields[WAREHOUSE_PURCHASES].value = getWarehouseName(pos.purchaseWarehouseId, pos.purchaseWarehouseName);
		fields[WAREHOUSE_WASTE].value = getWarehouseName(pos.wasteWarehouseId, pos.wasteWarehouseName);
		
		for (ViewerField field : fields) {
			
			if (isHidden(field)) {
				continue;					
			}
			
			drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);			
			// The edit box top is drawn 23 scaled units above the label baseline so the label and
			// value sit on one row.
			drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, field.value, Layout.Alignment.ALIGN_NORMAL, field.isPressed, field.isEnabled);
		}
	}
	
	private boolean isHidden(ViewerField field) {
		return (field.fieldType == 101 && !isPurchaseVisible) ||
				(field.fieldType == 102 && !isWasteVisible);
	}
	
	/**
	 * Falls back to "W.ID " plus the id when the name is null or empty; e.g. id 4 with no name
	 * shows "W.ID 4".
	 */
	private String getWarehouseName(int warehouseId, String warehouseName){
		String res = "";
		if(warehouseName != null && !warehouseName.isEmpty()){
			res = warehouseName;
		}else{
			res = "W.ID " + warehouseId;  //ToDo: TRADUCIR A IDIOMAS
		}
		return res;
	}

	/**
	 * Hidden fields can be marked pressed here, but touchUp ignores them.
	 */
	protected void touchDown(int px, int py) {
		
		for (ViewerField field : fields) {				
			field.isPressed = field.isEnabled && field.testHit(px, py);
		}
	}

	/**
	 * Only the first pressed, visible field is reported, with a null value. All pressed states are
	 * then cleared whether or not a viewer is attached.
	 */
	protected void touchUp(int px, int py) {

		for (ViewerField field : fields) {				
			if (!isHidden(field) && field.isPressed) {
				if (viewer!=null) {
					viewer.sendFieldClick(field.fieldType, pos, null);
				}
				break;					
			}
		}
		
		for (ViewerField field : fields) {				
			field.isPressed = false;
		}
	}
	
	protected void touchCancel() {

		for (ViewerField field : fields) {				
			field.isPressed = false;
		}
	}
}
