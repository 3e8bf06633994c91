/*
 * Prints an order with retries. The public printerOrder builds a new PrinterManager for each
 * attempt and runs OrderPrinter inside a PrintProcess on the calling thread. It makes up to three
 * attempts, pausing 500 ms after each failed one, and stops at the first result that isPrintJobOK
 * accepts. A null device returns PRINT_OK without printing.
 */
package com.obvetor.hioscreen.printer;

import java.util.HashMap;
import java.util.List;

public class PrintManagement {
	
	private static final int DOCUMENT_PRINT_RETRIES = 3;
	private static final int DOCUMENT_SLEEP_TIME = 500;//milliseconds
	
	/**
	 * Print order in printer <b>printerDevice</b>, retrying on failure.
	 */
	public static PrintResult printerOrder(final PrinterDevice printerDevice, final String orderHeader, final List<String> lines, final List<Double> units, final HashMap<Integer, List<String>> lineModifiers) {
		PrintResult result = new PrintResult(PrintStatus.PRINT_OK, "");
		if (printerDevice != null) {
			for(int i = 0; i < DOCUMENT_PRINT_RETRIES; i++) {
				// Each attempt gets a new printer because every attempt closes the one it used. If
				// generatePrinter returns null (empty model), the private overload reports
				// PRINT_OK.
				result = printerOrder(PrinterGenerator.generatePrinter(printerDevice, Locale.getISOCodeFromString("ESP")), orderHeader, lines, units, lineModifiers);
				if(result.isPrintJobOK()) {
					return result;
				}else {
					try {
						// An interrupt restores the flag and ends the retries.
						Thread.sleep(DOCUMENT_SLEEP_TIME);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return result;
					}
				}
			}
		}
		
		return result;
	}

	private static PrintResult printerOrder(final PrinterManager printer, final String orderHeader, final List<String> lines, final List<Double> units, final HashMap<Integer, List<String>> lineModifiers) {
		PrintResult result = executePrintProcess(new PrintProcess() {
			public PrintResult executeProcess() {
				try {
					// An uninitialized printer reports CONNECTION_FAILED with the message
					// PrinterGenerator stored, or "" if none.
					if (printer != null && printer.isInitialized) {
						OrderPrinter orderPrinter = new OrderPrinter();
						return orderPrinter.printSync(printer, orderHeader, lines, units, lineModifiers);
					} else if (printer != null) {
						return new PrintResult(PrintStatus.CONNECTION_FAILED, printer.errorMessage != null ? printer.errorMessage : "");
					} else {
						return new PrintResult(PrintStatus.PRINT_OK, "");
					}
				} finally {
					// Closes the printer here as well, so uninitialized printers are closed too.
					// Close errors are swallowed, so the returned result stands.
					try {
						if (printer != null) {
							printer.close();
						}
					} catch (DeviceException e) {	
					}
				}
			}
		});

		return result;
	}

	/**
	 * Calls run() directly rather than on a new thread, so the result can be read as soon as run
	 * returns.
	 */
	public static PrintResult executePrintProcess(final PrintProcess printProcess) {
		printProcess.run();
		return printProcess.getResult();
	}

	private static abstract class PrintProcess implements Runnable {

		private PrintResult printResult;

		protected void setResult(final PrintResult printResult2) {
			printResult = printResult2;

		}

		protected PrintResult getResult() {
			return printResult;
		}

		public void run() {
			setResult(executeProcess());
		}

		public abstract PrintResult executeProcess();

	}

}
