package com.obvetor.common.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class ImageUtil {

	/**
	 * This method recolorize the bitmap to have an optimized monochrome image 
	 * to print, the image that you pass as argument will be modified!
	 * 
	 * @param bitmap in which is make the process to make it printable.
	 * 
	 */
	public static void processMonochromeBitmap(Bitmap bitmap){
		// One entry per pixel in row-major order (index = x + y * width), written back in a single
		// setPixels call at the end.
		int pixels[] = new int[bitmap.getWidth()*bitmap.getHeight()];
		for(int y=0; y<bitmap.getHeight(); y++){
			for(int x=0; x<bitmap.getWidth(); x++){
				int pixel = bitmap.getPixel(x, y);
				int index = 0+x+(y*bitmap.getWidth());
				// A pixel value of exactly 0 (fully transparent black) always becomes white. Any
				// other transparency is ignored, and only the colour channels decide.
				if(pixel != 0){
					// The luminance weights sum to 1, so value stays within 0..255. For example,
					// pure red (255,0,0) gives 76, so it prints black.
					int value = (int) (Color.red(pixel) * 0.2989 + Color.green(pixel) * 0.5870 + Color.blue(pixel) * 0.1140);
					// Only light colours above 200 become white. Mid-grays and saturated colours
					// print black.
					if(value <= 200){
						pixels[index] = Color.BLACK;
					}else{
						pixels[index] = Color.WHITE;
					}
				}else{
					pixels[index] = Color.WHITE;
				}
			}
		}
		// setPixels needs a mutable bitmap. An immutable one makes Android throw
		// IllegalStateException.
		bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
	}
	
	/**
	 * Decodes the image file subsampled so that its biggest side fits the given
	 * width (landscape images) or height (portrait images).
	 * 
	 * @param image File 
	 * @return the Bitmap all set.
	 */
	public static Bitmap getScaledBitmap(File image,int width, int height){
		Options options = new Options();
		// This first pass reads only the image dimensions into outWidth and outHeight. No pixel
		// memory is allocated.
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(image.getAbsolutePath(), options);
		Bitmap bitmapRotated;
		
		if(options.outWidth>options.outHeight){
			//scaled
			Options scaledOptions = new Options();
			// The division is done in int before the float conversion, so 3000 / 1024 gives 2.
			// width (and height in the other branch) must be nonzero. A result of 0 or 1 means no
			// subsampling, and the decoder rounds larger values down to a power of two.
			float scaleWidth = options.outWidth/width;
			scaledOptions.inSampleSize = (int) scaleWidth;
			bitmapRotated = BitmapFactory.decodeFile(image.getAbsolutePath(), scaledOptions);
		}else{
			//scaled
			Options scaledOptions = new Options();
			float scaleHeight = options.outHeight / height;
			scaledOptions.inSampleSize = (int) scaleHeight;
			bitmapRotated = BitmapFactory.decodeFile(image.getAbsolutePath(), scaledOptions);
		}
		
		return bitmapRotated;
	}

	public static ImageInfo getRawImageInfo(Bitmap imageBitmap) {
		ImageInfo imageInfo=new ImageInfo();
		int[] pixels = new int[imageBitmap.getWidth() * imageBitmap.getHeight()];
		imageBitmap.getPixels(pixels,0,imageBitmap.getWidth(),0,0,imageBitmap.getWidth(),imageBitmap.getHeight());
		imageInfo.imageColorPixels=pixels;
		imageInfo.imageWidth=imageBitmap.getWidth();
		imageInfo.imageHeight=imageBitmap.getHeight();
		return imageInfo;
	}
	
	/**
	 * Returns one byte per pixel in row-major order: 1 for dark (gray <= limit), 0 for light or a
	 * pixel equal to 0. Returns null for a null bitmap.
	 */
	public static byte[] getBWImagePixels(Bitmap imageBitmap,int limit) {
		if(imageBitmap!=null) {
			int r,g,b;
			
			byte[] imageData = new byte[imageBitmap.getWidth() * imageBitmap.getHeight()];
			for (int i = 0; i < imageData.length; i++) {
				
				int pixel = imageBitmap.getPixel(
						i % imageBitmap.getWidth(),
						i / imageBitmap.getWidth());
				
				if (pixel != 0) {
					// The masks extract the red, green and blue channels. The alpha byte is
					// ignored.
					r = (pixel & 0x00FF0000) >> 16;
					g = (pixel & 0x0000FF00) >> 8;
					b = (pixel & 0x000000FF);
					int gray = (int) (r * 0.2989 + g * 0.5870 + b * 0.1140);
					
					if (gray > limit) {
						imageData[i] = 0;
					} else {
						imageData[i] = 1;
					}
				} else {
					imageData[i] = 0;
				}
			}
			return imageData;			
		}
		
		return null;
	}

	public static byte[] getImagePixels(Bitmap imageBitmap) {
		// Uses the same threshold of 200 as processMonochromeBitmap.
		return getBWImagePixels(imageBitmap, 200);
	}
	
	public static byte[] compressImage(Bitmap image, Bitmap.CompressFormat format, int quality) {
		if(image != null) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			image.compress(format, quality, byteArrayOutputStream);
			return byteArrayOutputStream.toByteArray();
		}
		return null;
	}
	
	public static byte[] screenShot(View v){
		// The view must already be laid out. A zero width or height makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] byteArray = baos.toByteArray();
		return byteArray;
	}
	
	public static void drawScaledBitmap(Bitmap bitmap, Canvas canvas, Rect dstArea){
		ImageUtil.drawScaledBitmap(bitmap, canvas, dstArea, null);
	}
	
	/**
	 * Only the width is compared. A wider bitmap is shrunk to the area width, keeping its aspect
	 * ratio, and centred vertically. For example, 400x200 into a 200x300 area gives a height of
	 * 100, starting 100 below the top. A narrower bitmap is drawn at its own size, centred, and
	 * never enlarged.
	 */
	public static void drawScaledBitmap(Bitmap bitmap, Canvas canvas, Rect dstArea, Paint paint){
		Rect src = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
		Rect dst = new Rect(dstArea.left, dstArea.top, 0, 0);
		
		if(bitmap.getWidth() > dstArea.width()){
			/* Calculates height proportional to width */
			int scaledHeight = (bitmap.getHeight()*dstArea.width()) / bitmap.getWidth();
			dst.right = dstArea.right;
			dst.top = dstArea.top + (dstArea.height()-scaledHeight)/2;
			dst.bottom = dst.top + scaledHeight;
		}else{
			// Display the image centered
			dst.left = dstArea.left + (dstArea.width()-bitmap.getWidth())/2;
			dst.top = dstArea.top + (dstArea.height()-bitmap.getHeight())/2;
			
			dst.right = dst.left + bitmap.getWidth();
			dst.bottom = dst.top + bitmap.getHeight();
		}
		
		canvas.drawBitmap(bitmap, src, dst , paint);
	}
	
	public static Bitmap getDisabledBitmap(Bitmap bitmapToConvert){
		
		Bitmap grayBitmap = Bitmap.createBitmap(bitmapToConvert.getWidth(), bitmapToConvert.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(grayBitmap);
		Paint p = new Paint();
		// Alpha 80 of 255 draws the source at about 31% opacity onto a transparent bitmap. The
		// colours are faded, not converted to gray.
		p.setAlpha(80);
		c.drawBitmap(bitmapToConvert, 0, 0, p);
		
		return grayBitmap;		
	}
	
	/**
	 * Combine two images one after the other, in order will append the secondary image
	 * next to the first image in vertical position, putting as vertical size the both
	 * image vertical aspects. This method will create automatically the new Bitmap needed
	 * to put both image.
	 * 
	 * @param primaryImage the image that will be at the top
	 * @param secondaryImage the image that will be at the bottom
	 * @return a Bitmap that has both images.
	 */
	public static Bitmap combineImages(Bitmap primaryImage, Bitmap secondaryImage){
		// Created Bitmap to draw both given images
		Bitmap combinedImage = Bitmap.createBitmap(primaryImage.getWidth(), primaryImage.getHeight()+secondaryImage.getHeight(), Bitmap.Config.ARGB_8888);
		
		// The width comes from the primary image only, so any part of the secondary image wider
		// than that is cut off at the right.
		Canvas c = new Canvas(combinedImage);
		c.drawBitmap(primaryImage, 0, 0, null);
		c.drawBitmap(secondaryImage, 0, primaryImage.getHeight(), null);
		
		return combinedImage;
	}

	/**
	 * This method convert a bitmap to a byte array for jpeg image (quality 50).
	 */
	public static byte[] bitmapToByteArray(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG has no alpha channel, and quality 50 trades detail for size.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] byteArray = baos.toByteArray();
		return byteArray;
	}
	
	public static Bitmap createImage(int width, int height,int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);
        
        return bitmap;
	}
	
	/**
	 * This method is used to download a image as PNG to disk from a list of string 
	 * URL. This method will not delete the temporal files.
	 * 
	 * @param urlSources List of Strings of images for download as Bitmap.
	 * @param c Calling context.
	 * @param maxWidth Maximum width to scale the downloaded bitmap.
	 * @param maxHeight Maximum height to scale the downloaded bitmap.
	 * @return List of Bitmap to be placed after on ui thread, and empty list is not
	 * images are found, will never has a null pointer.
	 */
	public static List<Bitmap> loadImageListFromUrl(List<String> urlSources, Context c, int maxWidth, int maxHeight){
		List<Bitmap> downBitmap = new ArrayList<Bitmap>();
		
		/* Once downloaded it will be saved in cache as a temporal file
		* before being converted to Bitmap */
		File cacheDir = c.getCacheDir();
		// The prefix holds only the date. createTempFile adds a unique part to each name, so
		// downloads on the same day do not collide.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
		
		for (String iterUrl : urlSources) {
			// A URL that fails at any step is skipped without notice. The list can therefore be
			// shorter than urlSources, and its positions need not match.
			try{
				URL url = new URL(iterUrl);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				InputStream input = new BufferedInputStream(url.openStream());
				File tempFile;
				try {
					String fileName = "image_" + dateFormat.format(new Date());
					tempFile = File.createTempFile(fileName, ".png", cacheDir);
					OutputStream output = new FileOutputStream(tempFile);
					try {
						byte data[] = new byte[1024];
						int count;
						while ((count = input.read(data)) != -1) {
							output.write(data, 0, count);
						}
						
						output.flush();
					} finally {
						output.close();
					}
				} finally {
					input.close();
				}
	
				downBitmap.add( getScaledBitmap(tempFile, maxWidth, maxHeight) );
			}catch(Exception ex){ 
			}
		}
		return downBitmap;
	}
	
	public static String getImageString(Bitmap image){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		// NO_WRAP keeps the Base64 text on one line with no line breaks.
		String encodedImage = Base64.encodeToString(b, Base64.NO_WRAP);
		
		return encodedImage;
		
	}

}
