package com.obvetor.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import com.obvetor.common.db.Database;
import com.obvetor.common.screen.ScreenUtils;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.types.LicenseType;
import com.obvetor.common.utils.Base64;
import com.obvetor.common.utils.XmlDataUtils;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide static state of the common (robot) program: screen scaling, license-server
 * fallback, the licence kind the start chain works for, template lists, the shared database and
 * one background executor. Modelled on com.obvetor.hioscreen.Utils, which the kitchen program
 * keeps for itself.
 */
public class Utils {
    public static final String CLOUDLICENSE = "primary.example";
    private static final String CLOUDLICENSE2 = "backup.example";
    /**
     * Set only by retyRequest and never cleared in this class, so once the primary fails the
     * choice stays switched for the process lifetime.
     */
    private static boolean IS_CLOUDLICENSE_DOWN = false;
    private static boolean ARE_BOTH_CLOUDLICENSE_DOWN = false;
    public static ArrayList<Integer> templateIds = new ArrayList<>();
    public static ArrayList<String> templateNames = new ArrayList<>();

    /**
     * The licence the common start chain signs in, validates and synchronises for. The common
     * chain is the robot program's start, so it is HIOBOT; a kitchen-screen licence (HIOSCREEN)
     * is handed over to the kitchen program by SynchronitzationActivity.openHioScreen.
     */
    public static LicenseType licenseType = LicenseType.HIOBOT;

    private static double scale;
    public static boolean hasInternet = true;
    private static Hsc__Screen screen;
    public static double screenWidth;
    public static double screenHeight;
    private static boolean horizontalUserterms;
    private static Database DB;
    private static ExecutorService executorService;

    /**
     * Must run before getExecutorService is used, which otherwise returns null. One worker thread
     * runs submitted tasks one at a time in submission order.
     */
    public static void initializeBackgroundThread() {
        executorService = Executors.newSingleThreadExecutor();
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

    /**
     * Every call purges old order data, so setting the database again triggers another cleanup.
     */
    public static void setDB(Database dataBase) {
        DB = dataBase;
        DB.deleteOldData();
    }

    public static boolean isHioBotLicense() {
        return licenseType == LicenseType.HIOBOT;
    }

    /**
     * Elapsed whole minutes since a millisecond timestamp, truncated: a 150000 ms difference gives
     * 2.
     */
    public static int getMinutes(long ticks) {
        return (int) ((new Date().getTime() - ticks) / 60000);
    }

    /**
     * Uses the first line that is not canceled and not in state 4. Its to-prepare ticks win unless
     * they are 0, which is read as unset and falls back to creation ticks.
     */
    public static long getFirstLineTicks(Hsc__ScreenOrderHeader orderHeader) {
        for (Hsc__ScreenOrderLine orderLine : orderHeader.getLines()) {
            if (!orderLine.isCanceled() &&
                    orderLine.getState() != 4) {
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

    /**
     * Measures the display and sets screenWidth, screenHeight and the scale used by pxToDp, with
     * the same reference sizes as the kitchen program: 1366x752 for 16:9, 1024x720 for 4:3 and
     * 1280x752 for 16:10.
     */
    public static void ConfigureScaledSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // screenWidth always takes the longer side, whatever the device orientation.
        if (metrics.heightPixels < metrics.widthPixels) {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } else {
            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
        }

        // The real size includes system bars, so the height is widened to the full short side. If
        // reflection fails, the metrics value is kept.
        try {
            Point point = new Point();
            Method method = Display.class.getMethod("getRealSize", Point.class);
            method.invoke(display, point);
            screenHeight = Math.min(point.y, point.x);
        } catch (Exception ignored) {
        }

        float newProportion = ((float) screenWidth) / ((float) screenHeight);
        float newZoom;
        if (newProportion > 1.77f) {   // 16:9
            newZoom = Math.min(((float) screenWidth) / 1366.0f, ((float) screenHeight) / 752f);
        } else if (newProportion < 1.53f) { // 4:3
            newZoom = Math.min(((float) screenWidth) / 1024.0f, ((float) screenHeight) / 720f);
        } else { // 16:10
            newZoom = Math.min(((float) screenWidth) / 1280.0f, ((float) screenHeight) / 752f);
        }
        scale = newZoom;
        // Snaps near-unity results to exactly 1 so pxToDp leaves sizes unchanged.
        if (Math.abs(scale - 1.000000d) < 0.001) {
            scale = 1.000000d;
        }
    }

    /**
     * Scales a design-pixel size by the factor from ConfigureScaledSize: 100 at scale 1.405 gives
     * 141.
     */
    public static int pxToDp(int px) {
        return (int) Math.round(((double) px) * scale);
    }

    /**
     * Converts density-independent pixels to device pixels with the display density: 250 dp on a
     * 1.5 density screen gives 375 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Hides the navigation and status bars in sticky immersive mode, so they come back only for a
     * moment on a swipe from the edge.
     */
    public static void fullScreenCall(Activity activity) {
        ScreenUtils.hideBottomUIMenu(activity);
    }

    /**
     * Lowercasing first means only lowercase accented forms need mapping. After the trim, anything
     * that is not an ASCII word character or whitespace is dropped. "Café Crème!" becomes "cafe
     * creme".
     */
    public static String removeSpecialCharacters(String productDescription) {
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

    /**
     * Password strength rule. A null password is never valid. minLength and maxLength bound the
     * length, and a maxLength of 0 or less means no upper bound. Each flag set to true requires at
     * least one character of its kind: a letter, a digit, or a character that is neither (a
     * symbol or space). For example (value, true, true, false, 8, 0) accepts "robot2024" and
     * rejects "robots" (too short and no digit) and "12345678" (no letter).
     */
    public static boolean isPasswordValid(String password, boolean mustContainLetters, boolean mustContainDigits,
                                          boolean mustContainSpecialCharacters, int minLength, int maxLength) {
        if (password == null) {
            return false;
        }
        if (password.length() < minLength || (maxLength > 0 && password.length() > maxLength)) {
            return false;
        }

        boolean hasLetter = false;
        boolean hasDigit = false;
        boolean hasSpecial = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isLetter(c)) {
                hasLetter = true;
            } else if (Character.isDigit(c)) {
                hasDigit = true;
            } else {
                hasSpecial = true;
            }
        }

        return (!mustContainLetters || hasLetter)
                && (!mustContainDigits || hasDigit)
                && (!mustContainSpecialCharacters || hasSpecial);
    }

    /**
     * Returns true only for a connection failure on the primary while the backup is not marked
     * down, after marking the primary down so getCurrentCloudlicense picks the backup. A failure on
     * the backup marks both down, which points back to the primary, and returns false.
     */
    public static boolean retyRequest(Exception error, String domain) {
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
        return IS_CLOUDLICENSE_DOWN && !ARE_BOTH_CLOUDLICENSE_DOWN ?
            CLOUDLICENSE2 : CLOUDLICENSE;
    }

    public static Timestamp getDateTime(String colTypeValue) throws ESerializationError {
        if (colTypeValue != null) {
            // A new SimpleDateFormat per call because instances are not thread-safe. Parsing uses
            // the default time zone. The pattern must match getCodedDateTime so values round-trip.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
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
        if (colTypeValue != null) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            return format.format(colTypeValue);
        }
        return null;
    }

    /**
     * Base64 text of an image or any byte array; null gives null.
     */
    public static String getCodedImage(byte[] image) {
        return XmlDataUtils.getCodedImage(image);
    }

    /**
     * Bytes of a Base64 text written by getCodedImage; null or blank text gives null.
     */
    public static byte[] getImage(String codedImage) throws ESerializationError {
        return XmlDataUtils.getImage(codedImage);
    }

    /**
     * Base64 text of the bytes, on one line unless lineSeparators asks for 76-character lines.
     */
    public static String encodeToString(byte[] bytes, boolean lineSeparators) {
        return Base64.encodeToString(bytes, lineSeparators);
    }

    public static String getStackTrace(Exception exception) {
        StringWriter errors = new StringWriter();
        exception.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }
}
