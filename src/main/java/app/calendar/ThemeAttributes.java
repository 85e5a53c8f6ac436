package app.calendar;

/**
 * Plain holder of one day's halachic times, in seconds after midnight, with the zone offsets
 * (setting09 raw minutes, setting10 daylight-saving minutes) and the place's ids. setting13 is the
 * only string field.
 */
public final class ThemeAttributes 
{
	public int sunrise;
	public int midday;
	public int dawn;
	public int dawnFixed;
	public int nightfall;
	public int nightfallLate;
	public int morningTwilight;
	public int sunriseMinus50;
	public int setting09;
	public int setting10;
	public int seasonalHour;
	public int seasonalHourLong;
	public String setting13;
	public int setting14;
	public int thirdHour;
	public int thirdHourLong;
	public int fourthHour;
	public int fourthHourLong;
	public int afterMidday;
	public int afterMiddayLong;
	public int hourNineHalf;
	public int hourNineHalfLong;
	public int hourTenThreeQuarters;
	public int sunset;
	public int hourTenThreeQuartersLong;
	public int candleLighting;

}
