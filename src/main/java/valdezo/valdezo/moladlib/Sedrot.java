package valdezo.valdezo.moladlib;

import java.util.Calendar;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar.Parsha;

/**
 * The weekly portions. An index counts the portions from 0 = Bereshit to 52 = Haazinu, and
 * 53 = Vezot Haberacha.
 */
public class Sedrot
{
	static final int VEZOT_HABERACHA = 53;

	/**
	 * The portion read next: on a Shabbat its own, on a weekday the next Shabbat's that reads one
	 * (the first of a joined pair); Vezot Haberacha on Simchat Torah; -1 on a Shabbat that reads
	 * none.
	 */
	public static int getSedraIndex(DateHolder dateHolder, LocationHolder locationHolder)
	{
		DateData date = dateHolder.dateHebrew;
		int simchatTorah = locationHolder.holidayStyle == 0 ? 22 : 23;	// in Israel, abroad
		if(date.month == 6 && date.day == simchatTorah) return(VEZOT_HABERACHA);
		JewishCalendar calendar = getCalendar(dateHolder, locationHolder, 0);
		Parsha parsha = HebCalendar.getDayOfWeek(dateHolder.dateAbsolute) == 6 ?
			calendar.getParshah() : calendar.getUpcomingParshah();
		if(parsha == Parsha.NONE) return(-1);
		return(getSinglePortion(parsha).ordinal() - Parsha.BERESHIS.ordinal());
	}

	// The names of the portion, or the two joined portions, read on the Shabbat on or after the
	// date; null where that Shabbat reads none (a festival or chol hamoed).
	public static String[] getSedrotNames(DateHolder dateHolder, LocationHolder locationHolder)
	{
		int daysToShabbat = 6 - HebCalendar.getDayOfWeek(dateHolder.dateAbsolute);
		Parsha parsha = getCalendar(dateHolder, locationHolder, daysToShabbat).getParshah();
		if(parsha == Parsha.NONE || parsha == Parsha.VZOS_HABERACHA) return(null);
		Parsha single = getSinglePortion(parsha);
		int first = single.ordinal() - Parsha.BERESHIS.ordinal();
		if(single == parsha) return(new String[] {MText.SedrotNames[first]});
		return(new String[] {MText.SedrotNames[first], MText.SedrotNames[first + 1]});
	}

	// the date of dateHolder moved on by days, without changing dateHolder
	private static JewishCalendar getCalendar(DateHolder dateHolder, LocationHolder locationHolder, int days)
	{
		DateData date = dateHolder.dateHebrew;
		JewishCalendar calendar = new JewishCalendar(date.year, date.month + 1, date.day, locationHolder.holidayStyle == 0);
		if(days > 0) calendar.forward(Calendar.DATE, days);
		return(calendar);
	}

	// The first of a joined pair, whose second follows it. The single portions run in the enum
	// from BERESHIS in the order of the index.
	private static Parsha getSinglePortion(Parsha parsha)
	{
		switch(parsha)
		{
			case VAYAKHEL_PEKUDEI: return(Parsha.VAYAKHEL);
			case TAZRIA_METZORA: return(Parsha.TAZRIA);
			case ACHREI_MOS_KEDOSHIM: return(Parsha.ACHREI_MOS);
			case BEHAR_BECHUKOSAI: return(Parsha.BEHAR);
			case CHUKAS_BALAK: return(Parsha.CHUKAS);
			case MATOS_MASEI: return(Parsha.MATOS);
			case NITZAVIM_VAYEILECH: return(Parsha.NITZAVIM);
			default: return(parsha);
		}
	}
}
