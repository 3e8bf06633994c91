/*
 * Holds the outcome of one print attempt: a status, a user-facing message and a detailed message.
 * The getters turn null messages into "". isPrintJobOK accepts PRINT_OK and PAPER_ROLL_NEAR_END as
 * success.
 */
package com.obvetor.hioscreen.printer;

public class PrintResult {

	private PrintStatus printStatus;
	private String errorMessage;
	private String errorDetailedMessage;
	
	/**
	 * Starts as PRINT_OK, so OrderPrinter only overwrites the status when something fails.
	 */
	public PrintResult() {
		this.printStatus = PrintStatus.PRINT_OK;
		this.errorMessage = "";
		this.errorDetailedMessage = "";
	}

	public PrintResult(PrintStatus printStatus, String errorMessage) {
		this.errorDetailedMessage = "";
		this.printStatus = printStatus;
		this.errorMessage = errorMessage;
	}

	public PrintStatus getPrintStatus() {
		return printStatus;
	}

	public void setPrintStatus(PrintStatus printStatus) {
		this.printStatus = printStatus;
	}

	public String getErrorMessage() {
		return errorMessage!=null ? errorMessage : "";
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public String getErrorDetailedMessage() {
		return errorDetailedMessage!=null ? errorDetailedMessage : "";
	}

	public void setErrorDetailedMessage(String errorDetailedMessage) {
		this.errorDetailedMessage = errorDetailedMessage;
	}
	
	public boolean isPrintJobOK() {
		final PrintStatus status = getPrintStatus();
		return (status==PrintStatus.PRINT_OK || status==PrintStatus.PAPER_ROLL_NEAR_END);
	}

}
