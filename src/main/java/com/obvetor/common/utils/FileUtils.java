/*
 * Reads, writes, copies and deletes files and directories using 1 KB buffered loops. It also
 * checks a file's type by its extension, builds resource paths under external storage and tests
 * whether an app asset exists. The methods are static and share no state. The only chain is
 * createXMLFileExternalModuleTraffic, which calls createDirectoryIfNecessary, then createFile,
 * then writeDataToFile, in that order. Failure handling differs from method to method: some throw,
 * while others return null, "" or false, or print the stack trace.
 */
package com.obvetor.common.utils;

import android.content.res.AssetManager;
import android.os.Environment;

import com.obvetor.hiobot.application.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

public class FileUtils {

	/**
	 * Copies the whole file into memory in 1024-byte reads. The input is closed even when a read
	 * throws, and the result array grows to the file's full size.
	 */
	public static byte[] loadFileData(File file) throws FileNotFoundException, IOException
	{
		byte[] retVal;
		ByteArrayOutputStream fout;
		InputStream in;
		byte[] buffer;
		int count;
		
		buffer = new byte[1024];
		
		fout = new ByteArrayOutputStream();
		in = new BufferedInputStream( new FileInputStream(file) );
		try{
			while((count = in.read(buffer)) != -1)
				fout.write(buffer, 0, count);
		}
		finally{
			in.close();
		}
		retVal = fout.toByteArray();
		
		return retVal;
	}
	public static byte[] loadFileData(String fileName) throws FileNotFoundException, IOException
	{
		return loadFileData( new File(fileName) );
	}
	
	/**
	 * Creates the directory chain and the file if they are missing, then copies the stream into
	 * the file. The first chunk is read before the output is opened, so an empty stream leaves the
	 * file as it was: a new file stays empty and an existing one keeps its old content. Otherwise
	 * FileOutputStream truncates the file and the stream's bytes replace it. The caller keeps
	 * ownership of in, and this method leaves it open.
	 */
	public static void writeToFile(InputStream in, String dirpath, String fileName) throws Exception {
		
		File dir = new File(dirpath);
		
		if(!dir.exists())
			dir.mkdirs();
		
		File file = new File(dirpath, fileName);
		
		if(!file.exists())
			file.createNewFile();
		
		byte buffer[] = new byte[1024];
		OutputStream out;
		int count;
		
		count = in.read(buffer);
		if(count != -1)
		{
			out = new FileOutputStream(file);
			
			try
			{
				out.write(buffer, 0, count);
				while(true)
				{
					count = in.read(buffer);
					if(count == -1)
						break;
					out.write(buffer, 0, count);
				}
			} finally {
				out.flush();
				out.close();
			}
		}
	}
	
	/**
	 * Método copia o conteudo de um arquivo para outro, criando o arquivo de destino (e seus diretórios) se não existir
	 * @param in Arquivo de origem
	 * @param out Arquivo de destino
	 * @throws FileNotFoundException, IOException
	 */
	public static void bulkFileData(File in, File out) throws FileNotFoundException, IOException
	{
		// A missing destination first gets its parent directories and an empty file. An existing
		// destination is truncated when the output stream opens below.
		if(!out.exists())
		{
			out.getParentFile().mkdirs();
			out.createNewFile();
		}
		
		FileInputStream fin = new FileInputStream(in);
		FileOutputStream fout = null;
		
		try
		{
			fout = new FileOutputStream(out);
			byte[] buffer = new byte[1024];
			int count;
			
			while ((count = fin.read(buffer)) != -1) {
				fout.write(buffer, 0, count);
			}
		} finally {
			fin.close();
			if (fout != null)
				fout.close();
		}
	}
	
	/**
	 * Decodes with the given charset in 8192-char reads. Try-with-resources closes the file stream
	 * underneath the wrapping readers.
	 */
	public static String readFile(String path, Charset encoding) throws IOException {
		try (FileInputStream stream = new FileInputStream(path)) {
			Reader fileReader = new BufferedReader(new InputStreamReader(stream, encoding));
			StringBuilder builder = new StringBuilder();
			char[] buffer = new char[8192];
			int read;
			while ((read = fileReader.read(buffer, 0, buffer.length)) > 0) {
			    builder.append(buffer, 0, read);
			}
			return builder.toString();
		}
	}

	/**
	 * Deleting first and then writing means the file holds exactly data afterwards. An IOException
	 * from opening or writing returns null instead of throwing.
	 */
	public static File createOrOverwriteFile(File directory, String fileName, byte[] data) {
		File file = new File(directory, fileName);

		if (file.exists()) {
			file.delete();
		}

		try {
			FileOutputStream outputStream = new FileOutputStream(file.getPath());
			try {
				outputStream.write(data);
			} finally {
				outputStream.close();
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Reads to the end of the stream and returns all the bytes. On success the stream is closed
	 * after the return value is built, and a close failure then propagates. On a read failure, a
	 * close failure is attached as suppressed to the read error, which is then rethrown.
	 */
	public static byte[] readAllBytesAndCloseInputStream(InputStream inputStream) throws Exception {
		byte [] chunk = new byte [1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Exception error = null;

		try {
			int read;
			while ((read = inputStream.read(chunk, 0, 1024)) != -1) {
				baos.write(chunk, 0, read);
			}

			return baos.toByteArray();
		} catch (Exception e) {
			error = e;
			throw error;
		} finally {
			// Uma falha ao fechar não deve esconder o erro original
			if (error == null) {
				inputStream.close();
			} else {
				try {
					inputStream.close();
				} catch (IOException e) {
					error.addSuppressed(e);
				}
			}
		}
	}

	/**
	 * The file is named from the type and the text, e.g. 3 and "abc" give "3_abc.xml". The
	 * directory is created before createFile, whose createNewFile would throw without it.
	 * createFile leaves an existing empty file, so the exists check in writeDataToFile passes. The
	 * method returns the absolute path, or "" on IOException.
	 */
	public static String createXMLFileExternalModuleTraffic(int trafficType, String traffic, byte[] trafficBytes, String rootPath) {
		String fileName = trafficType + "_" + traffic + ".xml";

		try {
			createDirectoryIfNecessary(rootPath);
			File xmlFile = createFile(fileName, rootPath);
			return writeDataToFile(xmlFile, trafficBytes).getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static File createDirectoryIfNecessary(String directoryPath) {
		File file = new File(directoryPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		return file;
	}

	/**
	 * An existing file at this path is deleted, and an empty one is created in its place.
	 */
	public static File createFile(String fileName, String path) throws IOException {
		File file = new File(path, fileName);
		if (file.exists()) {
			file.delete();
		}

		file.createNewFile();
		return file;
	}

	/**
	 * Writes only when the file already exists; a missing file comes back as the same File without
	 * being created. On a write failure the stream is closed and the original exception is
	 * rethrown.
	 */
	public static File writeDataToFile(File file, byte[] data) throws IOException {
		if (file.exists()) {
			OutputStream output = null;

			try {
				output = new FileOutputStream(file);
				output.write(data, 0, data.length);
				output.flush();
				output.close();
			} catch (IOException e) {
				if (output != null) {
					try {
						output.close();
					} catch (IOException oe) {
						throw oe;
					}
				}

				throw e;
			}
		}

		return file;
	}

	/**
	 * Deletes a directory tree depth first, since File.delete removes only empty directories; a
	 * plain file is deleted directly. The result reflects only the top-level delete, and any
	 * exception yields false.
	 */
	public static boolean deleteFile(File dir) {
		try {
			if (dir.exists() && dir.isDirectory()) {
				File[] children = dir.listFiles();

				for (int i = 0; i < children.length; i++) {
					if (children[i].isDirectory()) {
						deleteFile(children[i]);
					} else {
						children[i].delete();
					}
				}
			}

			return dir.delete();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns null for a null path, a missing file, a directory or a read error. Each line is
	 * appended with "\n", so "\r\n" endings become "\n" and a file containing "a" with no newline
	 * gives "a\n".
	 */
	public static String readFile(String path) {
		if (path == null) {
			return null;
		} else {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				StringBuilder text = new StringBuilder();

				try (BufferedReader br = new BufferedReader(new FileReader(path))) {
					String line;
					while((line = br.readLine()) != null) {
						text.append(line);
						text.append("\n");
					}

					return text.toString();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				return null;
			}
		}
	}

	public static boolean isVideoFile(File file) {
		return isVideoFile(file.getAbsolutePath());
	}

	public static boolean isVideoFile(String path) {
		// The extension is taken from the last dot anywhere in the path and compared in lower
		// case. A path with no dot makes lastIndexOf return -1, and substring then throws.
		String extension = path.substring(path.lastIndexOf(".")).toLowerCase();
		return ".3gpp".equals(extension) || ".3gp".equals(extension) || ".ts".equals(extension) || ".mp4".equals(extension)
				|| ".mpeg".equals(extension) || ".mpg".equals(extension) || ".mov".equals(extension) || ".webm".equals(extension)
				|| ".flv".equals(extension) || ".m4v".equals(extension) || ".mng".equals(extension) || ".asx".equals(extension)
				|| ".asf".equals(extension) || ".wmv".equals(extension) || ".avi".equals(extension) || ".mkv".equals(extension)
				|| ".divx".equals(extension) || ".xvid".equals(extension);
	}

	public static boolean isGifFile(File file) {
		return isGifFile(file.getAbsolutePath());
	}

	public static boolean isGifFile(String path) {
		// Uses the same last-dot rule as isVideoFile.
		String extension = path.substring(path.lastIndexOf(".")).toLowerCase();
		return ".gif".equals(extension);
	}

	public static boolean isAudioFile(File file) {
		return isAudioFile(file.getAbsolutePath());
	}

	public static boolean isAudioFile(String path) {
		String extension = path.substring(path.lastIndexOf(".")).toLowerCase();
		return ".mid".equals(extension) || ".midi".equals(extension) || ".kar".equals(extension)
				|| ".mp3".equals(extension) || ".ogg".equals(extension) || ".m4a".equals(extension)
				|| ".ra".equals(extension) || ".aac".equals(extension) || ".wav".equals(extension);
	}

	/**
	 * Replaces the destination with a copy of the source. Any exception is printed and swallowed,
	 * so the method returns normally either way.
	 */
	public static void copyFile(File sourceFile, File destinationFile) {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			if (destinationFile.exists()) {
				destinationFile.delete();
			}

			inputStream = new FileInputStream(sourceFile);
			outputStream = new FileOutputStream(destinationFile);
			byte[] buffer = new byte[1024];

			int length;
			while((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
				// falhas ao fechar são ignoradas
			}

		}
	}

	/**
	 * Recurses into subdirectories and deletes only files, so every directory, including dir
	 * itself, remains.
	 */
	public static void clearDirectory(File dir) {
		if (dir.isDirectory()) {
			for(File file : dir.listFiles()) {
				clearDirectory(file);
			}
		} else {
			dir.delete();
		}
	}

	/**
	 * Built from the external storage root, and always ends with a slash.
	 */
	public static String getHioBotResourcesPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/HioBot/resources/";
	}

	/**
	 * The message type id becomes a directory name under sounds, followed by a trailing slash.
	 */
	public static String getHioBotResourcesSoundsPath(int idMessageType) {
		return String.format("%s/sounds/%s/", getHioBotResourcesPath(), idMessageType);
	}

	/**
	 * Tests existence by opening the asset through the application's AssetManager. An IOException
	 * means the asset is absent, and a successful open is closed at once.
	 */
	public static boolean assetFileExists(String filepath) {
		AssetManager am = BaseApplication.mApp.getAssets();
		InputStream in;

		try {
			in = am.open(filepath);
		} catch (IOException e) {
			return false;
		}

		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}
}
