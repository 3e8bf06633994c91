package com.obvetor.common.screen;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;

/**
 * All images should be gotten from here, as well as all needed or related methods
 *
 * Images for documents are converted to black and white pixel arrays
 *
 */
public class ImageLibrary {
    /**
     * Shared instance. setContext must be called before any method that uses the context.
     */
    public final static ImageLibrary INSTANCE = new ImageLibrary();
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * BitmapFactory returns null when the resource cannot be decoded.
     */
    public Bitmap getImage(int resourceId) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    public Drawable getDrawable(int resourceId) {
        return context.getResources().getDrawable(resourceId);
    }

    /**
     * The cast throws ClassCastException if the resource is not a nine-patch.
     */
    public NinePatchDrawable getNinePatch(int resourceId) {
        return (NinePatchDrawable) context.getResources().getDrawable(resourceId);
    }

	public ContentResolver getContentResolver(){
        return context.getContentResolver();
    }

    /**
     * Generate a URI to point to a resource.  This can be used with
     * {@link ContentResolver#openInputStream(android.net.Uri) ContentResolver.openInputStream()}
     * to retrieve the data in the resource.
     */
    public Uri getUriFromResource(int resourceId) {
        Resources resources = context.getResources();

        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://"
                + resources.getResourcePackageName(resourceId)
                + '/'
                + resources.getResourceTypeName(resourceId)
                + '/'
                + resources.getResourceEntryName(resourceId)
        );
    }

    /**
     * Every public overload uses threshold 200, so the document and plain variants currently
     * behave the same.
     */
    public ImageInfo getImageInfoFromDocument(byte[] imageArray) {
    	return getImageInfo(imageArray, 200);
    }

    public ImageInfo getImageInfoFromDocument(Bitmap imageBitmap) {
        return getImageInfo(imageBitmap, 200);
    }

    public ImageInfo getImageInfo(byte[] imageArray) {
    	return getImageInfo(imageArray, 200);
    }

    public ImageInfo getImageInfo(Bitmap imageBitmap) {
    	return getImageInfo(imageBitmap, 200);
    }

    /**
     * The image is first read, and then converted into black and white pixels using the given threshold,
     * together with its width and height
     */
    private ImageInfo getImageInfo(byte[] imageArray, int threshold) {
        // A null array gives a null result, not an empty ImageInfo.
        if (imageArray != null) {
            ImageInfo ii = new ImageInfo();

            // Bytes that are not a decodable image make decodeByteArray return null, and the
            // following lines then throw.
            Bitmap originalBitmap = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);

            ii.imagePixels = ImageUtil.getBWImagePixels(originalBitmap, threshold);
            ii.imageWidth = originalBitmap.getWidth();
            ii.imageHeight = originalBitmap.getHeight();

            return ii;
        }

        return null;
    }

    private ImageInfo getImageInfo(Bitmap originalBitmap, int threshold) {
        if (originalBitmap != null) {
            ImageInfo ii = new ImageInfo();

            ii.imagePixels = ImageUtil.getBWImagePixels(originalBitmap, threshold);
            ii.imageWidth  = originalBitmap.getWidth();
            ii.imageHeight = originalBitmap.getHeight();

            return ii;
        }

        return null;
    }

    public Bitmap transformBitmapToBlackAndWhite(Bitmap bitmap) {
        Bitmap hardwareBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(hardwareBitmap);
        c.drawColor(Color.WHITE);

        byte[] pixelArray = ImageUtil.getBWImagePixels(bitmap, 200);

        // Calculamos el tamaño del array
        int sizeArray = 0;
        // Counts black pixels (value 1) so the point array holds exactly an x and a y per black
        // pixel. For example, 3 black pixels give 6 floats.
        for (int i = 0; i < pixelArray.length; i++) {
            if (pixelArray[i] == 1)
                sizeArray++;
        }

        // Ya que drawPoints tiene como parametros un array de floats,
        // utilizamos esa clase del atributo y llenamos con la info
        // de pixelArray para dibujar los puntos que estan
        // en negro.
        int auxiliar = 0;

        float[] arreglo = new float[sizeArray * 2];
        for (int y = 0; y < hardwareBitmap.getHeight(); y++) {
            for (int x = 0; x < hardwareBitmap.getWidth(); x++) {
                // Reads pixelArray row-major with the bitmap's width. For example, pixel x=2, y=1
                // in a 10-wide image is index 12.
                if (pixelArray[y * hardwareBitmap.getWidth() + x] == 1) {
                    arreglo[auxiliar] = (float) x;
                    auxiliar++;
                    arreglo[auxiliar] = (float) y;
                    auxiliar++;
                }
            }
        }
        Paint paint = new Paint();

        c.drawPoints(arreglo, paint);

        return hardwareBitmap;
    }
}
