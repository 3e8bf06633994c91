package com.obvetor.common.utils;

import com.obvetor.common.Utils;

import java.net.URLEncoder;

/**
 * Address of the shop's online booking page, shown as a QR code by the receptionist robot.
 */
public class BookingUtils {

	/** Mode of the portalrestweb page that opens the booking form (10 is ordering at a table). */
	private static final int BOOKING_MODE = 11;

	/**
	 * Builds "https://<licence host>/portalrestweb/index.html?data=<payload>". The payload carries
	 * the customer, the shop, the mode and the language ("idCustomer=7&idRest=3&m=11&lang=2"), coded
	 * the same way as a table's QR (HioBotTask.generateQR): Base64, reversed, then URL-encoded.
	 */
	public static String gerBookingUrl(int customerId, int shopId, int languageId) {
		String url = "https://" + Utils.getCurrentCloudlicense() + "/portalrestweb/index.html?data=";

		String message = "idCustomer=" + customerId;
		message += "&idRest=" + shopId;
		message += "&m=" + BOOKING_MODE;
		message += "&lang=" + languageId;

		String encryptMessage = Utils.encodeToString(message.getBytes(), false);
		encryptMessage = new StringBuilder(encryptMessage).reverse().toString();

		try {
			url += URLEncoder.encode(encryptMessage, "UTF-8");
		} catch (Exception e) {
			url += encryptMessage;
		}
		return url;
	}
}
