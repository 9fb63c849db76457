package valdezo.valdezo.moladlib;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import com.kosherjava.zmanim.util.GeoLocation;

/**
 * A place (latitude, longitude, elevation, time zone) and the day's sunrise and sunset there.
 * Times are seconds after local midnight.
 */
public class LocationHolder
{
	public int dstMode;	// 1 = summer time, one hour more
	public int holidayStyle;	// 0 = Israel, 1 = abroad
	private double latitude;	// degrees, north positive
	private double longitude;	// degrees, east positive
	private int elevation;	// metres
	private int timeZone;	// seconds east of UTC, without summer time

	// {degrees, minutes, seconds, 1 for south}
	public void acceptLatitude(int[] lat)
	{ latitude = toDegrees(lat); }

	// {degrees, minutes, seconds, 1 for west}
	public void acceptLongitude(int[] lon)
	{ longitude = toDegrees(lon); }

	public void acceptElevation(int metres)
	{ elevation = metres; }

	// {hours, minutes, 1 if negative}
	public void acceptTimeZone(int[] zone)
	{
		timeZone = zone[0] * 3600 + zone[1] * 60;
		if(zone[2] == 1) timeZone = -timeZone;
	}

	// when the sun's upper edge rises over the horizon, lowered by the elevation
	public int getSunRiseTime(DateHolder dateHolder)
	{ return(timeUTCtoLocal(getSunTimeUTC(dateHolder, true))); }

	// when the sun's upper edge sets under the horizon, lowered by the elevation
	public int getSunSetTime(DateHolder dateHolder)
	{ return(timeUTCtoLocal(getSunTimeUTC(dateHolder, false))); }

	// seconds after UTC midnight to seconds after local midnight, kept within the day
	public int timeUTCtoLocal(int time)
	{
		time += timeZone + dstMode * 3600;
		return(((time % 86400) + 86400) % 86400);
	}

	/**
	 * The date and place are left in SunRiseSet, whose recalcZenithAngleUTC works on the last
	 * ones asked here.
	 */
	private int getSunTimeUTC(DateHolder dateHolder, boolean morning)
	{
		DateData date = dateHolder.dateSecular;
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.clear();
		calendar.set(date.year, date.month, date.day);
		GeoLocation place = new GeoLocation("", latitude, longitude, elevation,
				new SimpleTimeZone(timeZone * 1000, ""));
		SunRiseSet.lastDate = calendar;
		SunRiseSet.lastPlace = place;
		return(SunRiseSet.timeUTC(calendar, place, 90, morning, true));
	}

	private static double toDegrees(int[] angle)
	{
		double degrees = angle[0] + angle[1] / 60.0 + angle[2] / 3600.0;
		return(angle[3] == 1 ? -degrees : degrees);
	}
}
