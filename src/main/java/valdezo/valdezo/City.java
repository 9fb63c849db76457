/*
 * Holds one city's location, name, time-zone offset, elevation and Shabbat time value, all set
 * once by the constructor; toString returns just the name, so printing a City shows only that.
 */
package valdezo.valdezo;

public class City
{
	public int[] longitude;
	public int[] latitude;
	public String name;
	public int shabbatTime;
	/**
	 * innerId is the only final field; every other field stays public and can be reassigned.
	 */
	public final int innerId;
	public boolean isInIsrael;
	public double gmtOffset;
	public int elevation;
	
	public City(int innerId, int[] latitude, int[] longitude, String name, int shabbatTime, boolean isInIsrael, double gmtOffset, int elevation)
	{
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.shabbatTime = shabbatTime;
		this.innerId = innerId;
		this.isInIsrael = isInIsrael;
		this.gmtOffset = gmtOffset;
		this.elevation = elevation;
	}
	
	public String toString()
	{
		return name;
	}
}
