/*
 * A plain record with public fields and no behaviour; whoever reads a LOCATIONS entry fills them
 * in directly.
 */
package app.calendar;

/**
 * One entry of the server's LOCATIONS list, as LogHelper.saveLocations reads it.
 */
public final class GeofenceLocation {
    public int id;
    public String name;
    public boolean active;
    public String address;
    public double longitude;
    public double latitude;
    public int dateStart;
    public int dateEnd;
    public int schedule;
    public int maximum;
    public String message;
}
