package valdezo.valdezo.moladlib;

import java.util.Vector;

// Places the events of a table on their dates, relative to a target date.
abstract class EventProcessor
{
	DateHolder targetDateHolder;
	LocationHolder locationHolder;
	Vector<EventData> eventList = new Vector<EventData>();

	EventProcessor(DateHolder dateHolder, LocationHolder locHolder)
	{
		targetDateHolder = dateHolder;
		locationHolder = locHolder;
	}

	// true where the event was added to eventList
	abstract boolean processEvent(byte[] dateArray, byte colB, byte colC, boolean variableDate, boolean newAdarIsOnNisan);

	/**
	 * The Hebrew date (month 0 = Nissan ... 12 = Adar II), or null where it does not exist that
	 * year. A variable date past its month's end runs on into the next month instead. colA is the
	 * row's sixth column; the date does not depend on it.
	 */
	DateHolder acceptEventDate(int day, int month, int year, int colA, boolean variableDate)
	{
		if(month < 0 || month > 12 || day < 1 || day > 30) return(null);
		if(month == 12 && !HebCalendar.isLeapYear(year)) return(null);
		DateHolder eventDate = new DateHolder();
		eventDate.acceptHebrewDate(new DateData(1, month, year), false);
		if(day > eventDate.hebMonthDurations[month] && !variableDate) return(null);
		eventDate.incrementDay(day - 1);
		return(eventDate);
	}
}
