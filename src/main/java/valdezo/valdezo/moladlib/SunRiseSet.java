package valdezo.valdezo.moladlib;

import java.util.Calendar;

import com.kosherjava.zmanim.util.AstronomicalCalculator;
import com.kosherjava.zmanim.util.GeoLocation;
import com.kosherjava.zmanim.util.NOAACalculator;

/**
 * The sun's times for a date and place, in seconds after UTC midnight. The astronomy is the
 * NOAA algorithm of com.kosherjava.zmanim.
 */
public class SunRiseSet
{
	private static final AstronomicalCalculator calculator = new NOAACalculator();
	// date and place of the last LocationHolder.getSunRiseTime / getSunSetTime
	static Calendar lastDate;
	static GeoLocation lastPlace;

	/**
	 * The UTC time when the sun's zenith angle is |angle| seconds of arc (354600 = 98.5°), on the
	 * date and at the place of the last sunrise or sunset asked; morning for a negative angle,
	 * evening for a positive one.
	 */
	public static int recalcZenithAngleUTC(int angle)
	{
		return(timeUTC(lastDate, lastPlace, Math.abs(angle) / 3600.0, angle < 0, false));
	}

	/**
	 * zenith in degrees; at 90 with adjust the sun's radius, refraction and the place's
	 * elevation are allowed for. Where the sun never reaches the zenith that day, the time it
	 * is farthest from it (solar midnight) is given instead.
	 */
	static int timeUTC(Calendar date, GeoLocation place, double zenith, boolean morning, boolean adjust)
	{
		double hours = morning ? calculator.getUTCSunrise(date, place, zenith, adjust)
				: calculator.getUTCSunset(date, place, zenith, adjust);
		if(Double.isNaN(hours))
			hours = calculator.getUTCNoon(date, place) + 12;
		return((int) Math.round(hours * 3600));
	}
}
