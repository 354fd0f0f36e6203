/*
 * Stand-in for the freight API that the app reaches through RestClient.WebServiceApi: a small
 * HTTP server on 127.0.0.1 that serves every endpoint of that interface under /api/, keeps its
 * state in memory and starts from stubs/freightapi/data.json. Written from the app's own calls.
 * Run alone with a port as the argument; tests start it in-process with start(0).
 */
package freightapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class FreightApiServer {

    /** Order keys that the details screen reads; an order answers "" for each one it lacks. */
    private static final String[] ORDER_KEYS = {"payment_status", "order_user_name", "order_user_country_code",
            "order_user_mobile_no", "order_user_email", "preferred_carrier", "rate_indication", "comments", "vessel_name",
            "booking_number", "voyage_number", "expected_departure", "gate_open", "gate_close", "vgm_cut_off", "si_cut_off",
            "payment_method", "payment_reference", "packageinvoicecopy"};
    private static final String NO_BILL_COPY = "https://media-bucket.example/order/";
    private static final String[] PACKAGE_KEYS = {"quantity", "length", "width", "height", "unit", "weight", "weight_unit", "description", "purpose"};

    private final HttpServer server;
    private final JsonObject state;
    /** Session keys made by key/createkey, each with the customer id bound to it ("" until login). */
    private final Map<String, String> keys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private FreightApiServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(reader).getAsJsonObject();
        }
        state.add("otps", new JsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static FreightApiServer start(int port) throws IOException {
        return new FreightApiServer(port, "stubs/freightapi/data.json");
    }

    public static void main(String[] args) throws IOException {
        FreightApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Freight API stand-in at " + server.url());
    }

    /** The base URL to give RestClient, ending in /api/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The live state, for tests that check what a call stored. */
    public JsonObject state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> form = parseBody(exchange);
        String session = exchange.getRequestHeaders().getFirst("session");
        JsonObject answer;
        if (session != null && !path.equals("key/createkey") && !keys.containsKey(session)) {
            answer = failed("Session expired");
            send(exchange, 403, answer);
            return;
        }
        try {
            answer = answer(path, form, session);
        } catch (RuntimeException e) {
            answer = failed("Bad request: " + e.getMessage());
        }
        send(exchange, answer == null ? 404 : 200, answer == null ? failed("No such endpoint") : answer);
    }

    private JsonObject answer(String path, Map<String, String> form, String session) {
        switch (path) {
            case "key/createkey": {
                String key = UUID.randomUUID().toString();
                keys.put(key, form.getOrDefault("customer_id", ""));
                JsonObject data = new JsonObject();
                data.addProperty("key", key);
                return success(data);
            }
            case "key/customer":
                if (!keys.containsKey(form.get("key")) || customer(form.get("customer_id")) == null) {
                    return failed("Unknown key or customer");
                }
                keys.put(form.get("key"), form.get("customer_id"));
                return success(new JsonObject());
            case "customer/login": {
                JsonObject customer = customerByMobile(form.get("mobile"));
                if (customer == null || !customer.get("password").getAsString().equals(form.get("password"))) {
                    return failed("Invalid mobile number or password");
                }
                return success(publicCustomer(customer));
            }
            case "customer/signup": {
                if (customerByMobile(form.get("mobile")) != null) {
                    return failed("Mobile number already registered");
                }
                JsonObject customer = new JsonObject();
                customer.addProperty("id", nextId("customers", "id", 1));
                for (String key : new String[]{"country_code", "mobile", "name", "email", "password"}) {
                    customer.addProperty(key, form.getOrDefault(key, ""));
                }
                JsonObject profile = new JsonObject();
                profile.addProperty("firstname", "");
                profile.addProperty("email", form.getOrDefault("email", ""));
                customer.add("profile", profile);
                state.getAsJsonArray("customers").add(customer);
                return success(publicCustomer(customer));
            }
            case "customer/verify_mobile": {
                JsonObject data = new JsonObject();
                data.addProperty("mobile", form.get("mobile"));
                data.addProperty("registered", customerByMobile(form.get("mobile")) != null);
                return success(data);
            }
            case "customer/generate_otp": {
                String otp = String.valueOf(10000 + random.nextInt(90000));
                state.getAsJsonObject("otps").addProperty(form.get("mobile"), otp);
                JsonObject data = new JsonObject();
                data.addProperty("otp", otp);
                return success(data);
            }
            case "customer/forgot": {
                JsonObject customer = customerByMobile(form.get("mobile"));
                if (customer == null || form.getOrDefault("password", "").isEmpty()) {
                    return failed("Unknown mobile number");
                }
                customer.addProperty("password", form.get("password"));
                return success(new JsonObject());
            }
            case "customer/profile": {
                JsonObject customer = customer(form.get("user_id"));
                return customer == null ? failed("Unknown customer") : success(customer.get("profile"));
            }
            case "customer/updateprofile": {
                JsonObject customer = customer(form.get("user_id"));
                if (customer == null) {
                    return failed("Unknown customer");
                }
                JsonObject profile = customer.getAsJsonObject("profile");
                for (String key : new String[]{"firstname", "lastname", "email", "address", "country", "city", "business_type", "frequency"}) {
                    profile.addProperty(key, form.getOrDefault(key, ""));
                }
                profile.addProperty("company_name", form.getOrDefault("company", ""));
                profile.addProperty("file", form.getOrDefault("image.filename", ""));
                profile.addProperty("file_size", form.getOrDefault("image", "").length());
                return success(profile);
            }
            case "country/list": {
                JsonArray data = new JsonArray();
                for (JsonElement country : state.getAsJsonArray("countries")) {
                    JsonObject item = country.getAsJsonObject().deepCopy();
                    item.remove("cities");
                    data.add(item);
                }
                return success(data);
            }
            case "city/list": {
                JsonObject country = find("countries", "country_id", form.get("country"));
                return country == null ? failed("Unknown country") : success(country.get("cities"));
            }
            case "quotation/shippingmodes":
                return success(state.get("shipping_modes"));
            case "quotation/shippingincoterms":
                return success(state.get("incoterms"));
            case "quotation/currency":
                return success(state.get("currencies"));
            case "quotation/shippingmovementtypes":
                return success(filter("movement_types", "mode", form.get("shippingmode"), null, null));
            case "quotation/packagetypes":
                return success(filter("package_types", "mode", form.get("shippingmode"), null, null));
            case "quotation/shippingcitiesfrom":
            case "quotation/shippingcitiesto":
                return success(filter("ports", "movement", form.get("shippingmovementtype"), "country", form.get("country")));
            case "quotation/request":
                return request(form);
            case "quotation/history": {
                JsonArray data = new JsonArray();
                JsonArray orders = state.getAsJsonArray("orders");
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject order = orders.get(i).getAsJsonObject();
                    if (order.get("order_user_id").getAsString().equals(form.get("customer"))) {
                        JsonObject item = new JsonObject();
                        for (String key : new String[]{"order_req_id", "order_reg_no", "status", "created_on"}) {
                            item.add(key, order.get(key));
                        }
                        item.add("destination", order.get("destinationcity"));
                        data.add(item);
                    }
                }
                return success(data);
            }
            case "quotation/details": {
                JsonObject order = find("orders", "order_req_id", form.get("order"));
                if (order == null) {
                    return failed("Unknown order");
                }
                JsonObject data = order.deepCopy();
                for (String key : ORDER_KEYS) {
                    if (!data.has(key)) {
                        data.addProperty(key, "");
                    }
                }
                if (!data.has("packagebillcopy")) {
                    data.addProperty("packagebillcopy", NO_BILL_COPY);
                }
                return success(data);
            }
            case "quotation/acceptquote": {
                JsonObject order = find("orders", "order_req_id", form.get("order_id"));
                JsonObject quotation = order == null ? null : quotation(order, form.get("quotation_id"));
                if (quotation == null || !order.get("status").getAsString().equals("Open")) {
                    return failed("No open quotation to accept");
                }
                quotation.addProperty("status", "Accepted");
                quotation.addProperty("accepted_on", now());
                setStatus(order, "Booked Successfully");
                return success(new JsonObject());
            }
            case "quotation/rejectquote": {
                for (JsonElement element : state.getAsJsonArray("orders")) {
                    JsonObject order = element.getAsJsonObject();
                    JsonObject quotation = quotation(order, form.get("quotation_id"));
                    if (quotation != null && order.get("status").getAsString().equals("Open")) {
                        quotation.addProperty("status", "Rejected");
                        quotation.addProperty("customer_reason", form.getOrDefault("reason", ""));
                        setStatus(order, "Cancelled");
                        return success(new JsonObject());
                    }
                }
                return failed("No open quotation to reject");
            }
            case "quotation/addpayment": {
                JsonObject order = find("orders", "order_req_id", form.get("order_id"));
                if (order == null || !order.get("status").getAsString().equals("Booked Successfully")) {
                    return failed("Order is not waiting for payment");
                }
                order.addProperty("payment_method", form.get("payment_method"));
                order.addProperty("payment_reference", form.getOrDefault("payment_reference", ""));
                order.addProperty("payment_status", "Paid");
                return success(new JsonObject());
            }
            case "quotation/addchat": {
                if (find("orders", "order_req_id", form.get("order")) == null || form.getOrDefault("message", "").trim().isEmpty()) {
                    return failed("Unknown order or empty message");
                }
                JsonObject chat = new JsonObject();
                chat.addProperty("order", form.get("order"));
                chat.addProperty("type", "0");
                chat.addProperty("message", form.get("message"));
                chat.addProperty("created_on", now());
                state.getAsJsonArray("chats").add(chat);
                return success(chat);
            }
            case "quotation/chathistory": {
                JsonArray data = filter("chats", "order", form.get("order"), null, null);
                JsonArray newestFirst = new JsonArray();
                for (int i = data.size() - 1; i >= 0; i--) {
                    newestFirst.add(data.get(i));
                }
                return success(newestFirst);
            }
            case "quotation/track": {
                JsonObject order = find("orders", "order_reg_no", form.get("order_code"));
                if (order == null) {
                    return failed("Unknown order code");
                }
                JsonObject data = new JsonObject();
                for (String key : new String[]{"order_reg_no", "status", "fromcity", "destinationcity"}) {
                    data.add(key, order.get(key));
                }
                return success(data);
            }
            case "alert/list":
                return success(filter("alerts", "customer", keys.get(session), null, null));
            case "page/details": {
                JsonObject page = find("pages", "id", form.get("id"));
                return page == null ? failed("Unknown page") : success(page);
            }
            case "enquiry/add": {
                if (customer(form.get("customer")) == null || form.getOrDefault("subject", "").isEmpty()
                        || form.getOrDefault("message", "").isEmpty()) {
                    return failed("Customer, subject and message are required");
                }
                JsonObject enquiry = new JsonObject();
                enquiry.addProperty("id", nextId("enquiries", "id", 1));
                for (String key : new String[]{"customer", "subject", "message"}) {
                    enquiry.addProperty(key, form.get(key));
                }
                state.getAsJsonArray("enquiries").add(enquiry);
                return success(enquiry);
            }
            default:
                return null;
        }
    }

    /**
     * A new Open order of the posted route and picks, with one cargo row for each package[i] or
     * package1[i] group whose type is set, in the order of i (gaps in i are passed over).
     */
    private JsonObject request(Map<String, String> form) {
        if (customer(form.get("customer")) == null) {
            return failed("Unknown customer");
        }
        JsonArray items = new JsonArray();
        for (String group : new String[]{"package", "package1"}) {
            TreeSet<Integer> rows = new TreeSet<>();
            for (String key : form.keySet()) {
                if (key.startsWith(group + "[") && key.endsWith("][type]")) {
                    rows.add(Integer.parseInt(key.substring(group.length() + 1, key.length() - 7)));
                }
            }
            for (int i : rows) {
                JsonObject type = find("package_types", "id", form.get(group + "[" + i + "][type]"));
                if (type != null) {
                    JsonObject item = new JsonObject();
                    item.add("name", type.get("name"));
                    for (String key : PACKAGE_KEYS) {
                        item.addProperty(key, form.getOrDefault(group + "[" + i + "][" + key + "]", "").trim());
                    }
                    items.add(item);
                }
            }
        }
        if (items.size() == 0) {
            return failed("No cargo in the request");
        }
        String id = nextId("orders", "order_req_id", 1001);
        JsonObject order = new JsonObject();
        order.addProperty("order_req_id", id);
        order.addProperty("order_reg_no", "RORO" + id);
        order.addProperty("order_user_id", form.get("customer"));
        order.addProperty("status", "Open");
        order.addProperty("created_on", now());
        order.addProperty("schedule_date", form.getOrDefault("datepicker", ""));
        order.addProperty("shipping_mode_id", form.get("shipping_mode"));
        order.addProperty("fromcountry", name("countries", "country_id", form.get("from_country"), "country_name"));
        order.addProperty("fromcity", name("ports", "id", form.get("from_city"), "name"));
        order.addProperty("destinationcountry", name("countries", "country_id", form.get("to_country"), "country_name"));
        order.addProperty("destinationcity", name("ports", "id", form.get("to_city"), "name"));
        order.addProperty("shippingmode", name("shipping_modes", "id", form.get("shipping_mode"), "name"));
        order.addProperty("shippingmovementtype", name("movement_types", "id", form.get("shipping_movement_type"), "name"));
        order.addProperty("shippingincoterm", name("incoterms", "id", form.get("shipping_incoterm"), "name"));
        order.addProperty("currency", name("currencies", "id", form.get("currency"), "name"));
        for (String key : new String[]{"comments", "preferred_carrier", "rate_indication"}) {
            order.addProperty(key, form.getOrDefault(key, ""));
        }
        order.add("orderitems", items);
        order.add("quotation_details", new JsonArray());
        state.getAsJsonArray("orders").add(order);
        return success(order.get("order_reg_no"));
    }

    private void setStatus(JsonObject order, String status) {
        order.addProperty("status", status);
        JsonObject alert = new JsonObject();
        alert.add("customer", order.get("order_user_id"));
        alert.addProperty("message", order.get("order_reg_no").getAsString() + " is now " + status);
        alert.addProperty("created_on", now());
        state.getAsJsonArray("alerts").add(alert);
    }

    private JsonObject quotation(JsonObject order, String quotationId) {
        for (JsonElement quotation : order.getAsJsonArray("quotation_details")) {
            if (quotation.getAsJsonObject().get("id").getAsString().equals(quotationId)) {
                return quotation.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject customer(String id) {
        return find("customers", "id", id);
    }

    private JsonObject customerByMobile(String mobile) {
        return find("customers", "mobile", mobile);
    }

    private JsonObject publicCustomer(JsonObject customer) {
        JsonObject data = customer.deepCopy();
        data.remove("password");
        data.remove("profile");
        return data;
    }

    private JsonObject find(String list, String key, String value) {
        JsonArray found = filter(list, key, value, null, null);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private String name(String list, String key, String value, String nameKey) {
        JsonObject item = find(list, key, value);
        return item == null ? "" : item.get(nameKey).getAsString();
    }

    /** The items of a state list whose key equals value, and key2 equals value2 when key2 is given. */
    private JsonArray filter(String list, String key, String value, String key2, String value2) {
        JsonArray found = new JsonArray();
        for (JsonElement element : state.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equals(value)
                    && (key2 == null || item.get(key2).getAsString().equals(value2))) {
                found.add(item);
            }
        }
        return found;
    }

    private String nextId(String list, String key, int first) {
        int next = first;
        for (JsonElement element : state.getAsJsonArray(list)) {
            next = Math.max(next, element.getAsJsonObject().get(key).getAsInt() + 1);
        }
        return String.valueOf(next);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject success(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject failed(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "failed");
        answer.addProperty("message", message);
        return answer;
    }

    /**
     * Form fields of a url-encoded or multipart body. A multipart file part is kept as its bytes
     * (ISO-8859-1 text) under its name, and its file name under name + ".filename".
     */
    private static Map<String, String> parseBody(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            for (String part : body.split(boundary)) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) {
                    continue;
                }
                String headers = part.substring(0, end);
                String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
                String value = part.substring(end + 4, part.length() - 2);
                if (headers.contains("filename=\"")) {
                    form.put(name + ".filename", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                    form.put(name, value);
                } else {
                    form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
