/*
 * Stand-in for the Time Zone web service that TimezoneFetchTask calls: answers
 * /maps/api/timezone/json?location=LAT,LNG&timestamp=T&key=K on this machine, the zone found from
 * the coordinates by timeshape and the offsets at that instant from java.time.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.iakovlev.timeshape.TimeZoneEngine;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneRules;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class TimezoneServer implements AutoCloseable {
    private static TimeZoneEngine engine;
    private final HttpServer server;

    /** Listens on 127.0.0.1, on a free port. */
    public TimezoneServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/maps/api/timezone/json", this::answer);
        server.start();
    }

    /** The address to give the app's "timezoneService" setting. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static synchronized TimeZoneEngine engine() {
        if (engine == null) {
            engine = TimeZoneEngine.initialize();
        }
        return engine;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        // The key parameter is parsed but never checked, whereas the Google Time Zone service
        // answers a missing or invalid key with REQUEST_DENIED.
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String json;
        try {
            String[] location = query.get("location").split(",");
            Optional<ZoneId> zone = engine().query(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
            if (zone.isPresent()) {
                ZoneRules rules = zone.get().getRules();
                Instant at = Instant.ofEpochSecond(Long.parseLong(query.get("timestamp")));
                int raw = rules.getStandardOffset(at).getTotalSeconds();
                int dst = (int) rules.getDaylightSavings(at).getSeconds();
                // The reply holds only dstOffset, rawOffset, status and timeZoneId, whereas the
                // Google service also returns timeZoneName.
                json = "{\"dstOffset\":" + dst + ",\"rawOffset\":" + raw + ",\"status\":\"OK\",\"timeZoneId\":\""
                        + zone.get().getId() + "\"}";
            } else {
                json = "{\"status\":\"ZERO_RESULTS\"}";
            }
        } catch (RuntimeException e) {
            json = "{\"status\":\"INVALID_REQUEST\"}";
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
