package valdezo.valdezo.moladlib;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

public class HebCalendar
{
	// a Hebrew year of 13 months
	public static boolean isLeapYear(int year)
	{ return(new JewishDate(year, JewishDate.TISHREI, 1).isJewishLeapYear()); }

	// 0 = Sunday ... 6 = Saturday
	public static int getDayOfWeek(int dateAbsolute)
	{ return(dateAbsolute % 7); }

	// 1 on 16 Nissan ... 49 on 5 Sivan, 0 outside the omer
	public static int getOmerDay(DateHolder dateHolder)
	{
		DateData date = dateHolder.dateHebrew;
		int omerDay = new JewishCalendar(date.year, date.month + 1, date.day).getDayOfOmer();
		return(omerDay < 0 ? 0 : omerDay);
	}
}
