/*
 * Mutable holder for one looked-up place: address text, region codes, time zone, coordinates as
 * strings and elevation.
 */
package app.calendar;

final class AddressInfo {
    String source;
    String addressLine;
    String timeZone;
    String locality;
    String adminArea;
    String countryCode;
    String postalCode;
    String longitude;
    String latitude;
    float elevation;
}
