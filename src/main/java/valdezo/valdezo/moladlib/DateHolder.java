package valdezo.valdezo.moladlib;

import java.util.Calendar;
import java.util.GregorianCalendar;

import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

/**
 * One day, held as a Hebrew date, a secular date and a day count, all kept in step. The
 * DateData objects are updated in place, so a reference to them follows every change.
 */
public class DateHolder
{
	public DateData dateHebrew = new DateData();	// month 0 = Nissan ... 11 = Adar (Adar I), 12 = Adar II
	public DateData dateSecular = new DateData();	// month 0 = January, full year
	public int dateAbsolute;	// day 1 = 1 January of year 1, so dateAbsolute % 7 is the weekday (0 = Sunday)
	public int[] hebMonthDurations;	// lengths of the months of the Hebrew year held, from Nissan

	private final JewishDate jewishDate = new JewishDate();
	private int durationsYear;	// the Hebrew year of hebMonthDurations

	public DateHolder()
	{ acceptCurrentDate(); }

	// today, from the device's clock in the default time zone
	public void acceptCurrentDate()
	{
		jewishDate.setDate(Calendar.getInstance());
		update();
	}

	// forward, or back for a negative count
	public void incrementDay(int days)
	{
		Calendar calendar = new GregorianCalendar(jewishDate.getGregorianYear(), jewishDate.getGregorianMonth(),
			jewishDate.getGregorianDayOfMonth());
		calendar.add(Calendar.DATE, days);
		jewishDate.setDate(calendar);
		update();
	}

	/**
	 * With runOn, a day past the month's end runs on into the next month (30 Kislev in a year of a
	 * 29-day Kislev gives 1 Tevet); without it, such a day is kept at the month's last day.
	 */
	public void acceptHebrewDate(DateData date, boolean runOn)
	{
		if(runOn)
		{
			jewishDate.setJewishDate(date.year, date.month + 1, 1);
			incrementDay(date.day - 1);
		}
		else
		{
			jewishDate.setJewishDate(date.year, date.month + 1, date.day);
			update();
		}
	}

	private void update()
	{
		int year = jewishDate.getJewishYear();
		// the library counts the months from 1 = Nissan
		dateHebrew.set(jewishDate.getJewishDayOfMonth(), jewishDate.getJewishMonth() - 1, year);
		dateSecular.set(jewishDate.getGregorianDayOfMonth(), jewishDate.getGregorianMonth(), jewishDate.getGregorianYear());
		dateAbsolute = jewishDate.getAbsDate();
		if(hebMonthDurations != null && durationsYear == year) return;
		JewishDate month = new JewishDate(year, JewishDate.NISSAN, 1);
		hebMonthDurations = new int[month.isJewishLeapYear() ? 13 : 12];
		for(int i = 0; i < hebMonthDurations.length; i++)
		{
			month.setJewishDate(year, i + 1, 1);
			hebMonthDurations[i] = month.getDaysInJewishMonth();
		}
		durationsYear = year;
	}
}
