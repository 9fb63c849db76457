/*
 * Checks the times of day that LocationHolder and SunRiseSet compute for one fixed date against
 * expected clock times, and the daf yomi lookup in Shas. Each test builds a fresh DateHolder and
 * LocationHolder through the helpers, and all times are seconds after local midnight.
 */
package valdezo.valdezo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import valdezo.valdezo.moladlib.DateData;
import valdezo.valdezo.moladlib.DateHolder;
import valdezo.valdezo.moladlib.LocationHolder;
import valdezo.valdezo.moladlib.SunRiseSet;

/**
 * The day's times and the daf yomi on 16 December 2026 (6 Tevet 5787).
 */
public class ZmanimTest
{
	private static DateHolder day()
	{
		DateHolder dateHolder = new DateHolder();
		// Hebrew months count from 0 at Nisan, so month 9 of leap year 5787 is Tevet, the date the
		// class comment names.
		dateHolder.acceptHebrewDate(new DateData(6, 9, 5787), true);
		return dateHolder;
	}

	private static LocationHolder place(int[] latitude, int[] longitude, int elevation, int[] zone, int dstMode)
	{
		LocationHolder location = new LocationHolder();
		location.acceptLatitude(latitude);
		location.acceptLongitude(longitude);
		location.acceptElevation(elevation);
		location.acceptTimeZone(zone);
		// dstMode is set straight on the field; summerTimeAddsAnHour shows that 1 makes every
		// computed time exactly 3600 seconds later than 0.
		location.dstMode = dstMode;
		return location;
	}

	private static LocationHolder jerusalem(int dstMode)
	{
		return place(new int[]{31, 46, 42, 0}, new int[]{35, 14, 9, 0}, 766, new int[]{2, 0, 0}, dstMode);
	}

	// within two minutes
	private static void assertTime(String what, int hour, int minute, int time)
	{
		// The last argument allows 120 seconds either way; for 6:27 the expected value is 6*3600 +
		// 27*60 = 23220.
		assertEquals(what, hour * 3600 + minute * 60, time, 120);
	}

	// sunrise and sunset at the elevation, at sea level, then dawn, misheyakir and nightfall
	private static int[] jerusalemTimes(int dstMode)
	{
		DateHolder dateHolder = day();
		LocationHolder location = jerusalem(dstMode);
		int rise = location.getSunRiseTime(dateHolder);
		int set = location.getSunSetTime(dateHolder);
		// Resetting the elevation on the same location gives the sea-level times. The three
		// zenith-angle calls below receive only an angle, so they take their day and place from
		// the sea-level calls just before them and must stay after them.
		location.acceptElevation(0);
		int seaRise = location.getSunRiseTime(dateHolder);
		int seaSet = location.getSunSetTime(dateHolder);
		return new int[]{rise, set, seaRise, seaSet,
				location.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(-395280)),
				location.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(-363600)),
				location.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(345420))};
	}

	@Test
	public void jerusalemInWinter()
	{
		int[] times = jerusalemTimes(0);
		assertTime("sunrise", 6, 27, times[0]);
		assertTime("sunset", 16, 41, times[1]);
		assertTime("sea-level sunrise", 6, 32, times[2]);
		assertTime("sea-level sunset", 16, 37, times[3]);
		assertTime("dawn 19.8", 4, 56, times[4]);
		assertTime("misheyakir 11", 5, 39, times[5]);
		assertTime("nightfall 5.95", 17, 3, times[6]);
	}

	@Test
	public void summerTimeAddsAnHour()
	{
		int[] winter = jerusalemTimes(0);
		int[] summer = jerusalemTimes(1);
		for(int i = 0; i < winter.length; i++)
			assertEquals("time " + i, winter[i] + 3600, summer[i]);
	}

	@Test
	public void westAndSouth()
	{
		DateHolder dateHolder = day();
		// New York's longitude and zone end in 1, as Sydney's latitude does below: these are the
		// west and south cases the test is named for.
		LocationHolder newYork = place(new int[]{40, 40, 12, 0}, new int[]{73, 56, 24, 1}, 0, new int[]{5, 0, 1}, 0);
		assertTime("New York sunrise", 7, 13, newYork.getSunRiseTime(dateHolder));
		assertTime("New York sunset", 16, 30, newYork.getSunSetTime(dateHolder));
		// summer there: UTC+11
		LocationHolder sydney = place(new int[]{33, 51, 36, 1}, new int[]{151, 12, 40, 0}, 0, new int[]{10, 0, 0}, 1);
		assertTime("Sydney sunrise", 5, 39, sydney.getSunRiseTime(dateHolder));
		assertTime("Sydney sunset", 20, 2, sydney.getSunSetTime(dateHolder));
	}

	@Test
	public void dafYomi()
	{
		DateHolder start = new DateHolder();
		start.acceptHebrewDate(new DateData(21, 11, 5765), true);
		// setLengthOfShas must run before getDaf. The asserts show a 2711-day cycle: day 2710 is
		// its last page, נדה עג, and day 2711 wraps back to ברכות ב.
		Shas.setLengthOfShas();
		assertEquals("ברכות ב", Shas.getDaf(0));
		assertEquals("ערכין כט", Shas.getDaf(day().dateAbsolute - start.dateAbsolute));
		assertEquals("ברכות ב", Shas.getDaf(2711));
		assertEquals("נדה עג", Shas.getDaf(2710));
	}
}
