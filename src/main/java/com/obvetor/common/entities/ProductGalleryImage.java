/*
 * One media entry in a product gallery, mapped to XML through Simple XML annotations: a display
 * position, a path and a media type id taken from the MEDIA_TYPE_* constants. getFullPath turns
 * the path into a full location according to that type id.
 */
package com.obvetor.common.entities;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false lets reading skip XML elements this class does not declare. required=false lets
 * absent elements leave the Java defaults, 0 or null.
 */
@Root(strict=false)
public class ProductGalleryImage extends BaseEntity{

	
	/**
	 * Position order in the interface
	 */
	@Element(required = false)
	public int position;

	/**
	 * Image path 
	 */
	@Element(required = false)
	public String path;
	
	/**
	 * Type of media used for this record (Video, Photo)
	 */
	@Element(required = false)
	public int mediaResourceTypeId;
	
	// ** MediaResourceType 
	public static final int MEDIA_TYPE_IMAGE = 0;
	public static final int MEDIA_TYPE_IMAGE_BD = 1;
	public static final int MEDIA_TYPE_IMAGE_URL = 2;
	public static final int MEDIA_TYPE_GIF = 3;
	public static final int MEDIA_TYPE_VIDEO_LOCAL = 10;
	public static final int MEDIA_TYPE_VIDEO_YT = 11;
	public static final int MEDIA_TYPE_VIDEO_VM = 12;
	public static final int MEDIA_TYPE_VIDEO_DM = 13;
	public static final int MEDIA_TYPE_PDF = 20;
	public static final int MEDIA_TYPE_PDF_URL = 21;
	

	/**
	 * Only the three image types produce a path. Type 0 adds the fixed cloud image base in front
	 * of path, and types 1 and 2 return path as stored. GIF, video, PDF and unknown types get an
	 * empty string. A null path returns null for types 1 and 2, and a string ending in "null" for
	 * type 0.
	 */
	public String getFullPath() {
		String fullPath = "";
		switch (mediaResourceTypeId) {
		case MEDIA_TYPE_IMAGE:
			fullPath = "https://cloudimage01.example/images/" + path;
			break;
		case MEDIA_TYPE_IMAGE_BD:
			fullPath = path;
			break;
		case MEDIA_TYPE_IMAGE_URL:
			fullPath = path;
			break;
		}
		
		return fullPath;
	}
}
