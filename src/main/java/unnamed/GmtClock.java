/*
 * Reports the current wall-clock time as a TimeOfDay, read in the JVM default time zone, while
 * both the constructor's value and defaultValue hold the fixed text "GMT+1".
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Clock reporting the current local time using the default time zone.
 */
public final class GmtClock extends AbstractLocationSource {

	public GmtClock() {
		value = "GMT+1";
	}

	public final TimeOfDay getTime() {
		TimeZone timeZone = null;
		Calendar calendar = Calendar.getInstance();

		Date date = new Date(System.currentTimeMillis());
		calendar.setTime(date);

		timeZone = TimeZone.getDefault();

		// Setting the zone after the time keeps the same instant; the fields below are read in
		// that zone, and the 0-based Calendar month is made 1-based.
		calendar.setTimeZone(timeZone);

		return new TimeOfDay(calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
				calendar.get(Calendar.MILLISECOND));
	}

	protected final String defaultValue() {
		return "GMT+1";
	}
}
