/*
 * Downloads an image from a URL into a byte array and renders text as a QR code bitmap with ZXing.
 * The two methods are independent of each other, and the constants give the image host and its
 * HTTPS URL.
 */
package com.obvetor.common.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtils {
    public static final String CLOUD_IMAGE_BASE_URL = "images.example";
    public static final String CLOUD_IMAGE_URL = "https://" + CLOUD_IMAGE_BASE_URL;

    /**
     * Reads in 4096-byte chunks. On IOException the stack trace is printed and the bytes read so
     * far are returned, which is empty if opening failed, so the result is never null.
     */
    public static byte[] getImageFromUrl(String url) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try (InputStream inputStream = new URL(url).openStream()) {
            byte [] chunk = new byte [4096];

            int read;
            while ((read = inputStream.read(chunk)) > 0) {
                baos.write(chunk, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    /**
     * Returns null when ZXing rejects the text or the size. The bitmap takes the matrix's own
     * dimensions; set modules get color and the rest get 0, which is fully transparent in
     * ARGB_8888.
     */
    public static Bitmap encodeAsBitmap(String text, int width, int height, int color) {
        BitMatrix matrix;

        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            matrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, null);
        } catch (IllegalArgumentException | WriterException e) {
            return null;
        }

        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];

        for(int y = 0; y < matrixHeight; y++) {
            // Pixels are stored row by row, so with matrixWidth 200 the module at x 5, y 2 lands
            // at index 405.
            int offset = y * matrixWidth;

            for(int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? color : 0;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

        return bitmap;
    }

}
