/*
 * Static helpers that build, shift, compare and format java.util.Date, java.sql.Time and Timestamp
 * values, each through a fresh Calendar in the JVM default time zone. One piece of shared static
 * state, countryISO, is set through setCountryISO and read on every call by isFormat12h. That
 * check decides whether the overloads without an iso3 argument use month-first dates and 12-hour
 * clock masks. Day and month names are MsgCloud message lookups. The two-argument getDateAsString
 * builds its Locale from MsgCloud's language id via LanguageUtils, while most other formatters use
 * the default locale. Date-only comparisons read year, month and day fields, and Time builders set
 * year, month and day to 0 so that only the time of day is taken from the input.
 */
package com.obvetor.common.utils;

import com.obvetor.common.entities.Country;
import com.obvetor.common.i18n.MsgCloud;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Utils to manage Dates and Times.
 */

public class DateUtils {
	/**
	 * Country code read by every overload that takes no iso3 argument. It is static and shared by
	 * all callers, and only setCountryISO changes it. isFormat12h calls toUpperCase on it, so it
	 * must not be null.
	 */
	private static String countryISO = "";

	// Formats Date to String applying the default language mask.
	public static String getDateAsString(Date value) {
		// Null yields an empty string instead of reaching the formatter.
		if (value == null) {
			return "";
		} else {
			// Uses the default locale's medium date style, not the MsgCloud language that the
			// two-argument getDateAsString consults. Month names and field order can therefore
			// differ between the two overloads.
			DateFormat mask = SimpleDateFormat.getDateInstance(
					DateFormat.MEDIUM, Locale.getDefault());

			return mask.format(value);
		}
	}

	// Formats Date to String applying the default language mask.
	public static String getDateTimeAsString(Date value) {
		if (value == null) {
			return "";
		} else {
			// Goes through the two-argument getDateAsString, so month abbreviations follow the
			// MsgCloud language when one is set. The three spaces are literal, and
			// getDateAsString12h only rewrites "dd MMM HH:mm" with a single space, so this pattern
			// would not match there.
			String inputPattern = "dd MMM   HH:mm";
			return getDateAsString(value, inputPattern);
		}
	}

	// Formats Date to String with the given mask
	public static String getTimeAsString(Date value, String mask) {
		if (value == null) {
			return "";
		} else {
			// A new SimpleDateFormat is created per call because instances are not thread-safe.
			// The mask is applied in the default locale, and an invalid mask throws
			// IllegalArgumentException.
			DateFormat formatter = new SimpleDateFormat(mask);
			return formatter.format(value);
		}
	}

	/**
	 * Expects "HH:mm" text, optionally followed by seconds, which the five-character cut removes.
	 * The text is converted only for 12-hour countries: "13:05:00" becomes "01:05 PM", "00:30"
	 * becomes "12:30 AM", "12:00" becomes "12:00 PM" and "09:15" becomes "09:15 AM". Text without
	 * a colon makes substring throw.
	 */
	public static String getHourFormatted(String hour) {
		if (hour.length() > 5) {
			hour = hour.substring(0, 5);
		}
		if (isFormat12h()) {
			String houractual = hour.substring(0, hour.indexOf(":"));
			String minsactual = hour.substring(hour.indexOf(":") + 1);

			int horanumactual = Integer.parseInt(houractual);
			String modoreloj = "";
			// Hours 12 to 23 are PM. Subtracting 12 turns 12 into 0, which is shown as "12", and
			// turns 13 to 21 into 1 to 9, which are padded to two digits.
			if (horanumactual >= 12) {
				horanumactual = horanumactual - 12;
				modoreloj = "PM";
				if (horanumactual == 0) {
					houractual = "12";
				} else if (horanumactual < 10) {
					houractual = "0" + horanumactual;
				} else {
					houractual = "" + horanumactual;
				}
			} else {
				// Hours 0 to 11 are AM. Hour 0 becomes "12" and the other hours keep the digits
				// given in the input.
				modoreloj = "AM";
				if (horanumactual == 0) {
					houractual = "12";
				}
			}
			hour = houractual + ":" + minsactual + " " + modoreloj;
		}
		return hour;
	}

	public static Date getCurrentDate() {
		// Today at 00:00:00.000 in the default zone. Every time field, milliseconds included, is
		// cleared, so before and after tests against other midnights are exact.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}

	public static Date getCurrentDateTime() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTime();
	}

	/**
	 * Keeps the calendar day of date and replaces its whole time of day, down to milliseconds,
	 * with the current time of day. For example, a date at 08:00, called at 17:42:10.500, gives
	 * that same day at 17:42:10.500.
	 */
	public static Date getDateUsingRupture(Date date) {
		Calendar cal = Calendar.getInstance();
		Calendar calRupture = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, calRupture.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, calRupture.get(Calendar.MINUTE));
		cal.set(Calendar.SECOND, calRupture.get(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, calRupture.get(Calendar.MILLISECOND));
		return cal.getTime();
	}

	// get previous day with time in zero
	public static Date getPreviousDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add carries into month and year, so on the first of a month this step lands on
		// the last day of the previous month before the time is cleared.
		calendar.add(Calendar.DATE, -1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}

	/**
	 * True only when date is strictly earlier than today's midnight. Any moment today, even
	 * exactly 00:00:00.000, returns false.
	 */
	public static boolean isPreviousDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return date.before(calendar.getTime());
	}

	// get next day with time in zero
	public static Date getNextDate() {
		// Adding one day rolls over month and year ends, and the time is then cleared to midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}

	// get current date formatted
	public static String getCurrentDateAsString() {
		// 12-hour countries get month-first order and others day-first. Both go through the
		// MsgCloud-localized getDateAsString.
		if (isFormat12h()) {
			return getDateAsString(getCurrentDate(), "MMM dd yyyy");
		} else {
			return getDateAsString(getCurrentDate(), "dd MMM yyyy");
		}
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	// Returns the current month (1..12)
	public static int getCurrentMonth() {
		// Calendar.MONTH is zero-based (January is 0), hence the +1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**
	 * get day number of the month
	 */
	public static int getCurrentDayNumber() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Rebuilds the value in a second calendar from year, month and day only, with time and
	 * milliseconds zeroed. Null in gives null out instead of an exception.
	 */
	public static Date getDateWithoutTime(Date value) {
		if (value != null) {
			Calendar sourceCalendar = Calendar.getInstance();
			sourceCalendar.setTime(value);

			Calendar resultCalendar = Calendar.getInstance();
			resultCalendar.set(sourceCalendar.get(Calendar.YEAR),
					sourceCalendar.get(Calendar.MONTH),
					sourceCalendar.get(Calendar.DATE), 0, 0, 0);
			resultCalendar.set(Calendar.MILLISECOND, 0);
			return resultCalendar.getTime();
		} else {
			return null;
		}
	}

	/**
	 * Same value as getCurrentDateTime: the full current instant, date included.
	 */
	public static Date getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTime();
	}

	public static String getCurrentTimeAsString() {
		Date currentTime = getCurrentTime();
		SimpleDateFormat formato = null;
		// The hh and a fields give output like "02:07 PM", while HH gives "14:07". The AM/PM
		// marker text follows the default locale.
		if (isFormat12h()) {
			formato = new SimpleDateFormat("hh:mm a");
		} else {
			formato = new SimpleDateFormat("HH:mm");
		}
		String ret = formato.format(currentTime);
		return ret;
	}

	/**
	 * Adds a number of days to a date and returns the result Parames - days no
	 * need to be positive value. If days are negative the result will be a past
	 * date
	 * 
	 */
	public static Date addDays(Date date, int days) {
		// Adds calendar days, not fixed 24-hour blocks, so the wall-clock time is kept across a
		// daylight-saving change. A value of -3 moves three days back, crossing month and year
		// ends as needed.
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		sourceCalendar.add(Calendar.DAY_OF_MONTH, days);
		return sourceCalendar.getTime();
	}

	/**
	 * Gets the day number in the month.
	 */
	public static int getDayNumber(Date date) {
		// DATE and DAY_OF_MONTH are the same field, ranging from 1 to 31.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DATE);
	}

	public static String getDayNumberAsString(Date date) {
		return String.valueOf(getDayNumber(date));
	}

	/**
	 * Check if two dates are the same date (without time). Returns true if both
	 * dates are null
	 */
	public static boolean isSameDate(Date date1, Date date2) {
		// Exactly one null means the dates differ, and two nulls count as the same date.
		if ((date1 == null && date2 != null)
				|| (date1 != null && date2 == null)) {
			return false;
		}
		if (date1 == null && date2 == null) {
			return true;
		}
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);

		// Year, month and day are read in the default zone, and the time of day is ignored. For
		// example, 09:00 and 23:59 on the same day give true.
		if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
				&& calendar1.get(Calendar.MONTH) == calendar2
						.get(Calendar.MONTH)
				&& calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE)
				) {
			return true;
		}
		return false;
	}

	/**
	 * Compare dates and returns true if date1 is before date 2 (without time
	 * for the check calculation) Returns true if both dates are null
	 */
	public static boolean isBeforeDate(Date date1, Date date2) {
		// Null sorts before any date. A null first argument is before anything, a null second
		// argument is after anything, and two nulls count as before.
		if (date1 == null && date2 != null) {
			return true;
		}
		if (date1 != null && date2 == null) {
			return false;
		}
		if (date1 == null && date2 == null) {
			return true;
		}
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);
		// Compares year, then month, then day, and returns false on equal days, so the test is
		// strictly before on calendar dates. The same day at 08:00 versus 20:00 gives false. The
		// 31st of one month versus the 1st of the next is decided by the month and gives true.
		if (calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR)) {
			return false;
		}
		if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) {
			if (calendar1.get(Calendar.MONTH) > calendar2.get(Calendar.MONTH)) {
				return false;
			}
			if (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)) {
				if (calendar1.get(Calendar.DATE) >= calendar2
						.get(Calendar.DATE)) {
					return false;
				}
			}
		}
		return true;
	}

	public static boolean isBeforeToday(Date date) {
		// True when date falls on a calendar day before today. A null date returns true through
		// isBeforeDate.
		return isBeforeDate(date, getCurrentDate());
	}

	public static boolean isAfterToday(Date date) {
		// The arguments are swapped, so this is true only when date falls on a day after today. A
		// null date gives false.
		return isBeforeDate(getCurrentDate(), date);
	}

	/**
	 * Formats Date to String with the given mask. If mask is null it will use
	 * the default one to format
	 */
	public static String getDateAsString(Date value, String inputPattern) {
		if (value == null) {
			return "";
		}
		// A null or empty pattern falls back to "dd MMM yyyy".
		if (inputPattern == null || inputPattern.length() == 0) {
			// Apply default mask
			inputPattern = "dd MMM yyyy";
		}
		SimpleDateFormat formatter = null;
		// A positive language id from MsgCloud selects a Locale built from LanguageUtils' language
		// and country codes, which drives the month and day names. Otherwise the default locale is
		// used.
		int languageId = MsgCloud.getLanguageId();
		if (languageId > 0) {
			String language = LanguageUtils.getLanguageIsoCode(languageId);
			String country = LanguageUtils.getCountryCode(languageId);
			Locale locale = new Locale(language, country);
			formatter = new SimpleDateFormat(inputPattern, locale);
		} else {
			formatter = new SimpleDateFormat(inputPattern);
		}
		return formatter.format(value);
	}

	/**
	 * Formats Date to String with the default mask, using the 12h variant when
	 * the current country requires it
	 */
	public static String getDateAsString12h(Date value) {
		// Passing null lets the three-argument overload pick its default mask from countryISO.
		return getDateAsString12h(value, null);
	}

	public static String getDateAsString12h(Date value, String inputPattern) {
		// Decides the 12-hour choice with the shared countryISO.
		return getDateAsString12h(value, inputPattern, countryISO);
	}

	public static String getDateAsString12h(Date value, String inputPattern,
			String iso3) {
		if (value == null) {
			return "";
		}
		// The default mask is month-first for 12-hour countries and day-first otherwise.
		if (inputPattern == null || inputPattern.length() == 0) {
			// Apply default mask
			if (isFormat12h(iso3)) {
				inputPattern = "MMM dd yyyy";
			} else {
				inputPattern = "dd MMM yyyy";
			}

		}
		// Only these four exact patterns are rewritten to month-first order and, where they
		// contain a time, to a 12-hour clock with AM/PM. Any other pattern, even one differing by
		// a single space, is used as given. For example, "dd MMM HH:mm" becomes "MMM dd hh:mm a".
		if (isFormat12h(iso3)) {
			if (inputPattern.equals("dd MMM")) {
				inputPattern = "MMM dd";
			}
			if (inputPattern.equals("d MMM yyyy")) {
				inputPattern = "MMM d yyyy";
			}
			if (inputPattern.equals("dd MMM yyyy  HH:mm")) {
				inputPattern = "MMM dd yyyy  hh:mm a";
			}
			if (inputPattern.equals("dd MMM HH:mm")) {
				inputPattern = "MMM dd hh:mm a";
			}
		}
		// Formats in the default locale, unlike the two-argument getDateAsString, which uses the
		// MsgCloud language.
		SimpleDateFormat formatter = new SimpleDateFormat(inputPattern);
		return formatter.format(value);
	}

	public static String getDateTimeAsString12h(Date value) {
		return getDateTimeAsString12h(value, null);
	}

	public static String getDateTimeAsString12h(Date value, String inputPattern) {
		if (value == null) {
			return "";
		}
		// Only the default mask depends on the 12-hour setting. A supplied pattern is used
		// unchanged, with no HH-to-hh rewrite.
		if (inputPattern == null || inputPattern.length() == 0) {
			// Apply default mask
			if (isFormat12h()) {
				inputPattern = "MM/dd/yyyy hh:mm a";
			} else {
				inputPattern = "dd/MM/yyyy HH:mm";
			}

		}
		SimpleDateFormat formatter = new SimpleDateFormat(inputPattern);
		return formatter.format(value);
	}

	// Day of week starting at Monday = 0
	public static String getDayOfWeekStr(int dayOfWeek) {
		// Numbering runs from Monday as 0 to Sunday as 6, and values outside 0 to 6 give an empty
		// string. This differs from Calendar's numbering (Sunday is 1) and from getDayOfWeek(Date)
		// (Monday is 1).
		switch (dayOfWeek) {
		case 0:
			return MsgCloud.getMessage("Monday");
		case 1:
			return MsgCloud.getMessage("Tuesday");
		case 2:
			return MsgCloud.getMessage("Wednesday");
		case 3:
			return MsgCloud.getMessage("Thursday");
		case 4:
			return MsgCloud.getMessage("Friday");
		case 5:
			return MsgCloud.getMessage("Saturday");
		case 6:
			return MsgCloud.getMessage("Sunday");
		default:
			return "";
		}
	}

	public static String getCalendarDayOfWeek(final int dayOfWeek,
			final boolean shortName) {
		String day = null;
		// Takes Calendar constants, from Sunday as 1 to Saturday as 7. Other values return ""
		// before the truncation step is reached.
		switch (dayOfWeek) {
		case Calendar.MONDAY:
			day = MsgCloud.getMessage("Monday");
			break;
		case Calendar.TUESDAY:
			day = MsgCloud.getMessage("Tuesday");
			break;
		case Calendar.WEDNESDAY:
			day = MsgCloud.getMessage("Wednesday");
			break;
		case Calendar.THURSDAY:
			day = MsgCloud.getMessage("Thursday");
			break;
		case Calendar.FRIDAY:
			day = MsgCloud.getMessage("Friday");
			break;
		case Calendar.SATURDAY:
			day = MsgCloud.getMessage("Saturday");
			break;
		case Calendar.SUNDAY:
			day = MsgCloud.getMessage("Sunday");
			break;
		default:
			return "";
		}
		// With shortName set, the first three characters of the translated name are kept. Names of
		// three characters or fewer pass through whole.
		return shortName && day.length() > 3 ? day.substring(0, 3) : day;
	}

	public static String getDayOfWeekStrShort(int dayOfWeek) {
		String day = getDayOfWeekStr(dayOfWeek);
		// Keeps the first three characters. Out-of-range days give "", which stays empty.
		return day.length() > 3 ? day.substring(0, 3) : day;
	}

	public static String getMonthStr(int month) {
		// Months are 1-based here (1 is January), unlike Calendar.MONTH. Other values give "".
		switch (month) {
		case 1:
			return MsgCloud.getMessage("January");
		case 2:
			return MsgCloud.getMessage("February");
		case 3:
			return MsgCloud.getMessage("March");
		case 4:
			return MsgCloud.getMessage("April");
		case 5:
			return MsgCloud.getMessage("May");
		case 6:
			return MsgCloud.getMessage("June");
		case 7:
			return MsgCloud.getMessage("July");
		case 8:
			return MsgCloud.getMessage("August");
		case 9:
			return MsgCloud.getMessage("September");
		case 10:
			return MsgCloud.getMessage("October");
		case 11:
			return MsgCloud.getMessage("November");
		case 12:
			return MsgCloud.getMessage("December");

		default:
			return "";
		}
	}

	public static String getQuarterStr(int quarter) {
		switch (quarter) {
		case 1:
			return MsgCloud.getMessage("");
		case 2:
			return MsgCloud.getMessage("");
		case 3:
			return MsgCloud.getMessage("");
		case 4:
			return MsgCloud.getMessage("");
		default:
			return "";
		}
	}

	public static String getMonthStrShort(int month) {
		// Gives a three-character abbreviation of the translated month name. Values such as 0 or
		// 13 yield "".
		String mm = getMonthStr(month);
		return mm.length() > 3 ? mm.substring(0, 3) : mm;
	}

	public static Date getFirstDateOfMonth(int month, int year) {
		Calendar sourceCalendar = Calendar.getInstance();
		// The month argument is 1-based, hence month - 1. set() leaves MILLISECOND at its current
		// value, so the result is midnight plus up to 999 ms.
		sourceCalendar.set(year, month - 1, 1, 0, 0, 0);
		return sourceCalendar.getTime();
	}

	public static Date getLastDateOfMonth(int month, int year) {
		Calendar sourceCalendar = Calendar.getInstance();
		// Moving to day 1 of the target month first makes getActualMaximum measure that month.
		// Month 2 gives 29 in a leap year and 28 otherwise. The millisecond field is left from the
		// current instant.
		sourceCalendar.set(year, month - 1, 1, 0, 0, 0);
		sourceCalendar.set(year, month - 1,
				sourceCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return sourceCalendar.getTime();
	}

	public static Date getFirstDateOfYear(int year) {
		Calendar sourceCalendar = Calendar.getInstance();
		// set() does not clear MILLISECOND, so both this and the year-end result keep the current
		// millisecond value.
		sourceCalendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
		return sourceCalendar.getTime();
	}

	public static Date getLastDateOfYear(int year) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.set(year, Calendar.DECEMBER, 31, 0, 0, 0);
		return sourceCalendar.getTime();
	}

	public static Date getDate(int year, int month, int day) {
		Calendar sourceCalendar = Calendar.getInstance();
		// Milliseconds are cleared here, giving an exact midnight. The lenient calendar rolls
		// out-of-range values over, so day 32 of month 1 becomes the 1st of February.
		sourceCalendar.set(year, month - 1, day, 0, 0, 0);
		sourceCalendar.set(Calendar.MILLISECOND, 0);
		return sourceCalendar.getTime();
	}

	public static Time getTime(int hour, int minue, int second) {
		Calendar sourceCalendar = Calendar.getInstance();
		// The lenient calendar normalizes the year, month and day values of 0. Only the time of
		// day of the resulting Time comes from the arguments, with milliseconds cleared.
		sourceCalendar.set(0, 0, 0, hour, minue, second);
		sourceCalendar.set(Calendar.MILLISECOND, 0);
		return new Time(sourceCalendar.getTimeInMillis());
	}

	/**
	 * Set the gregorian day of week to cloud day of week position Gregorian
	 * start at sunday Cloud start at monday
	 */
	public static int getDayOfWeek(Date date) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. Subtracting 1 and turning Sunday's 0
		// into 7 gives Monday as 1 through Sunday as 7. Subtract one more before passing the
		// result to getDayOfWeekStr, which starts at Monday as 0.
		int dayOfWeek = sourceCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek == 0) {
			dayOfWeek = 7;
		}
		return dayOfWeek;
	}

	/**
	 * Gregorian day of week minus one: Sunday = 0, Monday = 1 ... Saturday = 6
	 */
	public static int getDayOfWeekLicenseSchedule(Date date) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		// There is no remapping here, so Sunday stays 0.
		int dayOfWeek = sourceCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		return dayOfWeek;
	}

	public static long getMinutesPassedFromTimestamp(Timestamp timestamp) {
		if (timestamp == null)
			return 0;

		// Positive for a timestamp in the past and negative for one in the future. toMinutes
		// truncates, so 119 seconds counts as 1 minute.
		long diff = new Date().getTime() - timestamp.getTime();
		return TimeUnit.MILLISECONDS.toMinutes(diff);
	}

	public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
		// A null argument gives 0, the same result as two equal dates.
		if (date1 == null || date2 == null) {
			return 0;
		}
		// The sign follows date2 minus date1, and convert truncates toward zero. For example, 90
		// minutes converted to HOURS gives 1, and -90 minutes gives -1.
		long diffInMillies = date2.getTime() - date1.getTime();
		return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
	}

	/*
	 * Get minutes passed until desired date time, discounting from current time
	 */
	public static long getMinutesUntilNow(Date date, Time time) {
		// A missing date or time gives 0.
		if (date == null || time == null)
			return 0;
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		Calendar timeCalendar = Calendar.getInstance();
		timeCalendar.setTime(time);
		// The date keeps its day, while hour, minute, second and millisecond are copied from time.
		// The calendar date of the Time value itself is ignored.
		sourceCalendar.set(Calendar.HOUR_OF_DAY,
				timeCalendar.get(Calendar.HOUR_OF_DAY));
		sourceCalendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
		sourceCalendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
		sourceCalendar.set(Calendar.MILLISECOND,
				timeCalendar.get(Calendar.MILLISECOND));

		// calculate and return
		long diff = new Date().getTime() - sourceCalendar.getTime().getTime();
		// Positive when the combined moment is already past and negative when it is still ahead,
		// truncated to whole minutes.
		return TimeUnit.MILLISECONDS.toMinutes(diff);
	}

	/*
	 * Check if a given date is between dateStart and dateEnd
	 */
	public static boolean isInRange(Date date, Date dateStart, Date dateEnd) {
		if (date == null || dateStart == null || dateEnd == null) {
			return false;
		}

		// Matching the start or end by calendar day counts as inside, whatever the time of day.
		// For example, a start at 10:00 and a date at 08:00 the same day give true. Otherwise the
		// test is strictly between the two instants.
		if (isSameDate(date, dateStart) || isSameDate(date, dateEnd))
			return true;

		return (date.after(dateStart) && date.before(dateEnd));
	}

	/*
	 * Add minutes to any given date Also works with negative values
	 */
	public static Date addMinutesToDate(Date date, int minutes, int seconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Minutes are added before seconds, and Calendar carries any overflow into hours and days.
		// Negative values move back, so -1 minute with 90 seconds nets +30 seconds.
		cal.add(Calendar.MINUTE, minutes);
		cal.add(Calendar.SECOND, seconds);
		return cal.getTime();
	}

	public static Date addHoursToDate(Date date, int hours) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Adding to HOUR shifts by whole hours and carries into the date, so 22:00 plus 5 gives
		// 03:00 the next day.
		cal.add(Calendar.HOUR, hours);
		return cal.getTime();
	}

	public static Time getCurrentTimeWithoutDate() {
		Calendar sourceCalendar = Calendar.getInstance();
		// Keeps the current hour, minute, second and millisecond, while year, month and day are
		// set to 0 and normalized by the lenient calendar. Milliseconds are not cleared here,
		// unlike in getCurrentTimeWithSeconds.
		sourceCalendar.set(Calendar.YEAR, 0);
		sourceCalendar.set(Calendar.MONTH, 0);
		sourceCalendar.set(Calendar.DAY_OF_MONTH, 0);
		return new Time(sourceCalendar.getTimeInMillis());
	}

	public static Time getCurrentTimeWithSeconds() {
		Calendar sourceCalendar = Calendar.getInstance();
		// Rebuilds the calendar with year, month and day of 0 as getTime(int, int, int) does,
		// keeping the current hour, minute and second, and then clears the milliseconds.
		sourceCalendar.set(0, 0, 0,
				sourceCalendar.get(Calendar.HOUR_OF_DAY),
				sourceCalendar.get(Calendar.MINUTE),
				sourceCalendar.get(Calendar.SECOND));
		sourceCalendar.set(Calendar.MILLISECOND, 0);

		return new Time(sourceCalendar.getTimeInMillis());
	}

	public static int getCurrentTimeMilis() {
		Calendar sourceCalendar = Calendar.getInstance();
		// Returns only the millisecond-of-second field, from 0 to 999, not milliseconds since the
		// epoch.
		return sourceCalendar.get(Calendar.MILLISECOND);
	}

	public static Time getTimeWithoutDate(Date value) {
		if (value != null) {
			Calendar sourceCalendar = Calendar.getInstance();
			sourceCalendar.setTime(value);

			// Seconds and milliseconds are dropped, so 14:35:59.900 becomes 14:35:00.000.
			sourceCalendar.set(0, 0, 0,
					sourceCalendar.get(Calendar.HOUR_OF_DAY),
					sourceCalendar.get(Calendar.MINUTE), 0);
			sourceCalendar.set(Calendar.MILLISECOND, 0);
			return new Time(sourceCalendar.getTimeInMillis());
		} else {
			return null;
		}
	}

	public static Timestamp getTimeStampFromDateAndTime(Date date, Time time) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		// Year, month and day are read before the same calendar is reused for the time, so these
		// steps must stay in this order.
		int day = sourceCalendar.get(Calendar.DAY_OF_MONTH);
		int month = sourceCalendar.get(Calendar.MONTH);
		int year = sourceCalendar.get(Calendar.YEAR);

		sourceCalendar.setTime(time);
		// Only hour and minute are taken from time, while seconds and milliseconds are set to 0.
		sourceCalendar.set(year, month, day,
				sourceCalendar.get(Calendar.HOUR_OF_DAY),
				sourceCalendar.get(Calendar.MINUTE), 0);
		sourceCalendar.set(Calendar.MILLISECOND, 0);
		Timestamp ts = new Timestamp(sourceCalendar.getTime().getTime());
		return ts;
	}

	public static Time getTimeByHourMinute(int hour, int minute) {
		Calendar sourceCalendar = Calendar.getInstance();

		sourceCalendar.set(0, 0, 0, hour, minute, 0);
		sourceCalendar.set(Calendar.MILLISECOND, 0);
		return new Time(sourceCalendar.getTimeInMillis());
	}

	public static Time getTimeByHourMinuteSecond(int hour, int minute,
			int seconds) {
		Calendar sourceCalendar = Calendar.getInstance();

		sourceCalendar.set(0, 0, 0, hour, minute, seconds);
		sourceCalendar.set(Calendar.MILLISECOND, 0);
		return new Time(sourceCalendar.getTimeInMillis());
	}

	public static Date getTime(int year, int month, int day, int hour, int minue) {
		Calendar sourceCalendar = Calendar.getInstance();
		// The month argument is 1-based. Seconds are set to 0, but milliseconds keep the current
		// instant's value.
		sourceCalendar.set(year, month - 1, day, hour, minue, 0);

		return sourceCalendar.getTime();
	}

	public static Date getFirstDateOfWeek(int firstDayOfWeek) {
		Calendar sourceCalendar = Calendar.getInstance();
		// The week is defined by the first day given. Any value other than Calendar.SUNDAY is
		// treated as a Monday-start week, and the time of day stays the current one.
		sourceCalendar.setFirstDayOfWeek(firstDayOfWeek);
		if (firstDayOfWeek == Calendar.SUNDAY) {
			sourceCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		} else {
			sourceCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		}
		return sourceCalendar.getTime();
	}

	public static Date getLastDateOfWeek(int firstDayOfWeek) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setFirstDayOfWeek(firstDayOfWeek);
		// Sunday-start weeks end on Saturday and all others on Sunday. The time of day stays the
		// current one.
		if (firstDayOfWeek == Calendar.SUNDAY) {
			sourceCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		} else {
			sourceCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		}
		return sourceCalendar.getTime();
	}

	public static Date getFirstDateOfMonth() {
		Calendar sourceCalendar = Calendar.getInstance();
		// Gives midnight on day 1 of the current month, with the current millisecond field kept.
		sourceCalendar.set(sourceCalendar.get(Calendar.YEAR),
				sourceCalendar.get(Calendar.MONTH), 1, 0, 0, 0);
		return sourceCalendar.getTime();
	}

	public static Date getLastDateOfMonth() {
		Calendar sourceCalendar = Calendar.getInstance();
		// Measured before set(), which works because the calendar already sits in the current
		// month.
		int actualDate = sourceCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		sourceCalendar.set(sourceCalendar.get(Calendar.YEAR),
				sourceCalendar.get(Calendar.MONTH), actualDate, 0, 0, 0);
		return sourceCalendar.getTime();
	}

	public static Date getFirstDateOfQuarter() {
		Calendar sourceCalendar = Calendar.getInstance();
		int month = 0;
		// MONTH is zero-based, so below 3 means January to March, below 6 means April to June and
		// below 9 means July to September.
		if (sourceCalendar.get(Calendar.MONTH) < 3) {
			month = Calendar.JANUARY;
		} else if (sourceCalendar.get(Calendar.MONTH) < 6) {
			month = Calendar.APRIL;
		} else if (sourceCalendar.get(Calendar.MONTH) < 9) {
			month = Calendar.JULY;
		} else {
			month = Calendar.OCTOBER;
		}
		sourceCalendar.set(sourceCalendar.get(Calendar.YEAR), month, 1, 0, 0, 0);
		return sourceCalendar.getTime();
	}

	public static Date getLastDateOfQuarter() {
		Calendar sourceCalendar = Calendar.getInstance();
		int month = 0;
		// Uses the same quarter bounds as getFirstDateOfQuarter, here mapped to each quarter's
		// last month.
		if (sourceCalendar.get(Calendar.MONTH) < 3) {
			month = Calendar.MARCH;
		} else if (sourceCalendar.get(Calendar.MONTH) < 6) {
			month = Calendar.JUNE;
		} else if (sourceCalendar.get(Calendar.MONTH) < 9) {
			month = Calendar.SEPTEMBER;
		} else {
			month = Calendar.DECEMBER;
		}
		// move to the quarter's last month first, so its own length is used
		sourceCalendar.set(sourceCalendar.get(Calendar.YEAR), month, 1, 0, 0, 0);
		int actualDate = sourceCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		sourceCalendar.set(Calendar.DAY_OF_MONTH, actualDate);
		return sourceCalendar.getTime();
	}

	public static Date getFirstDateOfYear() {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.set(sourceCalendar.get(Calendar.YEAR),
				Calendar.JANUARY, 1, 0, 0, 0);
		return sourceCalendar.getTime();
	}

	public static Date getLastDateOfYear() {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.set(sourceCalendar.get(Calendar.YEAR),
				Calendar.DECEMBER, 31, 0, 0, 0);
		return sourceCalendar.getTime();
	}

	public static Date addDaysToDate(Date date, int days) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		// Same computation as addDays.
		sourceCalendar.add(Calendar.DAY_OF_MONTH, days);
		return sourceCalendar.getTime();
	}

	/**
	 * Returns the gregorian day of week of today (Sunday = 1)
	 */
	public static int getDayOfWeek() {
		Calendar sourceCalendar = Calendar.getInstance();
		// Uses Calendar numbering, from Sunday as 1 to Saturday as 7, not the Monday-based
		// numbering of getDayOfWeek(Date).
		int dayOfWeek = sourceCalendar.get(Calendar.DAY_OF_WEEK);
		return dayOfWeek;
	}

	/**
	 * Returns the localized name of the day of week of the given date
	 */
	public static String GetDayOfWeekAsString(Date date) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		// Calendar numbering is mapped to translated names from MsgCloud.
		int dayOfWeek = sourceCalendar.get(Calendar.DAY_OF_WEEK);

		switch (dayOfWeek) {
		case Calendar.MONDAY:
			return MsgCloud.getMessage("Monday");
		case Calendar.TUESDAY:
			return MsgCloud.getMessage("Tuesday");
		case Calendar.WEDNESDAY:
			return MsgCloud.getMessage("Wednesday");
		case Calendar.THURSDAY:
			return MsgCloud.getMessage("Thursday");
		case Calendar.FRIDAY:
			return MsgCloud.getMessage("Friday");
		case Calendar.SATURDAY:
			return MsgCloud.getMessage("Saturday");
		case Calendar.SUNDAY:
			return MsgCloud.getMessage("Sunday");
		default:
			return "";
		}
	}

	/*
	 * get the time in format hhMMss with a separation between each
	 */

	public static String getTimeHHMMSSWithSeparation(Date date) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		String hora = String.valueOf(sourceCalendar
				.get(java.util.Calendar.HOUR_OF_DAY));
		// Each field is left-padded to two digits, with the 24-hour HOUR_OF_DAY, so 9:05:07 gives
		// "09:05:07".
		while (hora.length() < 2) {
			hora = "0" + hora;
		}
		hora = "" + hora;
		String min = String
				.valueOf(sourceCalendar.get(java.util.Calendar.MINUTE));
		while (min.length() < 2) {
			min = "0" + min;
		}
		String seg = String
				.valueOf(sourceCalendar.get(java.util.Calendar.SECOND));
		while (seg.length() < 2) {
			seg = "0" + seg;
		}
		return hora + ":" + min + ":" + seg;
	}

	/**
	 * get date with format hhMM
	 * 
	 */

	public static String getTimeHHMM(Date date) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		String hora = String.valueOf(sourceCalendar
				.get(java.util.Calendar.HOUR_OF_DAY));
		// The hour and minute are padded to two digits, so 7:03 gives "07:03".
		while (hora.length() < 2) {
			hora = "0" + hora;
		}
		hora = "" + hora;
		String min = String
				.valueOf(sourceCalendar.get(java.util.Calendar.MINUTE));
		while (min.length() < 2) {
			min = "0" + min;
		}
		return hora + ":" + min;
	}

	/**
	 * formatted time to only get hours,minutes and seconds
	 * 
	 */

	public static String getTimeHHMMSS(Date date) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		String hora = String.valueOf(sourceCalendar
				.get(java.util.Calendar.HOUR_OF_DAY));
		while (hora.length() < 2) {
			hora = "0" + hora;
		}
		hora = "" + hora;
		String min = String
				.valueOf(sourceCalendar.get(java.util.Calendar.MINUTE));
		while (min.length() < 2) {
			min = "0" + min;
		}
		String seg = String
				.valueOf(sourceCalendar.get(java.util.Calendar.SECOND));
		while (seg.length() < 2) {
			seg = "0" + seg;
		}
		// No separators, so 9:05:07 gives "090507".
		return hora + min + seg;
	}

	/**
	 * formatted date as ddMMyyyy
	 * 
	 */

	public static String getDDMMYYYFromDate(Date date) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		String day = String.valueOf(sourceCalendar
				.get(java.util.Calendar.DAY_OF_MONTH));
		// Day and month are padded to two digits with no separators, and the year digits are
		// appended. The 3rd of July gives "0307" followed by the year.
		if (day.length() < 2) {
			day = "0" + day;
		}
		String month = String.valueOf(sourceCalendar
				.get(java.util.Calendar.MONTH) + 1);
		if (month.length() < 2) {
			month = "0" + month;
		}
		String year = String.valueOf(sourceCalendar
				.get(java.util.Calendar.YEAR));
		return day + month + year;
	}

	public static Date getDateFromYYYYDDMM(String date) {
		if (date == null || date.isEmpty())
			return null;
		Calendar sourceCalendar = Calendar.getInstance();

		// The year is read from characters 0 to 3, the day from 4 and 5, and the month from 6 and
		// 7. Four year digits followed by "2512" give the 25th of December. Input shorter than
		// eight characters throws StringIndexOutOfBoundsException, and non-digits throw
		// NumberFormatException.
		String year = date.substring(0, 4);
		String month = date.substring(6, 8);
		String day = date.substring(4, 6);

		// Fields are set one at a time on today's calendar, and the lenient calendar resolves them
		// when getTime is called.
		sourceCalendar.set(Calendar.YEAR, Integer.parseInt(year));
		sourceCalendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		sourceCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		sourceCalendar.set(Calendar.HOUR_OF_DAY, 0);
		sourceCalendar.set(Calendar.MINUTE, 0);
		sourceCalendar.set(Calendar.SECOND, 0);
		sourceCalendar.set(Calendar.MILLISECOND, 0);
		return sourceCalendar.getTime();
	}

	/*
	 * Check if the two dates have same hour and minutes time = 01:04 PM time2
	 * = 01:04 PM Will be true 23/09/2012 01:04 PM time2 = 01/10/2012 01:04 PM
	 * Will be true
	 */

	public static boolean isSameTime(Time time1, Time time2) {
		// Two nulls count as equal, and one null counts as different.
		if (time1 == null && time2 == null) {
			return true;
		} else if (time1 == null || time2 == null) {
			return false;
		}
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(time1);

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(time2);

		// Only hour and minute are compared. Seconds and the date part are ignored, so 13:04:05 on
		// one day matches 13:04:59 on another.
		if (sourceCalendar.get(Calendar.HOUR_OF_DAY) == calendar2
				.get(Calendar.HOUR_OF_DAY)
				&& sourceCalendar.get(Calendar.MINUTE) == calendar2
						.get(Calendar.MINUTE)) {
			return true;
		}

		return false;

	}

	/**
	 * Compare time and returns true if date1 is before date 2 (without date for
	 * the check calculation) Returns false if both dates are null
	 */
	public static boolean isBeforeTime(Time date1, Time date2) {
		// Two nulls are not before each other. A null first argument is before anything non-null,
		// and a non-null first argument is never before null.
		if (date1 == null && date2 == null) {
			return false;
		}
		if (date1 == null && date2 != null) {
			return true;
		}
		if (date1 != null && date2 == null) {
			return false;
		}
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);
		int hour1 = calendar1.get(Calendar.HOUR_OF_DAY);
		int hour2 = calendar2.get(Calendar.HOUR_OF_DAY);
		// The hour decides first. On equal hours the minute must be strictly smaller, and seconds
		// are ignored, so 10:30:59 versus 10:30:00 gives false and 09:59 versus 10:00 gives true.
		if (hour1 > hour2) {
			return false;
		}
		if (hour2 == hour1) {
			if (calendar1.get(Calendar.MINUTE) < calendar2
					.get(Calendar.MINUTE)) {
				return true;
			} else {
				return false;
			}

		}
		return true;
	}

	/*
	 * get days difference between 2 dates
	 */
	public static long getDaysBetweenDates(Date startDate, Date endDate) {
		long diff = endDate.getTime() - startDate.getTime();
		// Adds the difference in zone offset between the two instants, so a span across a
		// daylight-saving change counts in wall-clock days. Midnight to midnight across the spring
		// change is 23 raw hours, plus 1 hour of offset, which gives 1 day. The division
		// truncates, so 47 hours is 1 day.
		diff += TimeZone.getDefault().getOffset(endDate.getTime())
				- TimeZone.getDefault().getOffset(startDate.getTime());
		return (diff / (1000 * 60 * 60 * 24));
	}

	/*
	 * get seconds difference between 2 dates
	 */
	public static long getSecondsBetweenDates(Date startDate, Date endDate) {
		long diff = endDate.getTime() - startDate.getTime();
		// Takes the absolute value, so argument order does not matter, and sub-second remainders
		// are dropped.
		return Math.abs(diff / 1000); // Difference in Seconds
	}

	/*
	 * get hours difference between 2 dates
	 */
	public static String getTimeBetweenDates(Date startDate, Date endDate) {
		Long timeDifferenceMilliseconds = endDate.getTime() - startDate.getTime();

		// Splits the difference into whole hours, then minutes, then seconds, without wrapping
		// hours at 24. For example, 3,723,000 ms gives 1 h, 2 min and 3 s, shown as "01:02:03",
		// and 26 hours gives "26:00:00".
		Long diffHours = timeDifferenceMilliseconds / (60 * 60 * 1000);
		timeDifferenceMilliseconds = timeDifferenceMilliseconds - (diffHours * 60 * 60 * 1000);

		Long diffMinutes = timeDifferenceMilliseconds / (60 * 1000);
		timeDifferenceMilliseconds = timeDifferenceMilliseconds - (diffMinutes * 60 * 1000);

		Long diffSeconds = timeDifferenceMilliseconds / 1000;

		return getTimeDifferenceFormatted(diffHours.intValue(), diffMinutes.intValue(), diffSeconds.intValue());
	}

	public static String getTimeDifferenceFormatted(int hours, int minutes, int seconds) {
		String difference = "";
		// Each part below 10 gets one leading zero, and larger values print in full, so 100 hours
		// shows as "100".
		if (hours < 10) {
			difference += "0";
		}
		difference += hours + ":";
		if (minutes < 10) {
			difference += "0";
		}
		difference += minutes + ":";
		if (seconds < 10) {
			difference += "0";
		}
		difference += seconds;
		return difference;
	}

	/**
	 * The mask is rewritten by getLocaleMask before formatting. The hour part switches to 12-hour
	 * form under an English locale or a 12-hour country, while month names follow the MsgCloud
	 * language.
	 */
	public static String getDateAsStringLocalized(Date date, String inputPattern) {
		// en caso de ser formato 12h, el parametro inputPattern devolvera en formato 12h pasar de 24 to 12 horas
		return getDateAsString(date, getLocaleMask(inputPattern));
	}

	public static String getTimeLocalized(Time time) {
		// Time is a Date, so it formats directly. Where getLocaleMask applies, 14:05 gives "02:05
		// PM", and null gives "".
		return (time != null) ? getDateAsStringLocalized(time, "HH:mm") : "";
	}

	/**
	 * The masks are checked from longest to shortest because "HH:mm" is contained in "HH:mm:ss"
	 * and "H:mm" in "HH:mm". Checking the shorter form first would yield "hh:mm a:ss" or "Hh:mm
	 * a". Only the first matching form is swapped, but replace changes every occurrence of it.
	 */
	private static String getLocaleMask(String inputPattern) {

		boolean enLocale = Locale.getDefault().getLanguage().toLowerCase().equals("en");
		// fix mask to US format.
		if (enLocale || isFormat12h()) {
			if (inputPattern.contains("HH:mm:ss")) {
				inputPattern = inputPattern.replace("HH:mm:ss", "hh:mm:ss a");
			} else if (inputPattern.contains("HH:mm")) {
				inputPattern = inputPattern.replace("HH:mm", "hh:mm a");
			} else if (inputPattern.contains("H:mm")) {
				inputPattern = inputPattern.replace("H:mm", "h:mm a");
			} else if (inputPattern.contains("HH")) {
				inputPattern = inputPattern.replace("HH", "hh a");
			}
		}
		return inputPattern;
	}

	public static String get12HTimeMask(String inputPattern) {
		return get12HTimeMask(inputPattern, countryISO);
	}

	/**
	 * Performs the same rewrite as getLocaleMask, decided by country alone without looking at the
	 * locale's language. For a 12-hour country, "dd/MM/yyyy HH:mm" becomes "dd/MM/yyyy hh:mm a".
	 */
	public static String get12HTimeMask(String inputPattern, String iso3) {

		// fix mask to US format.
		if (isFormat12h(iso3)) {
			if (inputPattern.contains("HH:mm:ss")) {
				inputPattern = inputPattern.replace("HH:mm:ss", "hh:mm:ss a");
			} else if (inputPattern.contains("HH:mm")) {
				inputPattern = inputPattern.replace("HH:mm", "hh:mm a");
			} else if (inputPattern.contains("H:mm")) {
				inputPattern = inputPattern.replace("H:mm", "h:mm a");
			} else if (inputPattern.contains("HH")) {
				inputPattern = inputPattern.replace("HH", "hh a");
			}
		}
		return inputPattern;
	}

	/*
	 * get date with format "YYYYMMdd"
	 */
	public static String getDateAsStringYYYYMMDD(Date value) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(value);
		int year = sourceCalendar.get(Calendar.YEAR);
		int month = sourceCalendar.get(Calendar.MONTH) + 1;
		int day = sourceCalendar.get(Calendar.DAY_OF_MONTH);
		String mon, da;
		mon = String.valueOf(month);
		// Month and day are padded to two digits, and the year is prepended as is, giving eight
		// characters for four-digit years.
		mon = mon.length() == 1 ? "0" + mon : mon;
		da = String.valueOf(day);
		da = da.length() == 1 ? "0" + da : da;
		String result = String.valueOf(year) + mon + da;
		return result;
	}

	/*
	 * get date with format "YYYYMM"
	 */
	public static String getMonthAsStringYYYYMM(int year, int month) {
		String mon = String.valueOf(month);
		// Only the month is padded, so month 3 gives the year digits followed by "03".
		mon = mon.length() == 1 ? "0" + mon : mon;
		String result = String.valueOf(year) + mon;
		return result;
	}

	public static int getNumberOfDaysInMonth(int year, int month) {
		// Months outside 1 to 12 give 0 instead of an exception. The day count follows Gregorian
		// leap-year rules.
		if (month >= 1 && month <= 12) {
			Calendar mycal = new GregorianCalendar(year,
					month - 1, 1);
			// Get the number of days in that month
			return mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		return 0;
	}

	public static Date getCombinedDateTime(Date date, Time time) {
		Calendar sourceCalendar = Calendar.getInstance();
		sourceCalendar.setTime(date);
		Calendar result = Calendar.getInstance();
		// The date part comes from date and the time part from time, down to the second. A null
		// time gives midnight, and milliseconds are cleared either way.
		if (time != null) {
			Calendar timeCalendar = Calendar.getInstance();
			timeCalendar.setTime(time);

			result.set(sourceCalendar.get(Calendar.YEAR),
					sourceCalendar.get(Calendar.MONTH),
					sourceCalendar.get(Calendar.DATE),
					timeCalendar.get(Calendar.HOUR_OF_DAY),
					timeCalendar.get(Calendar.MINUTE),
					timeCalendar.get(Calendar.SECOND));
		} else {
			result.set(sourceCalendar.get(Calendar.YEAR),
					sourceCalendar.get(Calendar.MONTH),
					sourceCalendar.get(Calendar.DATE), 0, 0, 0);
		}
		result.set(Calendar.MILLISECOND, 0);
		return result.getTime();
	}

	public static boolean isFormat12h() {
		return isFormat12h(countryISO);
	}

	public static boolean isFormat12h(String iso3) {
		// The code is uppercased, so any casing matches the alpha-3 codes of the listed Country
		// constants. A null code throws NullPointerException.
		return (iso3.toUpperCase().equals(Country.Argentina.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Australia.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Bangladesh.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Barbados.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Belize.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Bolivia.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Brazil.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Canada.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Chile.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Colombia.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.CostaRica.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Cuba.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Dominica.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.DominicanRepublic.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Ecuador.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Egypt.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.ElSalvador.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Grenada.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Guatemala.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Guyana.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Haiti.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Honduras.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.India.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Ireland.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Jordan.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Malaysia.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Mexico.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.NewZealand.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Nicaragua.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Pakistan.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Panama.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Paraguay.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Peru.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Philippines.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.SaudiArabia.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Suriname.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.TrinidadAndTobago.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.UnitedStates.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Uruguay.getISOCodeAlpha3())
				|| iso3.toUpperCase().equals(Country.Venezuela.getISOCodeAlpha3()));
	}

	public static String getDateAndHourFormatted() {
		String formatedDate = "";
		if (isFormat12h()) {
			// 12-hour countries get month-first order with AM/PM, and others get day-first order
			// with a 24-hour clock, formatted in the default locale.
			formatedDate = getTimeAsString(new Date(), "MMM d   hh:mm a");
		} else {
			formatedDate = getTimeAsString(new Date(), "d MMM   HH:mm");
		}
		return formatedDate;
	}

	public static String getDateAndHourWithSecondsFormatted() {
		String formatedDate = "";
		// Same choice as getDateAndHourFormatted, with seconds added and single spaces.
		if (isFormat12h()) {
			formatedDate = getTimeAsString(new Date(), "MMM d hh:mm:ss a");
		} else {
			formatedDate = getTimeAsString(new Date(), "d MMM HH:mm:ss");
		}
		return formatedDate;
	}

	public static Date getDateTimeFromMillis(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return cal.getTime();
	}

	/**
	 * Any failure, including a pattern mismatch or null input, returns Time(0), the epoch instant,
	 * so callers cannot tell a failure from a parsed value equal to it. Parsing uses the default
	 * time zone.
	 */
	public static Time getTimeFromString(String time, String format) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			long timeMillis = formatter.parse(time).getTime();

			return new Time(timeMillis);
		} catch (Exception e) {
			return new Time(0);
		}
	}

	public static Long getMillisFromDateTime(Date date, Time time) {
		// Returns a boxed null when either part is missing, so callers must check it before
		// unboxing.
		if (date == null || time == null)
			return null;

		Calendar calDate = Calendar.getInstance();
		Calendar calTime = Calendar.getInstance();

		calDate.setTimeInMillis(date.getTime());
		calTime.setTimeInMillis(time.getTime());

		int year = calDate.get(Calendar.YEAR);
		int month = calDate.get(Calendar.MONTH);
		int day = calDate.get(Calendar.DAY_OF_MONTH);

		int hours = calTime.get(Calendar.HOUR_OF_DAY);
		int min = calTime.get(Calendar.MINUTE);
		int seconds = calTime.get(Calendar.SECOND);

		Calendar cal = Calendar.getInstance();
		// set() leaves MILLISECOND at the current value, so the result carries up to 999 ms of the
		// call time, and the milliseconds of both inputs are dropped.
		cal.set(year, month, day, hours, min, seconds);

		return cal.getTimeInMillis();
	}

	/**
	 * The boundary is chaingHour's hour and minute placed on date1's day. The 24-hour window that
	 * contains date1 starts or ends at that boundary, and date2 must lie strictly inside it. With
	 * a boundary of 06:00 and date1 at 03:00, the window runs from 06:00 the day before to 06:00
	 * that day. A missing date gives false.
	 */
	public static boolean datesInSameRupture(Time chaingHour, Date date1, Date date2) {
		boolean result = false;
		if (date1 != null && date2 != null) {
			Calendar rupture = Calendar.getInstance();
			rupture.setTimeInMillis(chaingHour.getTime());
			Calendar calNow = Calendar.getInstance();
			calNow.setTimeInMillis(date1.getTime());
			// Only hour and minute come from chaingHour, so the boundary keeps date1's seconds and
			// milliseconds.
			calNow.set(Calendar.HOUR_OF_DAY, rupture.get(Calendar.HOUR_OF_DAY));
			calNow.set(Calendar.MINUTE, rupture.get(Calendar.MINUTE));

			Date upperCheckDate;
			Date lowerCheckDate;
			if (date1.before(calNow.getTime())) {
				upperCheckDate = new Date(calNow.getTimeInMillis());
				calNow.add(Calendar.DATE, -1);
				lowerCheckDate = new Date(calNow.getTimeInMillis());
			} else {
				lowerCheckDate = new Date(calNow.getTimeInMillis());
				calNow.add(Calendar.DATE, 1);
				upperCheckDate = new Date(calNow.getTimeInMillis());
			}

			// Both window ends are exclusive, so a date2 exactly on the boundary gives false.
			if (date2.after(lowerCheckDate) && date2.before(upperCheckDate))
				result = true;
		}
		return result;
	}

	public static boolean isTodayFromDate(Date date) {
		if (date == null)
			return false;
		Calendar calComparing = Calendar.getInstance();
		calComparing.setTime(date);
		// Compares day of year and year in the default zone, so any time today matches.
		return (calComparing.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) &&
				calComparing.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
		);
	}

	public static long setToZeroLastDigits(long timestamp, int numberZeros) {
		// Integer division drops the low digits before multiplying back, so 1234567 with 3 gives
		// 1234000. A count of 0 leaves the value unchanged.
		final long calcFactor = (long) Math.pow(10, numberZeros);
		final long removeDigits = timestamp / calcFactor * calcFactor;
		return removeDigits;
	}

	// Recibe la fecha en formato: 02/06/2018
	public static String getDateFromStringFormatted12h(String date) {
		return getDateFromStringFormatted12h(date, countryISO);
	}

	public static String getDateFromStringFormatted12h(String date, String iso3) {
		// The input must match dd/MM/yyyy. 12-hour countries get MM/dd/yyyy and others the default
		// medium date style. A parse failure prints the stack trace and returns "".
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Re format date to MM/dd/yyyy for 12h countries, default mask otherwise
		try {
			Date d = sdf.parse(date);
			return isFormat12h(iso3) ? getDateAsString(d, "MM/dd/yyyy") : getDateAsString(d);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return "";
	}

	public static String getFormattedDate(Date date) {
		DateFormat format = SimpleDateFormat.getDateInstance();
		// 12-hour countries get "MMM d yyyy" through getDateTimeAsString12h, which uses the given
		// pattern unchanged. Others get the default locale's default date style.
		if (isFormat12h())
			return getDateTimeAsString12h(date, "MMM d yyyy");
		else
			return format.format(date);
	}

	public static String getFormattedTime(Date date) {
		DateFormat format = SimpleDateFormat.getTimeInstance();
		// 12-hour countries get "hh:mm:ss a", and others the default locale's time style.
		if (isFormat12h())
			return getTimeAsString(date, get12HTimeMask("HH:mm:ss"));
		else
			return format.format(date);
	}

	/**
	 * The value is stored as given, uppercased only when compared, and affects the no-argument
	 * variants for every caller from the next call on.
	 */
	public static void setCountryISO(String iso) {
		DateUtils.countryISO = iso;
	}

}
