/*
 * Shows a QR code for a booking URL and, after 20 seconds, moves the controller to state 105. The
 * URL is built from the controller config's customer and licence-shop ids plus the activity's
 * language. initialize must be called before show, because show reads the activity, the controller
 * and qrView, which are only set there. Both show and hide clear the handler's pending callbacks,
 * so at most one timeout is waiting, and hiding the frame cancels it.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvetor.common.Utils;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.utils.BookingUtils;
import com.obvetor.common.utils.ImageUtils;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hioscreen.R;

public class HioBotReceptionistQrFrame extends RelativeLayout {

    private MainController mainController;
    private ReceptionistActivity activity;

    private ImageView qrView;

    /**
     * Bound to the main looper, so the timeout lambda runs on the UI thread where the controller
     * state change is made.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());


    public HioBotReceptionistQrFrame(Context context) {
        super(context);
    }

    public HioBotReceptionistQrFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistQrFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initialize(ReceptionistActivity activity, MainController mainController) {
        this.mainController = mainController;
        this.activity = activity;

        qrView = findViewById(R.id.qr_code);
    }


    public void show()
    {
        TextView title = findViewById(R.id.title);
        title.setText(MsgCloud.getMessage("readQrBooking", activity.getLanguageId()));

        String bookingUrl = BookingUtils.gerBookingUrl(
                mainController.getConfig().getCustomerId(),
                mainController.getConfig().getLicenseShopId(),
                activity.getLanguageId());
        // The QR bitmap is 250 dp square, converted to pixels for this activity's density, and
        // white is passed as the colour argument.
        Bitmap bitmap = ImageUtils.encodeAsBitmap(
                bookingUrl,
                Utils.dpToPx(activity, 250), Utils.dpToPx(activity, 250), Color.WHITE);
        qrView.setImageBitmap(bitmap);

        setVisibility(View.VISIBLE);

        // Clears any earlier timeout so that repeated show calls restart the 20000 ms countdown
        // instead of stacking several state changes.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            mainController.setState(105);
        }, 20000);
    }

    public void hide()
    {
        // Cancels the pending timeout, so hiding the frame before 20 seconds means the controller
        // state is never set from here.
        mHandler.removeCallbacksAndMessages(null);
        setVisibility(View.GONE);
    }
}
