package com.obvetor.hiobot.fileNavigation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This is the service that provides navigation through directories and basic
 * management of files within the file system.
 * 
 */
public class FileSystemService {

	/**
	 * Current path of execution
	 */
	private File currentPath;

	/**
	 * The default constructor initializes the {@link FileSystemService}
	 * establishing as current path the root of the file system.
	 */
	public FileSystemService() {
		this.currentPath = File.listRoots()[0];
	}

	/**
	 * This constructor allows the programmer to decide in what path
	 * under the file system the current path will begin.
	 * 
	 * @param pathName
	 *            path that will be the current path of the
	 *            {@link FileSystemService}
	 */
	public FileSystemService(String pathName) {
		// The path is not checked. If it is missing or unreadable, the list methods return empty
		// lists until openDir succeeds.
		this.currentPath = new File(pathName);
	}

	/**
	 * This method allows access to the current path of the
	 * {@link FileSystemService}.
	 * 
	 * @return the current path of the {@link FileSystemService}
	 */
	public File getCurrentPath() {
		return this.currentPath;
	}

	/**
	 * Same test as openDir, but the current path is left unchanged.
	 */
	public boolean checkDir(File currentPath) {
		if (	currentPath != null &&
				currentPath.isDirectory() &&
				currentPath.canExecute() &&
				currentPath.canRead())
		{
				return true;
		}
		else 
			return false;
	}
	
	/**
	 * This method will attempt to open a directory, furthermore it will fail to
	 * do so if it is trying to open a path that doesn't exist, isn't a
	 * directory or isn't readable and executable.
	 * 
	 * @param currentPath
	 *            the directory that will become the current path
	 * @return true if the directory was open, false otherwise
	 * 
	 */
	public boolean openDir(File currentPath) {
		if (	currentPath != null &&
				currentPath.isDirectory() &&
				currentPath.canExecute() &&
				currentPath.canRead()) {
				this.currentPath = currentPath;
				return true;
			
		} else {
			return false;
		}
	}

	/**
	 * This method opens the file system parent path from the current one, if
	 * the parent path doesn't exists, the current path stays the same and the
	 * method returns false.
	 * 
	 * @return true if the parent path was open, false otherwise
	 * @see File#getParentFile()
	 */
	public boolean openParent() {
		// The parent is not checked for access. At the root getParentFile returns null, so the
		// path stays and false is returned.
		File parent = this.currentPath.getParentFile();
		if (parent == null) {
			return false;
		} else {
			this.currentPath = parent;
			return true;
		}
	}

	/**
	 * This method lists the image files available at the current path.
	 * 
	 * @return a List containing the {@link File} objects corresponding to the
	 *         current path
	 */
	public List<File> listFiles() {
		// Non-directory files whose lower-cased name ends with one of the listed extensions are
		// kept. Only the name ending is compared, so no dot is required. If listFiles returns
		// null, the result is an empty list.
		File[] files = this.currentPath.listFiles();
		List<File> ret = new ArrayList<File>();
		if (files != null) {
			for (File f : files) {
				if (	!f.isDirectory() && 
						(	f.getName().toLowerCase().endsWith("jpg")
							|| f.getName().toLowerCase().endsWith("jpeg") 
							|| f.getName().toLowerCase().endsWith("png")
							|| f.getName().toLowerCase().endsWith("bmp")
							|| f.getName().toLowerCase().endsWith("jpeg"))) {
						ret.add(f);
				}
			}
		}
		return ret;
	}

	/**
	 * This method lists the files within the current path that matches one of
	 * the patterns received as parameters.
	 * 
	 * @param patterns
	 *            list of patterns to search in the path, if no pattern is
	 *            received every file of the path is listed
	 * @return a List containing the {@link File} objects corresponding to the
	 *         current path and one of the patterns received if present
	 */
	public List<File> listFileWithPattern(String... patterns) {
		// Case-insensitive substring match in the default locale. The break stops a file matching
		// several patterns from being added more than once. Null or no patterns lists every
		// non-directory file.
		File[] files = this.currentPath.listFiles();
		List<File> ret = new ArrayList<File>();
		if (files != null) {
			if (patterns != null && patterns.length > 0) {
				for (File f : files) {
					for (String pattern : patterns) {
						if (	!f.isDirectory() && 
								f.getName().toUpperCase(
								Locale.getDefault()).contains(
								pattern.toUpperCase(Locale.getDefault()))) {
							ret.add(f);
							break;
						}
					}
				}
			} else {
				for (File f : files) {
					if (!f.isDirectory()) {
						ret.add(f);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * This method lists the folders available at the current path.
	 * 
	 * @return a List containing the {@link File} objects folders corresponding
	 *         to the current path
	 */
	public List<File> listFolders() {
		// An unreadable or non-directory current path makes listFiles return null, which gives an
		// empty list.
		File[] files = this.currentPath.listFiles();
		List<File> ret = new ArrayList<File>();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					ret.add(f);
				}
			}
		}
		return ret;
	}

	/**
	 * This method allows access to an available file within the file system.
	 * 
	 * @param name
	 *            the relative path from the current path to the file that will
	 *            be return
	 * @return the {@link File} object representing the file available in the
	 *         received path
	 */
	public File getFile(String name) {
		// Only builds the path. The file is not required to exist.
		return new File(this.currentPath, name);
	}

	/**
	 * This method retrieves the content of a file as a byte array.
	 * 
	 * @param fileName
	 *            the relative path to the file that will be load
	 * @return a byte array containing all the data from the file
	 * @throws IOException
	 *             if the file could not be found
	 */
	public byte[] loadFileContent(String fileName) throws FileNotFoundException,
			IOException {
		return loadFileContent(getFile(fileName));
	}

	/**
	 * This method retrieves the content of a file as a byte array.
	 * 
	 * @param file
	 *            the {@link File} object that represents the file to be loaded
	 * @return a byte array containing all the data from the file
	 * @throws IOException
	 */
	public byte[] loadFileContent(File file) throws FileNotFoundException,
			IOException {
		// Reads the whole file into memory in 8 KB chunks. The stream is closed even when reading
		// fails, and a missing file raises FileNotFoundException.
		ByteArrayOutputStream bytos = new ByteArrayOutputStream();
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			byte[] buffer = new byte[8 * 1024];
			int c = 0;
			while ((c = bis.read(buffer)) != -1) {
				bytos.write(buffer, 0, c);
			}
		} finally {
			if (bis != null) {
				bis.close();
			}
		}
		return bytos.toByteArray();
	}

	/**
	 * This method copies one file available to another path that will be
	 * treated as a new File after this call.
	 * 
	 * @param src
	 *            the {@link File} that will be copied
	 * @param dest
	 *            the {@link File} that will be the result of the copy
	 * @throws IOException
	 */
	public void copyFile(File src, File dest) throws IOException {
		// A missing source is a silent no-op. An existing destination is overwritten from the
		// start.
		if (src.exists()) {
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(src));

				bos = new BufferedOutputStream(new FileOutputStream(dest));

				int c = 0;
				byte[] buffer = new byte[8 * 1024];
				while ((c = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, c);
				}
			} finally {
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					bos.close();
				}
			}
		}
	}

	/**
	 * This method deletes a file available relative from the current path, it
	 * has no effect if the file dosen't exist at the relative path from the
	 * current path
	 * 
	 * @param fileName
	 *            the relative path from the current path at which the file is
	 *            supposed to exists.
	 */
	public void deleteFile(String fileName) {
		deleteFile(getFile(fileName));
	}

	/**
	 * This method deletes a file, it has no effect if a file dosen't exist
	 * 
	 * @param file
	 *            the {@link File} object that contains the information about
	 *            the file that sould be deleted
	 */
	public void deleteFile(File file) {
		// The result of delete is ignored, so a failed delete goes unreported.
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * This method deletes a folder relative from the current path, it will
	 * delete recursively any file or folder founded in the path.
	 * 
	 * @param folderName
	 *            the relative path from the current path from which the folder
	 *            should be deleted
	 */
	public void deleteFolder(String folderName) {
		deleteFolder(getFile(folderName));
	}

	/**
	 * This method deletes a folder, it will delete recursively any file or
	 * folder founded in the path.
	 * 
	 * @param folder
	 *            the {@link File} that must be deleted
	 */
	public void deleteFolder(File folder) {
		// Depth-first: children are removed before the folder itself, because File.delete fails on
		// a non-empty directory.
		if (folder.exists()) {
			File[] children = folder.listFiles();
			if (children != null) {
				for (File c : children) {
					if (c.isDirectory()) {
						deleteFolder(c);
					} else {
						c.delete();
					}
				}
			}
			folder.delete();
		}
	}

	/**
	 * This method creates a new {@link BufferedReader} for a file to be read
	 * using the standard library.
	 * 
	 * @param file
	 *            the file whose content should be read by the returned object
	 * @return a {@link BufferedReader} for a file to be read or null if the
	 *         file could not be found.
	 */
	public BufferedReader obtainReader(File file) {
		// Reads with the platform default charset. Returns null when the file cannot be opened,
		// and the caller must close the reader.
		FileReader fReader = null;
		try {
			fReader = new FileReader(file);
		} catch (FileNotFoundException e) {
			return null;
		}
		return new BufferedReader(fReader);
	}

	/**
	 * This method creates a new {@link BufferedWriter} for a file to be written
	 * using the standard library.
	 * 
	 * @param file
	 *            the file whose content should be written using the returned
	 *            object
	 * @return a {@link BufferedWriter} for a file to be written or null if an
	 *         error occurs during the creation of the object
	 */
	public BufferedWriter obtainWriter(File file) {
		// FileWriter truncates an existing file. Returns null on failure, and the caller must
		// close the writer.
		FileWriter fWriter = null;
		try {
			fWriter = new FileWriter(file);
		} catch (IOException e) {
			return null;
		}
		return new BufferedWriter(fWriter);
	}

}
