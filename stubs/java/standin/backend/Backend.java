// Stand-in for the app's backend server and its SMS gateway and MQTT push (none of which can be
// had here). It answers every path of the app's Retrofit interfaces (utils/*Utils.java) with the
// JSON shapes of the app's models, works on its own state, and runs a real MQTT broker (moquette)
// on which each job order step is published. Run it with the README's command; the tests start it
// in-process.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Keeps all state in memory for one run and persists nothing, so a restart forgets every session,
 * customer and order: sessions keyed by session id, customers keyed by mobile, job orders in id
 * order, and taken schedule slots keyed "hub/date/slot". Requests enter through handle, which
 * passes them to api or operator. Call start before any request, because baseUrl and broker are
 * only set there. Handlers deep-copy the catalogue entries they add fields to, so those entries
 * stay as they were read.
 */
public class Backend {

    /** What a handler throws to answer with an error status and message. */
    static class Refused extends RuntimeException {
        /**
         * handle turns this into an HTTP 200 reply whose error.status is "error" and whose
         * error.message is this message, with no data member, so the app sees a refusal rather
         * than a server failure.
         */
        Refused(String message) {
            super(message);
        }
    }

    /**
     * mobile and code stay null until POST /api/number. verified becomes true only when a matching
     * code is posted, and every new number resets it, so a bare session id cannot reach the
     * customer endpoints.
     */
    static class Session {
        String mobile;
        String code;
        boolean verified;
    }

    /**
     * One per mobile, made on the first verified code; a later session that verifies the same
     * mobile gets this same object with its vehicles. vehicles holds the very JSON objects that
     * are sent back, so an edit to one shows in every later reply.
     */
    static class Customer {
        String mobile;
        String firstName = "";
        String lastName = "";
        boolean privThirdParty;
        boolean privPromo;
        final List<JsonObject> vehicles = new ArrayList<>();
    }

    /**
     * Open while status is neither "done" nor "cancelled". rider stays null until the operator
     * first moves the order to in_transit or rider_rating. The date fields are DATE_TIME strings
     * and stay null until their event happens.
     */
    static class JobOrder {
        int id;
        Customer customer;
        JsonObject vehicle;
        String serviceType;
        String status = "outlet_assign";
        double latitude;
        double longitude;
        String address;
        String instructions;
        String paymentMethod;
        String slotId;
        JsonObject invoice;
        JsonObject rider;
        int rating;
        String dateCreate;
        String dateFulfilled;
        String dateCancelled;
    }

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject catalogue;
    private final Random random = new Random();
    /**
     * Keyed by the UUID string that POST /api/session hands out; the app sends it back as api_key.
     */
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Customer> customers = new HashMap<>();
    /**
     * A LinkedHashMap iterates in insertion order, which is id order. pendingJobOrder relies on
     * that to find the latest order, and history relies on it to list orders newest first.
     */
    private final Map<Integer, JobOrder> jobOrders = new LinkedHashMap<>();
    /**
     * Maps "hub/date/slot" to the id of the order holding it. createJobOrder refuses a slot found
     * here and nearestHub reports it as unavailable. cancel frees the slot, but an order that
     * reaches done keeps it.
     */
    private final Map<String, Integer> takenSlots = new HashMap<>();
    /** What the SMS gateway was given to send, each as "mobile: text". */
    public final List<String> sentMessages = Collections.synchronizedList(new ArrayList<>());
    /**
     * The id counters start at 0 and are pre-incremented, so the first id is 1. They are shared by
     * all customers and never reset.
     */
    private int lastVehicleId;
    private int lastWarrantyId;
    private int lastJobOrderId;

    private HttpServer http;
    private Server broker;
    private String baseUrl;

    /**
     * Fails with IOException if the file cannot be read, and with Gson's IllegalStateException if
     * the top-level JSON value is not an object.
     */
    public Backend(String cataloguePath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(cataloguePath), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        // The system properties backend.catalogue, backend.port and broker.port override the
        // defaults shown.
        Backend backend = new Backend(System.getProperty("backend.catalogue", "stubs/data/catalogue.json"));
        backend.start(Integer.getInteger("backend.port", 8080), Integer.getInteger("broker.port", 1883));
        // The broker port shown is read again from the property, not asked of the running broker.
        System.out.println("Backend stand-in on " + backend.baseUrl + ", MQTT broker on tcp://127.0.0.1:"
                + Integer.getInteger("broker.port", 1883) + ". Ctrl-C stops it.");
    }

    public void start(int httpPort, int brokerPort) throws IOException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(brokerPort));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(config));

        // A backlog of 0 asks for the system default. An httpPort of 0 lets the system pick a free
        // port.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        // One thread: requests are served one at a time, so the state needs no locks.
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.start();
        // Reads back the port that was actually bound, so baseUrl is also right when port 0 was
        // asked for. It ends in "/", and image URLs append "img/..." straight onto it.
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * stop(0) closes the HTTP server without waiting for exchanges still in progress, then stops
     * the broker. Call it only after start.
     */
    public void stop() {
        http.stop(0);
        broker.stopServer();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        // Parameters come from the query string first and the form body second, both into one map,
        // so a body key overwrites a query key of the same name.
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        // Every request is logged with all its parameters, including verification codes.
        System.out.println(exchange.getRequestMethod() + " " + path + " " + params);
        try {
            // Images and the two pages need no session. Operator paths skip the session check that
            // api applies to everything else.
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", placeholderImage(path));
            } else if (path.equals("/terms.html") || path.equals("/privacy.html")) {
                String title = path.equals("/terms.html") ? "Terms and Conditions" : "Privacy Policy";
                send(exchange, 200, "text/html", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/operator/")) {
                sendJson(exchange, reply(operator(path.split("/"))));
            } else {
                sendJson(exchange, reply(api(exchange.getRequestMethod(), path, params)));
            }
        } catch (Refused refused) {
            JsonObject body = new JsonObject();
            body.add("error", status("error", refused.getMessage()));
            sendJson(exchange, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Splits on "&", takes the text before the first "=" as the key and the rest as the value, and
     * URL-decodes both, so "+" becomes a space. A later duplicate key wins. For example,
     * "a=1&b&a=x%20y" gives a="x y" and b="". An empty pair, as in "a&&b", adds the key "" with
     * value "".
     */
    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static JsonObject status(String status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("message", message);
        return error;
    }

    /**
     * Wraps every successful answer. data may be JsonNull for calls that only change state.
     */
    private static JsonObject reply(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("error", status("success", ""));
        body.add("data", data);
        return body;
    }

    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        // A Gson with default settings leaves out object members whose value is JSON null. So a
        // data of JsonNull, a missing rider, or a date or schedule that is still null reaches the
        // app with that key absent rather than set to null.
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A plain picture for the image URLs it hands out: a solid block of the colour the name asks for. */
    private static byte[] placeholderImage(String path) throws IOException {
        // Any name under /img/ gets a 64 by 64 PNG. A path containing "rider" is painted grey-blue
        // and every other path red, and the rest of the name is ignored, so an unknown id still
        // gets a picture.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(path.contains("rider") ? new Color(0x546E7A) : new Color(0xD32F2F));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * POST /api/session is the only call that needs no api_key. After it, /api/number and
     * /api/code need only a known session, and every other call needs a verified one. The switch
     * key is the method plus the path, except for paths whose second segment is "vehicle" and that
     * have an id after them: those are keyed on their first three segments. So GET
     * /api/vehicle/mfgs/7 matches "GET /api/vehicle/mfgs" and finds "7" in parts[4].
     */
    private JsonElement api(String method, String path, Map<String, String> p) {
        // A leading "/" makes parts[0] the empty string, so "/api/vehicles/5" splits into "",
        // "api", "vehicles" and "5".
        String[] parts = path.split("/");
        boolean post = method.equals("POST");
        if (path.equals("/api/session") && post) {
            String id = UUID.randomUUID().toString();
            sessions.put(id, new Session());
            JsonObject data = new JsonObject();
            data.addProperty("session_id", id);
            return data;
        }
        // api_key may come from the query or the body. An absent or unknown key finds no session
        // and is refused with the expiry message.
        Session session = sessions.get(p.get("api_key"));
        if (session == null) {
            throw new Refused("Your session has expired. Please register again.");
        }
        // Posting a number again replaces the code and clears verified, so the session must verify
        // anew.
        if (path.equals("/api/number") && post) {
            return sendCode(session, p.get("phone_number"));
        }
        if (path.equals("/api/code") && post) {
            // The code is compared as an exact string, so a code made as "0042" must be sent with
            // its leading zeros.
            if (session.code == null || !session.code.equals(p.get("code"))) {
                throw new Refused("The verification code you entered is incorrect.");
            }
            session.verified = true;
            // Only the first verification of a mobile creates a Customer; later ones keep the
            // names, privacy choices and vehicles already stored.
            customers.computeIfAbsent(session.mobile, mobile -> {
                Customer customer = new Customer();
                customer.mobile = mobile;
                return customer;
            });
            return JsonNull.INSTANCE;
        }
        if (!session.verified) {
            throw new Refused("Please verify your mobile number first.");
        }
        // Never null here, because verified is only set on the line that also makes sure a
        // customer exists for session.mobile, and any new number clears verified.
        Customer customer = customers.get(session.mobile);
        switch (method + " " + (parts.length > 3 && parts[2].equals("vehicle") ? "/api/vehicle/" + parts[3] : path)) {
            case "POST /api/customer":
                customer.firstName = p.get("first_name");
                customer.lastName = p.get("last_name");
                return JsonNull.INSTANCE;
            case "GET /api/customer":
                return customerJson(customer);
            case "POST /api/privacy":
                customer.privThirdParty = "1".equals(p.get("priv_third_party"));
                customer.privPromo = "1".equals(p.get("priv_promo"));
                return JsonNull.INSTANCE;
            case "GET /api/vehicle/mfgs":
                // Without an id this answers the manufacturer list; with one it answers that
                // manufacturer's makes.
                return parts.length == 4 ? manufacturers() : makes(Integer.parseInt(parts[4]));
            case "GET /api/vehicle/makes":
                // The id here is a make id, and the answer is that make with its compatible
                // batteries.
                return compatibleBatteries(Integer.parseInt(parts[4]));
            case "GET /api/vehicles":
                JsonObject vehicles = new JsonObject();
                vehicles.add("vehicles", toArray(customer.vehicles));
                return vehicles;
            case "POST /api/vehicles":
                return saveVehicle(customer, null, p);
            case "POST /api/estimate":
                // Looked up only to refuse a cv_id the customer does not own; the estimate itself
                // depends only on the service type and battery.
                vehicle(customer, p.get("cv_id"));
                return estimate(p.get("service_type"), p.get("batt_id"));
            case "POST /api/job_order":
                return createJobOrder(customer, p);
            case "GET /api/job_order/ongoing":
                return pendingJobOrder(customer);
            case "POST /api/job_order/cancel":
                // cancel and rate go through jobOrder, which gives the same "not found" refusal
                // for another customer's order as for a missing one.
                return cancel(jobOrder(customer, p.get("jo_id")));
            case "POST /api/job_order/rate":
                return rate(jobOrder(customer, p.get("jo_id")), Integer.parseInt(p.get("rating")));
            case "GET /api/job_order/invoice":
                // The invoice is fixed when the order is created and never recalculated.
                return jobOrder(customer, p.get("jo_id")).invoice;
            case "GET /api/job_orders":
                return history(customer);
            case "GET /api/hub":
                return nearestHub(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("long")));
            case "GET /api/services":
                JsonObject services = new JsonObject();
                services.add("services", catalogue.get("other_services"));
                return services;
            case "GET /api/partners":
                // radius is taken as whole kilometres and compared with the great-circle distance.
                return partners(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("long")),
                        Integer.parseInt(p.get("radius")), Integer.parseInt(p.get("service_id")));
            case "POST /api/warranty/activate":
                return activateWarranty(customer, p.get("plate_number"));
            default:
                // POST /api/vehicles/{cvId} lands here because its path is not a switch case: it
                // updates that vehicle, which must belong to the customer.
                if (post && parts.length == 4 && parts[2].equals("vehicles")) {
                    return saveVehicle(customer, vehicle(customer, parts[3]), p);
                }
                throw new Refused("Unknown request " + method + " " + path);
        }
    }

    // ---------------------------------------------------------------- registration

    /** Makes a code for the session and "sends" it: the SMS gateway here is this log. */
    private JsonElement sendCode(Session session, String mobile) {
        // Accepts only "63" followed by exactly ten digits. A number written with a leading 0
        // instead, or with spaces or a plus sign, is refused.
        if (mobile == null || !mobile.matches("63\\d{10}")) {
            throw new Refused("Please enter a valid mobile number.");
        }
        session.mobile = mobile;
        session.verified = false;
        // A random number from 0 to 9999 padded to four digits, so 42 becomes "0042".
        session.code = String.format("%04d", random.nextInt(10000));
        String sms = mobile + ": Your verification code is " + session.code;
        // sentMessages lets tests read the code without a real SMS.
        sentMessages.add(sms);
        System.out.println("SMS to " + sms);
        return JsonNull.INSTANCE;
    }

    /**
     * The privacy flags go out as JSON booleans, though they are posted as "1" for yes and any
     * other value for no.
     */
    private static JsonObject customerJson(Customer customer) {
        JsonObject data = new JsonObject();
        data.addProperty("first_name", customer.firstName);
        data.addProperty("last_name", customer.lastName);
        data.addProperty("priv_third_party", customer.privThirdParty);
        data.addProperty("priv_promo", customer.privPromo);
        return data;
    }

    // ---------------------------------------------------------------- vehicles and catalogue

    private JsonObject manufacturers() {
        // Only id and name are copied, leaving out each manufacturer's makes.
        JsonArray list = new JsonArray();
        for (JsonElement m : catalogue.getAsJsonArray("manufacturers")) {
            JsonObject mfg = new JsonObject();
            mfg.add("id", m.getAsJsonObject().get("id"));
            mfg.add("name", m.getAsJsonObject().get("name"));
            list.add(mfg);
        }
        JsonObject data = new JsonObject();
        data.add("manufacturers", list);
        return data;
    }

    /**
     * Answers the catalogue's own makes array for the first manufacturer with that id; unknown ids
     * are refused.
     */
    private JsonObject makes(int mfgId) {
        for (JsonElement m : catalogue.getAsJsonArray("manufacturers")) {
            if (m.getAsJsonObject().get("id").getAsInt() == mfgId) {
                JsonObject data = new JsonObject();
                data.add("makes", m.getAsJsonObject().get("makes"));
                return data;
            }
        }
        throw new Refused("Unknown manufacturer.");
    }

    /** The catalogue's make with the id, its manufacturer's id and name added. */
    private JsonObject make(int makeId) {
        // Searches the makes of every manufacturer and returns the first with the id, so make ids
        // need to be unique across manufacturers.
        for (JsonElement m : catalogue.getAsJsonArray("manufacturers")) {
            for (JsonElement k : m.getAsJsonObject().getAsJsonArray("makes")) {
                if (k.getAsJsonObject().get("id").getAsInt() == makeId) {
                    // The copy takes the added mfg fields, so the catalogue entry is left
                    // unchanged.
                    JsonObject make = k.getAsJsonObject().deepCopy();
                    make.add("mfg_id", m.getAsJsonObject().get("id"));
                    make.add("mfg_name", m.getAsJsonObject().get("name"));
                    return make;
                }
            }
        }
        throw new Refused("Unknown vehicle model.");
    }

    /**
     * Ids are compared as strings. The image URL is built from baseUrl, so start must have run
     * first.
     */
    private JsonObject battery(String batteryId) {
        for (JsonElement b : catalogue.getAsJsonArray("batteries")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(batteryId)) {
                JsonObject battery = b.getAsJsonObject().deepCopy();
                battery.addProperty("image_url", baseUrl + "img/battery-" + batteryId + ".png");
                return battery;
            }
        }
        throw new Refused("Unknown battery.");
    }

    /**
     * Answers the make under "vehicles" as one object despite the plural, renames year_from and
     * year_to to model_year_from and model_year_to, and refuses the whole request if any listed
     * battery id is missing from the catalogue.
     */
    private JsonObject compatibleBatteries(int makeId) {
        JsonObject make = make(makeId);
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("id", makeId);
        vehicle.add("mfg_id", make.get("mfg_id"));
        vehicle.add("mfg_name", make.get("mfg_name"));
        vehicle.add("make", make.get("make"));
        vehicle.add("model_year_from", make.get("year_from"));
        vehicle.add("model_year_to", make.get("year_to"));
        JsonArray batteries = new JsonArray();
        for (JsonElement id : make.getAsJsonArray("batteries")) {
            batteries.add(battery(id.getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("vehicles", vehicle);
        data.add("batteries", batteries);
        return data;
    }

    private static JsonObject vehicle(Customer customer, String cvId) {
        for (JsonObject vehicle : customer.vehicles) {
            // Compares as strings, so a cv_id stored as the number 7 matches the parameter "7". A
            // null or unknown id is refused.
            if (vehicle.get("cv_id").getAsString().equals(cvId)) {
                return vehicle;
            }
        }
        throw new Refused("Vehicle not found.");
    }

    /**
     * Adds a vehicle (existing == null) or updates one. A battery bought from us ("is_ralneren")
     * comes with a warranty that waits for activation.
     */
    private JsonObject saveVehicle(Customer customer, JsonObject existing, Map<String, String> p) {
        // The plate is trimmed and upper-cased before every check and before it is stored, so "
        // abc 123 " is stored as "ABC 123". A missing plate becomes empty and is refused.
        String plate = p.getOrDefault("plate_num", "").trim().toUpperCase();
        if (plate.isEmpty()) {
            throw new Refused("Please input vehicle plate number.");
        }
        for (JsonObject other : customer.vehicles) {
            // The vehicle being edited is skipped by identity, so saving it again under its own
            // plate is allowed.
            if (other != existing && other.get("plate_num").getAsString().equals(plate)) {
                throw new Refused("You already have a vehicle with plate number " + plate + ".");
            }
        }
        // The make is resolved before a new vehicle is added, so an unknown make_id is refused
        // without changing the customer's list.
        JsonObject make = make(Integer.parseInt(p.get("make_id")));
        JsonObject vehicle = existing != null ? existing : new JsonObject();
        if (existing == null) {
            // The cv_id is stored as a JSON number from a counter shared by all customers.
            vehicle.addProperty("cv_id", ++lastVehicleId);
            vehicle.add("warranty", new JsonArray());
            customer.vehicles.add(vehicle);
        }
        vehicle.add("mfg_id", make.get("mfg_id"));
        vehicle.add("make_id", make.get("id"));
        vehicle.addProperty("name", p.getOrDefault("name", plate));
        vehicle.addProperty("plate_num", plate);
        vehicle.addProperty("model_year", Integer.parseInt(p.get("model_year")));
        vehicle.addProperty("color", p.get("color"));
        vehicle.addProperty("condition", p.get("condition"));
        vehicle.addProperty("fuel_type", p.get("fuel_type"));
        vehicle.addProperty("wty_code", p.getOrDefault("wty_code", ""));
        vehicle.addProperty("wty_expire", p.getOrDefault("wty_expire", ""));
        // Only an all-digit value is parsed; a missing or other value is stored as 0.
        vehicle.addProperty("curr_batt_id", p.getOrDefault("curr_batt_id", "").matches("\\d+") ? Integer.parseInt(p.get("curr_batt_id")) : 0);
        vehicle.addProperty("is_ralneren", Integer.parseInt(p.get("is_ralneren")));
        vehicle.addProperty("is_active", Integer.parseInt(p.get("is_active")));
        // A warranty is attached once per vehicle, the first time the flag is 1. It covers the
        // make's first listed battery, so that make needs at least one battery.
        if (vehicle.get("is_ralneren").getAsInt() == 1 && vehicle.getAsJsonArray("warranty").size() == 0) {
            JsonObject battery = battery(make.getAsJsonArray("batteries").get(0).getAsString());
            vehicle.getAsJsonArray("warranty").add(warranty(customer, plate, battery));
        }
        JsonObject data = new JsonObject();
        data.add("cv_id", vehicle.get("cv_id"));
        return data;
    }

    private JsonObject warranty(Customer customer, String plate, JsonObject battery) {
        LocalDate today = LocalDate.now();
        JsonObject warranty = new JsonObject();
        warranty.addProperty("id", ++lastWarrantyId);
        // The serial is the warranty id padded to eight digits, so id 7 gives "WS00000007".
        warranty.addProperty("serial", String.format("WS%08d", lastWarrantyId));
        warranty.addProperty("warranty_class", "personal");
        warranty.addProperty("plate_number", plate);
        warranty.addProperty("first_name", customer.firstName);
        warranty.addProperty("last_name", customer.lastName);
        warranty.addProperty("mobile_number", customer.mobile);
        warranty.addProperty("battery_model", battery.get("model_name").getAsString());
        warranty.addProperty("battery_size", battery.get("size_name").getAsString());
        warranty.addProperty("sap_battery", "SAP-" + battery.get("id").getAsString());
        warranty.addProperty("status", "active");
        warranty.addProperty("date_create", today.toString());
        warranty.addProperty("date_purchase", today.toString());
        // Expiry is today plus the battery's wty_personal months; LocalDate clamps a day past the
        // end of the target month to that month's last day.
        warranty.addProperty("date_expire", today.plusMonths(battery.get("wty_personal").getAsInt()).toString());
        warranty.add("date_claim", JsonNull.INSTANCE);
        warranty.add("claim_from", JsonNull.INSTANCE);
        warranty.addProperty("is_activated", 0);
        return warranty;
    }

    /**
     * Plates are compared ignoring case against the stored upper-case plate. The first warranty
     * not yet activated on a matching vehicle is activated, and a second call for the same plate
     * is refused once none is left.
     */
    private static JsonElement activateWarranty(Customer customer, String plate) {
        for (JsonObject vehicle : customer.vehicles) {
            if (vehicle.get("plate_num").getAsString().equalsIgnoreCase(plate)) {
                for (JsonElement w : vehicle.getAsJsonArray("warranty")) {
                    if (w.getAsJsonObject().get("is_activated").getAsInt() == 0) {
                        w.getAsJsonObject().addProperty("is_activated", 1);
                        return JsonNull.INSTANCE;
                    }
                }
            }
        }
        throw new Refused("There is no warranty waiting for activation for plate number " + plate + ".");
    }

    // ---------------------------------------------------------------- estimates and job orders

    private static double round(double value) {
        // Rounds to two decimals, for example 5.6789 gives 567.89, then 568, then 5.68.
        return Math.round(value * 100) / 100.0;
    }

    private static JsonObject item(String title, double price, String imageUrl) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("price", price);
        // Each item counts once; there are no quantities.
        item.addProperty("qty", 1);
        item.addProperty("image_url", imageUrl);
        return item;
    }

    /**
     * The items of a service and their total, VAT-inclusive: vat_ex_price is the total over 1.12
     * and vat the rest. A warranty replacement costs nothing.
     */
    private JsonObject estimate(String serviceType, String batteryId) {
        JsonArray items = new JsonArray();
        if ("battery_new".equals(serviceType) || "battery_warranty".equals(serviceType)) {
            JsonObject battery = battery(batteryId);
            boolean warranty = serviceType.equals("battery_warranty");
            String title = battery.get("mfg_name").getAsString() + " " + battery.get("model_name").getAsString()
                    + (warranty ? " (warranty replacement)" : "");
            items.add(item(title, warranty ? 0 : battery.get("price").getAsDouble(), battery.get("image_url").getAsString()));
        } else if (serviceType != null && catalogue.getAsJsonObject("services").has(serviceType)) {
            for (JsonElement s : catalogue.getAsJsonObject("services").getAsJsonArray(serviceType)) {
                items.add(item(s.getAsJsonObject().get("title").getAsString(), s.getAsJsonObject().get("price").getAsDouble(), null));
            }
        } else {
            throw new Refused("Unknown service type.");
        }
        double total = 0;
        for (JsonElement item : items) {
            total += item.getAsJsonObject().get("price").getAsDouble();
        }
        JsonObject invoice = new JsonObject();
        invoice.addProperty("total_price", round(total));
        invoice.addProperty("vat_ex_price", round(total / 1.12));
        invoice.addProperty("vat", round(total - round(total / 1.12)));
        invoice.addProperty("discount", 0.0);
        // discount and trade_in are always zero.
        invoice.addProperty("trade_in", 0);
        invoice.add("items", items);
        return invoice;
    }

    /**
     * Every check and parse, of vehicle, estimate, coordinates and slot, runs before the id is
     * taken, so a refused or failed request uses no id and holds no slot.
     */
    private JsonObject createJobOrder(Customer customer, Map<String, String> p) {
        JobOrder jo = new JobOrder();
        jo.customer = customer;
        jo.vehicle = vehicle(customer, p.get("cv_id"));
        jo.serviceType = p.get("service_type");
        jo.invoice = estimate(jo.serviceType, p.get("batt_id"));
        jo.latitude = Double.parseDouble(p.get("lat"));
        jo.longitude = Double.parseDouble(p.get("long"));
        jo.address = p.get("delivery_address");
        jo.instructions = p.get("delivery_instructions");
        jo.paymentMethod = p.get("payment_method");
        // Only the exact string "true" asks for a schedule; anything else makes an order served
        // now with a null slotId.
        if ("true".equals(p.get("has_schedule"))) {
            String slotId = p.get("schedule_hub") + "/" + p.get("schedule_date") + "/" + p.get("schedule_slot");
            // The slot must exist and must not be held by any order, of this customer or any
            // other.
            if (!slotExists(p.get("schedule_hub"), p.get("schedule_date"), p.get("schedule_slot")) || takenSlots.containsKey(slotId)) {
                throw new Refused("The schedule you picked is no longer available.");
            }
            jo.slotId = slotId;
        }
        jo.id = ++lastJobOrderId;
        jo.dateCreate = LocalDateTime.now().format(DATE_TIME);
        jobOrders.put(jo.id, jo);
        if (jo.slotId != null) {
            takenSlots.put(jo.slotId, jo.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("jo_id", jo.id);
        data.add("invoice", jo.invoice);
        return data;
    }

    private JobOrder jobOrder(Customer customer, String joId) {
        // A missing or non-numeric jo_id makes Integer.valueOf throw, which handle answers with a
        // 500 rather than a refusal.
        JobOrder jo = jobOrders.get(Integer.valueOf(joId));
        if (jo == null || jo.customer != customer) {
            throw new Refused("Job order not found.");
        }
        return jo;
    }

    private static boolean open(JobOrder jo) {
        return !jo.status.equals("done") && !jo.status.equals("cancelled");
    }

    /** The customer's latest open job order, or the status "no_pending_jo". */
    private JsonObject pendingJobOrder(Customer customer) {
        JobOrder pending = null;
        // Walks all orders in id order and keeps the last open one, so if two are open the newer
        // one is reported.
        for (JobOrder jo : jobOrders.values()) {
            if (jo.customer == customer && open(jo)) {
                pending = jo;
            }
        }
        JsonObject data = new JsonObject();
        if (pending == null) {
            data.addProperty("status", "no_pending_jo");
            return data;
        }
        data.addProperty("jo_id", pending.id);
        data.addProperty("status", pending.status);
        // The service asked for, as the app names its services.
        data.addProperty("service_type", pending.serviceType.startsWith("battery") ? "batteryReplacement" : pending.serviceType);
        JsonObject destination = new JsonObject();
        destination.addProperty("lat", pending.latitude);
        destination.addProperty("long", pending.longitude);
        data.add("destination", destination);
        // Before a rider is assigned this is null, and the key is left out of the reply.
        data.add("rider", pending.rider);
        return data;
    }

    private JsonElement cancel(JobOrder jo) {
        // Cancelling is allowed in outlet_assign, rider_assign and in_transit, and refused once a
        // rating is due or the order is closed. A cancel frees the order's slot.
        if (!open(jo) || jo.status.equals("rider_rating")) {
            throw new Refused("This job order can no longer be cancelled.");
        }
        jo.status = "cancelled";
        jo.dateCancelled = LocalDateTime.now().format(DATE_TIME);
        if (jo.slotId != null) {
            takenSlots.remove(jo.slotId);
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement rate(JobOrder jo, int rating) {
        // Only an order in rider_rating can be rated, and rating moves it to done with a
        // fulfilment date.
        if (!jo.status.equals("rider_rating")) {
            throw new Refused("This job order is not waiting for a rating.");
        }
        if (rating < 1 || rating > 5) {
            throw new Refused("Please rate from 1 to 5 stars.");
        }
        jo.rating = rating;
        jo.status = "done";
        jo.dateFulfilled = LocalDateTime.now().format(DATE_TIME);
        return JsonNull.INSTANCE;
    }

    private JsonObject history(Customer customer) {
        List<JsonObject> list = new ArrayList<>();
        for (JobOrder jo : jobOrders.values()) {
            if (jo.customer != customer) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", jo.id);
            entry.addProperty("date_create", jo.dateCreate);
            entry.addProperty("service_type", jo.serviceType);
            entry.addProperty("status", jo.status);
            JsonObject vehicle = new JsonObject();
            vehicle.add("id", jo.vehicle.get("cv_id"));
            vehicle.add("plate_number", jo.vehicle.get("plate_num"));
            entry.add("customer_vehicle", vehicle);
            entry.add("rider", jo.rider == null ? JsonNull.INSTANCE : jo.rider.get("name"));
            entry.addProperty("date_fulfilled", jo.dateFulfilled);
            entry.addProperty("date_cancelled", jo.dateCancelled);
            entry.addProperty("payment_method", jo.paymentMethod);
            // "hub/date/slot" of a scheduled order, null for one served now.
            entry.addProperty("schedule", jo.slotId);
            JsonArray items = new JsonArray();
            int itemId = 0;
            for (JsonElement i : jo.invoice.getAsJsonArray("items")) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ++itemId);
                item.add("title", i.getAsJsonObject().get("title"));
                item.add("qty", i.getAsJsonObject().get("qty"));
                // Prices become strings with two decimals, so 5000.0 becomes "5000.00".
                // String.format uses the default locale, so the decimal mark follows it.
                item.addProperty("price", String.format("%.2f", i.getAsJsonObject().get("price").getAsDouble()));
                items.add(item);
            }
            entry.add("items", items);
            // Inserting at the front reverses id order, so the newest order comes first.
            list.add(0, entry);
        }
        JsonObject data = new JsonObject();
        data.add("job_orders", toArray(list));
        return data;
    }

    // ---------------------------------------------------------------- hubs, services, partners

    /** Great-circle distance in kilometres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Uses the haversine formula with an Earth radius of 6371 km; one degree of latitude comes
        // to about 111.2 km.
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Slot ids run 1.. in the catalogue's order, on each of the days after today. */
    private boolean slotExists(String hubId, String date, String slot) {
        boolean hub = false;
        for (JsonElement h : catalogue.getAsJsonArray("hubs")) {
            hub |= h.getAsJsonObject().get("id").getAsString().equals(hubId);
        }
        int days = catalogue.get("schedule_days").getAsInt();
        boolean day = false;
        for (int d = 1; d <= days; d++) {
            day |= LocalDate.now().plusDays(d).toString().equals(date);
        }
        return hub && day && slot.matches("\\d+") && Integer.parseInt(slot) >= 1
                && Integer.parseInt(slot) <= catalogue.getAsJsonArray("slots").size();
    }

    private JsonObject nearestHub(double latitude, double longitude) {
        JsonObject nearest = null;
        // Starting from hub_radius_km means only hubs within that radius can win. With <=, a later
        // hub at the same distance replaces an earlier one.
        double best = catalogue.get("hub_radius_km").getAsDouble();
        for (JsonElement h : catalogue.getAsJsonArray("hubs")) {
            JsonObject hub = h.getAsJsonObject();
            double d = distance(latitude, longitude, hub.get("latitude").getAsDouble(), hub.get("longitude").getAsDouble());
            if (d <= best) {
                best = d;
                nearest = hub;
            }
        }
        if (nearest == null) {
            throw new Refused("Scheduled orders are not available in your area yet.");
        }
        JsonObject slots = new JsonObject();
        for (int d = 1; d <= catalogue.get("schedule_days").getAsInt(); d++) {
            String date = LocalDate.now().plusDays(d).toString();
            JsonArray day = new JsonArray();
            JsonArray labels = catalogue.getAsJsonArray("slots");
            for (int s = 1; s <= labels.size(); s++) {
                JsonObject slot = new JsonObject();
                // The id is a string and matches what createJobOrder later expects in
                // schedule_slot; a slot counts as available unless takenSlots holds its
                // hub/date/slot key.
                slot.addProperty("id", String.valueOf(s));
                slot.add("label", labels.get(s - 1));
                slot.addProperty("available", !takenSlots.containsKey(nearest.get("id").getAsString() + "/" + date + "/" + s));
                day.add(slot);
            }
            slots.add(date, day);
        }
        JsonObject data = new JsonObject();
        data.add("hub_id", nearest.get("id"));
        data.add("hub_slots", slots);
        return data;
    }

    /**
     * Keeps the partners that list serviceId and lie within radius km. Each is a copy with its
     * services list removed and its distance added, rounded to two decimals, and the list is
     * sorted nearest first.
     */
    private JsonObject partners(double latitude, double longitude, int radius, int serviceId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("partners")) {
            JsonObject partner = e.getAsJsonObject().deepCopy();
            double d = distance(latitude, longitude, partner.get("latitude").getAsDouble(), partner.get("longitude").getAsDouble());
            boolean offers = false;
            for (JsonElement s : partner.getAsJsonArray("services")) {
                offers |= s.getAsInt() == serviceId;
            }
            if (offers && d <= radius) {
                partner.remove("services");
                partner.addProperty("db_distance", round(d));
                found.add(partner);
            }
        }
        found.sort((a, b) -> Double.compare(a.get("db_distance").getAsDouble(), b.get("db_distance").getAsDouble()));
        JsonObject data = new JsonObject();
        data.add("partners", toArray(found));
        return data;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    // ---------------------------------------------------------------- operator

    /**
     * POST /operator/job_order/{id}/{status}: moves a job order to outlet_assign, rider_assign,
     * in_transit (a rider is on the way), rider_rating or done, and pushes the step to the
     * customer on topic ralneren.control.{mobile}.
     */
    private JsonObject operator(String[] parts) {
        // "/operator/job_order/3/in_transit" splits into "", "operator", "job_order", "3" and
        // "in_transit", which is five parts.
        if (parts.length != 5 || !parts[2].equals("job_order")) {
            throw new Refused("Use POST /operator/job_order/{id}/{status}");
        }
        // A non-numeric id makes Integer.valueOf throw, which handle answers with a 500.
        JobOrder jo = jobOrders.get(Integer.valueOf(parts[3]));
        String next = parts[4];
        if (jo == null || !open(jo)) {
            throw new Refused("No open job order " + parts[3] + ".");
        }
        if (!List.of("outlet_assign", "rider_assign", "in_transit", "rider_rating", "done").contains(next)) {
            throw new Refused("Unknown status " + next + ".");
        }
        if ((next.equals("in_transit") || next.equals("rider_rating")) && jo.rider == null) {
            JsonArray riders = catalogue.getAsJsonArray("riders");
            // A rider is chosen once, by order id modulo the number of riders: with three riders,
            // order 4 gets the one at index 1. The rider stays at a fixed point 0.01 degrees north
            // and east of the destination, roughly 1.1 km north.
            jo.rider = riders.get(jo.id % riders.size()).getAsJsonObject().deepCopy();
            jo.rider.addProperty("image_url", baseUrl + "img/rider-" + jo.rider.get("id").getAsString() + ".png");
            JsonObject location = new JsonObject();
            location.addProperty("lat", jo.latitude + 0.01);
            location.addProperty("long", jo.longitude + 0.01);
            jo.rider.add("location", location);
        }
        jo.status = next;
        if (next.equals("done")) {
            // A move to done here sets the fulfilment date but no rating.
            jo.dateFulfilled = LocalDateTime.now().format(DATE_TIME);
        }

        JsonObject payload = new JsonObject();
        payload.addProperty("jo_id", jo.id);
        payload.addProperty("event", next);
        // Seconds since the Unix epoch, cast to int.
        payload.addProperty("ts", (int) (System.currentTimeMillis() / 1000));
        if (jo.rider != null) {
            payload.add("driver_name", jo.rider.get("name"));
            payload.add("driver_image", jo.rider.get("image_url"));
            payload.add("latitude", jo.rider.getAsJsonObject("location").get("lat"));
            payload.add("longitude", jo.rider.getAsJsonObject("location").get("long"));
        }
        // Each customer has their own topic, made from a fixed prefix and their mobile, so only
        // that customer's subscriptions receive the step.
        String topic = "ralneren.control." + jo.customer.mobile;
        // The broker publishes this itself under the client id "backend" at QoS 1 and not
        // retained, so a client that subscribes after the publish never receives it. The message
        // id is the job order id.
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .messageId(jo.id)
                .payload(Unpooled.copiedBuffer(new Gson().toJson(payload), StandardCharsets.UTF_8))
                .build(), "backend");
        System.out.println("Published on " + topic + ": " + payload);
        // The same payload that was pushed over MQTT is the reply's data.
        return payload;
    }
}
