/*
 * Presentation on a secondary display that shows an animated robot face, a picture from the app's
 * resource folder, or a QR code with translated title and message laid over it. The view fields
 * are set in onCreate, which Dialog runs on the first show, so the other methods need the screen
 * to have been shown once. The surface callbacks tie a media player to the surface view: surface
 * creation calls playVideo, and surface destruction or dismissing the screen releases the player.
 */
package com.obvetor.hiobot;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.components.GifView;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.hioscreen.R;

import java.io.File;
import java.io.FileInputStream;

public class AuxScreen extends Presentation implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback
{

    /**
     * Started by onPrepared, then released and cleared by releaseMediaPlayer.
     */
    public MediaPlayer mMediaPlayer;
    private final Context mContext;
    private ImageView ivImage;
    private ImageView ivQR;
    private ImageView ivQRBackground;
    private TextView txtQrTitle;
    private TextView txtQrMessage;
    private RelativeLayout rlQR;
    public SurfaceView svAuxScreen;
    private RelativeLayout root;
    private GifView gifView;

    /**
     * Surface holder of svAuxScreen, set in onCreate; releaseMediaPlayer only drops this
     * reference.
     */
    private SurfaceHolder holder;

    /**
     * Keeps the outer context because onCreate loads fonts from its assets.
     */
    public AuxScreen(Context outerContext, Display display)
    {
        super(outerContext, display);
        this.mContext = outerContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_aux_screen);
        root = (RelativeLayout) findViewById(R.id.root);
        svAuxScreen = (SurfaceView) findViewById(R.id.sv_aux_sxcreen);
        ivQRBackground = (ImageView) findViewById(R.id.iv_aux_screen_qr_background);
        ivImage = (ImageView) findViewById(R.id.iv_aux_screen);
        rlQR = (RelativeLayout) findViewById(R.id.rl_aux_screen_qr);
        ivQR = (ImageView) findViewById(R.id.iv_aux_screen_qr);
        txtQrTitle=(TextView) findViewById(R.id.txt_qr_title);
        txtQrMessage=(TextView) findViewById(R.id.txt_qr_message);
        gifView = (GifView) findViewById(R.id.viewGif);
        // The animated face is the fallback content that showDefault brings back.
        gifView.setImageResource(R.raw.robot_face);

        // Keeps the QR image above its siblings in drawing order.
        ivQR.bringToFront();
        holder = svAuxScreen.getHolder();
        // Registers this screen for surface lifecycle callbacks, which drive playVideo and
        // releaseMediaPlayer.
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Title style: opaque text color, pixel size passed through Utils.pxToDp, antialiased
        // subpixel text, bold asset font.
        Typeface tf= Typeface.createFromAsset(mContext.getAssets(), "fonts/OPTISouvenir-Bold.otf");
        txtQrTitle.setTextColor(0xff21a5bc);
        txtQrTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(60));
        txtQrTitle.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        txtQrTitle.setTypeface(tf, Typeface.BOLD);
        txtQrTitle.getPaint().setTypeface(tf);
        txtQrTitle.getPaint().setAntiAlias(true);
        // The cast to RelativeLayout.LayoutParams holds only while the text view sits directly in
        // a RelativeLayout; any other parent throws ClassCastException here.
        ViewGroup.MarginLayoutParams marginParams=(ViewGroup.MarginLayoutParams) txtQrTitle.getLayoutParams();
        ((RelativeLayout.LayoutParams) marginParams).topMargin = Utils.pxToDp(350);
        // The message gets the same treatment with a regular font, a smaller size and a much lower
        // top margin.
        tf=Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSauceSans-Regular.ttf");
        txtQrMessage.setTextColor(0xffedbc11);
        txtQrMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(38));
        txtQrMessage.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        txtQrMessage.setTypeface(tf);
        txtQrMessage.getPaint().setTypeface(tf);
        txtQrMessage.getPaint().setAntiAlias(true);
        marginParams=(ViewGroup.MarginLayoutParams) txtQrMessage.getLayoutParams();
        ((RelativeLayout.LayoutParams) marginParams).topMargin = Utils.pxToDp(1275);
    }

    /**
     * Swaps the picture for the face animation without calling show, so by itself it only changes
     * what an already visible screen draws.
     */
    public void showDefault()
    {
        ivImage.setVisibility(View.GONE);
        gifView.setVisibility(View.VISIBLE);
    }

    /**
     * imagePath is appended to FileUtils.getHioBotResourcesPath() with no separator added, so
     * "a.png" becomes that folder path followed directly by "a.png". A null or empty path, a
     * missing or unreadable file, data that decodes to null, or any exception falls back to the
     * face. show() runs in every case.
     */
    public void showImage(String imagePath)
    {
        gifView.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);
        if (imagePath != null && imagePath.length() > 0)
        {
            try
            {
                String filepath = String.format("%s%s", FileUtils.getHioBotResourcesPath(), imagePath);
                File file = new File(filepath);

                if (file.exists() && file.canRead())
                {
                    FileInputStream in = new FileInputStream(file);
                    Bitmap b;
                    // The finally block closes the stream even when decoding throws; the outer
                    // catch then falls back to the face.
                    try
                    {
                        b = BitmapFactory.decodeStream(in);
                    }
                    finally
                    {
                        in.close();
                    }
                    if (b != null)
                        ivImage.setImageBitmap(b);
                    else
                        showDefault();
                }
                else
                    showDefault();
            }
            catch (Exception ex)
            {
                showDefault();
            }
        }
        else
            showDefault();
        show();
    }

    /**
     * Fills the title and message for languageId and reveals the QR overlay. It does not call show
     * and leaves the picture or face underneath unchanged.
     */
    public void showQR(Bitmap qr,int languageId)
    {
        txtQrTitle.setText(MsgCloud.getMessage("qrTitle",languageId));
        txtQrMessage.setText(MsgCloud.getMessage("qrMessage",languageId));
        txtQrTitle.setVisibility(View.VISIBLE);
        txtQrMessage.setVisibility(View.VISIBLE);
        ivQRBackground.setVisibility(View.VISIBLE);
        rlQR.setVisibility(View.VISIBLE);
        ivQR.setVisibility(View.VISIBLE);
        ivQR.setImageBitmap(qr);
    }

    /**
     * Hides only the QR overlay, leaving the picture or face beneath as it is.
     */
    public void hideQR()
    {
        txtQrTitle.setVisibility(View.GONE);
        txtQrMessage.setVisibility(View.GONE);
        ivQRBackground.setVisibility(View.GONE);
        rlQR.setVisibility(View.GONE);
        ivQR.setVisibility(View.GONE);
    }

    public void playVideo()
    {
    }

    /**
     * Because the player is nulled after release, later calls skip the release step.
     */
    public void releaseMediaPlayer()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (holder != null)
            holder = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Starts playback as soon as the player reports it is ready.
        mMediaPlayer.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        playVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        // Releases the player so it does not outlive the surface it draws to.
        releaseMediaPlayer();
    }

    @Override
    public void dismiss()
    {
        // Also releases the player here, which covers a dismiss that happens before
        // surfaceDestroyed.
        super.dismiss();
        releaseMediaPlayer();
    }
}
