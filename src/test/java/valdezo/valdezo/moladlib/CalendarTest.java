/*
 * Checks the Hebrew calendar code in this package: conversion to secular and absolute dates, month
 * lengths, leap years, moving a date in place, the omer count and the weekly portion lookup in
 * Sedrot. Hebrew months count from 0 at Nisan and secular months from 0 at January, so 6 Tevet
 * 5787 gives 16, 11, 2026.
 */
package valdezo.valdezo.moladlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalendarTest
{
	private static DateHolder hebrew(int day, int month, int year)
	{
		DateHolder dateHolder = new DateHolder();
		dateHolder.acceptHebrewDate(new DateData(day, month, year), true);
		return(dateHolder);
	}

	private static LocationHolder location(int holidayStyle)
	{
		LocationHolder locationHolder = new LocationHolder();
		// holidayStyle is the only field set; the portion tests compare style 0 with style 1.
		locationHolder.holidayStyle = holidayStyle;
		return(locationHolder);
	}

	private static void assertDate(int day, int month, int year, DateData date)
	{
		// Joining the fields into one string puts the whole date into any failure message.
		assertEquals(year + "-" + month + "-" + day, date.year + "-" + date.month + "-" + date.day);
	}

	@Test
	public void hebrewDatesGiveTheirSecularDates()
	{
		assertDate(2, 2, 2005, hebrew(21, 11, 5765).dateSecular);	// 21 Adar I 5765
		DateHolder dateHolder = hebrew(6, 9, 5787);
		assertDate(16, 11, 2026, dateHolder.dateSecular);
		// 16 December 2026 is a Wednesday and the result is 3, so weekdays count from Sunday as 0.
		assertEquals(3, HebCalendar.getDayOfWeek(dateHolder.dateAbsolute));
		assertTrue(HebCalendar.isLeapYear(5787));
		assertFalse(HebCalendar.isLeapYear(5786));
		assertEquals(12, hebrew(1, 0, 5786).hebMonthDurations.length);
		assertEquals(13, dateHolder.hebMonthDurations.length);
	}

	@Test
	public void dayThirtyOfKislevExistsOrRunsOn()
	{
		DateHolder dateHolder = hebrew(30, 8, 5787);
		// Kislev 5787 has 30 days, so day 30 stays; Kislev 5784 has 29, and the same input rolls
		// over to 1 Tevet.
		assertDate(30, 8, 5787, dateHolder.dateHebrew);
		assertDate(10, 11, 2026, dateHolder.dateSecular);
		assertEquals(30, dateHolder.hebMonthDurations[8]);
		dateHolder = hebrew(30, 8, 5784);
		assertDate(1, 9, 5784, dateHolder.dateHebrew);
		assertEquals(29, dateHolder.hebMonthDurations[8]);
		assertEquals(13, dateHolder.hebMonthDurations.length);	// 5784 is a leap year
	}

	@Test
	public void incrementDayUpdatesTheHeldDatesInPlace()
	{
		DateHolder dateHolder = hebrew(1, 9, 5784);
		DateData hebrewDate = dateHolder.dateHebrew;
		int absolute = dateHolder.dateAbsolute;
		dateHolder.incrementDay(-1);
		// incrementDay changes the held DateData object instead of replacing it, so references
		// taken earlier see the new date.
		assertSame(hebrewDate, dateHolder.dateHebrew);
		assertDate(29, 8, 5784, hebrewDate);
		assertEquals(absolute - 1, dateHolder.dateAbsolute);
		dateHolder.incrementDay(400);
		// 400 days forward and back crosses year ends both ways and must land on the same date.
		dateHolder.incrementDay(-400);
		assertDate(29, 8, 5784, hebrewDate);
	}

	@Test
	public void omerDays()
	{
		DateHolder dateHolder = hebrew(24, 0, 5786);
		assertDate(11, 3, 2026, dateHolder.dateSecular);
		assertEquals(9, HebCalendar.getOmerDay(dateHolder));
		dateHolder = hebrew(15, 0, 5786);
		// The count is 0 on 15 Nisan, 1 on 16 Nisan, 49 on 5 Sivan after 48 more days, and 0 again
		// the next day.
		assertEquals(0, HebCalendar.getOmerDay(dateHolder));
		dateHolder.incrementDay(1);
		assertEquals(1, HebCalendar.getOmerDay(dateHolder));
		dateHolder.incrementDay(48);
		assertDate(5, 2, 5786, dateHolder.dateHebrew);
		assertEquals(49, HebCalendar.getOmerDay(dateHolder));
		dateHolder.incrementDay(1);
		assertEquals(0, HebCalendar.getOmerDay(dateHolder));
	}

	@Test
	public void weeklyPortions()
	{
		DateHolder dateHolder = hebrew(6, 9, 5787);
		dateHolder.incrementDay(1);	// Thursday 17 December 2026
		assertEquals(10, Sedrot.getSedraIndex(dateHolder, location(0)));
		// getSedraIndex leaves the held date where it was.
		assertDate(7, 9, 5787, dateHolder.dateHebrew);

		dateHolder = hebrew(11, 3, 5787);	// Friday 16 July 2027
		assertDate(16, 6, 2027, dateHolder.dateSecular);
		assertArrayEquals(new String[] {"בלק"}, Sedrot.getSedrotNames(dateHolder, location(0)));
		// Here style 0 gives one portion and style 1 two joined ones; below, 16 Nisan gets null,
		// and on 22 Tishrei style 1 gives -1 where style 0 gives 53.
		assertArrayEquals(new String[] {"חקת", "בלק"}, Sedrot.getSedrotNames(dateHolder, location(1)));
		assertEquals(38, Sedrot.getSedraIndex(dateHolder, location(1)));

		dateHolder = hebrew(16, 0, 5786);	// Friday 3 April 2026
		assertDate(3, 3, 2026, dateHolder.dateSecular);
		assertNull(Sedrot.getSedrotNames(dateHolder, location(0)));

		dateHolder = hebrew(22, 6, 5787);	// Shabbat 3 October 2026
		assertDate(3, 9, 2026, dateHolder.dateSecular);
		assertEquals(53, Sedrot.getSedraIndex(dateHolder, location(0)));
		assertEquals(-1, Sedrot.getSedraIndex(dateHolder, location(1)));
	}
}
