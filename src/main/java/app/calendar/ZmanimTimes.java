/*
 * Public fields that start at 0. ZmanimCalculator.computeTimes writes every one of them.
 * candleLighting can hold one of two values near Integer.MIN_VALUE instead of a time, so readers
 * must test for those before formatting.
 */
package app.calendar;

/**
 * Plain holder of one day's halachic times, in seconds after midnight, with the zone offsets
 * (rawOffsetMinutes, dstMinutes daylight-saving minutes) and the place's ids. regionId is the only
 * string field.
 */
public final class ZmanimTimes 
{
	public int sunrise;
	public int midday;
	public int dawn;
	public int dawnFixed;
	public int nightfall;
	/**
	 * Filled from dayEnd: 1.2 hours after sea-level sunset, or the angle-based time when the
	 * strict setting is on.
	 */
	public int nightfallLate;
	public int morningTwilight;
	public int sunriseMinus50;
	public int rawOffsetMinutes;
	public int dstMinutes;
	public int seasonalHour;
	public int seasonalHourLong;
	public String regionId;
	public int countryId;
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
