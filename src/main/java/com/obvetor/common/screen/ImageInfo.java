/*
 * Mutable holder for an image's pixel arrays and size; the three-argument constructor fills only
 * pixels, width and height.
 */
package com.obvetor.common.screen;

public class ImageInfo {
		
	public byte[] imagePixels;
	public byte[] imageCompressed;
	public int imageWidth;
	public int imageHeight;
	public int[] imageColorPixels;

	public ImageInfo(){
    }
    	
    public ImageInfo(byte[]p,int w,int h){
    	imagePixels = p;
    	imageWidth = w;
    	imageHeight = h;
    }
}
