/*
 * Plain mutable record of one saved place with public fields and no behaviour; the byte fields
 * hold small codes, and the DST rule parts stay within the ranges the class comment gives.
 */
package app.calendar;

/**
 * One row of table_locations. Each field holds the column locations_<name in snake case>;
 * countryId and regionId hold locations_reserved_integer and locations_reserved_string, which
 * nothing writes, so they stay 0 and null. dstType: 0 zone rules, 1 the start/end rule below,
 * 2 never, 3 always 60 minutes. Which 0-3 is the 1st-4th week, 4 the last; day 0 is Sunday; month
 * 0 is January.
 */
public final class Location
{
	public int id;
	public String name;
	public int type;
	public float latitude;
	public float longitude;
	public float elevation;
	public String timeZone;
	public byte candleLighting;
	public byte dstType;
	public byte startWhich;
	public byte startDay;
	public byte startMonth;
	public byte endWhich;
	public byte endDay;
	public byte endMonth;
	public int countryId;
	public String regionId;
}
