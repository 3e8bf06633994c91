/*
 * Reports a sound file name together with a flag marking it as the default sound; the no-arg
 * constructor starts with an empty name and the flag off.
 */
package com.obvetor.hiobot.entities;

public class SoundResult {

	private String fileName;
	private boolean defaultSound;

	public SoundResult() {
		this.fileName = "";
		this.defaultSound = false;
	}

	public SoundResult(String fileName, boolean defaultSound) {
		this.fileName = fileName;
		this.defaultSound = defaultSound;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isDefaultSound() {
		return defaultSound;
	}

	public void setDefaultSound(boolean defaultSound) {
		this.defaultSound = defaultSound;
	}
}
