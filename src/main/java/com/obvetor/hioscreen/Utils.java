/*
 * Static app-wide helpers that hold the display scale, the active screen record, the database
 * handle and one background executor, and that convert UUIDs and date-times to and from text,
 * decode images and choose between two license hosts. ConfigureScaledSize reads the screen record
 * and configuration through getDB(), so setDB must run first. ConfigureScaledSize also sets the
 * scale that pxToDp later reads. All of this state is static, so every caller sees the same
 * values.
 */
package com.obvetor.hioscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.painting.ItemDrawer;
import com.obvetor.hioscreen.services.ESerializationError;
import com.obvetor.hioscreen.services.exceptions.WsConnectionException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utils {
    public static final String CLOUDLICENSE = "primary.example";
    private static final String CLOUDLICENSE2 = "backup.example";
    /**
     * Set only by retyRequest after a connection failure on the primary host, and never cleared.
     * Together with ARE_BOTH_CLOUDLICENSE_DOWN it decides the host that getCurrentCloudlicense
     * returns.
     */
    private static boolean IS_CLOUDLICENSE_DOWN = false;
    private static boolean ARE_BOTH_CLOUDLICENSE_DOWN = false;
    public static ArrayList<Integer> templateIds = new ArrayList<>();
    public static ArrayList<String> templateNames = new ArrayList<>();

    /**
     * Set to true by ConfigureScaledSize when the aspect ratio is below 1.53, and never set back
     * to false there.
     */
    public static boolean is4x3 = false;
    /**
     * Factor between the real screen and a reference layout size; stays 0 until
     * ConfigureScaledSize runs.
     */
    private static double scale;
    public static boolean hasInternet = true;
    private static Hsc__Screen screen;
    /**
     * After ConfigureScaledSize, screenWidth holds the longer display side and screenHeight the
     * shorter, whatever the rotation.
     */
    public static double screenWidth;
    public static double screenHeight;
    private static boolean horizontalUserterms;
    private static Database DB;
    private static ExecutorService executorService;

    /**
     * A single-thread executor runs submitted tasks one at a time, in the order they are
     * submitted. getExecutorService returns null until this is called.
     */
    public static void initializeBackgroundThread() {
        executorService =  Executors.newSingleThreadExecutor();
    }

    public static ExecutorService getExecutorService() {
        return executorService;
    }

    public static double getScale() {
        return scale;
    }

    public static Database getDB() {
        return DB;
    }

    static void setDB(Database dataBase) {
        // Every time a database is set, old data is pruned at once.
        DB = dataBase;
        DB.deleteOldData();
    }

    /**
     * Ticks are milliseconds on the same clock as Date.getTime, and the result is truncated to
     * whole minutes. For example, ticks from 150,000 ms ago give 2, and ticks in the future give a
     * negative value.
     */
    public static int getMinutes(long ticks) {
        return (int) ((new Date().getTime() - ticks) / 60000);
    }

    public static long getFirstLineTicks(Hsc__ScreenOrderHeader orderHeader) {
        // Lines are checked in list order. The first line that is not canceled and whose state is
        // not 4 supplies the result: its to-prepare ticks, or its creation ticks while to-prepare
        // is still 0.
        for (Hsc__ScreenOrderLine orderLine : orderHeader.getLines()) {
            if (!orderLine.isCanceled() &&
                    orderLine.getState()!= 4) {
                if (orderLine.getToPrepareTicks() == 0) {
                    return orderLine.getCreationTimeTicks();
                } else {
                    return orderLine.getToPrepareTicks();
                }
            }
        }
        return orderHeader.getOrderTicks(); //No active line: fall back to the order's own ticks
    }

    public static Hsc__Screen screen() {
        return screen;
    }

    public static void setScreen(Hsc__Screen screen) {
        Utils.screen = screen;
    }

    public static void setHorizontalUserterms(boolean horizontalUserterms) {
        Utils.horizontalUserterms = horizontalUserterms;
    }

    public static boolean isHorizontalUserterms() {
        return horizontalUserterms;
    }

    public static void ConfigureScaledSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);


        // The longer side is taken as the width, so a portrait device is measured as if it were in
        // landscape.
        if (metrics.heightPixels < metrics.widthPixels) {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } else {
            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
        }

        // getRealSize is looked up by reflection and includes the system bars. Only the shorter
        // real side replaces screenHeight. If the call fails, the value from the metrics stays.
        try {
            Point point = new Point();
            Method method = Display.class.getMethod("getRealSize", Point.class);
            method.invoke(display, point);
            screenHeight = Math.min(point.y, point.x);
        } catch (Exception ignored) {
        }

        // The proportion is always at least 1. Example: 1920x1080 gives 1.777, which takes the
        // 16:9 branch. There, 1920/1366 = 1.4056 and 1080/752 = 1.436, so the zoom is the smaller
        // value, 1.4056.
        float newProportion = screenWidth > screenHeight ?
                ((float)screenWidth) / ((float)screenHeight) :
                ((float)screenHeight) / ((float)screenWidth);
        float newZoom = 1f;
        if ((newProportion) > 1.77f) {   // 16:9
            if (screenWidth>screenHeight)
            {
                newZoom = ((float)screenWidth) / 1366.0f;
                newZoom = Math.min(newZoom, ((float)screenHeight) / 752f);
            }
            else {
                newZoom = ((float)screenWidth) / 752.0f;
                newZoom = Math.min(newZoom, ((float)screenHeight) / 1366f);
            }
        } else if (newProportion < 1.53f) { // 4:3
            if (screenWidth>screenHeight)
            {
                newZoom = ((float)screenWidth) / 1024.0f;
                newZoom = Math.min(newZoom, ((float)screenHeight) / 720f);
            }
            else {
                newZoom = ((float)screenWidth) / 720.0f;
                newZoom = Math.min(newZoom, ((float)screenHeight) / 1024f);
            }
            is4x3 = true;
        } else {
            // Ratios from 1.53 to 1.77 land here. Example: 1280x800 gives 1.6, and the zoom is
            // min(1280/1280, 800/752) = 1.
            if (screenWidth>screenHeight)  // 16:10
            {
                newZoom = ((float)screenWidth) / 1280.0f;
                newZoom = Math.min(newZoom, ((float)screenHeight) / 752f);
            }
            else {
                newZoom = ((float)screenWidth) / 800.0f;
                newZoom = Math.min(newZoom, ((float)screenHeight) / 1232f);
            }
        }
        scale = newZoom;
        // A value within 0.001 of 1 is snapped to exactly 1, so pxToDp returns sizes unchanged.
        if(Math.abs(scale - 1.000000d) < 0.001){
            scale = 1.000000d;
        }

        // If the first stored screen record has default visible screen 4, it is made
        // non-horizontal inside a Realm transaction before ItemDrawer reads it. Without a record,
        // the orientation comes from the raw metrics.
        Hsc__Screen screen = getDB().getRealm().where(Hsc__Screen.class).findFirst();
        if (screen != null) {
            if(screen.getDefaultVisibleScreen() == 4) {
                getDB().getRealm().beginTransaction();
                screen.setHorizontal(false);
                getDB().getRealm().commitTransaction();
            }
            ItemDrawer.setVertical(!screen.isHorizontal());
        } else {
            ItemDrawer.setVertical(metrics.heightPixels > metrics.widthPixels);
        }

        // The configuration is dereferenced directly, so it must already exist in the database.
        Hsc__Configuration config = getDB().getConfiguration();
        ItemDrawer.initialize((int) screenWidth, config.getLocalConfigurationId());
    }

    public static int pxToDp(int px) {
        // The pixels are multiplied by the scale and rounded. Example: with a scale of 1.4056, 100
        // becomes 141.
        return (int) Math.round(((double) px) * scale);
    }

    public static String removeSpecialCharacters(String productDescription) {
        // The text is lowercased in the default locale, then the listed accented vowels, ñ and ç
        // become plain ASCII. Trimming happens before other symbols are removed, so "Café Crème!"
        // becomes "cafe creme", while "Tea !" keeps a trailing space: "tea ".
        return productDescription
                .toLowerCase(Locale.getDefault())
                .replaceAll("à", "a")
                .replaceAll("á", "a")
                .replaceAll("ä", "a")
                .replaceAll("â", "a")
                .replaceAll("è", "e")
                .replaceAll("é", "e")
                .replaceAll("ë", "e")
                .replaceAll("ê", "e")
                .replaceAll("ì", "i")
                .replaceAll("í", "i")
                .replaceAll("ï", "i")
                .replaceAll("î", "i")
                .replaceAll("ò", "o")
                .replaceAll("ó", "o")
                .replaceAll("ö", "o")
                .replaceAll("ô", "o")
                .replaceAll("ù", "u")
                .replaceAll("ú", "u")
                .replaceAll("ü", "u")
                .replaceAll("û", "u")
                .replaceAll("ñ", "n")
                .replaceAll("ç", "c")
                .trim()
                .replaceAll("[^\\w\\s]", "");
    }

    public static Bitmap getNullableBitmapFromBytes(byte[] imagebytes) {
        // Null input, or a decoder exception, yields null. Data that cannot be decoded also yields
        // null, because decodeByteArray returns null for it.
        if (imagebytes != null) {
            try {
                return BitmapFactory.decodeByteArray(imagebytes, 0, imagebytes.length);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static Bitmap getBitmapFromBytes(byte[] imagebytes, Context context) {
        try {
            // Null bytes throw here and fall back to the add_image drawable. Bytes that cannot be
            // decoded return null without any exception, so they get no fallback.
            return BitmapFactory.decodeByteArray(imagebytes, 0, imagebytes.length);
        } catch (Exception e) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.add_image);
        }
    }

    /**
     * Returns true only for a connection failure on the primary while the backup is not marked
     * down, after marking the primary down so getCurrentCloudlicense picks the backup. A failure on
     * the backup marks both down, which points back to the primary, and returns false.
     */
    public static boolean retyRequest(Exception error, String domain) {
        // Errors that are not connection failures never trigger a retry.
        if (error instanceof WsConnectionException) {
            if (domain.equals(CLOUDLICENSE)) {
                //Primary license server is down -> Retry with the secondary one
                IS_CLOUDLICENSE_DOWN = true;
                return !ARE_BOTH_CLOUDLICENSE_DOWN;
            } else if (domain.equals(CLOUDLICENSE2)) {
                //Both servers are down -> No retry, fall back to the primary one
                ARE_BOTH_CLOUDLICENSE_DOWN = true;
            }
        }

        return false;
    }

    public static String getCurrentCloudlicense() {
        // Trace: no host marked down gives the primary; only the primary down gives the backup;
        // both down gives the primary again.
        return IS_CLOUDLICENSE_DOWN && !ARE_BOTH_CLOUDLICENSE_DOWN ?
            CLOUDLICENSE2 : CLOUDLICENSE;
    }

    public static boolean isAndroidHorizontal(Context c) {
        // The current resource metrics follow rotation, unlike screenWidth and screenHeight.
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return metrics.widthPixels > metrics.heightPixels;
    }

    public static UUID getUUID(String colTypeValue) {
        // Null maps to null. Malformed text makes UUID.fromString throw IllegalArgumentException.
        return colTypeValue != null ? UUID.fromString(colTypeValue) : null;
    }

    public static String getCodedUUID(UUID colTypeValue) {
        return colTypeValue != null ? colTypeValue.toString() : null;
    }

    public static Timestamp getDateTime(String colTypeValue) throws ESerializationError {
        if (colTypeValue != null) {
            // Parses day/month/year hour:minute:second in the default locale and time zone. A
            // parse failure is rethrown as ESerializationError carrying the parser's message.
            SimpleDateFormat format = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            try {
                Date date = format.parse(colTypeValue);
                return new Timestamp(date.getTime());
            } catch (ParseException exc) {
                throw new ESerializationError("DeserializationDateTimeError", null, exc.getMessage());
            }
        }
        return null;
    }

    public static String getCodedDateTime(Timestamp colTypeValue) {
        if ( colTypeValue != null) {
            // Uses the same pattern as getDateTime, so a round trip drops the milliseconds.
            SimpleDateFormat format = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss", Locale.getDefault() );
            return format.format( colTypeValue );
        }
        return null;
    }

    public static String getStackTrace(Exception exception){
        StringWriter errors = new StringWriter();
        // Captures the full printed trace text, including the causes.
        exception.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }
}
