/*
 * Lazily created singleton that hands all directory navigation and listing to one
 * FileSystemService, which keeps the current directory, and remembers the last chosen file.
 * getInstance has no locking, so it expects to be called from one thread.
 */
package com.obvetor.hiobot.fileNavigation;

import java.io.File;
import java.util.List;

public class FileNavigationController {

	private static FileNavigationController instance;
	private FileSystemService fileService = new FileSystemService();
	
	private File selectedFile;
	
	public static FileNavigationController getInstance(){
		
		if(instance==null){
			instance = new FileNavigationController();
		}
		
		return instance;
	}
	
	public void initialize(){
		
	}
	
	/**
	 * Wraps the path string in a File and returns the service's result, which
	 * FileNavigationActivity treats as success or failure of the move.
	 */
	public boolean openDir(String path){
		File newCurrentFile = new File(path);
		return fileService.openDir(newCurrentFile);
	}

	public boolean openDir(File fileLocation){
		return fileService.openDir(fileLocation);
	}

	/**
	 * Moving to the parent changes the service's current directory, which later listDirs and
	 * listFiles calls read.
	 */
	public boolean goBack2Parent(){
		return fileService.openParent();
	}
	public File getCurrentPath(){
		return fileService.getCurrentPath();
	}
	
	public List<File> listFiles(String...fileNamePattern){
		return fileService.listFileWithPattern(fileNamePattern);
	}
	
	public List<File> listDirs(){
		return fileService.listFolders();
	}
	
	/**
	 * Stored as given and read later by FileNavigationActivity when building its result.
	 */
	public void setFileSelected(File rawFile){
		selectedFile = rawFile;
	}
	
	public File getSelectedFile(){
		return selectedFile;
	}
	
}
