/*
 * Draws the header panel of a point-of-sale terminal viewer. It shows a title line with the
 * terminal's license and number and its IP, optional Edit and Register-series buttons, and a
 * column of labelled series rows whose values are read from a Pos on every draw. setDataContext
 * stores the Pos and its configuration, applies configured captions and lays the rows out. The
 * setUse... toggles change which rows appear and rerun the layout. Layout, drawing and touch
 * handling all consult isHiddenField, so a hidden row takes no vertical space and ignores touches.
 * touchDown records pressed flags, touchUp turns them into a sendFieldClick on the PosViewer, and
 * then every flag is cleared.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.entities.PosTypeConfiguration;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.screen.ViewerResources;
import com.obvetor.common.types.LicenseType;
import com.obvetor.hioscreen.R;

public class PosHeader extends ViewerPart {

    /**
     * Horizontal extent of the heading and its separator line, in scaled pixels. RIGHT also ends
     * the thick section lines and anchors the IP text 210 scaled units to its left.
     */
    public final int LEFT = ScreenHelper.getScaled(30);
    public final int      RIGHT = ScreenHelper.getScaled(600);
    private PosViewer viewer;

    /**
     * Set in touchDown when the touch lands inside editTerminalTypeBounds. It is read by onDraw to
     * show the selection rectangle and by touchUp to send the click.
     */
    private boolean isEditTerminalTypePushed = false;
    private final Rect editTerminalTypeBounds;

    /**
     * Starts as an empty Rect, so contains() returns false for every point until
     * setCanRegisterSeries(true) gives it a real area.
     */
    private Rect registerSeriesBounds = new Rect();
    private boolean isRegisterSeriesPushed = false;
    private boolean canRegisterSeries = false;

    /**
     * Visibility flags read by isHiddenField and updateFieldsPosition. A flag that is off removes
     * its rows from both the layout and the drawing.
     */
    public boolean isPurchaseModuleActive = true;
    private boolean useNoPrintSerie = true;
    private boolean useInvitationSerie = true;
    private boolean useTicketSeries = true;
    private boolean useSubTotalSerie = true;
    public boolean useSerialNumber = false;
    private boolean useColombiaSeries = false;

    /**
     * Array slots do not follow the on-screen order. Slot 9 (terminal serial number) is laid out
     * after slot 15, and slot 16 (cash count) always comes last. The constructor fills all 17
     * slots, so loops that skip the null check still reach a field in each slot.
     */
    private final ViewerField fields[] = new ViewerField[17];

    private Pos pos;
    private PosTypeConfiguration posConfiguraton;

    public PosHeader(Context context) {
        super(context);

        // Every field gets the same scaled horizontal arguments. Vertical placement is assigned
        // later through setPy in updateFieldsPosition, so the order of construction does not
        // decide the row order.
        int px1 = ScreenHelper.getScaled(60);
        int px2 = ScreenHelper.getScaled(300);
        int py2 = ScreenHelper.getScaled(220);

        // The first argument is the field type that touchUp passes to sendFieldClick. Rows built
        // with the edit icon get a button image that touchDown hit-tests; slots 0, 9 and 16 have
        // none.
        fields[0] = new ViewerField(1, MsgCloud.getMessage("TerminalType"),
                                    px1, px2, 0, py2);
        fields[1] = new ViewerField(2, MsgCloud.getMessage("TicketSeries"),
                                    px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[2] = new ViewerField(3, MsgCloud.getMessage("InvoiceSeries"),
                                    px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[3] = new ViewerField(4, MsgCloud.getMessage("TicketReturnSeries"),
                                    px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[4] = new ViewerField(5, MsgCloud.getMessage("InvoiceReturnSeries"),
                                    px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[5] = new ViewerField(7, MsgCloud.getMessage("TicketNotPrintedSeries"),
                                    px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[6] = new ViewerField(6, MsgCloud.getMessage("PurchaseSeries"),
                                    px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        // Only the purchase series row has a check box, so it is the only row for which touchDown
        // tests a check hit.
        fields[6].hasCheck = true;
        fields[7] = new ViewerField(8, MsgCloud.getMessage("InvitationSeries"),
                                    px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[8] = new ViewerField(9, MsgCloud.getMessage("SubTotalSeries"),
                                    px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));

        fields[10] = new ViewerField(82, MsgCloud.getMessage("PurchaseOrderSerie"),
                px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[11] = new ViewerField(84, MsgCloud.getMessage("SaleOrderSerie"),
                px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[12] = new ViewerField(83, MsgCloud.getMessage("TransferSeries"),
                px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[13] = new ViewerField(21, "Serie fact. electr\u00f3nica",
                px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[14] = new ViewerField(22, "Serie fact. contingencia",
                px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[15] = new ViewerField(23, "Serie abono fact. electr\u00f3nica",
                px1, px2, 0, py2, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));
        fields[9] = new ViewerField(1503, "N\u00famero serie terminal",
                px1, px2, 0, py2);
        fields[16] = new ViewerField(25, MsgCloud.getMessage("CashCountPos"),
                px1, px2, 0, py2);

        // Hit area of the Edit button next to the terminal type. It encloses the edit bitmap and
        // the text that onDraw draws at scaled (540,76) and (567,93).
        editTerminalTypeBounds = new Rect(ScreenHelper.getScaled(530), ScreenHelper.getScaled(65), ScreenHelper.getScaled(620), ScreenHelper.getScaled(100));
    }

    /**
     * onDraw draws nothing while pos is null, so this must be called first. The layout is rerun
     * because isHiddenField depends on the Pos number and license type. A configured document name
     * replaces a default caption only when it is non-empty. The return name goes to slot 3 only,
     * and the invoice-return and subtotal rows keep their default captions.
     */
    public void setDataContext(Pos pos, PosTypeConfiguration posConfiguraton) {
        this.pos = pos;
        this.posConfiguraton = posConfiguraton;

        updateFieldsPosition();

        String documentNameForSale            = posConfiguraton.getDocumentNameForSale();
        String documentNameForNoPrintedDocumets = posConfiguraton.getDocumentNameForNoPrintedDocuments();
        String documentNameForInvoice         = posConfiguraton.getDocumentNameForInvoice();
        String documentNameForInvitation      = posConfiguraton.getDocumentNameForInvitation();
        String documentNameForReturn          = posConfiguraton.getDocumentNameForReturn();
        String documentNameForPurchases       = posConfiguraton.getDocumentNameForPurchases();

        if(!documentNameForSale.isEmpty()) fields[1].caption = documentNameForSale;
        if(!documentNameForInvoice.isEmpty()) fields[2].caption = documentNameForInvoice;
        if(!documentNameForReturn.isEmpty()) fields[3].caption = documentNameForReturn;
        if(!documentNameForNoPrintedDocumets.isEmpty()) fields[5].caption = documentNameForNoPrintedDocumets;
        if(!documentNameForPurchases.isEmpty()) fields[6].caption = documentNameForPurchases;
        if(!documentNameForInvitation.isEmpty()) fields[7].caption = documentNameForInvitation;
    }

    public void setPosViewer(PosViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Acts only when enable is false. It strips the edit button image from every row, which stops
     * touchDown from reporting button presses and takes the icons away from drawEdit. Passing true
     * does not restore the images.
     */
    public void enableResolutionNumbers(boolean enable) {
        if(!enable)
            for(ViewerField field : fields) if(field != null) field.buttonImage = null;
    }

    /**
     * A true value sets the hit area to enclose the bitmap and text that onDraw places at scaled
     * (540,176) and (567,193). The flag itself decides whether onDraw draws that button.
     */
    public void setCanRegisterSeries(boolean canRegisterSeries) {
        this.canRegisterSeries = canRegisterSeries;
        if(canRegisterSeries)
            registerSeriesBounds = new Rect(ScreenHelper.getScaled(530), ScreenHelper.getScaled(165), ScreenHelper.getScaled(685), ScreenHelper.getScaled(200));
    }


    /**
     * The layout is rerun only when the row is turned off; turning it on takes effect at the next
     * layout call.
     */
    public void setUseInvitationSerie(boolean useInvitationSerie) {

        this.useInvitationSerie = useInvitationSerie;

        if(!useInvitationSerie)
            updateFieldsPosition();
    }

    public void setUseNoPrintSerie(boolean useNoPrintSerie) {

        this.useNoPrintSerie = false;
        updateFieldsPosition();
    }

    public void setUseTicketSeries(boolean useTicketSeries) {

        this.useTicketSeries = useTicketSeries;

        if(!useTicketSeries)
            updateFieldsPosition();
    }

    public void setUseSubTotalSerie(boolean useSubTotalSerie) {

        this.useSubTotalSerie = useSubTotalSerie;

        if(!useSubTotalSerie)
            updateFieldsPosition();
    }

    /**
     * Enabling reruns the layout so the three electronic-invoice rows (slots 13–15) are placed.
     * The layout also moves every row's check column right by 55 scaled units.
     */
    public void setUseColombiaSeries(boolean useColombiaSeries) {
        this.useColombiaSeries = useColombiaSeries;
        if(useColombiaSeries)
            updateFieldsPosition();
    }

    /**
     * Only a true value has an effect. It shows the serial-number row (slot 9) under the
     * translated caption and relays the rows so that row gets a position.
     */
    public void setUseGermanySeries(boolean germanySeries){
        if(germanySeries){
            this.useSerialNumber = true;
            fields[9].caption = MsgCloud.getMessage("PosSerialNumber");
            updateFieldsPosition();
        }
    }

    /**
     * Stacks the visible rows from the top. The terminal type row sits at 95, the first series row
     * 82 below it, and each further visible row 38 below the last, all in unscaled units. Hidden
     * rows are skipped, so they leave no gap. Example: with rows 1 to 8 all visible, row 1 lands
     * at 177 and row 8 at 177 + 7×38 = 443.
     */
    private void updateFieldsPosition() {

        int py = ScreenHelper.getScaled(38);
        int py0 = ScreenHelper.getScaled(95);
        fields[0].setPy(py0);
        py0 += ScreenHelper.getScaled(82);

        if(useTicketSeries && !isHiddenField(fields[1])) {
            fields[1].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[2])) {
            fields[2].setPy(py0);
            py0 += py;
        }
        if(useTicketSeries && !isHiddenField(fields[3])) {
            fields[3].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[4])) {
            fields[4].setPy(py0);
            py0 += py;
        }
        if(useNoPrintSerie && !isHiddenField(fields[5])) {
            fields[5].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[6])) {
            fields[6].setPy(py0);
            py0 += py;
        }
        if(useInvitationSerie && !isHiddenField(fields[7])) {
            fields[7].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[8])) {
            fields[8].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[10])) {
            fields[10].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[11])) {
            fields[11].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[12])) {
            fields[12].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[13])) {
            fields[13].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[14])) {
            fields[14].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[15])) {
            fields[15].setPy(py0);
            py0 += py;
        }
        if(!isHiddenField(fields[9])) {
            fields[9].setPy(py0);
            py0 += py;
        }

        // The cash count row always gets a position, even when it is hidden. The extra 50 leaves
        // room for the CashCount subtitle, which onDraw draws 50 above that row.
        py0 += ScreenHelper.getScaled(50);
        fields[16].setPy(py0);

        // Moves the check column of all 17 fields right by 55 scaled units, making room for the
        // Colombian series layout.
        if(useColombiaSeries){
            for(ViewerField field: fields)
                field.setPxCheck(field.pxCheck + ScreenHelper.getScaled(55));
        }
    }

    /**
     * For electronic menu and kiosk tablet licenses the view is fixed at 65 scaled pixels tall.
     * With an electronic menu license isHiddenField hides every row, so only the heading is
     * visible. Other licenses keep their existing layout params.
     */
    public void updateLayout(){
        if(isElectronicMenuLicense() || isKioskTabletLicense()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = ScreenHelper.getScaled(65);
            setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing is drawn until setDataContext supplies a Pos.
        if(pos == null) return;

        // Values are refreshed from the Pos on every draw, so they follow changes to it without
        // another setDataContext call. Slots 5 and 6 read document types 6 and 5, the reverse of
        // their slot order.
        fields[0].value = pos.getPosTypeName();
        fields[1].value = pos.getSerieNameByDocumentType(1);
        fields[2].value = pos.getSerieNameByDocumentType(2);
        fields[3].value = pos.getSerieNameByDocumentType(3);
        fields[4].value = pos.getSerieNameByDocumentType(4);
        // When the not-printed series is off, slot 5 keeps its old value; the row is hidden
        // anyway.
        if(useNoPrintSerie) {
            fields[5].value = pos.getSerieNameByDocumentType(6);
        }
        fields[6].value = pos.getSerieNameByDocumentType(5);
        fields[7].value = pos.getSerieNameByDocumentType(7);
        // When a configuration was supplied, the subtotal row shows a fixed message if the Pos's
        // own configuration generates the serie number on subtotal. Otherwise it shows the series
        // for document type 22.
        if(posConfiguraton != null) {
            if(pos.getPosConfiguration().generateSerieNumberOnSubtotal)
                fields[8].value = MsgCloud.getMessage("DocumentSerie");
            else
                fields[8].value = pos.getSerieNameByDocumentType(22);
        } else {
            fields[8].value = pos.getSerieNameByDocumentType(22);
        }

        fields[9].value = pos.posSerialNumber;
        fields[10].value = pos.getSerieNameByDocumentType(12);
        fields[11].value = pos.getSerieNameByDocumentType(11);
        fields[12].value = pos.getSerieNameByDocumentType(19);
        fields[13].value = pos.getSerieNameByDocumentType(26);
        fields[14].value = pos.getSerieNameByDocumentType(27);
        fields[15].value = pos.getSerieNameByDocumentType(28);
        fields[16].value = pos.getCashCountPosName();

        // draw heading
        Bitmap bmp = resources.getBitmap(ViewerResources.BitmapType.pos);
        // Baseline of the heading text. The heading bitmap is drawn at an unscaled y of 9.
        int py = ScreenHelper.getScaled(42);
        DrawBitmapHelper.drawBitmap(canvas, bmp, LEFT, 9, null);
        // Pos number 0 shows the online-orders title instead of the license name and number.
        // isHiddenField also hides the terminal type and three series rows for that number.
        if(pos.posNumber == 0)
            drawSubTitle(canvas, LEFT + ScreenHelper.getScaled(50), py, MsgCloud.getMessage("OnLineOrders"));
        else
            drawSubTitle(canvas, LEFT + ScreenHelper.getScaled(50), py, pos.getLicenseType().getName() + " " + pos.getPosNumberAsString());
        // A null IP is drawn as an empty string.
        drawSubTitle(canvas, RIGHT - ScreenHelper.getScaled(210), py, pos.ip == null ? "" : pos.ip);
        drawSubTitleLine(canvas, LEFT, py + ScreenHelper.getScaled(13), RIGHT, py + ScreenHelper.getScaled(13));
        // The Edit button is drawn only for a non-zero Pos number that is not a TS20, electronic
        // menu or kiosk tablet license.
        if(pos.posNumber != 0 && pos.getLicenseType() != LicenseType.TS20 && !isElectronicMenuLicense() && !isKioskTabletLicense()) {
            if(isEditTerminalTypePushed)
                drawSelectionRect(canvas, editTerminalTypeBounds.left, editTerminalTypeBounds.top,
                        editTerminalTypeBounds.width(), editTerminalTypeBounds.height());
            DrawBitmapHelper.drawBitmap(canvas, resources.getBitmap(ViewerResources.BitmapType.edit), ScreenHelper.getScaled(540), ScreenHelper.getScaled(76), null);
            canvas.drawText(MsgCloud.getMessage("Edit"), ScreenHelper.getScaled(567), ScreenHelper.getScaled(93), resources.getSegoeCondensed(ScreenHelper.getScaled(20), 0xFF888888));
        }

        if(canRegisterSeries) {
            if(isRegisterSeriesPushed)
                drawSelectionRect(canvas, registerSeriesBounds.left, registerSeriesBounds.top,
                                  registerSeriesBounds.width(), registerSeriesBounds.height());
            DrawBitmapHelper.drawBitmap(canvas, resources.getBitmap(ViewerResources.BitmapType.edit), ScreenHelper.getScaled(540), ScreenHelper.getScaled(176), null);
            canvas.drawText(MsgCloud.getMessage("RegisterSeries"), ScreenHelper.getScaled(567), ScreenHelper.getScaled(193), resources.getSegoeCondensed(ScreenHelper.getScaled(20), 0xFF888888));
        }

        // draw fields
        for(ViewerField field : fields)
            if(!isHiddenField(field)) {
                if(field.equals(fields[1]) || (!useTicketSeries && field.equals(fields[2]))) {
                    drawSubTitle2(canvas, field.pxLabel, field.py - ScreenHelper.getScaled(50), MsgCloud.getMessage("Series"));
                    drawThickLine(canvas, field.pxLabel, field.py - ScreenHelper.getScaled(45), RIGHT, field.py - ScreenHelper.getScaled(45));
                }
                // The cash count heading sits in the extra 50 gap that updateFieldsPosition leaves
                // above the last row. TS20 licenses hide that row.
                if(field.equals(fields[16]) && pos.getLicenseType() != LicenseType.TS20){
                    drawSubTitle2(canvas, field.pxLabel, field.py - ScreenHelper.getScaled(50), MsgCloud.getMessage("CashCount"));
                    drawThickLine(canvas, field.pxLabel, field.py - ScreenHelper.getScaled(45), RIGHT, field.py - ScreenHelper.getScaled(45));
                }

                drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
                drawEdit(canvas, field);
            }
    }

    public void enableSeries(boolean enable) {
        for(int i=1;i<=5;i++)
            fields[i].isEnabled = false;
    }

    @Override
    protected void touchDown(int x, int y) {

        // Only visible, modifiable rows are hit-tested. A row is never both button-pressed and
        // check-pressed. A hit on its body counts only when neither the button nor the check was
        // hit, and a disabled row records no press.
        for(ViewerField field : fields)
            if(!isHiddenField(field) && isModifiableField(field)){
                field.isButtonPressed  = field.isEnabled && field.buttonImage != null && field.testButtonHit(x, y);
                field.isCheckPressed   = field.isEnabled && field.hasCheck && field.testCheckHit(x, y);
                field.isPressed        = field.isEnabled && !field.isButtonPressed && !field.isCheckPressed && field.testHit(x, y);
            }

        // The header button flags are set from their own hit areas, independently of any row hit.
        isEditTerminalTypePushed = editTerminalTypeBounds.contains(x, y);
        isRegisterSeriesPushed = registerSeriesBounds.contains(x, y);
    }

    @Override
    protected void touchUp(int x, int y) {

        // The first row in array order that has a pressed flag sends its field type, then the loop
        // stops, so at most one row click goes out per touch. No click is sent without a viewer.
        for(ViewerField field : fields)
            if(field != null && field.isEnabled && viewer != null && isModifiableField(field)){
                if(field.isButtonPressed) {
                    viewer.sendFieldClick(field.fieldType, pos, field);
                    break;
                }
                if(field.isCheckPressed) {
                    viewer.sendFieldClick(field.fieldType, pos, field);
                    break;
                }
                if(field.isPressed) {
                    viewer.sendFieldClick(field.fieldType, pos, field);
                    break;
                }
            }

        // The header clicks are checked after the row loop, and the else makes a terminal-type
        // press win over a register-series press. TS20 licenses send no terminal-type click.
        if(isEditTerminalTypePushed && pos.getLicenseType() != LicenseType.TS20 && viewer != null)
            viewer.sendFieldClick(20, pos, null);

        else if(isRegisterSeriesPushed && viewer != null)
            viewer.sendFieldClick(26, pos, null);

        // Every flag is cleared after the release, so the next touchDown starts clean. Every slot
        // holds a field, so no null check is needed here.
        for(ViewerField field : fields) {
            field.isPressed       = false;
            field.isButtonPressed = false;
            field.isCheckPressed  = false;
        }
        isEditTerminalTypePushed = false;
        isRegisterSeriesPushed = false;
    }

    /**
     * A cancelled touch clears the same flags as touchUp but sends no click.
     */
    @Override
    protected void touchCancel() {
        for(ViewerField field : fields) {
            field.isPressed       = false;
            field.isButtonPressed = false;
            field.isCheckPressed  = false;
        }
        isEditTerminalTypePushed = false;
        isRegisterSeriesPushed = false;
    }

    /**
     * The rules are tested in order and the first match hides the field. With no Pos or Pos number
     * 0, rows 0, 5, 6 and 7 are hidden. Electronic menu licenses hide every row. Kiosk tablets
     * hide rows 3–7 and 10–12. Example: a kiosk tablet with Pos number 3, the Colombian series off
     * and the other toggles at their defaults shows rows 0, 1, 2, 8 and 16.
     */
    private boolean isHiddenField(ViewerField field) {

        if((pos == null || pos.posNumber == 0) && (field == fields[0] || field == fields[5] || field == fields[6] || field == fields[7]))
            return true;

        if(isElectronicMenuLicense())
            return true;

        if(isKioskTabletLicense()) {
            if(field == fields[3] || field == fields[4] || field == fields[5] || field == fields[6] || field == fields[7]
                    || field == fields[10] || field == fields[11] || field == fields[12])
                return true;
        }

        // From here on pos is dereferenced, so these checks need a non-null Pos. TS20 licenses
        // also hide the cash count row below.
        if(pos.getLicenseType() == LicenseType.TS20)
            if(field == fields[6] || field == fields[10] || field == fields[11] || field == fields[12])
                return true;

        // These rules match on field type rather than slot; types 6, 82 and 83 belong to slots 6,
        // 10 and 12.
        if(!isPurchaseModuleActive && field.fieldType == 6)
            return true;

        if(!isPurchaseModuleActive && field.fieldType == 82)
            return true;

        if(!isPurchaseModuleActive && field.fieldType == 83)
            return true;

        if(!useTicketSeries && (field == fields[1] || field == fields[3]))
            return true;

        if(!useNoPrintSerie && field == fields[5])
            return true;

        if(!useInvitationSerie && field == fields[7])
            return true;

        if(!useSerialNumber && field == fields[9])
            return true;

        if(!useColombiaSeries && field == fields[13])
            return true;

        if(!useColombiaSeries && field == fields[14])
            return true;

        if(!useColombiaSeries && field == fields[15])
            return true;

        if(!useSubTotalSerie && field == fields[8])
            return true;

        if(field == fields[16] && pos.getLicenseType() == LicenseType.TS20)
            return true;

        return false;
    }

    /**
     * Both electronic menu license variants count. A null Pos counts as neither license here.
     */
    private boolean isElectronicMenuLicense(){
        return pos != null && (pos.getLicenseType() == LicenseType.ELECTRONICMENU || pos.getLicenseType() == LicenseType.S_ELECTRONICMENU);
    }

    private boolean isKioskTabletLicense(){
        return pos!= null && pos.getLicenseType() == LicenseType.KIOSKTABLET;
    }

    /**
     * Only a TS20 license makes a row unmodifiable, and only the terminal type row (slot 0). A
     * null field counts as modifiable.
     */
    private boolean isModifiableField(ViewerField field){
        return (pos.getLicenseType() != LicenseType.TS20 || field == null || !field.equals(fields[0]));
    }
}
