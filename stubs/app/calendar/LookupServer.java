// STAND-IN for the outside look-up services (the reverse geocoder's web service, and the
// elevation and time-zone services the app asks through PlaceResolver), which cannot be reached
// here. A small HTTP server on this machine that answers each request with the place of its own
// table nearest to the requested point:
//   GET /geocode?location=<lat>+<lon>&...   the geocoder's XML (ResultSet / Result)
//   GET /elevation?location=<lat>+<lon>     the elevation in metres
//   GET /timezone?location=<lat>+<lon>      the Olson id of the time zone
// The start and the tests point the setting preferences_lookup_server at address().
package app.calendar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

final class LookupServer implements HttpHandler {
    // city, state code, country code, country, postal code, latitude, longitude, elevation, zone
    private static final String[][] PLACES = {
        { "New York", "NY", "US", "United States", "10036", "40.76", "-73.98", "21", "America/New_York" },
        { "Los Angeles", "CA", "US", "United States", "90012", "34.05", "-118.25", "124", "America/Los_Angeles" },
        { "Chicago", "IL", "US", "United States", "60602", "41.883", "-87.633", "190", "America/Chicago" },
        { "Toronto", "ON", "CA", "Canada", "M5H", "43.65", "-79.383", "107", "America/Toronto" },
        { "London", "", "GB", "United Kingdom", "WC2N", "51.5", "-0.12", "26", "Europe/London" },
        { "Paris", "", "FR", "France", "75001", "48.867", "2.333", "47", "Europe/Paris" },
        { "Zurich", "", "CH", "Switzerland", "8001", "47.383", "8.533", "409", "Europe/Zurich" },
        { "Jerusalem", "", "IL", "Israel", "9100000", "31.767", "35.233", "754", "Asia/Jerusalem" },
        { "Tel Aviv", "", "IL", "Israel", "6100000", "32.067", "34.767", "11", "Asia/Jerusalem" },
        { "Kyiv", "", "UA", "Ukraine", "01001", "50.433", "30.517", "179", "Europe/Kiev" },
        { "Melbourne", "VIC", "AU", "Australia", "3000", "-37.817", "144.967", "31", "Australia/Melbourne" },
    };

    private final HttpServer server;

    private LookupServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    static LookupServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        LookupServer lookup = new LookupServer(server);
        server.createContext("/", lookup);
        server.start();
        return lookup;
    }

    String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String parameter : query.split("&")) {
                if (!parameter.startsWith("location="))
                    continue;
                String[] point = parameter.substring(9).split("\\+|%20");
                float latitude = Float.parseFloat(point[0]);
                float longitude = Float.parseFloat(point[1]);
                String[] place = nearest(latitude, longitude);
                if (path.equals("/geocode"))
                    body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResultSet><Error>0</Error><Found>1</Found><Result>"
                            + "<line1>" + place[0] + (place[1].length() > 0 ? ", " + place[1] : "") + " " + place[4] + "</line1>"
                            + "<line2>" + place[3] + "</line2>"
                            + "<latitude>" + latitude + "</latitude><longitude>" + longitude + "</longitude>"
                            + "<city>" + place[0] + "</city><statecode>" + place[1] + "</statecode>"
                            + "<countrycode>" + place[2] + "</countrycode><postal>" + place[4] + "</postal>"
                            + "<timezone>" + place[8] + "</timezone></Result></ResultSet>";
                else if (path.equals("/elevation"))
                    body = place[7];
                else if (path.equals("/timezone"))
                    body = place[8];
            }
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes("UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The table's place with the shortest great-circle distance to the point. */
    private static String[] nearest(float latitude, float longitude) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] place : PLACES) {
            double lat1 = Math.toRadians(latitude);
            double lat2 = Math.toRadians(Double.parseDouble(place[5]));
            double dLon = Math.toRadians(Double.parseDouble(place[6]) - longitude);
            double distance = Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon)));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }
}
