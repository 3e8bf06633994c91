/*
 * A soft numeric and text entry popup that is drawn entirely on a canvas by a KeyboardPopupLayout
 * and reconfigured for each KeyboardPopupType. A caller picks a type with show(...), which clears
 * the edits and, only when the type changes, resets the layout and sets its title, buttons and
 * limits. Keys arrive through handleSoftKey and taps through onTouchEvent, and both feed the
 * current edit. Enter, or the accept button, maps the popup type to a result type via
 * getDefaultResultType, and sendResult may hide the popup before calling the listener with both
 * edit values and the checkbox state. The popup type, the pressed button index kept between touch
 * down and up, and the static KeyboardPopupEdit.MAXCHARS are state that spans calls.
 */
package com.obvetor.common.components.keyboardPopup;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;

import java.math.BigDecimal;

public class KeyboardPopup extends View {

    /**
     * Type applied by the no-argument show() and by auto-show on a typed key; handleSoftKey also
     * checks it for MODIFIER_FAST_SELECTION streaming.
     */
    private KeyboardPopupType defaultPopupType;
    /**
     * Starts as NONE so the constructor's first setPopupType sees a change and runs the full
     * configuration switch.
     */
    private KeyboardPopupType popupType;

	/**
	 * sendResult checks this for null, but the auto-accept and modifier fast selection paths in
	 * handleSoftKey call it directly, so it must be set before those types receive keys.
	 */
	private OnKeyboardPopupEventListener listener;
	/**
	 * Optional listener, notified on each non-enter key only while the total info panel is
	 * visible.
	 */
	private OnTotalChangeEventListener totalListener;

	/**
	 * Size given by setSize and used by onMeasure and onDraw; it stays 0 until setSize is called.
	 */
	private int width;
	private int height;

	/**
	 * Index of the button hit on ACTION_DOWN, or -1 when none is hit; ACTION_UP and ACTION_CANCEL
	 * read it and reset it to -1.
	 */
	private int buttonTouched = -1;
    /**
     * When false, a non-cancel result leaves the popup visible; CUSTOMER_TIP_INPUT sets it false
     * and setPopupType never sets it back, so only setAutoHideOnResult(true) restores it.
     */
    private boolean autoHideOnResult = true;
    /**
     * Text length at which a key press submits without enter; 0 turns this off, and each change of
     * popup type resets it to 0.
     */
    private int autoAcceptCharCount = 0;
    /**
     * Caller-chosen tag set by show(type, id) and read back with getInputId; the other show
     * overloads reset it to 0.
     */
    private int inputId = 0;
	/**
	 * With a second edit shown, enter on the first edit submits at once unless the second edit is
	 * empty or "0", in which case it moves focus there.
	 */
	public boolean onlyFocusSecondEditIfZero = false;

    /**
     * Owns the edits, buttons, info panels and drawing; this view only routes input into it and
     * results out of it.
     */
    private KeyboardPopupLayout layout;

    /**
     * Builds the layout and applies the default type while the popup is hidden, so it is fully
     * configured before its first show.
     */
    public KeyboardPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
        defaultPopupType = KeyboardPopupType.REFERENCE_UNITS_PRICE;
        popupType = KeyboardPopupType.NONE;
        layout = new KeyboardPopupLayout(context);
        setPopupType(defaultPopupType);
		setVisibility(INVISIBLE);
	}

	public void setOnKeyboardPopupEventListener(OnKeyboardPopupEventListener listener) {
		this.listener = listener;
	}
	
	public void setOnTotalChangeEventListener(OnTotalChangeEventListener listener) {
		this.totalListener = listener;
	}

	public void setAutoHideOnResult(boolean autoHideOnResult){
		this.autoHideOnResult = autoHideOnResult;
	}
	
	/**
	 * Stores the size for measuring and drawing and copies it into RelativeLayout params when
	 * present; a parent using a different LayoutParams class would make the cast throw.
	 */
	public void setSize(int width, int height) {
		
		this.width = width;
		this.height = height;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
		if (lp != null) {
			lp.width = this.width;
			lp.height = this.height;
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Only stores the type; it takes effect at the next show() or auto-show.
	 */
	public void setDefaultPopupType(KeyboardPopupType defaultpopuptype) {
		defaultPopupType = defaultpopuptype;
	}

	public boolean isVisible() { return (getVisibility() == VISIBLE); }
	
	/**
	 * Edits are cleared by setPopupType on every show, so default values must be set after this
	 * call.
	 */
	public void show() {
		inputId = 0;
		setPopupType(defaultPopupType);
		
		if (!isVisible())
			setVisibility(VISIBLE);
	}

	public void show(KeyboardPopupType pPopupType) {
        inputId = 0;

        // Always show the popup
        setPopupType(pPopupType);

        if (!isVisible()) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Same as show(type) but also records a tag so one listener can tell which field the result
     * belongs to.
     */
    public void show(KeyboardPopupType pPopupType, int pInputId) {
        inputId = pInputId;

        // Always show the popup
        setPopupType(pPopupType);

        if (!isVisible()) {
            setVisibility(VISIBLE);
        }
    }
	
	public KeyboardPopupType getPopupType() { return popupType; }
	
	
	/**
	 * Edits are cleared on every call, but the reset and configuration below run only when the
	 * type changes. Example: show(PRICE), then setTitle("X"), then show(PRICE) keeps "X";
	 * show(COST) would replace it.
	 */
	private void setPopupType(KeyboardPopupType pPopupType) {

        layout.clearEdits();
		
		if (popupType != pPopupType) {

			popupType = pPopupType;

            // Hides every optional panel and restores defaults first, so each case below sets only
            // what differs from the plain two-button popup.
            layout.setStockInfoVisible(false);
            layout.setTotalInfoVisible(false);
            layout.setEdit2Visible(false);
            layout.setCheckBoxVisible(false, "");
            layout.setLineVisible(false, 0);
            layout.comment = "";
            layout.setButtonEnabled(2, true);
            layout.setPasswordMode(false);

			setAutoAccept(0);
			// MAXCHARS is static, so this limit applies to every KeyboardPopupEdit, not just this
			// popup's edits.
			KeyboardPopupEdit.MAXCHARS = 20;

			
			switch (popupType) {
			
			case REFERENCE_UNITS_PRICE:
                layout.title = MsgCloud.getMessage("Value");
                layout.comment = MsgCloud.getMessage("PushEnterForReferenceSearch");
                // Button numbers match the switch in onTouchEvent: 1 cancel, 2 accept, 3 units, 4
                // price, 5 keyboard, 6 cost by date, 7 coin breakdown, 8 coin delete, 9 postal
                // code delete.
                layout.setButtonsVisibles(1, 4, 3, 5);
                // The keyboard button is placed just below the separator line drawn at scaled 275.
                layout.setButtonTop(5, ScreenHelper.getScaled(285));
                layout.setLineVisible(true, ScreenHelper.getScaled(275));
		        break;

			case COST_WITH_ALLSIZES:
                layout.title = MsgCloud.getMessage("Cost");
                // The checkbox state is passed to the listener as the last argument of each
                // result.
                layout.setCheckBoxVisible(true, MsgCloud.getMessage("ApplyToAllSizes"));
                layout.setButtonsVisibles(1, 2);
                layout.setLineVisible(false, 0);
		        break;

			case COST_WITH_HISTORIC:
                layout.title = MsgCloud.getMessage("Cost");
                layout.setButtonsVisibles(1, 2, 6);
                layout.setLineVisible(false, 0);
		        break;

			case UNITS_COST:
                layout.title = MsgCloud.getMessage("Units");
                layout.setButtonsVisibles(1, 2);
                // With the second edit visible, the first enter moves to the cost edit and the
                // next one submits both values.
                layout.setEdit2Visible(true);
                layout.edit2Caption = MsgCloud.getMessage("Cost");
		        break;
		         
			case COVERS_AND_MINAMOUNT:
                layout.title = MsgCloud.getMessage("CoverNumber");
                layout.setButtonsVisibles(1, 2);
                layout.setEdit2Visible(true);
                layout.edit2Caption = MsgCloud.getMessage("MinimumAmount");
		        break;

			case UNITS:
			case MODIFIER_FAST_SELECTION:
			case LABELS:
                layout.title = MsgCloud.getMessage("Units");
                layout.setButtonsVisibles(1, 2);
		        break;

			case UNITS_2:
                layout.title = MsgCloud.getMessage("Boxes");
                layout.setButtonsVisibles(1, 2);
		        break;

			case UNITS_STOCK:
                layout.title = MsgCloud.getMessage("Units");
                layout.setButtonsVisibles(1, 2);
                layout.setStockInfoVisible(true);
		        break;

			case STOCK:
                layout.title = MsgCloud.getMessage("Stock");
                layout.setButtonsVisibles(1, 2);
                layout.setStockInfoVisible(true);
		        break;

			case COST:
                layout.title = MsgCloud.getMessage("Cost");
                layout.setButtonsVisibles(1, 2);
                layout.setLineVisible(false, 0);
		        break;

			case PERCENTAGE:
                layout.title = MsgCloud.getMessage("Percentage");
                layout.setButtonsVisibles(1, 2);
                layout.setLineVisible(false, 0);
		        break;

			case AMOUNT:
                layout.title = MsgCloud.getMessage("Amount");
                layout.setButtonsVisibles(1, 2);
                layout.setLineVisible(false, 0);
		        break;

			case AMOUNT_WITH_COINBREAKDOWN:
                layout.title = MsgCloud.getMessage("Amount");
                layout.setButtonsVisibles(1, 7, 2);
                layout.setLineVisible(false, 0);
		        break;

			case AMOUNT_WITH_DELETECOIN:
                layout.title = MsgCloud.getMessage("Amount");
                layout.setButtonsVisibles(1, 8, 2);
                layout.setLineVisible(false, 0);
		        break;

			case PASSWORD:
                layout.title = MsgCloud.getMessage("Passcode");
                layout.setButtonsVisibles(1, 2);
                layout.setLineVisible(false, 0);
                layout.setPasswordMode(true);
		        break;

			case COVER_COUNT:
                layout.title = MsgCloud.getMessage("CoverNumber");
                layout.setButtonsVisibles(1, 2);
		        break;

			case ORDER:
                layout.title = MsgCloud.getMessage("DishesOrder");
                layout.setButtonsVisibles(1, 2);
		        break;

			case MARCH_ORDER:
                layout.title = MsgCloud.getMessage("MarchOrder");
                layout.setButtonsVisibles(1, 2);
		        break;

			case PRICE:
                layout.title = MsgCloud.getMessage("Price");
                layout.setButtonsVisibles(1, 2);
		        break;

			case DISCOUNT:
                layout.title = MsgCloud.getMessage("Discount");
                layout.comment = MsgCloud.getMessage("EnterDiscountPercentage");
                layout.setButtonsVisibles(1, 2);
		        break;

			case TOTAL_CASH:
                layout.title = MsgCloud.getMessage("Tendered");
                layout.setButtonsVisibles(1, 2);
                layout.setTotalInfoVisible(true);
		        break;
		         
			case CREDIT_CARD:
                layout.title = MsgCloud.getMessage("CardNumber");
                layout.setButtonsVisibles(1, 2);
				// The fourth typed character submits the value through the auto-accept path in
				// handleSoftKey.
				setAutoAccept(4);
		        break;

			case EPAYMENT_NUMBER:
                layout.title = MsgCloud.getMessage("ReceiptCardNumber");
                // Only the accept button is shown, so there is no cancel button on screen.
                layout.setButtonsVisibles(2);
				break;

			case DIGIT_NUMBER:
                layout.title = MsgCloud.getMessage("DigitNumber");
                layout.setButtonsVisibles(2);
				// A single key press submits, so the user never needs enter.
				setAutoAccept(1);
		        break;

			case DECIMAL_NUMBER:
                layout.title = MsgCloud.getMessage("DecimalPlaces");
                layout.setButtonsVisibles(2);
				setAutoAccept(1);
		        break;

            case MINIMUM_NUMBER:
                layout.title = MsgCloud.getMessage("Minimum");
                layout.setButtonsVisibles(1, 2);
                break;

            case MAXIMUM_NUMBER:
                layout.title = MsgCloud.getMessage("Maximum");
                layout.setButtonsVisibles(1, 2);
                break;

			case ADJUST_CASH_TIP:
                layout.title = MsgCloud.getMessage("Tip");
                layout.setButtonsVisibles(1, 2);
                break;

			case SCALE_PREFIX_NUMBER:
                layout.title = MsgCloud.getMessage("PrefixNumber");
                layout.setButtonsVisibles(2, 1);
		        break;

			case DOCUMENT_PREFIX_NUMBER:
			case PRODUCT_PREFIX_NUMBER:
                layout.title = MsgCloud.getMessage("PrefixNumber");
                layout.setButtonsVisibles(2);
				setAutoAccept(1);
		        break;

			case PRODUCT_DURATION:
                layout.title = MsgCloud.getMessage("Duration");
                layout.setButtonsVisibles(1, 2);
		        break;

			case POSTALCODE:
                layout.title = MsgCloud.getMessage("PostalCode");
                layout.setButtonsVisibles(1, 9, 2, 5);
                // The postal code delete button and the keyboard button sit above and below the
                // separator line drawn at scaled 200.
                layout.setButtonTop(9, ScreenHelper.getScaled(150)); // DELETE -button
                layout.setButtonTop(5, ScreenHelper.getScaled(210)); // Keyboard -button
                layout.setLineVisible(true, ScreenHelper.getScaled(200));
		        break;

			case ADD_BALANCE:
                layout.title = MsgCloud.getMessage("LoadBalance");
                layout.setButtonsVisibles(2, 1);
		        break;

			case DAYS:
                layout.title = MsgCloud.getMessage("Days2");
                layout.setButtonsVisibles(2, 1);
		        break;

			case SALE_DESCRIPTION:
                layout.title = MsgCloud.getMessage("SaleDescription");
                layout.setButtonsVisibles(1, 2, 5);
                layout.setButtonTop(5, ScreenHelper.getScaled(150)); // Keyboard button
                layout.setLineVisible(true, ScreenHelper.getScaled(140));
		        break;

			case PURCHASE_DESCRIPTION:
                layout.title = MsgCloud.getMessage("PurchaseDescription");
                layout.setButtonsVisibles(1, 2, 5);
                layout.setButtonTop(5, ScreenHelper.getScaled(180));
                layout.setLineVisible(true, ScreenHelper.getScaled(170));
		        break;

			case DOCUMENT_NUMBER:
                layout.title = MsgCloud.getMessage("DocumentNumber");
                layout.setButtonsVisibles(1, 2);
                layout.setLineVisible(false, 0);
		        break;

			case CUSTOMER_TIP_INPUT:
                layout.title = MsgCloud.getMessage("TipInput");
                layout.setButtonsVisibles(2);
                // Stays in effect after leaving this type, because the reset block above does not
                // restore autoHideOnResult.
                setAutoHideOnResult(false);
		        break;

            case REFERENCE:
                // Same value as the reset above; SERIAL_NUMBER below raises the limit to 50.
                KeyboardPopupEdit.MAXCHARS = 20;
                layout.title = MsgCloud.getMessage("Reference");
                layout.setButtonsVisibles(1, 2, 5);
                layout.setButtonTop(5, ScreenHelper.getScaled(180));
                layout.setLineVisible(true, ScreenHelper.getScaled(170));
                break;

            case SERIAL_NUMBER:
                KeyboardPopupEdit.MAXCHARS = 50;
                layout.title = MsgCloud.getMessage("ProductSerialNumberName");
                layout.setButtonsVisibles(1, 2, 5);
                layout.setButtonTop(5, ScreenHelper.getScaled(180));
                layout.setLineVisible(true, ScreenHelper.getScaled(165));
                break;

            case BARCODE:
                KeyboardPopupEdit.MAXCHARS = 20;
                layout.title = MsgCloud.getMessage("Barcode");
                layout.setButtonsVisibles(1, 2, 5);
                layout.setButtonTop(5, ScreenHelper.getScaled(180));
                layout.setLineVisible(true, ScreenHelper.getScaled(165));
		        break;

			// NONE and any other unlisted type keep the reset layout and the previous title.
			default:
				break;
			
			}
		}
	}
	
	public void setCloseButtonVisible(boolean visible) { layout.setButtonVisible(1, visible); }

    public int getInputId() { return inputId; }

    /**
     * Each overload writes to the first edit and redraws; call them after show, since show clears
     * the edits.
     */
    public void setDefaultValue(String value) { layout.getEdit1().setDefaultValue(value); invalidate(); }
	public void setDefaultValue(double value) { layout.getEdit1().setDefaultValue(value); invalidate(); }
	public void setDefaultValue(int value) { layout.getEdit1().setDefaultValue(value); invalidate(); }
	public void setDefaultValue(BigDecimal value) { layout.getEdit1().setDefaultValue(value); invalidate(); }
	/**
	 * Fills the second edit, which is only drawn for types that make it visible.
	 */
	public void setDefaultValue2(BigDecimal value) { layout.getEdit2().setDefaultValue(value); invalidate(); }

	public void setEdit2Description(String description) { layout.edit2Description = description; invalidate(); }
	public void setEdit2Caption(String caption) { layout.edit2Caption = caption; invalidate(); }
	public void setFocusToEdit2() { layout.setFocusToEdit2(); }
	public void setSelectionColor(int _color) { layout.setSelectionColor(_color); }
	public void setTitle(String titleValue) { layout.title = titleValue; invalidate(); }

	/**
	 * Null becomes an empty comment.
	 */
	public void setComment(String commentValue) {
        if (commentValue == null) {
            commentValue = "";
        }
        layout.comment = commentValue;
        invalidate();
    }
	public void setKeyboardButtonCaption(String s) { layout.setButtonCaption(5, s); }
    /**
     * Any type change resets this to 0, so call it after show to override a type's own setting.
     */
    public void setAutoAccept(int charCount) { autoAcceptCharCount = charCount; }

	/**
	 * Only fills the panel's fields without redrawing; the panel is drawn for UNITS_STOCK and
	 * STOCK.
	 */
	@SuppressWarnings("SameParameterValue")
	public void setStockInfo(String productName,
							 double currentStock,
							 double documentStock,
							 String measuringUnitName,
							 double measuringUnitStock) {
        layout.getStockInfo().productName = productName;
        layout.getStockInfo().currentStock = currentStock;
        layout.getStockInfo().documentStock = documentStock;
        layout.getStockInfo().measuringUnitName = measuringUnitName;
        layout.getStockInfo().measuringUnitStock = measuringUnitStock;
	}

	/**
	 * Resets the change to zero and re-enables accept, which handleSoftKey may later disable while
	 * the tendered amount is not valid.
	 */
	public void setTotalInfo(BigDecimal total, int decimalCount, String currencyInitials) {
        layout.getTotalInfo().total = total;
        layout.getTotalInfo().change = BigDecimal.ZERO;
        layout.getTotalInfo().decimalCount = decimalCount;
        layout.getTotalInfo().currencyInitials = currencyInitials;
        layout.setButtonEnabled(2, true);
	}

	public KeyboardPopupResult getCurrentResult() { return layout.getEdit1().getValue(); }
	
	/**
	 * Clears only the second edit's description; the typed text stays until the next show, so
	 * sendResult can still read it after hiding.
	 */
	public void hide() {
        layout.edit2Description = "";
        if (isVisible()) {
            setVisibility(INVISIBLE);
        }
	}
	
	/**
	 * Ignores the parent's measure specs and always reports the size from setSize.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	@Override
	public void onDraw(Canvas canvas) {
        layout.draw(canvas, width, height);
	}

	
	/**
	 * Routes one soft key: "INTRO" submits or advances, "x" submits as units or labels for those
	 * types, and any other key is passed to the current edit.
	 */
	public void handleSoftKey(String key) {

		if (key == null)
			return;

        // While hidden, a typed character first shows the popup with the default type and is then
        // still entered. Example: typing "5" clears the edits, applies the default type, then
        // enters "5".
        if (!showPopupOnKeyPressed(key)) {
            return;
        }

		if (key.equals("INTRO")) {
            // With a second edit visible, enter moves from the first edit to the second one
            if (layout.getEdit2().isVisible && layout.getEdit1().isCurrentEdit) {
                // Example with a second edit: if edit2 already holds "3", enter submits at once;
                // if it holds "" or "0", focus moves to edit2.
                if (this.onlyFocusSecondEditIfZero) {
                    if (layout.getEdit2().text.isEmpty() || layout.getEdit2().text.equals("0")) {
                        layout.moveToNextEdit();
                        invalidate();
                    } else {
                        sendResult(getDefaultResultType());
                    }
                } else {
                    layout.moveToNextEdit();
                    invalidate();
                }
            } else {
                sendResult(getDefaultResultType());
            }

		} else if (key.equals("x")) {

			// The two checks are exclusive, so at most one result is sent; "x" does nothing for
			// other types.
			if (isUnitsPopupType()) {
				sendResult(KeyboardPopupResultType.UNITS);
			}
			if (isLabelsPopupType()) {
				sendResult(KeyboardPopupResultType.LABELS);
			}
		} else {

            layout.getCurrentEdit().handleKey(key);
            // When the text length hits the limit, the value is sent and the edit emptied,
            // bypassing sendResult, so the popup is not hidden and the second value and checkbox
            // arrive as null and false. Example: CREDIT_CARD sends on the fourth digit.
            if (autoAcceptCharCount > 0)
                if (layout.getCurrentEdit().text.length() == autoAcceptCharCount) {
                    KeyboardPopupResult value = layout.getCurrentEdit().getValue();
                    layout.getCurrentEdit().setDefaultValue("");
                    listener.onKeyboardPopupResult(popupType, getDefaultResultType(), value, null, false);
                }

            // Checks total info
            // -----------------
            if (layout.getTotalInfo().isVisible) {
                // Change is recomputed from the first edit's value after each key; accept is
                // enabled only while the amount is valid, and the listener receives total plus
                // change along with the change.
                layout.getTotalInfo().calculateChange(layout.getEdit1().getValue().doubleValue);
                boolean valid = layout.getTotalInfo().isAmountValid();
                layout.setButtonEnabled(2, valid);
                // Send a signal for each change on the total info
                if (totalListener != null) {
                    totalListener.onKeyboardPopupTotalChange(
                            layout.getTotalInfo().total.add(layout.getTotalInfo().change),
                            layout.getTotalInfo().change
                    );
                }
            }

            // Checks the default type, not the shown one, so while the default is
            // MODIFIER_FAST_SELECTION every typed key streams the current value to the listener.
            if (defaultPopupType == KeyboardPopupType.MODIFIER_FAST_SELECTION) {
                listener.onKeyboardPopupResult(popupType, KeyboardPopupResultType.MODIFIER_FAST_SELECTION, layout.getCurrentEdit().getValue(), null, false);
            }

			invalidate();
		}
	}

    /**
     * Returns whether the key should be handled; on a hidden popup, enter, delete and "x" are
     * dropped so they cannot open it, while any other key opens it with the default type.
     */
    private boolean showPopupOnKeyPressed(String key) {

        if (isVisible()) {
            return true;
        }

        if (key.equals("INTRO") || key.equals("DEL") || key.equals("x")) {
            return false;
        }

        show();
        return true;
    }

	/**
	 * Maps the shown popup type to the result type reported on enter or accept; any type not
	 * listed maps to CANCELED, which makes sendResult always hide.
	 */
	private KeyboardPopupResultType getDefaultResultType() {

		KeyboardPopupResultType resultType = KeyboardPopupResultType.CANCELED;
		
		switch (popupType) {
			case REFERENCE_UNITS_PRICE:
				resultType = KeyboardPopupResultType.REFERENCE;
				break; 
			case UNITS:
				resultType = KeyboardPopupResultType.UNITS;
				break; 
			case MODIFIER_FAST_SELECTION:
				resultType = KeyboardPopupResultType.UNITS;
				break; 
			case LABELS:
				resultType = KeyboardPopupResultType.LABELS;
				break; 
			case UNITS_2:
				resultType = KeyboardPopupResultType.UNITS_2;
				break; 
			case UNITS_STOCK:
				resultType = KeyboardPopupResultType.UNITS;
				break; 
			case UNITS_COST:
				resultType = KeyboardPopupResultType.UNITS_AND_COST;
				break; 
			case COVERS_AND_MINAMOUNT:
                resultType = KeyboardPopupResultType.COVERS_AND_MINAMOUNT;
                break;

			case COST:
			case COST_WITH_ALLSIZES:
			case COST_WITH_HISTORIC:
				resultType = KeyboardPopupResultType.COST;
				break; 
			case STOCK:
				resultType = KeyboardPopupResultType.STOCK;
				break; 
			case PERCENTAGE:
				resultType = KeyboardPopupResultType.PERCENTAGE;
				break; 
			case AMOUNT:
			case AMOUNT_WITH_COINBREAKDOWN:
			case AMOUNT_WITH_DELETECOIN:
                resultType = KeyboardPopupResultType.AMOUNT;
				break; 
			case PASSWORD:
                resultType = KeyboardPopupResultType.PASSWORD;
				break; 
			case ORDER:
			case MARCH_ORDER:
				resultType = KeyboardPopupResultType.ORDER;
				break; 
			case MINIMUM_NUMBER:
                resultType = KeyboardPopupResultType.MINIMUM_NUMBER;
                break;
            case MAXIMUM_NUMBER:
                resultType = KeyboardPopupResultType.MAXIMUM_NUMBER;
                break;
            case PRICE:
				resultType = KeyboardPopupResultType.PRICE;
				break; 
			case DISCOUNT:
				resultType = KeyboardPopupResultType.DISCOUNT;
				break; 
			case TOTAL_CASH:
				resultType = KeyboardPopupResultType.TOTAL_CASH;
				break; 
			case COVER_COUNT:
				resultType = KeyboardPopupResultType.COVER_COUNT;
				break; 

			case DIGIT_NUMBER:
                resultType = KeyboardPopupResultType.DIGIT_NUMBER;
				break;

			case EPAYMENT_NUMBER:
                resultType = KeyboardPopupResultType.EPAYMENT_NUMBER;
				break;

			case ADJUST_CASH_TIP:
                resultType = KeyboardPopupResultType.ADJUST_CASH_TIP;
				break;

			case PRODUCT_DURATION:
                resultType = KeyboardPopupResultType.PRODUCT_DURATION;
				break;

			case SCALE_PREFIX_NUMBER:
                resultType = KeyboardPopupResultType.SCALE_PREFIX_NUMBER;
				break;

			case DECIMAL_NUMBER:
                resultType = KeyboardPopupResultType.DECIMAL_NUMBER;
				break;

			case DAYS:
                resultType = KeyboardPopupResultType.DAYS;
				break;

			case POSTALCODE:
                resultType = KeyboardPopupResultType.POSTALCODE;
				break;

			case CREDIT_CARD:
                resultType = KeyboardPopupResultType.CREDIT_CARD;
				break;

			case ADD_BALANCE:
                resultType = KeyboardPopupResultType.ADD_BALANCE;
				break;

			case DOCUMENT_PREFIX_NUMBER:
                resultType = KeyboardPopupResultType.DOCUMENT_PREFIX_NUMBER;
				break;

			case PRODUCT_PREFIX_NUMBER:
                resultType = KeyboardPopupResultType.PRODUCT_PREFIX_NUMBER;
				break;

			case REFERENCE:
                resultType = KeyboardPopupResultType.REFERENCE;
				break;

			case BARCODE:
                resultType = KeyboardPopupResultType.BARCODE;
				break;

			case SALE_DESCRIPTION:
                resultType = KeyboardPopupResultType.SALE_DESCRIPTION;
				break;

			case DOCUMENT_NUMBER:
                resultType = KeyboardPopupResultType.DOCUMENT_NUMBER;
				break;

			case PURCHASE_DESCRIPTION:
                resultType = KeyboardPopupResultType.PURCHASE_DESCRIPTION;
				break;

			case CUSTOMER_TIP_INPUT:
                resultType = KeyboardPopupResultType.CUSTOMER_TIP_INPUT;
                break;

            case SERIAL_NUMBER:
                resultType = KeyboardPopupResultType.SERIAL_NUMBER;
                break;

			default:
				resultType = KeyboardPopupResultType.CANCELED;
				break; 
		}
		
		return resultType;
	}

	
	private void sendResult(KeyboardPopupResultType resultType) {

		// A cancel always hides, even when autoHideOnResult is false. Hiding happens before the
		// callback, so the listener sees the popup hidden, but hide leaves the edit values intact.
		if (resultType == KeyboardPopupResultType.CANCELED || autoHideOnResult)
			hide();
		
		if (listener != null) {
			// Both edits are read even when the second one is hidden.
			KeyboardPopupResult result1 = layout.getEdit1().getValue();
			KeyboardPopupResult result2 = layout.getEdit2().getValue();
			boolean checkBoxResult = layout.isChecked();
			listener.onKeyboardPopupResult(popupType, resultType, result1, result2, checkBoxResult);

		}
	}

	
	public KeyboardPopupResult getCurrentValue() { return layout.getEdit1().getValue(); }


	/**
	 * Down records what was hit; up performs the action of the button recorded at down. Move is
	 * ignored, so lifting outside the pressed button still fires it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int)event.getX();
		int y = (int)event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Edits are tested first, then the checkbox, and buttons only when neither is hit; on
			// an edit or checkbox hit buttonTouched keeps its earlier value.
			boolean touched = layout.isEditTouched(x, y);
			if (!touched)
				touched = layout.isCheckBoxTouched(x, y);
			if (!touched)
				buttonTouched = layout.getButtonTouched(x, y);
			if (touched || buttonTouched != -1)
				invalidate();
			break;

		case MotionEvent.ACTION_UP:
			if (buttonTouched != -1) {
				switch (buttonTouched) {
				case 1:
					sendResult(KeyboardPopupResultType.CANCELED);
					break; 
				case 2:
                    // Same enter logic as in handleSoftKey, so the accept button either advances
                    // to the second edit or submits.
                    if (layout.getEdit2().isVisible && layout.getEdit1().isCurrentEdit) {
                        if (this.onlyFocusSecondEditIfZero) {
                            if (layout.getEdit2().text.isEmpty() || layout.getEdit2().text.equals("0")) {
                                layout.moveToNextEdit();
                                invalidate();
                            } else {
                                sendResult(getDefaultResultType());
                            }
                        } else {
                            layout.moveToNextEdit();
                            invalidate();
                        }
                    } else {
                        sendResult(getDefaultResultType());
                    }
					break; 
				case 3:
					sendResult(KeyboardPopupResultType.UNITS);
					break; 
				case 4:
					sendResult(KeyboardPopupResultType.PRICE);
					break; 
				case 5:
					sendResult(KeyboardPopupResultType.KEYBOARD);
					break; 
				case 6:
					sendResult(KeyboardPopupResultType.COST_BY_DATE);
					break; 
				case 7:
					sendResult(KeyboardPopupResultType.COIN_BREAKDOWN);
					break; 
				case 8:
					sendResult(KeyboardPopupResultType.COIN_DELETE);
					break; 
				case 9:
					sendResult(KeyboardPopupResultType.POSTALCODE_DELETE);
					break; 
				default:
					break; 
				}
				
				// Releases the pressed look after the action, including when the action has
				// already hidden the popup.
				layout.setButtonPressed(buttonTouched, false);
				buttonTouched = -1;
				invalidate();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (buttonTouched != -1) {
				layout.setButtonPressed(buttonTouched, false);
				buttonTouched = -1;
				invalidate();
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			break;
			
		default:
			break; 
		}
		
		// Consuming every event keeps the whole gesture here, so ACTION_UP and ACTION_CANCEL
		// always arrive after a handled ACTION_DOWN.
		return true;
	}	
	
	
	/**
	 * Types for which "x" submits a UNITS result.
	 */
	private boolean isUnitsPopupType() {
		return (popupType == KeyboardPopupType.UNITS || 
				popupType == KeyboardPopupType.REFERENCE_UNITS_PRICE ||
				popupType == KeyboardPopupType.MODIFIER_FAST_SELECTION);  
	}
	
	
	private boolean isLabelsPopupType() {
		return (popupType == KeyboardPopupType.LABELS);  
	}
	
	
}
