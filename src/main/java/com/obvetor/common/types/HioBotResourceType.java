package com.obvetor.common.types;

import com.obvetor.common.utils.FileUtils;

/**
 * Kind of a HioBot media or sound file, decided by its extension. The kind chooses the folder the
 * file host keeps it in and the upload method of the hiobot web service.
 */
public class HioBotResourceType {
	public static final int UNKNOWN	= 0;
	public static final int IMAGE	= 1;
	public static final int GIF		= 2;
	public static final int VIDEO	= 3;
	public static final int SOUND	= 4;

	/**
	 * GIF is told apart from the other images because it is shown animated. A name without
	 * extension, or with one of no known kind, is UNKNOWN.
	 */
	public static int getResourceType(String fileName) {
		if (fileName == null || fileName.lastIndexOf('.') < 0) {
			return UNKNOWN;
		}
		if (FileUtils.isGifFile(fileName)) {
			return GIF;
		}
		if (FileUtils.isVideoFile(fileName)) {
			return VIDEO;
		}
		if (FileUtils.isAudioFile(fileName)) {
			return SOUND;
		}
		String extension = fileName.substring(fileName.lastIndexOf('.')).toLowerCase();
		if (".png".equals(extension) || ".jpg".equals(extension) || ".jpeg".equals(extension)
				|| ".bmp".equals(extension) || ".webp".equals(extension)) {
			return IMAGE;
		}
		return UNKNOWN;
	}

	/**
	 * Top folder of the file host for the kind: "images" (GIF included), "videos", "sounds", or
	 * "files" for UNKNOWN.
	 */
	public static String getDownloadFolder(int resourceType) {
		switch (resourceType) {
			case IMAGE:
			case GIF:
				return "images";
			case VIDEO:
				return "videos";
			case SOUND:
				return "sounds";
			default:
				return "files";
		}
	}

	/**
	 * Method segment of the upload call: hiobot/uploadImage, uploadVideo, uploadSound, or
	 * uploadFile for UNKNOWN.
	 */
	public static String getUploadMethod(int resourceType) {
		switch (resourceType) {
			case IMAGE:
			case GIF:
				return "uploadImage";
			case VIDEO:
				return "uploadVideo";
			case SOUND:
				return "uploadSound";
			default:
				return "uploadFile";
		}
	}
}
