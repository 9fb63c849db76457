package valdezo.valdezo.moladlib;

public class DateData
{
	public int year;
	public int month;
	public int day;
	public DateData(){};
	public DateData(int dayX, int monthX, int yearX){set(dayX,monthX,yearX);}
	public DateData(DateData other){set(other);}
	
	public void set(int dayX, int monthX, int yearX)
	{ day=dayX; month=monthX; year=yearX; }
	
	public void set(DateData other)
	{ day=other.day; month=other.month; year=other.year; }
	
	public int compare(DateData other)	// positive if this date is after other, negative if before the other and 0 if same
	{
		// Returns the raw difference of the first differing field (year, then month, then day),
		// not just -1, 0 or 1.
		int diff = year - other.year;
		if(diff != 0) return(diff);
		diff = month - other.month;
		if(diff != 0) return(diff);
		return(day - other.day);
	}
};
