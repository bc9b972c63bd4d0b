/*
 * Serves place searches, coordinate lookups and forecast feeds as XML over HTTP on the loopback
 * address, built from a fixed table of five places rather than live data. start() creates the
 * server, routes every path to Handler and starts it; getAddress() gives the base to store in the
 * preferences, and stop() halts it at once. Handler takes the text inside places.q('...') and
 * sends a numeric latitude,longitude pair to lookup() and anything else to search(), with the
 * ;count= limit from count(). /forecastrss goes to forecast() with its w and u query values, and
 * any other path gets a 404.
 */
package com.kk.locker.weatherwidget.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the retired weather services the app asks (weatherwidget/): the place search by
 * name and the place lookup by latitude/longitude (https://where.yahooapis.com/v1/places.q(...))
 * and the forecast feed by place id and unit (https://weather.yahooapis.com/forecastrss?w=..&u=..).
 * It listens on the loopback address only and computes each answer from the request and its own
 * small table of places and conditions, in the XML forms the app's parsers read. The app is
 * pointed at it with the default preferences key_weather_places_address and
 * key_weather_forecast_address (both set to getAddress()).
 *
 * Run alone: java -cp CLASSES com.kk.locker.weatherwidget.server.LocalWeatherServer [port]
 */
public class LocalWeatherServer {

    /** A place: id, name, region, country, position, and its conditions now and for five days. */
    static final class Place {
        final String woeid, name, admin1, country;
        final double lat, lon;
        /** Celsius now, then the low of each day (the high is 8 degrees above). */
        final int[] celsius;
        final int[] codes;

        Place(String woeid, String name, String admin1, String country, double lat, double lon, int[] celsius, int[] codes) {
            this.woeid = woeid;
            this.name = name;
            this.admin1 = admin1;
            this.country = country;
            this.lat = lat;
            this.lon = lon;
            this.celsius = celsius;
            this.codes = codes;
        }
    }

    /**
     * Every answer comes only from this fixed table, so, unlike a live weather service, the same
     * request always yields the same places, temperatures and conditions; only the forecast's day
     * names shift with the current weekday.
     */
    static final Place[] PLACES = {
        new Place("7001", "Paris", "Ile-de-France", "France", 48.86, 2.35, new int[] {18, 12, 11, 9, 10, 13}, new int[] {30, 30, 11, 12, 28, 32}),
        new Place("7002", "Parma", "Emilia-Romagna", "Italy", 44.80, 10.33, new int[] {24, 17, 18, 16, 15, 19}, new int[] {32, 32, 34, 30, 4, 32}),
        new Place("7003", "London", "England", "United Kingdom", 51.51, -0.13, new int[] {14, 9, 8, 10, 7, 9}, new int[] {26, 11, 12, 26, 20, 30}),
        new Place("7004", "Oslo", "Oslo", "Norway", 59.91, 10.75, new int[] {-3, -8, -6, -9, -5, -4}, new int[] {16, 14, 16, 26, 31, 13}),
        new Place("7005", "Sydney", "New South Wales", "Australia", -33.87, 151.21, new int[] {27, 20, 21, 22, 19, 20}, new int[] {32, 34, 30, 4, 11, 32}),
    };

    static final String[] CONDITIONS = new String[48];
    static {
        CONDITIONS[4] = "Thunderstorms";
        CONDITIONS[11] = "Showers";
        CONDITIONS[12] = "Showers";
        CONDITIONS[13] = "Snow Flurries";
        CONDITIONS[14] = "Light Snow Showers";
        CONDITIONS[16] = "Snow";
        CONDITIONS[20] = "Foggy";
        CONDITIONS[26] = "Cloudy";
        CONDITIONS[28] = "Mostly Cloudy";
        CONDITIONS[30] = "Partly Cloudy";
        CONDITIONS[31] = "Clear";
        CONDITIONS[32] = "Sunny";
        CONDITIONS[34] = "Fair";
    }

    static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final HttpServer server;

    private LocalWeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public static LocalWeatherServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new Handler());
        server.start();
        return new LocalWeatherServer(server);
    }

    /** The base address to store in key_weather_places_address and key_weather_forecast_address. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LocalWeatherServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Local weather server at " + s.getAddress());
    }

    static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // getPath() decodes %20 and %2A.
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            String body;
            if (path.startsWith("/v1/places.q('") && path.indexOf("')") > 0) {
                String text = path.substring("/v1/places.q('".length(), path.indexOf("')"));
                body = isCoordinates(text) ? lookup(text) : search(text, count(path));
            } else if (path.equals("/forecastrss")) {
                body = forecast(parameter(query, "w"), parameter(query, "u"));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static boolean isCoordinates(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return false;
        }
        try {
            Double.parseDouble(parts[0]);
            Double.parseDouble(parts[1]);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** ";count=N" after the place query; 10 when missing. */
    static int count(String path) {
        int i = path.indexOf(";count=");
        if (i < 0) {
            return 10;
        }
        try {
            return Integer.parseInt(path.substring(i + ";count=".length()));
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    static String parameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Names that start with the text (a trailing '*' is the wildcard), any case. */
    static String search(String text, int count) {
        String prefix = text.endsWith("*") ? text.substring(0, text.length() - 1) : text;
        List<Place> found = new ArrayList<Place>();
        for (Place place : PLACES) {
            boolean match = text.endsWith("*")
                    ? place.name.toLowerCase(Locale.US).startsWith(prefix.toLowerCase(Locale.US))
                    : place.name.equalsIgnoreCase(prefix);
            if (match && found.size() < count) {
                found.add(place);
            }
        }
        StringBuilder xml = placesHeader(found.size());
        for (Place place : found) {
            xml.append("<place><woeid>").append(place.woeid).append("</woeid>")
                    .append("<placeTypeName code=\"7\">Town</placeTypeName>")
                    .append("<name>").append(place.name).append("</name>")
                    .append("<country type=\"Country\">").append(place.country).append("</country>")
                    .append("<admin1 type=\"Region\">").append(place.admin1).append("</admin1>")
                    .append("</place>");
        }
        return xml.append("</places>").toString();
    }

    /** The nearest place within one degree of latitude and longitude; none farther away. */
    static String lookup(String text) {
        String[] parts = text.split(",");
        double lat = Double.parseDouble(parts[0]);
        double lon = Double.parseDouble(parts[1]);
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double d = Math.abs(place.lat - lat) + Math.abs(place.lon - lon);
            if (Math.abs(place.lat - lat) <= 1 && Math.abs(place.lon - lon) <= 1 && d < best) {
                best = d;
                nearest = place;
            }
        }
        if (nearest == null) {
            return placesHeader(0).append("</places>").toString();
        }
        return placesHeader(1).append("<place><woeid>").append(nearest.woeid).append("</woeid>")
                .append("<placeTypeName code=\"7\">Town</placeTypeName>")
                .append("<name>").append(nearest.name).append("</name>")
                .append("<country type=\"Country\">").append(nearest.country).append("</country>")
                .append("<admin1 type=\"Region\">").append(nearest.admin1).append("</admin1>")
                .append("<locality1 type=\"Town\" woeid=\"").append(nearest.woeid).append("\">")
                .append(nearest.name).append("</locality1>")
                .append("</place></places>").toString();
    }

    static StringBuilder placesHeader(int count) {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<places xmlns=\"http://where.yahooapis.com/v1/schema.rng\" ")
                .append("xmlns:yahoo=\"http://www.yahooapis.com/v1/base.rng\" yahoo:start=\"0\" yahoo:count=\"")
                .append(count).append("\" yahoo:total=\"").append(count).append("\">");
    }

    /** The feed for one place id; "c" gives Celsius, anything else Fahrenheit. */
    static String forecast(String woeid, String unit) {
        Place place = null;
        for (Place p : PLACES) {
            if (p.woeid.equals(woeid)) {
                place = p;
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n")
                .append("<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>");
        if (place == null) {
            return xml.append("<title>Yahoo! Weather - Error</title><item><title>City not found</title></item></channel></rss>").toString();
        }
        boolean celsius = "c".equals(unit);
        xml.append("<title>Yahoo! Weather - ").append(place.name).append("</title>")
                .append("<yweather:location city=\"").append(place.name).append("\" region=\"").append(place.admin1)
                .append("\" country=\"").append(place.country).append("\"/>")
                .append("<yweather:units temperature=\"").append(celsius ? "C" : "F").append("\"/>")
                .append("<item><yweather:condition text=\"").append(CONDITIONS[place.codes[0]])
                .append("\" code=\"").append(place.codes[0])
                .append("\" temp=\"").append(temperature(place.celsius[0], celsius)).append("\"/>");
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (int day = 1; day <= 5; day++) {
            int code = place.codes[day];
            xml.append("<yweather:forecast day=\"").append(DAYS[(today + day - 1) % 7])
                    .append("\" low=\"").append(temperature(place.celsius[day], celsius))
                    .append("\" high=\"").append(temperature(place.celsius[day] + 8, celsius))
                    .append("\" text=\"").append(CONDITIONS[code]).append("\" code=\"").append(code).append("\"/>");
        }
        return xml.append("</item></channel></rss>").toString();
    }

    static int temperature(int celsius, boolean inCelsius) {
        return inCelsius ? celsius : Math.round(celsius * 9f / 5f + 32f);
    }
}
