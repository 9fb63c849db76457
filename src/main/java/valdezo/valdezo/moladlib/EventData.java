package valdezo.valdezo.moladlib;

// one event of a list, on the date it falls
public class EventData
{
	static boolean showSecularDate = false;	// shown dates: Hebrew unless set

	final DateHolder eventDate;
	final byte[] dateArray;	// the event's row: [1] day, [2] month
	final byte sortColumn;
	final boolean newAdarIsOnNisan;	// the row counts only in a 13-month year

	EventData(DateHolder eventDateX, byte[] dateArrayX, byte sortColumnX, boolean newAdarIsOnNisanX)
	{
		eventDate = eventDateX;
		dateArray = dateArrayX;
		sortColumn = sortColumnX;
		newAdarIsOnNisan = newAdarIsOnNisanX;
	}

	// back to the default display, before a new list of dates
	public static void resetDisplaySettings()
	{ showSecularDate = false; }
}
