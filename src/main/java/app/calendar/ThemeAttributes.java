package app.calendar;

/**
 * Plain holder of theme values. setting13 is the only string field.
 */
public final class ThemeAttributes 
{
	public int setting01;
	public int setting02;
	public int setting03;
	public int setting04;
	public int setting05;
	public int setting06;
	public int setting07;
	public int setting08;
	public int setting09;
	public int setting10;
	public int setting11;
	public int setting12;
	public String setting13;
	public int setting14;
	public int setting15;
	public int setting16;
	public int setting17;
	public int setting18;
	public int setting19;
	public int setting20;
	public int setting21;
	public int setting22;
	public int setting23;
	public int setting24;
	public int setting25;
	public int setting26;

}
