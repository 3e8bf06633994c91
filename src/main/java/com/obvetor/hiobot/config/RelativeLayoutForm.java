/*
 * Builds form screens on a RelativeLayout by placing child controls at fixed top and left margins,
 * storing each in an id-keyed map, and routing child events back through overridable hook methods
 * and an optional listener. Most add methods come in pairs: the unscaled one converts its
 * coordinates with ScreenHelper.getScaled and calls a *Scaled variant that takes pixel values as
 * given. Text boxes are kept in their own map and appended to tabOrder in creation order, which
 * setFocusNextTextBox walks when the keyboard's Next action fires. Id lookups check views first,
 * then textBoxes, and do nothing or return a default when the id is unknown. clear() empties the
 * layout and all three collections together so they stay in step.
 */
package com.obvetor.hiobot.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Layout;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.components.forms.FormCheckBox;
import com.obvetor.common.components.forms.OnCheckChangedListener;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.start.OnItemSelectedListener;
import com.obvetor.hiobot.listeners.OnButtonClickListener;
import com.obvetor.hiobot.listeners.OnComboClickListener;
import com.obvetor.hiobot.listeners.OnPressedListener;
import com.obvetor.hiobot.popups.FlatButton;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.popups.FormComboBox;
import com.obvetor.hioscreen.popups.FormImageButton;
import com.obvetor.common.components.forms.FormShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the listener interfaces of each child control type, so every add method can register
 * the form itself and funnel events into the hook methods below.
 */
public class RelativeLayoutForm extends RelativeLayout
        implements OnCheckChangedListener, OnButtonClickListener, OnComboClickListener,
        OnPressedListener, OnItemSelectedListener, View.OnClickListener {

    /**
     * Optional outside receiver of control events; it may stay null, and each place that notifies
     * it checks for null first.
     */
    private OnRelativeLayoutFormListener listener;
    public void setOnRelativeLayoutFormListener(OnRelativeLayoutFormListener value) {
        listener = value;
    }
    public OnRelativeLayoutFormListener getListener() {
        return listener;
    }

    /**
     * Window size that centerInScreen halves and subtracts from the screen centre; it is used as
     * is, without getScaled, and subclasses may reassign it before centering.
     */
    protected int WINDOW_WIDTH = 410;
    protected int WINDOW_HEIGHT = 600;

    /**
     * Typefaces are fetched once in the constructor and handed out by getTypeFace; the label
     * methods apply them both to the TextView and to its Paint.
     */
    private Typeface segoeCondensedTypeFace;
    private Typeface segoeLightTypeFace;
    private Typeface bebasTypeFace;
    private Typeface helveticaTypeFace;
    private Typeface cabinTypeFace;
    private Typeface segoeTypeFace;
    private Typeface montserratBoldTypeFace;

    /**
     * Font choices for labels. Each _BOLD member maps to the same face as its regular member and
     * gets fake bold text instead; DROID has no case in getTypeFace, which then returns null, so
     * the label methods skip setTypeface for it and keep the TextView's own face.
     */
    public enum FontType {
        SEGOE_LIGHT,
        SEGOE_LIGHT_BOLD,
        SEGOE_CONDENSED,
        SEGOE_CONDENSED_BOLD,
        BEBAS,
        DROID,
        HELVETICA,
        CABIN,
        SEGOE,
        MONSERRAT_BOLD
    }

    /**
     * Every control that is not a text box, keyed by the id given to its add method; adding again
     * with the same id replaces the map entry, while the earlier child stays in the layout.
     */
    protected HashMap<Integer,View> views;
    /**
     * EditTexts are kept apart from views so text-box methods can use the EditText type directly;
     * an id present in both maps resolves to views first.
     */
    protected HashMap<Integer,EditText> textBoxes;
    /**
     * Text-box ids in the order they were added; this order, not their screen position, decides
     * where focus goes on Next.
     */
    protected List<Integer> tabOrder;
    public RelativeLayoutForm(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Making the form focusable in touch mode lets requestFocus() on the form, called after
        // Done, pull focus away from the text box that had it.
        setFocusable(true);
        setFocusableInTouchMode(true);

        segoeCondensedTypeFace = CustomTypeFace.getSegoeCondensedTypeface();
        segoeLightTypeFace = CustomTypeFace.getSegoeLightTypeface();
        bebasTypeFace = CustomTypeFace.getBebasTypeface();
        helveticaTypeFace = CustomTypeFace.getHelveticaTypeface();
        cabinTypeFace = CustomTypeFace.getCabinTypeface();
        segoeTypeFace = CustomTypeFace.getSegoeTypeface();
        montserratBoldTypeFace = CustomTypeFace.getMontserratBoldTypeface();

        // The maps must exist before any add method runs, because each add method stores its
        // control in one of them.
        views = new HashMap<Integer, View>();
        textBoxes = new HashMap<Integer, EditText>();

        tabOrder = new ArrayList<Integer>();

        // Taps on the form's own background reach onClick, which reports them through viewClick
        // and onViewClick with the form's own id.
        setOnClickListener(this);
    }

  //<editor-fold desc=" general ">
    //<editor-fold desc=" positioning ">
    public void centerPopupInScreen(int width, int height) {

        // Centres a box of the given pixel size; for example a 1080-wide screen and width 400 give
        // left = 540 - 200 = 340, with integer division dropping any half pixel.
        int left = (ScreenHelper.screenWidth/2) - width/2;
        int top = (ScreenHelper.screenHeight/2) - height/2;

        // Requires the form to already carry RelativeLayout.LayoutParams; right and bottom margins
        // are reset to 0.
        RelativeLayout.LayoutParams params = (LayoutParams)getLayoutParams();
        params.setMargins(left, top, 0, 0);

        // Changing margins on the params object does not by itself trigger a new layout pass, so
        // one is requested here.
        requestLayout();
    }

    public void centerInScreen() {

        int left = (ScreenHelper.screenWidth/2) - WINDOW_WIDTH/2;
        // The height is reduced by getScaled(60) before halving, so the window is centred in the
        // area above a band of that height at the bottom of the screen rather than on the full
        // screen.
        int top = ((ScreenHelper.screenHeight-ScreenHelper.getScaled(60))/2) - WINDOW_HEIGHT/2;

        RelativeLayout.LayoutParams params = (LayoutParams)getLayoutParams();
        // If the form has no layout params yet, the margins are left alone and only a layout pass
        // is requested.
        if (params != null) {
            params.setMargins(left, top, 0, 0);
        }

        requestLayout();
    }

    /**
     * Pixel margins are used as given; right and bottom margins are reset to 0.
     */
    public void setMargins(int left, int top) {

        RelativeLayout.LayoutParams params = (LayoutParams)getLayoutParams();
        if (params != null) {
            params.setMargins(left, top, 0, 0);
        }

        requestLayout();
    }

    public void setTopMargin(int top) {

        RelativeLayout.LayoutParams params = (LayoutParams)getLayoutParams();
        if (params != null) {
            // Keeps the current left margin and changes only the top one.
            params.setMargins(params.leftMargin, top, 0, 0);
        }

        requestLayout();
    }

    /**
     * Only edits the params fields and requests no layout, so the new size takes effect at the
     * next layout pass.
     */
    public void setSize(int width, int height) {

        RelativeLayout.LayoutParams params = (LayoutParams)getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the form's space in the parent's layout, unlike GONE; isVisible treats
        // both as not visible.
        setVisibility(INVISIBLE);
    }

    public boolean isVisible() {
        return (getVisibility() == VISIBLE);
    }
//</editor-fold>

    public void clear() {
        // Removing children alone would leave stale ids in the maps and in tabOrder, where
        // setFocusNextTextBox would look up text boxes that no longer exist.
        removeAllViews();
        views.clear();
        textBoxes.clear();
        tabOrder.clear();
    }
//</editor-fold>

  //<editor-fold desc=" controls ">
    public TextView addTitle(int id, String caption) {
        // Places the title at unscaled position 40, 80.
        return addTitle(id, caption, 40, 80);
    }

    public TextView addTitle(int id, String caption, int left, int top) {

        // In portrait the title font grows by 10 and its underline moves 10 lower: landscape gives
        // size 40 with the line at top + 45, portrait size 50 with the line at top + 55.
        int sub = ScreenHelper.isHorizontal ? 0 : 10;
        int topLine = ScreenHelper.isHorizontal ? 45 : 55;

        // Goes through the unscaled addLabel, so the font size is scaled too; in portrait the size
        // 50 exceeds 40, which gives the label the taller 70 height.
        TextView lblTitle = addLabel(id, left, top, caption, 350, FontType.BEBAS, 40 + sub, 0xff70A965);
        // Dividing the screen width by getScale() puts it in the same unscaled units as left and
        // top, which addLine scales again; the line is stored under id 0, so a later title
        // replaces that map entry.
        addLine(0, left, top + topLine,
                (int) (ScreenHelper.screenWidth / ScreenHelper.getScale()) - 40, top + topLine,
                0xff999999);

        return lblTitle;
    }

  //<editor-fold desc=" labels ">
    public TextView addLabelScaled(int id, int left, int top, String caption, int width) {

        TextView lbl = new TextView(getContext());
        lbl.setText(caption);
        lbl.setTextColor(0xff777777);
        // Text size is set on the Paint directly, so the value is taken as pixels with no unit
        // conversion.
        lbl.getPaint().setTextSize(ScreenHelper.getScaled(20));
        lbl.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        lbl.setWidth(width);
        lbl.setHeight(ScreenHelper.getScaled(52));
        lbl.setTypeface(segoeCondensedTypeFace);
        lbl.getPaint().setTypeface(segoeCondensedTypeFace);
        lbl.getPaint().setAntiAlias(true);

        // Position comes only from the top and left margins; no relative rules are added, so every
        // child is placed from the form's top-left corner.
        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, 0, 0);
        lbl.setLayoutParams(layout);
        lbl.setId(id);

        addView(lbl, layout);
        // Storing the label is what lets setLabelValue, setLabelColor and the setControl methods
        // find it by id.
        views.put(id, lbl);

        return lbl;
    }

    /**
     * Takes raw pixels for everything, including font size, and scales nothing; width and height
     * fix the frame, and gravity places the text inside it.
     */
    public TextView addLabelFramed(int id, int left, int top, String caption, int width, int height, FontType fontType, int fontSize, int color, int gravity){

        TextView lbl = new TextView(getContext());
        lbl.setText(caption);
        lbl.setTextColor(color);
        lbl.getPaint().setTextSize(fontSize);
        lbl.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        lbl.setWidth(width);
        lbl.setHeight(height);
        lbl.setTypeface(getTypeFace(fontType));
        lbl.getPaint().setTypeface(getTypeFace(fontType));
        lbl.getPaint().setAntiAlias(true);

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, 0, 0);
        lbl.setLayoutParams(layout);
        lbl.setId(id);
        lbl.setGravity(gravity);

        addView(lbl, layout);
        views.put(id, lbl);

        return lbl;
    }

    /**
     * Unscaled wrapper: left, top and width go through getScaled, then the pixel version builds
     * the label.
     */
    public TextView addLabel(int id, int left, int top, String caption, int width) {

        return addLabelScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                caption,
                ScreenHelper.getScaled(width));
    }
    public TextView addLabel(int id, int left, int top, int color, String caption, int width) {
        TextView lbl = addLabelScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                caption,
                ScreenHelper.getScaled(width));
        lbl.setTextColor(color);

        return lbl;
    }
    /**
     * Maps a FontType to a cached face; both bold members share their regular face, and any member
     * with no case here, DROID included, yields null.
     */
    private Typeface getTypeFace(FontType fontType){
        Typeface tf = null;
        switch (fontType) {
            case BEBAS:
                tf = bebasTypeFace;
                break;
            case SEGOE_CONDENSED:
            case SEGOE_CONDENSED_BOLD:
                tf = segoeCondensedTypeFace;
                break;
            case SEGOE_LIGHT:
            case SEGOE_LIGHT_BOLD:
                tf = segoeLightTypeFace;
                break;
            case HELVETICA:
                tf = helveticaTypeFace;
                break;
            case MONSERRAT_BOLD:
                tf = montserratBoldTypeFace;
                break;
            case CABIN:
                tf = cabinTypeFace;
                break;
            case SEGOE:
                tf = segoeTypeFace;
                break;
        }
        return tf;
    }

    /**
     * Same as the pixel version above, with gravity placing the text inside the label's fixed
     * width and height.
     */
    public TextView addLabelScaled(int id, int left, int top, String caption, int width, int gravity) {
        TextView lbl = addLabelScaled(id, left, top, caption, width);
        lbl.setGravity(gravity);
        return lbl;
    }

    public TextView addLabel(int id, int left, int top, String caption, int width, int gravity) {
        TextView lbl = addLabel(id, left, top, caption, width);
        lbl.setGravity(gravity);
        return lbl;
    }

    public TextView addLabelScaled(int id, int left, int top, String caption, int width, FontType fontType, int fontSize, int color) {

        // Starts from the default label, then replaces typeface, size and colour, so the defaults
        // never show.
        TextView lbl = addLabelScaled(id, left, top, caption, width);

        if (fontType != FontType.DROID) {
            lbl.setTypeface(getTypeFace(fontType));
        }

        // Bold comes from Paint fake bold because the bold members map to the same face as the
        // regular ones.
        if (fontType == FontType.SEGOE_CONDENSED_BOLD || fontType == FontType.SEGOE_LIGHT_BOLD) {
            lbl.getPaint().setFakeBoldText(true);
        }

        // fontSize here is already in pixels and is compared with getScaled(40), also pixels; for
        // example, if getScaled(40) were 60, a fontSize of 66 would give the label the taller
        // getScaled(70) height.
        lbl.getPaint().setTextSize(fontSize);
        if (fontSize>ScreenHelper.getScaled(40)) {
            lbl.setHeight(ScreenHelper.getScaled(70));
        }

        lbl.setTextColor(color);

        return lbl;
    }

    public TextView addLabel(int id, int left, int top, String caption, int width,
                             FontType fontType, int fontSize, int color) {

        // Unscaled version: the base label is placed with scaled coordinates, and fontSize is
        // scaled below.
        TextView lbl = addLabel(id, left, top, caption, width);

        if (fontType != FontType.DROID) {
            lbl.setTypeface(getTypeFace(fontType));
        }

        if (fontType == FontType.SEGOE_CONDENSED_BOLD || fontType == FontType.SEGOE_LIGHT_BOLD) {
            lbl.getPaint().setFakeBoldText(true);
        }

        // COMPLEX_UNIT_PX takes the already scaled size as raw pixels; the plain
        // setTextSize(float) would read it as sp and scale it a second time.
        lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenHelper.getScaled(fontSize));
        // fontSize here is unscaled and is compared with an unscaled 40. Only labels above that get
        // the taller 70 height, so the caption is not clipped by the default 52.
        if (fontSize>40) {
            lbl.setHeight(ScreenHelper.getScaled(70));
        }
        lbl.setTextColor(color);

        return lbl;
    }

    public TextView addLabelScaled(int id, int left, int top, String caption, int width,
                                   FontType fontType, int fontSize, int color, int gravity) {

        TextView lbl = addLabelScaled(id, left, top, caption, width, fontType, fontSize, color);
        lbl.setGravity(gravity);
        return lbl;
    }

    /**
     * Gravity is applied last, after font and size, so it acts on the final text bounds.
     */
    public TextView addLabel(int id, int left, int top, String caption, int width, FontType fontType, int fontSize, int color, int gravity) {
        TextView lbl = addLabel(id, left, top, caption, width, fontType, fontSize, color);
        lbl.setGravity(gravity);

        return lbl;
    }

    /**
     * Null becomes an empty string so the label is cleared; only views is searched, so a text-box
     * id does nothing here, and the id must belong to a TextView or the cast fails.
     */
    public void setLabelValue(int id, String value) {

        if (value == null) {value="";}

        if (views.containsKey(id)) {
            TextView lbl = (TextView) views.get(id);
            if (lbl != null) {
                lbl.setText(value);
                // Forces a redraw right after the text changes.
                lbl.invalidate();
            }
        }
    }

    public void setLabelColor(int id, int color) {

        if (views.containsKey(id)) {
            TextView lbl = (TextView) views.get(id);
            if (lbl!=null) {
                lbl.setTextColor(color);
            }
        }
    }

    /**
     * Keeps the label's current typeface and applies a style such as Typeface.BOLD on top of it.
     */
    public void setLabelStyle(int id, int style) {
        if (views.containsKey(id)) {
            TextView lbl = (TextView) views.get(id);
            if (lbl!=null) {
                lbl.setTypeface(lbl.getTypeface(), style);
            }
        }
    }
//</editor-fold>

//<editor-fold desc=" check boxes ">
    public FormCheckBox addCheckBox(int id, int left, int top, String caption, int width, int height, int textSize) {
        // Scales every argument, text size included, before calling the pixel version.
        return addCheckBoxScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                caption,
                ScreenHelper.getScaled(width),
                ScreenHelper.getScaled(height),
                ScreenHelper.getScaled(textSize));
    }

    public FormCheckBox addCheckBox(int id, int left, int top, String caption, int width, int textSize) {
        return addCheckBoxScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                caption,
                ScreenHelper.getScaled(width),
                ScreenHelper.getScaled(textSize));
    }

    public FormCheckBox addCheckBox(int id, int left, int top, String caption, int width) {
        return addCheckBoxScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                caption,
                ScreenHelper.getScaled(width));
    }

    /**
     * Pixel version: the height defaults to getScaled(50), and registering the form as check
     * listener is what makes onCheckChanged fire for this box.
     */
    public FormCheckBox addCheckBoxScaled(int id, int left, int top, String caption, int width) {

        FormCheckBox chk = new FormCheckBox(getContext());

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, 0, 0);
        chk.setLayoutParams(layout);
        chk.setId(id);
        chk.setSize(width, ScreenHelper.getScaled(50));
        chk.setCaption(caption);
        chk.setOnCheckChangedListener(this);

        addView(chk, layout);
        views.put(id, chk);

        return chk;
    }

    public FormCheckBox addCheckBoxScaled(int id, int left, int top, String caption,
                                          int width, int textSize) {

        FormCheckBox chk = addCheckBoxScaled(id, left, top, caption, width);
        // The text size is handed over as a pixel value, with no further scaling here.
        chk.setFontSizeScaled(textSize);

        return chk;
    }

    public FormCheckBox addCheckBoxScaled(int id, int left, int top, String caption,
                                          int width, int height, int textSize) {

        FormCheckBox chk = addCheckBoxScaled(id, left, top, caption, width, textSize);
        // This setSize runs after the default getScaled(50) height was set, so the given height
        // replaces it.
        chk.setSize(width, height);
        return chk;
    }

    /**
     * Drives the box through check() or unCheck(); initializeCheckBoxValue below uses
     * initializeValue instead, and whether each path notifies onCheckChanged is decided inside
     * FormCheckBox.
     */
    public void setCheckBoxValue(int id, boolean value) {
        if (views.containsKey(id)) {
            FormCheckBox ck = (FormCheckBox) views.get(id);
            if (ck != null) {
                if (value) {
                    ck.check();
                } else {
                    ck.unCheck();
                }
            }
        }
    }

    public boolean getCheckBoxValue(int id) {
        // An unknown id returns false, which cannot be told apart from an unchecked box.
        boolean result = false;
        if (views.containsKey(id)) {
            FormCheckBox ck = (FormCheckBox) views.get(id);
            if (ck != null) {
                result = ck.isChecked();
            }
        }
        return result;
    }

    public void initializeCheckBoxValue(int id, boolean value) {
        if (views.containsKey(id)) {
            FormCheckBox ck = (FormCheckBox) views.get(id);
            if (ck != null) {
                ck.initializeValue(value);
            }
        }
    }

    /**
     * Final so subclasses react through the checkChanged hook; that hook runs before the listener,
     * so subclass state is updated by the time the listener is told. The sender must be a
     * FormCheckBox.
     */
    @Override
    public final void onCheckChanged(Object sender, boolean value) {

        int id = ((FormCheckBox) sender).getId();
        checkChanged(id, value);
        if (listener != null) {
            listener.onCheckBoxChanged(id, value);
        }
    }
//</editor-fold>

//<editor-fold desc=" combo boxes ">
    public FormComboBox addComboBox(int id, int left, int top, int width) {
        return addComboBoxScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                ScreenHelper.getScaled(width));
    }

    /**
     * Unscaled version with options: imageVisible false removes the combo's image, and
     * alignTextRight sets ALIGN_OPPOSITE alignment for the text.
     */
    public FormComboBox addComboBox(int id, int left, int top, int width, boolean imageVisible, boolean alignTextRight) {
        FormComboBox combo =  addComboBoxScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                ScreenHelper.getScaled(width));

        if (!imageVisible) {
            combo.setImage(null);
        }

        if (alignTextRight) {
            combo.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }

        return combo;
    }

    public FormComboBox addComboBoxScaled(int id, int left, int top, int width, boolean imageVisible) {
        FormComboBox combo =  addComboBoxScaled(id, left, top, width);
        if (!imageVisible) {
            combo.setImage(null);
        }
        return combo;
    }

    /**
     * Pixel version; the same left value is given both as the layout margin and to setInitialPx.
     * Registering the form as combo listener routes clicks to onComboClick.
     */
    public FormComboBox addComboBoxScaled(int id, int left, int top, int width) {

        FormComboBox combo = new FormComboBox(getContext());
        combo.setStyle(FormComboBox.ComboStyle.small);
        combo.setWidth(width);
        combo.setInitialPx(left);

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, 0, 0);
        combo.setLayoutParams(layout);
        combo.setId(id);

        combo.setOnComboClickListener(this);

        addView(combo, layout);
        views.put(id, combo);

        return combo;
    }

    public void setComboBoxValue(int id, String value) {

        // Null becomes an empty string, which comboBoxHasValue later reports as no value.
        if (value == null) {value="";}

        if (views.containsKey(id)) {
            FormComboBox combo = (FormComboBox) views.get(id);
            if (combo != null) {
                combo.setValue(value);
            }
        }
    }

    public void setComboBoxImage(int id, Bitmap value) {
        if (views.containsKey(id)) {
            FormComboBox combo = (FormComboBox) views.get(id);
            if (combo != null) {
                combo.setImage(value);
            }
        }
    }

    public void setComboHighLighted(int id, boolean value) {
        if (views.containsKey(id)) {
            FormComboBox combo = ((FormComboBox) views.get(id));
            if (combo != null) {
                combo.setHightLighted(value);
            }
        }
    }

    /**
     * Returns an empty string when the id is unknown; comboBoxHasValue treats that, null and an
     * empty value alike as false.
     */
    public String getComboBoxValue(int id) {
        String result = "";
        if (views.containsKey(id)) {
            FormComboBox combo = (FormComboBox) views.get(id);
            if (combo != null) {
                result = combo.getValue();
            }
        }
        return result;
    }

    public boolean comboBoxHasValue(int id) {
        String value = getComboBoxValue(id);
        return (value!=null && !value.isEmpty());
    }

    /**
     * The comboClick hook runs first, then the listener, and both get the combo's id and the int
     * value from the click.
     */
    @Override
    public void onComboClick(Object sender, int value) {

        FormComboBox comboBox = (FormComboBox)sender;
        comboClick(comboBox.getId(), value);
        if (listener != null) {
            listener.onComboClick(comboBox.getId(), value);
        }
    }

    /**
     * Only String values reach comboListClick; selections carrying any other type are dropped, and
     * the listener is not told of list selections.
     */
    @Override
    public void onItemSelected(Object sender, int position, Object value) {
        int id = ((View)sender).getId();
        if (value instanceof String) {
            comboListClick(id, position, (String)value);
        }
    }
//</editor-fold>

  //<editor-fold desc=" lines ">
    public FormLine addLineScaled(int id, int startX, int startY, int endX, int endY, int color) {
        FormLine line = new FormLine(getContext());

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(startX, startY, 0, 0);
        line.setLayoutParams(layout);
        line.setColor(color);
        line.setCoordinates(startX, startY, endX, endY);
        line.setDiscontinued(false);
        line.setPenSize(1);
        line.setId(id);

        // No params argument is passed, so addView uses the params already set on the line.
        addView(line);
        views.put(id,line);

        return line;
    }

    /**
     * Unscaled version: all four coordinates are scaled, but the colour is passed through
     * unchanged.
     */
    public FormLine addLine(int id, int startX, int startY, int endX, int endY, int color) {
        return addLineScaled(id,
                ScreenHelper.getScaled(startX),
                ScreenHelper.getScaled(startY),
                ScreenHelper.getScaled(endX),
                ScreenHelper.getScaled(endY),
                color);
    }

    /**
     * Like addLine, but the dash setting and pen size are caller-chosen; coordinates are scaled
     * while penSize is passed as given.
     */
    public FormLine addLine(int id, int startX, int startY, int endX, int endY, int color, boolean discontinued, int penSize) {

        int x0 = ScreenHelper.getScaled(startX);
        int y0 = ScreenHelper.getScaled(startY);
        int x1 = ScreenHelper.getScaled(endX);
        int y1 = ScreenHelper.getScaled(endY);

        FormLine line = new FormLine(getContext());

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(x0, y0, 0, 0);
        line.setLayoutParams(layout);
        line.setColor(color);
        line.setCoordinates(x0, y0, x1, y1);
        line.setDiscontinued(discontinued);
        line.setPenSize(penSize);

        addView(line);
        views.put(id,line);

        return line;
    }
//</editor-fold>

  //<editor-fold desc=" images ">
    public ImageView addImageScaled(final int id, int left, int top, Bitmap image) {
        ImageView img = new ImageView(getContext());

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, 0, 0);
        img.setLayoutParams(layout);

        img.setImageBitmap(image);
        img.setId(id);

        // View scaling works about the view's centre pivot by default, so with scale 1.5 a
        // 100-pixel bitmap draws 150 pixels wide and spills 25 pixels past each side of its margin
        // box; scale 1 skips this.
        if (ScreenHelper.getScale()!=1) {
            img.setScaleX((float)ScreenHelper.getScale());
            img.setScaleY((float)ScreenHelper.getScale());
        }

        addView(img, layout);
        views.put(id, img);

        return img;
    }

    public ImageView addImage(int id, int left, int top, Bitmap image) {
        return addImageScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                image);
    }

    /**
     * The size is given both to the button's constructor and to its layout params; registering the
     * form as pressed listener routes presses to onPressed and then buttonClick.
     */
    public FormImageButton addImageButtonScaled(final int id, int left, int top, int width, int height, Bitmap image) {
        FormImageButton btn = new FormImageButton(getContext(), width, height, image);

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, 0, 0);
        layout.width = width;
        layout.height = height;
        btn.setLayoutParams(layout);
        btn.setId(id);
        btn.setOnPressedListener(this);

        addView(btn);
        views.put(id, btn);

        return btn;
    }

    /**
     * Unscaled version: position and size are scaled, while the bitmap is passed unchanged.
     */
    public FormImageButton addImageButton(int id, int left, int top, int width, int height, Bitmap image) {
        return addImageButtonScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                ScreenHelper.getScaled(width),
                ScreenHelper.getScaled(height),
                image);
    }
//</editor-fold>

//<editor-fold desc=" buttons ">
    @Override
    public void onButtonClick(Object sender) {
        View view = (View)sender;
        buttonClick(view.getId());

        if (listener != null) {
            listener.onButtonClick(view.getId());
        }
    }

    /**
     * Reached by taps on the form itself, which registers this listener in its constructor.
     */
    @Override
    public void onClick(View view) {
        viewClick(view.getId());

        if (listener != null) {
            listener.onViewClick(view.getId());
        }
    }

    /**
     * Pixel version: the button is placed first through addCustomViewScaled, then sized and
     * captioned, and the form becomes its click listener.
     */
    public FlatButton addFlatButtonScaled(int id, int left, int top, int width, int height, String text) {

        FlatButton btn = new FlatButton(getContext(), null);
        addCustomViewScaled(id, left, top, btn);
        btn.setSize(width, height);
        btn.setCaption(text);
        btn.setOnButtonClickListener(this);

        return btn;
    }

    public FlatButton addFlatButton(int id, int left, int top, int width, int height, String text) {
        // Only width and height are scaled here, because addCustomView scales left and top itself;
        // scaling them here too would scale them twice.
        final int widthInPX = ScreenHelper.getScaled(width);
        final int heightInPX = ScreenHelper.getScaled(height);

        FlatButton btn = new FlatButton(getContext(), null);
        addCustomView(id, left, top, btn);
        btn.setSize(widthInPX, heightInPX);
        btn.setCaption(text);
        btn.setOnButtonClickListener(this);

        return btn;
    }

    public FlatButton addFlatButton(int id, int left, int top, int width, int height, String text, int fontSize) {
        FlatButton btn =  addFlatButton(id, left, top, width, height, text);
        // The font size goes to FlatButton.setTextSize as given, without getScaled.
        btn.setTextSize(fontSize);
        return btn;
    }
//</editor-fold>

 //<editor-fold desc=" shapes ">
    public FormShape addShapeScaled(int id, int left, int top, int width, int height, Drawable shape) {

        FormShape shp= new FormShape(getContext());

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, 0, 0);
        shp.setLayoutParams(layout);

        shp.setId(id);
        shp.setBounds(new Rect(0,0,width,height));
        shp.setShape(shape);
        // Presses on the shape reach onPressed, which sends them to shapeClick only.
        shp.setOnPressedListener(this);

        views.put(id, shp);
        addView(shp);

        return shp;
    }

    public FormShape addShape(int id, int left, int top, int width, int height, Drawable shape) {
        return addShapeScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                ScreenHelper.getScaled(width),
                ScreenHelper.getScaled(height),
                shape);
    }

    /**
     * Unscaled version taking a shape id and colours instead of a Drawable; those three values
     * pass through unscaled.
     */
    public FormShape addShape(int id, int left, int top, int width, int height, int shapeId, int shapeColor, int shapeStrokeColor) {
        return addShapeScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                ScreenHelper.getScaled(width),
                ScreenHelper.getScaled(height),
                shapeId, shapeColor, shapeStrokeColor);
    }

    public FormShape addShapeScaled(int id, int left, int top, int width, int height, int shapeId, int shapeColor, int shapeStrokeColor) {

        FormShape shp= new FormShape(getContext());

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, 0, 0);
        shp.setLayoutParams(layout);

        shp.setId(id);
        shp.setBounds(new Rect(0,0,width,height));
        shp.setShape(shapeId, shapeColor, shapeStrokeColor);
        shp.setOnPressedListener(this);

        views.put(id, shp);
        addView(shp);

        return shp;
    }

    /**
     * The instanceof check makes ids of other control types do nothing here.
     */
    public void setShapeBackground(int id, Drawable shape) {

        if (views.containsKey(id) && views.get(id) instanceof FormShape) {
            FormShape shp = (FormShape) views.get(id);
            shp.setShape(shape);
        }
    }

    /**
     * The height is passed to the shape unchanged, with no scaling.
     */
    public void setShapeHeight(int id, int height) {
        if (views.containsKey(id) && views.get(id) instanceof FormShape) {
            FormShape shp = (FormShape)views.get(id);
            shp.setHeight(height);
        }
    }
//</editor-fold>

//<editor-fold desc=" generals ">
    public void addCustomViewScaled(int id, int left, int top, View view) {

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, 0, 0);
        view.setLayoutParams(layout);
        view.setId(id);

        views.put(id, view);
        addView(view);
    }

    /**
     * Same as above, with the pixel width and height set on the layout params instead of
     * WRAP_CONTENT.
     */
    public void addCustomViewScaled(int id, int left, int top, int width, int height, View view) {

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(left, top, 0, 0);
        layout.width = width;
        layout.height = height;
        view.setLayoutParams(layout);
        view.setId(id);

        views.put(id, view);
        addView(view);
    }

    public void addCustomView(int id, int left, int top, View view) {
        addCustomViewScaled(id,
                ScreenHelper.getScaled(left),
                ScreenHelper.getScaled(top),
                view);
    }

    /**
     * Unscaled version that scales all four values itself and builds the params directly instead
     * of calling the pixel version.
     */
    public void addCustomView(int id, int left, int top, int width, int height, View view) {

        int x = ScreenHelper.getScaled(left);
        int y = ScreenHelper.getScaled(top);
        int w = ScreenHelper.getScaled(width);
        int h = ScreenHelper.getScaled(height);

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout.setMargins(x, y, 0, 0);
        layout.width = w;
        layout.height = h;
        view.setLayoutParams(layout);
        view.setId(id);

        views.put(id, view);
        addView(view);
    }
//</editor-fold>

//<editor-fold desc=" textboxes ">
    public EditText addTextBox(int id, int left, int top, int width) {

        // Plain text box; addTextBox with numericText true gives a decimal number keyboard
        // instead.
        return addTextBox(id, left, top, width, false);
    }

    public EditText addPasswordTextBox(int id, int left, int top, int width) {

        // The transformation only masks what is shown; getTextBoxValue still returns the typed
        // text.
        EditText txt = addTextBox(id, left, top, width);
        txt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        return txt;
    }

    public EditText addTextBox(int id, int left, int top, int width, boolean numericText) {

        // Position and width are scaled here; the text size is scaled separately below.
        int lefAux = ScreenHelper.getScaled(left);
        int topAux = ScreenHelper.getScaled(top);
        int widthAux = ScreenHelper.getScaled(width);

        EditText txt = new EditText(getContext());
        txt.setWidth(widthAux);
        txt.setSingleLine(true);
        txt.setTextColor(0xff555555);
        txt.getPaint().setTextSize(ScreenHelper.getScaled(21));
        txt.setBackgroundResource(R.drawable.textbox);
        // Every box starts with the Next action; setLastTextBox switches a box to Done, which ends
        // the tab chain.
        txt.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        if (numericText) {
            // Allows decimal numbers; there is no sign flag, so the keyboard offers digits and a
            // decimal point.
            txt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // Swaps the background on focus changes. On focus loss, isFocusable() tells a disabled box
        // from an enabled one, since setTextBoxEnabled(false) turns focusability off; then
        // textBoxFocusLost runs.
        txt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText)v).setBackgroundResource(R.drawable.textboxfocused);
                } else {
                    if (v.isFocusable()) {
                        ((EditText)v).setBackgroundResource(R.drawable.textbox);
                    } else {
                        ((EditText)v).setBackgroundResource(R.drawable.textboxdisabled);
                    }
                    textBoxFocusLost(v.getId());
                }
            }
        });

        // Next reports the value as incomplete and moves focus along tabOrder, returning false so
        // the event is not consumed. Done reports it as complete, hides the keyboard and moves
        // focus to the form, returning true. Other actions return false.
        txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    textBoxValueChanged(v.getId(),false, v.getText().toString());
                    setFocusNextTextBox(v.getId());
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    textBoxValueChanged(v.getId(),true, v.getText().toString());
                    hideKeyboard();
                    requestFocus();
                    return true;
                }
                return false;
            }
        });

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        layout.setMargins(lefAux, topAux, 0, 0);
        txt.setLayoutParams(layout);
        txt.setId(id);

        // The id is appended whenever a text box is created, so tab order is creation order.
        tabOrder.add(id);
        addView(txt, layout);
        textBoxes.put(id, txt);

        return txt;
    }

    /**
     * Walks tabOrder until it meets the given id, then focuses the next entry; for example with
     * [5, 7, 9], id 7 focuses 9, while id 9 or an id not in the list focuses nothing.
     */
    private void setFocusNextTextBox(int id) {
        boolean found = false;
        for (int nextTextBoxId : tabOrder) {
            if (found) {
                textBoxes.get(nextTextBoxId).requestFocus();
                break;
            }
            if (nextTextBoxId == id) {
                found = true;
            }
        }
    }

    /**
     * Reached through setControlEnabled. Enabling sets focusableInTouchMode, which also makes the
     * box focusable; disabling calls setFocusable(false), which also clears touch-mode focus. The
     * background and text colour follow the enabled state.
     */
    private void setTextBoxEnabled(int id, boolean enabled) {

        if (textBoxes.containsKey(id)) {
            textBoxes.get(id).setEnabled(enabled);
            if (enabled) {
                textBoxes.get(id).setBackgroundResource(R.drawable.textbox);
                textBoxes.get(id).setTextColor(0xff555555);
                textBoxes.get(id).setFocusableInTouchMode(true);
            } else {
                textBoxes.get(id).setBackgroundResource(R.drawable.textboxdisabled);
                textBoxes.get(id).setTextColor(0xffaaaaaa);
                textBoxes.get(id).setFocusable(false);
            }
        }
    }

    public void setTextBoxValue(int id, String value) {

        // Null and empty input both store an empty string, clearing the box.
        if (value == null || value.isEmpty()) {value="";}

        if (textBoxes.containsKey(id)) {
            textBoxes.get(id).setText(value);
        }
    }

    /**
     * Returns an empty string for an unknown id, the same as for an empty box.
     */
    public String getTextBoxValue(int id) {

        String txtValue = "";

        if (textBoxes.containsKey(id)) {
            txtValue = textBoxes.get(id).getText().toString();
        }

        return txtValue;
    }

    public void setTextBoxImeOptions(int id, int value) {
        if (textBoxes.containsKey(id)) {
            textBoxes.get(id).setImeOptions(value);
        }
    }

    /**
     * With Done set, this box's editor action takes the branch that reports a complete value and
     * closes the keyboard.
     */
    public void setLastTextBox(int id) {
        setTextBoxImeOptions(id, EditorInfo.IME_ACTION_DONE);
    }
//</editor-fold>

//<editor-fold desc=" universals ">
    public void setControlMargins(int id, int left, int top) {

        RelativeLayout.LayoutParams params = null;

        if (views.containsKey(id)) {
            params = (LayoutParams)views.get(id).getLayoutParams();
        } else if (textBoxes.containsKey(id)) {
            params = (LayoutParams)textBoxes.get(id).getLayoutParams();
        }

        if (params!=null) {
            params.setMargins(left, top, 0, 0);
        }
    }

    /**
     * Keeps the left margin and changes only the top one, in pixels.
     */
    public void setControlTopMargin(int id, int top) {

        RelativeLayout.LayoutParams params = null;

        if (views.containsKey(id)) {
            params = (LayoutParams)views.get(id).getLayoutParams();
        } else if (textBoxes.containsKey(id)) {
            params = (LayoutParams)textBoxes.get(id).getLayoutParams();
        }

        if (params!=null) {
            params.setMargins(params.leftMargin, top, 0, 0);
        }
    }

    /**
     * Keeps the top margin and changes only the left one, in pixels.
     */
    public void setControlLeftMargin(int id, int left) {

        RelativeLayout.LayoutParams params = null;

        if (views.containsKey(id)) {
            params = (LayoutParams)views.get(id).getLayoutParams();
        } else if (textBoxes.containsKey(id)) {
            params = (LayoutParams)textBoxes.get(id).getLayoutParams();
        }

        if (params!=null) {
            params.setMargins(left, params.topMargin, 0, 0);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the control keeps its place in the layout.
     */
    public void setControlVisibility(int id, boolean isVisible) {

        if (views.containsKey(id)) {
            views.get(id).setVisibility(isVisible ? VISIBLE : INVISIBLE);
        } else if (textBoxes.containsKey(id)) {
            textBoxes.get(id).setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Text boxes go through setTextBoxEnabled to restyle them as well; other views only get
     * setEnabled.
     */
    public void setControlEnabled(int id, boolean isEnabled) {

        if (views.containsKey(id)) {
            views.get(id).setEnabled(isEnabled);
        } else if (textBoxes.containsKey(id)) {
            setTextBoxEnabled(id, isEnabled);
        }
    }

    /**
     * The width is written into the layout params as pixels; it takes effect at the next layout
     * pass.
     */
    public void setControlWidth(int id, int width) {

        if (views.containsKey(id)) {
            LayoutParams params = (LayoutParams)views.get(id).getLayoutParams();
            params.width = width;
        } else if (textBoxes.containsKey(id)) {
            LayoutParams params = (LayoutParams)textBoxes.get(id).getLayoutParams();
            params.width = width;
        }
    }

    /**
     * The height is written into the layout params as pixels; it takes effect at the next layout
     * pass.
     */
    public void setControlHeight(int id, int height) {

        if (views.containsKey(id)) {
            LayoutParams params = (LayoutParams)views.get(id).getLayoutParams();
            params.height = height;
        } else if (textBoxes.containsKey(id)) {
            LayoutParams params = (LayoutParams)textBoxes.get(id).getLayoutParams();
            params.height = height;
        }
    }

    /**
     * The argument is scaled with getScaled and applied as pixels; controls that are not TextViews
     * are left unchanged.
     */
    public void setTextSize(int id, int textSizeDps) {

        View view = null;

        if (views.containsKey(id)) {
            view = views.get(id);
        } else if (textBoxes.containsKey(id)) {
            view = textBoxes.get(id);
        }

        if (view!=null && view instanceof TextView) {
            ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenHelper.getScaled(textSizeDps));
        }
    }

    /**
     * Returns null when neither map holds the id.
     */
    public View getViewById(int id) {
        View view = null;

        if (views.containsKey(id)) {
            view = views.get(id);
        } else if (textBoxes.containsKey(id)) {
            view = textBoxes.get(id);
        }

        return view;
    }
//</editor-fold>

//<editor-fold desc=" keyboard ">
    public void hideKeyboard() {

        // Uses the form's window token, so the keyboard closes whichever child had focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0);
    }

    public void showKeyboard(EditText txt) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it, and focus moves to the box
        // afterwards.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txt, InputMethodManager.SHOW_IMPLICIT);
        txt.requestFocus();
    }
//</editor-fold>

    protected void buttonClick(int id) {
        // override this method to specify what happen when a button is clicked on the form
    }
    /**
     * Reached from onClick and from onPressed for pressed views that are neither image buttons nor
     * shapes.
     */
    protected void viewClick(int id) {
        // override this method to specify what happen when a view in the form is clicked
    }
    /**
     * Called from onCheckChanged before the listener is notified.
     */
    protected void checkChanged(int id, boolean value) {
        // override this method to specify what happen when a checkbox is changed on the form
    }
    protected void comboClick(int id, int value){
        // override this method to specify what happen when a combobox is clicked on the form
    }
    /**
     * Runs after the background has been swapped on focus loss.
     */
    protected void textBoxFocusLost(int id) {
        // override this method to specify what happen when a textbox loose the focus from the form
    }
    /**
     * isComplete is false when the user pressed Next and true when the user pressed Done.
     */
    protected void textBoxValueChanged(int id, boolean isComplete, String text) {
        // override this method to specify what happen when a value of textbox change from the form
    }
    /**
     * Receives only selections whose value is a String.
     */
    protected void comboListClick(int id, int position, String value) {
        // override this method to specify what happen when a list of combobox is clicked from the form
    }
    protected void hotSpotClick(int id) {
        // override this method to specify what happen when a hotspot is clicked on the form
    }
    protected void imageBoxClick(int id) {
        // override this method to specify what happen when a imagebox is clicked on the form
    }
    protected void shapeClick(int id) {
        // override this method to specify what happen when a shape is clicked on the form
    }
    protected void listLabelClick(int id) {
        // override this method to specify what happen when a list label is clicked on the form
    }

    /**
     * Image buttons go only to buttonClick and shapes only to shapeClick; the listener is told
     * only for other views, via onViewClick. The image-button test comes first, so it wins for a
     * sender that matches more than one type.
     */
    @Override
    public void onPressed(Object sender) {
        if (sender instanceof FormImageButton) {
            buttonClick(((View)sender).getId());
        } else if (sender instanceof FormShape){
            shapeClick(((View)sender).getId());
        } else if (sender instanceof View) {
            View view = (View)sender;
            viewClick(view.getId());

            if (listener != null) {
                listener.onViewClick(view.getId());
            }
        }
    }
}
