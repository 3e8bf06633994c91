/*
 * Prints one order ticket through a PrinterManager: a centred double-width header, a separator
 * line, then each order line with its quantity, wrapped to the printer's column count and followed
 * by its indented modifiers. After the lines it adds two blank lines, cuts the paper and sends the
 * buffer. printSync runs printTask on the caller's thread. Device errors become a PrintResult
 * status with a localized message, and the printer is closed on every path.
 */
package com.obvetor.hioscreen.printer;

import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.printer.Format.FormatCodes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

public class OrderPrinter {
	
	/**
	 * Built on the first order line printed, then shared by every OrderPrinter instance.
	 */
	private static NumberFormat nf = null;

	public PrintResult printSync(
			final PrinterManager printer, 
			final String orderHeader, 
			final List<String> lines,
			final List<Double> units,
			final HashMap<Integer, List<String>> lineModifiers) {
		return printTask(printer, orderHeader, lines, units, lineModifiers);
	}

	private PrintResult printTask(
			final PrinterManager printer,
			final String orderHeader,
			final List<String> lines,
			final List<Double> units,
			final HashMap<Integer, List<String>> lineModifiers) {

		PrintResult result = new PrintResult();

		try {
			int cols = printer.getTotalNumCols();
			printer.add(orderHeader, cols, Alignment.CENTER, new FormatCodes[] { FormatCodes.BIG_SIZE_DOUBLE_WIDTH });

			printer.addLine();

			// Lines
			String value;
			// lines, units and lineModifiers are read in parallel by index i, so units needs at
			// least as many entries as lines.
			for (int i = 0; i < lines.size(); i++) {
				value = lines.get(i);
				String aux = "";

				// Uses '.' as the decimal separator whatever the default locale is, with at most
				// two decimals; "#.##" has no grouping, so the ',' never shows.
				if (nf == null) {					
					DecimalFormatSymbols dfs = new DecimalFormatSymbols(java.util.Locale.getDefault());
					dfs.setDecimalSeparator('.');
					dfs.setGroupingSeparator(',');
					nf = new DecimalFormat("#.##", dfs);
				}
				
				if (units.get(i) != null) {
					// Right-aligns the quantity in five characters, so 2.0 becomes "    2" and 1.5
					// becomes "  1.5"; a null unit leaves only the leading space.
					aux = String.format("%1$5s", nf.format(units.get(i)));
				}
				aux += " " + value;

				// Wrap long lines, indenting the continuation
				while (aux.length() > cols) {
					String printAux = aux.substring(0, cols);
					printer.add(printAux, cols, Alignment.LEFT, new FormatCodes[] { FormatCodes.BIG_SIZE });

					aux = "    " + aux.substring(cols);
				}
				
				if (!aux.isEmpty()) {
					printer.add(aux, cols, Alignment.LEFT, new FormatCodes[] { FormatCodes.BIG_SIZE });
				}
				
				// Keys are the same index as lines; a missing key means the line has no modifiers.
				List<String> modifiers = lineModifiers.get(i);
				if (modifiers != null) {
					for (String mod : modifiers) {
						printer.add("        " + mod, cols, Alignment.LEFT, new FormatCodes[] { FormatCodes.NORMAL });
					}
				}
			}
			
			printer.addEmptyLine(' ');
			printer.addEmptyLine(' ');
			printer.cutPaper();
			printer.sendBufferToPrinter(true);

			result.setPrintStatus(PrintStatus.PRINT_OK);
		} catch (MalformedLineException e) {
			result.setPrintStatus(PrintStatus.ERROR);
		} catch (DeviceException e) {
			switch (e.getErrorCode()) {
			case CONNECTION_FAILED:
				result.setPrintStatus(PrintStatus.CONNECTION_FAILED);
				result.setErrorMessage(MsgCloud.getMessage("ErrorConnectingPrinter"));
				break;
			// An open cover is reported the same way as missing paper.
			case COVER_OPEN:
			case NO_PAPER_DETECTED:
				result.setPrintStatus(PrintStatus.NO_PAPER);
				result.setErrorMessage(MsgCloud.getMessage("PrinterWithoutPaper"));
				break;
			case PAPER_ROLL_NEAR_END:
				// isPrintJobOK counts this status as success, so PrintManagement does not retry
				// it.
				result.setPrintStatus(PrintStatus.PAPER_ROLL_NEAR_END);
				result.setErrorMessage(MsgCloud.getMessage("PrinterNearWithoutPaper"));
				break;
			case TCP_UNEXPECTED_FIN:
				result.setPrintStatus(PrintStatus.TCP_UNEXPECTED_FIN);
				result.setErrorMessage(MsgCloud.getMessage("ErrorConnectingPrinter") + ". " + MsgCloud.getMessage("PleaseResetPrinter"));
				break;
			default:
				break;
			}
		} finally {
			// A failed close replaces any earlier status, PRINT_OK included, with
			// CONNECTION_FAILED.
			try {
				printer.close();
			} catch (DeviceException e) {
				result.setPrintStatus(PrintStatus.CONNECTION_FAILED);
				result.setErrorMessage(MsgCloud.getMessage("ErrorClosingPrinterConnection"));
			}
		}

		return result;
	}
}
