/*
 * Lays out order headers, lines and modifiers in screen columns using one cursor, posX and posY.
 * Before drawing a header or line, the add methods move the cursor down by the block's height.
 * checkfitsColumn then either jumps to the top of the next column or lets the caller move the
 * cursor back, so the block is drawn where it fits. initializeLayout must be called before the
 * first addHeader, because addHeader calls equals on lastHeaderDescription. getPaintingsFromLine
 * repeats a line once for each unit state it has.
 */
package com.obvetor.hioscreen.painting;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;

import java.util.ArrayList;
import java.util.List;

public class PaintResults {


    /**
     * Pixels kept free at the bottom of the display; a block that reaches this band starts a new
     * column.
     */
    public static int BOTTOMMARGIN;

    private int posX = 0;
    private int posY = 0;
    private final int margin = Utils.pxToDp(3);

    /**
     * Description of the last header drawn. The next header skips its description block when its
     * description is the same.
     */
    private String lastHeaderDescription;
    private final MainActivity main;

    public PaintResults(MainActivity main) {
        this.main = main;
    }


    public void initializeLayout(){

        this.posX = Utils.pxToDp(5);
        this.posY = Utils.pxToDp(5);
        this.lastHeaderDescription = "";


    }

    /**
     * Starts a new column one item width to the right, at the same top offset as initializeLayout.
     */
    private void nextColumn(){
        this.posY = Utils.pxToDp(5);
        this.posX += ItemDrawer.itemWidth;
    }


    public View addHeader(Hsc__ScreenOrder order, Hsc__ScreenOrderHeader header, ViewGroup parentLayout){
        return addHeader(order, header, false, parentLayout);
    }
    /**
     * Measures the header plus its first line and modifiers, so a header is never left alone at
     * the bottom of a column. When checkBottom is true, checkfitsColumn always passes and no new
     * column is started.
     */
    public View addHeader(Hsc__ScreenOrder order, Hsc__ScreenOrderHeader header, boolean checkBottom, ViewGroup parentLayout) {

        // The header height is measured with the extra description rows only when the description
        // changed. That adds pxToDp(10), and another pxToDp(10) when a seller name is present.
        boolean showDescription = !lastHeaderDescription.equals(header.getDescription());

        int currentPosY = posY;

        posY += ItemDrawer.headerHeight;


        if(showDescription) {
            posY += Utils.pxToDp(10);
            if(header.getSellerName() != null && !header.getSellerName().isEmpty()) {
                posY += Utils.pxToDp(10);
            }
        }

        posY += margin;

        posY += ItemDrawer.itemHeight + margin;

        // Finds the line whose order matches this position, so its modifiers count toward the
        // measured height.
        Hsc__ScreenOrderLine line = null;
        for(Hsc__ScreenOrderLine l : header.getLines()){

            if(l.getOrder() == order.getOrderNumber()){
                line = l;
                break;
            }

        }
        if(line != null && line.getModifiers().size() > 0) {
            posY += ItemDrawer.modifiersStartHeight + (ItemDrawer.modifiersIncrementHeight * (line.getModifiers().size() - 1));
        }


        // Still fits in this column: restore the position before the measurement
        if(checkfitsColumn(checkBottom)){
            posY = currentPosY;
        }

        lastHeaderDescription = header.getDescription();
        // If the block did not fit, nextColumn has already moved posY to the top of the new
        // column, so the header is drawn there.
        RelativeLayout r = ItemDrawer.getHeader(main, header, order, showDescription, posX, posY, checkBottom, parentLayout);
        // Moves past the header by the same amounts used in the measurement, but without the first
        // line, which addLine draws and measures itself.
        posY += ItemDrawer.headerHeight + margin;

        if(showDescription) {
            posY += Utils.pxToDp(10);
            if(header.getSellerName() != null && !header.getSellerName().isEmpty()) {
                posY += Utils.pxToDp(10);
            }
        }

        return r;

    }

    public void addLine(Hsc__ScreenOrderLine line, int i, ViewGroup parentLayout) {
        addLine(line, i, false, parentLayout);
    }
    /**
     * Same measure-then-place step as addHeader, for a single line with its modifiers.
     */
    public void addLine(Hsc__ScreenOrderLine line, int i, boolean checkBottom, ViewGroup parentLayout) {

        int currentPosY = posY;

        posY += ItemDrawer.itemHeight + margin;

        if (line.getModifiers().size() > 0) {
            posY += ItemDrawer.modifiersStartHeight + (ItemDrawer.modifiersIncrementHeight * (line.getModifiers().size() - 1));
        }

        if(checkfitsColumn(checkBottom)){
            posY = currentPosY;
        }

        ItemDrawer.getLine(main, line, i, 0d, null, posX, posY, i == 5, checkBottom , parentLayout);
        posY += ItemDrawer.itemHeight + margin;

    }

    public void addModifier(Hsc__ScreenOrderLine line, int i, ViewGroup parentLayout) {
        addModifier(line, i, false, parentLayout);
    }
    public void addModifier(Hsc__ScreenOrderLine line, int i, boolean checkBottom, ViewGroup parentLayout) {

        // Modifiers are drawn at the current cursor without measuring first. Only afterwards may
        // checkfitsColumn move the cursor, which affects the next item, and its result is ignored.
        ItemDrawer.getModifiers(main, line, posX, posY, i, i == 5, checkBottom, parentLayout, null);
        // Example: with three modifiers the cursor moves by modifiersStartHeight plus two
        // modifiersIncrementHeight. This assumes the line has at least one modifier.
        posY += ItemDrawer.modifiersStartHeight + (ItemDrawer.modifiersIncrementHeight * (line.getModifiers().size() - 1));

        checkfitsColumn(checkBottom);

    }

    /**
     * Returns false only after starting a new column. Callers restore posY only when it returns
     * true.
     */
    private boolean checkfitsColumn(boolean checkBottom){

        if(checkBottom){
            return true;
        }

        // Compares with the full display height in pixels from the system resources.
        if(posY >= (Resources.getSystem().getDisplayMetrics().heightPixels) - BOTTOMMARGIN){
            nextColumn();
            return false;
        }
        return true;
    }


    /**
     * Returns the same line object once for each non-empty unit bucket. visibleStates records the
     * state each entry stands for, in the order pending 1, preparation 2, prepared 3, served 4,
     * cancelled 5. A state-0 line is added once with its own state. Each call fills the list
     * again from empty.
     */
    public static List<Hsc__ScreenOrderLine> getPaintingsFromLine(Hsc__ScreenOrderLine line){

        List<Hsc__ScreenOrderLine> lines =  new ArrayList<>();
        line.visibleStates.clear();

        // A state-0 line ignores its unit counts and appears once.
        if(line.getState() == 0){
            lines.add(line);
            line.visibleStates.add(line.getState());
        }else {
            // Example: 2 units pending and 1 served give two list entries and visibleStates [1,
            // 4].
            if (line.getUnitsPending() > 0) {
                lines.add(line);
                line.visibleStates.add(1);
            }
            if (line.getUnitsInPreparation() > 0) {
                lines.add(line);
                line.visibleStates.add(2);
            }
            if (line.getUnitsPrepared() > 0) {
                lines.add(line);
                line.visibleStates.add(3);
            }
            if (line.getUnitsServed() > 0) {
                lines.add(line);
                line.visibleStates.add(4);
            }
            if (line.getUnitsCancelled() > 0) {
                lines.add(line);
                line.visibleStates.add(5);
            }
        }

        return lines;

    }

}
