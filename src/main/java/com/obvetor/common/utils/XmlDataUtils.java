package com.obvetor.common.utils;

import com.obvetor.common.services.ESerializationError;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.UUID;

/**
 * Classe di utility per la gestione della serializzazione/deserializzazione di oggetti specifici per i file xml
 *
 */
public class XmlDataUtils {
	/**
	 * Null in gives null out, so optional images pass straight through.
	 */
	public static String getCodedImage(byte[] byteImage){
		if (byteImage != null){
			//se il byteArray non e nullo, codifico l'immagine in Base64
			return Base64.encodeToString(byteImage, false);
		}
		//altrimenti restituisco null!
		return null;
	}

	/**
	 * Null, empty or blank text gives null. Any decoding failure is rethrown as
	 * ESerializationError "SerializationImageError" with the original message.
	 */
	public static byte[] getImage(String codedImg) throws ESerializationError{
		//	Se il parametro e nullo o vuoto, restituisco null!
		if ((codedImg == null) || (codedImg.trim().isEmpty()) ){
			return null;
		}
		//Se e' arrivato fino a qua, procedo a decodificare l'immagine
		try{
			return Base64.decodeFast(codedImg);
		}	catch(Exception excp){
			throw new ESerializationError("SerializationImageError", null, excp.getMessage());
		}
	}

	/**
	 * Ottiene la codifica dell'UUID passato come parametro
	 *
	 * @param id UUID di cui si vuole la codifica
	 * @return codifica in formato string dell'UUID
	 */
	public static String getCodedUUID(UUID id) {
		// Writes the canonical 36-character UUID text that getUUID reads back.
		if (id != null){
			return String.valueOf(id);
		}else{
			return null;
		}
	}

	/**
	 * Ottiene l'UUID di cui e' stata fatta la codifica
	 *
	 * @param id UUID codificato
	 * @return UUID decodificato del parametro id
	 */
	public static UUID getUUID(String id) {
		if (id != null){
			// Malformed or empty text makes UUID.fromString throw IllegalArgumentException, which
			// is not wrapped in ESerializationError.
			return UUID.fromString(id);
		}else{
			return null;
		}
	}

	public static String getCodedTime(Time t){
		if (t != null){
			//formato in uscita: HH:mm:ss
			return t.toString();
		}else{
			return null;
		}
	}

	/**
	 * Text not shaped hh:mm:ss makes Time.valueOf throw IllegalArgumentException, unlike the date
	 * parsers, which throw ESerializationError.
	 */
	public static Time getTime(String t){
		if (t != null){
			//valore in ingresso = 00:00:00
			return Time.valueOf(t);
		}else{
			return null;
		}
	}

	public static Timestamp getDateTime(String dateTime) throws ESerializationError{
		if (dateTime != null){
			//formato in ingresso: dd/MM/yyyy HH:mm:ss
			try {
				// Each call builds its own SimpleDateFormat because that class is not thread-safe
				// and these methods are static. Parsing is lenient and uses the default time zone,
				// so "32/01/2024 10:00:00" rolls over to 01/02/2024 10:00:00. Text after the
				// seconds is ignored, and empty text ends as ESerializationError.
				SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				return new Timestamp(dateTimeFormat.parse(dateTime).getTime());
			} catch (ParseException e) {
				throw new ESerializationError("DeserializationDateTimeError", null, e.getMessage());
			}
		}else{
			return null;
		}
	}

	public static String getCodedDateTime(Timestamp dateTime){
		if (dateTime != null){
			//ottengo timestamp in formato dd/MM/yyyy HH:mm:ss
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			// Milliseconds and nanoseconds are dropped, so a round trip through getDateTime
			// truncates to the second.
			return dateTimeFormat.format(dateTime);
		}else{
			return null;
		}
	}

	/**
	 * Returns null if either part is null; otherwise 05/03/2024 with 14:30:00 gives "05/03/2024
	 * 14:30:00", the form getDateTime reads.
	 */
	public static String getCodedDateTime(Date data, Time ora){
		String formattedDate ="";
		if (data != null){
			//ottengo timestamp in formato dd/MM/yyyy
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			formattedDate += dateFormat.format(data);
		}else{
			return null;
		}
		if (ora != null){
			//aggiungo l'ora in formato HH:mm:ss
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			formattedDate += " " + timeFormat.format(ora);
		}else{
			return null;
		}
		return formattedDate;
	}

	public static Date getDate(String date) throws ESerializationError{
		if (date != null){
			//formato in ingresso: dd/MM/yyyy
			try {
				SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy");
				// The result is midnight of that day in the default time zone, with the same
				// lenient rollover as getDateTime.
				return new Date(dateTimeFormat.parse(date).getTime());
			} catch (ParseException e) {
				throw new ESerializationError("DeserializationDateTimeError", null, e.getMessage());
			}
		}else{
			return null;
		}
	}

	public static String getCodedDate(Date date){
		if (date != null){
			//ottengo la data in formato dd/MM/yyyy
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy");
			return dateTimeFormat.format(date);
		}else{
			return null;
		}
	}

	/**
	 * java.sql.Date arguments bind to the overload above at compile time, and both give the same
	 * dd/MM/yyyy text.
	 */
	public static String getCodedDate(java.util.Date date) {
		if (date != null) {
			// ottengo timestamp in formato dd/MM/yyyy
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy");
			return dateTimeFormat.format(date);
		} else {
			return null;
		}
	}

	public static Timestamp getErpCloudDateTime(String dateTime) throws ESerializationError{
		if (dateTime != null){
			//formato in ingresso: yyyy-M-d HH:mm:ss
			try {
				// Single M and d parse "2024-3-5" and "2024-03-05" alike, but the ErpCloud
				// formatters write no leading zeros, e.g. "2024-3-5 09:07:00". Hours, minutes and
				// seconds stay two digits.
				SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
				return new Timestamp(dateTimeFormat.parse(dateTime).getTime());
			} catch (ParseException e) {
				throw new ESerializationError("DeserializationDateTimeError", null, e.getMessage());
			}
		}else{
			return null;
		}
	}

	public static String getErpCloudCodedDateTime(Timestamp dateTime){
		if (dateTime != null){
			//ottengo timestamp in formato yyyy-M-d HH:mm:ss
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
			return dateTimeFormat.format(dateTime);
		}else{
			return null;
		}
	}

	public static Timestamp getErpCloudDateToTimestamp(String date) throws ESerializationError{
		if (date != null){
			//yyyy-M-d
			try{
				SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-M-d");
				// The Timestamp is midnight of the parsed day in the default time zone.
				return new Timestamp(dateTimeFormat.parse(date).getTime());
			} catch (ParseException e) {
				throw new ESerializationError("DeserializationDateTimeError", null, e.getMessage());
			}
		}else{
			return null;
		}
	}

	public static String getErpCloudCodedDateFromTimestamp(Timestamp dateTime){
		if (dateTime != null){
			//estraggo dal timestamp solo la data, senza l'ora
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-M-d");
			return dateTimeFormat.format(dateTime);
		}else{
			return null;
		}
	}

	public static String getErpCloudCodedTimeFromTimestamp(Timestamp dateTime){
		if (dateTime != null){
			// Only the time of day, 24-hour, without fractional seconds.
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH:mm:ss");
			return dateTimeFormat.format(dateTime);
		}else{
			return null;
		}
	}

	public static Date getErpCloudDate(String date) throws ESerializationError{
		if (date != null){
			//formato in ingresso: yyyy-M-d
			try {
				SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-M-d");
				return new Date(dateTimeFormat.parse(date).getTime());
			} catch (ParseException e) {
				throw new ESerializationError("DeserializationDateTimeError", null, e.getMessage());
			}
		}else{
			return null;
		}
	}

	public static String getErpCloudCodedDate(Date date){
		if (date != null){
			//ottengo la data in formato yyyy-M-d
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-M-d");
			return dateTimeFormat.format(date);
		}else{
			return null;
		}
	}
}
