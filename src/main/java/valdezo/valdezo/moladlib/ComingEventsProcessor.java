package valdezo.valdezo.moladlib;

class ComingEventsProcessor extends EventProcessor
{
	ComingEventsProcessor(DateHolder dateHolder, LocationHolder locHolder)
	{ super(dateHolder,locHolder); }

	boolean processEvent(byte[] dateArray, byte colB, byte colC, boolean variableDate, boolean newAdarIsOnNisan)
	{
		int month = dateArray[2];
		// Such events only count in a 13-month year, and their month index is then taken one
		// lower.
		if(newAdarIsOnNisan) {if(targetDateHolder.hebMonthDurations.length < 13) return(false); else month--;}
		DateData dateH = targetDateHolder.dateHebrew;
		int year = dateH.year;
		int day = dateArray[1];
		int same = month - dateH.month;	// compare event month with the current month

		if(same == 0)
		{
			same = day - dateH.day;	// same month: compare the days
		}
		// months are counted from Nissan, the year number changes at Tishri (6)
		boolean eventComes = same > 0 ?
			(dateH.month < 6 && month >= 6) :
			(dateH.month < 6 || month >= 6);
		// Example: today is Elul (5) and the event is in Tishri (6), so the event falls in the
		// next year number. An event on today's date (same 0) is taken at its next occurrence.
		if(eventComes) year++;
		int colA = dateArray.length > 5 ? dateArray[5] : 0;
		DateHolder eventDate = acceptEventDate(day, month, year, colA, variableDate);
		// A null date means the event is rejected and nothing is added.
		if(eventDate == null) return(false);
		
		insertEvent(dateArray, eventDate, colC, newAdarIsOnNisan);
		return(true);
	}
	
	/**
	 * Keeps eventList in ascending dateAbsolute order. An event with an equal date goes after the
	 * ones already there.
	 */
	private void insertEvent(byte[] dateArray, DateHolder eventDate, byte sortCol, boolean newAdarIsOnNisan)
	{
		int position = eventDate.dateAbsolute;
		for(int i = eventList.size(); --i >= 0;)	// iterate from end of list
		{
			EventData event = eventList.elementAt(i);
			if(event.eventDate.dateAbsolute > position) continue;	// keep looking toward the start
			eventList.insertElementAt(new EventData(eventDate, dateArray, sortCol, newAdarIsOnNisan), i+1);
			return;
		}
		// Reached when the list is empty or every event in it is later.
		eventList.insertElementAt(new EventData(eventDate, dateArray, sortCol, newAdarIsOnNisan), 0);
	}
	
}
