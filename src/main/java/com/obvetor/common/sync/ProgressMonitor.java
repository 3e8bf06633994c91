package com.obvetor.common.sync;

/**
 * Progress of a data sync: the steps done out of the steps planned, and the text describing the
 * step running. The import thread writes it and the listeners read it, so every access is
 * synchronized.
 */
public class ProgressMonitor {

	private int currentStep = 0;
	private int maxStep = 0;
	private String message = "";

	public synchronized int getCurrentStep() {
		return currentStep;
	}

	public synchronized void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	public synchronized int getMaxStep() {
		return maxStep;
	}

	public synchronized void setMaxStep(int maxStep) {
		this.maxStep = maxStep;
	}

	/**
	 * Adds the steps done, never going past maxStep when a maximum is set: the server's step
	 * estimate can be lower than the rows actually imported.
	 */
	public synchronized void incProgress(int steps) {
		currentStep += steps;
		if (maxStep > 0 && currentStep > maxStep) {
			currentStep = maxStep;
		}
	}

	public synchronized String getMessage() {
		return message;
	}

	/**
	 * null is stored as "".
	 */
	public synchronized void setMessage(String message) {
		this.message = message == null ? "" : message;
	}
}
