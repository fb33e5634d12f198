package com.syvolia.gtech.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.conscrypt.Conscrypt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's remote JSON API, whose hosts (stubs/server/hosts) can't be reached here: one
 * HTTPS server on 127.0.0.1:443 that answers every call the app makes, on every host, and serves the
 * image files. Its state lives in memory, seeded from stubs/server/data.json; every answer is
 * computed from that state and the request, and what a call stores (users, comments, views,
 * businesses, profile changes, messages, uploaded images) later reads return. Paths, and the names
 * of query, form and multipart fields, are matched without regard to case. The SMS gateway that
 * would carry an OTP is not rebuilt: the code is printed instead.
 */
public class ApiServer {

    /** The 23-character prefix of an inline image, which the app strips off. */
    private static final String DATA_URI = "data:image/jpeg;base64,";
    /** The profile answer's hour keys, misspellings included, and the stored keys they come from. */
    private static final String[][] HOURS = {{"MOpening", "MOpening"}, {"MClosing", "MClosing"}, {"TusOpening", "TusOpening"},
            {"Tuscloseing", "TusClosing"}, {"WOpening", "WOpening"}, {"WCloseing", "WClosing"}, {"ThOpening", "ThOpening"},
            {"ThCloseing", "ThClosing"}, {"FrOpening", "FrOpening"}, {"FrCloseing", "FrClosing"}, {"SaOpening", "SaOpening"},
            {"SaClosing", "SaClosing"}, {"SuOpening", "SuOpening"}, {"SuCloseing", "SuClosing"}};
    private static final String[] LISTING_KEYS = {"Bcode", "BusinessName", "BCategory", "BScategory", "BArea", "BPhone",
            "BDescription", "BBuilding", "BStreet", "BLandmark", "BCity", "BState", "BContactPerson", "LandLine", "MobileNo",
            "Email", "Website", "TAG_USE_IMG_PATH", "BLAT", "BLNG"};

    private static ApiServer instance;

    private final AtomicInteger requestsInProgress = new AtomicInteger();
    private final Random random = new Random();
    private JSONObject state;
    private Map<String, byte[]> files;
    private Map<String, String> otps;
    private List<JSONObject> messages;

    /** Starts the server the first time it is asked for, seeded from the data file. */
    public static synchronized ApiServer startOnce() throws Exception {
        if (instance == null) {
            ApiServer apiServer = new ApiServer();
            apiServer.reset();
            apiServer.listen();
            instance = apiServer;
        }
        return instance;
    }

    /** Forgets every change and goes back to the data file's state. */
    public synchronized void reset() throws IOException, JSONException {
        state = new JSONObject(Files.readString(Path.of(System.getProperty("stub.data", "stubs/server/data.json"))));
        files = new HashMap<>();
        otps = new HashMap<>();
        messages = new ArrayList<>();
    }

    /** True while a request is being answered. */
    public boolean isBusy() {
        return requestsInProgress.get() > 0;
    }

    public synchronized String otpFor(String phone) {
        return otps.get(phone);
    }

    public synchronized List<JSONObject> messages() {
        return new ArrayList<>(messages);
    }

    public synchronized JSONObject business(String bcode) {
        return find("businesses", "Bcode", bcode);
    }

    public synchronized JSONObject user(String userName) {
        return find("users", "UserName", userName);
    }

    private void listen() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keyStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        // Robolectric puts Conscrypt first among the providers; the JDK's own TLS server fails beside it.
        SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        requestsInProgress.incrementAndGet();
        try {
            Object answer;
            try {
                answer = answer(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                answer = 500;
            }
            byte[] body;
            int status = 200;
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                if (answer instanceof Integer) {
                    status = (Integer) answer;
                    answer = new JSONObject().put("Messege", status == 404 ? "Not found" : "Request failed");
                } else if (answer instanceof JSONObject && ((JSONObject) answer).has("status")) {
                    status = (Integer) ((JSONObject) answer).remove("status");
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
            requestsInProgress.decrementAndGet();
        }
    }

    private Object answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").toLowerCase(Locale.ROOT);
        Map<String, String> q = fields(exchange.getRequestURI().getRawQuery());
        Map<String, byte[]> uploads = new HashMap<>();
        List<byte[]> uploadOrder = new ArrayList<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            FileItemIterator items = new FileUpload().getItemIterator(uploadContext(exchange, contentType));
            while (items.hasNext()) {
                FileItemStream item = items.next();
                byte[] bytes;
                try (InputStream in = item.openStream()) {
                    bytes = in.readAllBytes();
                }
                if (item.isFormField()) {
                    q.put(item.getFieldName().toLowerCase(Locale.ROOT), new String(bytes, StandardCharsets.UTF_8));
                } else if (bytes.length > 0) {
                    uploads.put(item.getFieldName().toLowerCase(Locale.ROOT), bytes);
                    uploadOrder.add(bytes);
                }
            }
        } else if ("POST".equals(exchange.getRequestMethod())) {
            q.putAll(fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        synchronized (this) {
            switch (path) {
                case "api/dial/getcategory":
                    return state.getJSONArray("categories");
                case "api/dial/businessslider":
                    return state.getJSONArray("slider");
                case "getmysubcatback":
                    return subCategoryLevel(q);
                case "api/dial/businesslistadroid":
                    return listings(q.get("id"), q.get("locality"));
                case "getbusinessprofileview":
                    return profile(q.get("bcode"));
                case "api/dial/businesscommentview":
                    return select("comments", "BCode", q.get("bcode"));
                case "api/dial/adroidtotalview":
                    return countView(q.get("bcode"));
                case "api/dial/businessgallaryview":
                    return gallery(q.get("bcode"));
                case "api/dial/businesscomment":
                    return comment(q);
                case "api/dial/userlogin":
                    return login(q.get("username"), q.get("password"));
                case "api/dial/checkuser":
                    return new JSONArray().put(new JSONObject().put("Messege", user(q.get("username")) != null ? "False" : "True"));
                case "generateotp":
                    return otp(q.get("phone"));
                case "api/dial/userregistration":
                    return register(q);
                case "api/dial/getuserdetails":
                    return userDetails(q.get("id"));
                case "api/dial/userwisebusinesslist":
                    return usersBusinesses(q.get("username"));
                case "api/dial/categorylistadroid":
                    return spinnerCategories();
                case "api/dial/scategorylistadroid":
                    return spinnerSubCategories(q.get("catid"));
                case "api/dial/businesslistregister":
                    return registerBusiness(q, uploads);
                case "getbusinesssearchnew":
                    return search(q.get("searchtext"));
                case "api/dial/adroidcontactus":
                    return contact(q);
                case "getpackagecategory":
                    return state.getJSONArray("packageCategories");
                case "getpackagelistcategorywise":
                    return select("packages", "CategoryID", q.get("packageid"));
                case "getmybusinesslist":
                    return packageBusinesses(q.get("uname"));
                case "api/dial/userupdatedetails":
                    return updateUser(q);
                case "api/dial/profilepicupload":
                    return profilePicture(q.get("uid"), uploadOrder);
                case "api/dial/post":
                    return galleryUpload(q.get("bcode"), uploadOrder);
                default:
                    return image("/" + path);
            }
        }
    }

    // ---- categories and listings

    /** The category's top level (type catid), the children of scid, or the level that holds parentid. */
    private JSONArray subCategoryLevel(Map<String, String> q) throws JSONException {
        JSONArray level = new JSONArray();
        String type = q.getOrDefault("type", "");
        String catId = q.get("catid"), parent;
        if (type.equals("catid")) {
            parent = "0";
        } else if (type.equals("scid")) {
            parent = q.get("scid");
            catId = null;
        } else {
            JSONObject holder = find("subCategories", "SCID", q.get("parentid"));
            if (holder == null) {
                return level;
            }
            parent = holder.getString("PARENT_SCID");
            catId = holder.getString("CatID");
        }
        JSONArray all = state.getJSONArray("subCategories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject sub = all.getJSONObject(i);
            if (sub.getString("PARENT_SCID").equals(parent) && (catId == null || sub.getString("CatID").equals(catId))) {
                level.put(sub);
            }
        }
        return level;
    }

    /** Approved businesses of the sub-category whose state or city is the locality. */
    private JSONArray listings(String scid, String locality) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject business : businesses()) {
            if (business.getBoolean("IsApprove") && business.getString("BScategory").equals(scid)
                    && (business.getString("BState").equalsIgnoreCase(locality) || business.getString("BCity").equalsIgnoreCase(locality))) {
                rows.put(listingRow(business));
            }
        }
        return rows;
    }

    private JSONObject listingRow(JSONObject business) throws Exception {
        JSONObject row = new JSONObject();
        for (String key : LISTING_KEYS) {
            row.put(key, business.get(key));
        }
        if (business.getInt("TAG_USE_IMG_PATH") == 1) {
            row.put("BLogoPath", logoPath(business));
        } else {
            // Inline images: the business's own, where its data holds one ("" for none), else a placeholder.
            row.put("BLogo", business.optString("BLogo", DATA_URI + Base64.getEncoder().encodeToString(image(logoPath(business), "jpg"))));
        }
        JSONArray comments = select("comments", "BCode", business.getString("Bcode"));
        double total = 0;
        for (int i = 0; i < comments.length(); i++) {
            total += Double.parseDouble(comments.getJSONObject(i).getString("Rate"));
        }
        row.put("Rating", comments.length() == 0 ? 0 : Math.round(total / comments.length() * 10) / 10.0);
        row.put("NoOfRatingUser", comments.length());
        return row;
    }

    private JSONArray profile(String bcode) throws Exception {
        JSONObject business = business(bcode);
        if (business == null) {
            return new JSONArray();
        }
        JSONObject row = listingRow(business);
        row.put("Bkeyword", business.getString("Bkeyword"));
        row.put("TotalView", business.getInt("TotalView"));
        row.put("IsApprove", business.getBoolean("IsApprove"));
        if (business.getInt("TAG_USE_IMG_PATH") == 1) {
            row.put("BannerLinkPath", bannerPath(business));
            row.put("SmallLinkPath", logoPath(business));
        } else {
            row.put("BannerLink", business.optString("BannerLink", DATA_URI + Base64.getEncoder().encodeToString(image(bannerPath(business), "jpg"))));
        }
        for (String[] hours : HOURS) {
            row.put(hours[0], business.getString(hours[1]));
        }
        row.put("WDay", LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        return new JSONArray().put(row);
    }

    private JSONObject countView(String bcode) throws JSONException {
        JSONObject business = business(bcode);
        if (business == null) {
            return status(404, new JSONObject().put("Message", "Business not found"));
        }
        business.put("TotalView", business.getInt("TotalView") + 1);
        return new JSONObject().put("Message", "Success");
    }

    private JSONArray gallery(String bcode) throws JSONException {
        JSONObject business = business(bcode);
        JSONArray answer = new JSONArray();
        if (business != null && business.optBoolean("Gallery")) {
            JSONObject images = new JSONObject();
            for (int i = 1; i <= 4; i++) {
                images.put("GLImage" + i, business.optString("GLImage" + i, "/Images/Gallery/" + business.getString("Bcode") + "_" + i + ".png"));
            }
            answer.put(images);
        }
        return answer;
    }

    private JSONObject comment(Map<String, String> q) throws JSONException {
        if (business(q.get("bcode")) == null) {
            return status(404, new JSONObject().put("Messege", "Business not found"));
        }
        state.getJSONArray("comments").put(new JSONObject().put("BCode", q.get("bcode")).put("CommentText", q.get("commenttext"))
                .put("CommentUser", q.get("commentuser")).put("CommentDate", LocalDate.now().toString()).put("Rate", q.get("rate")));
        return new JSONObject().put("Messege", "Comment Success...");
    }

    private JSONArray search(String text) throws JSONException {
        JSONArray rows = new JSONArray();
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        for (JSONObject business : businesses()) {
            if (!needle.isEmpty() && business.getBoolean("IsApprove")
                    && (business.getString("BusinessName").toLowerCase(Locale.ROOT).contains(needle)
                    || business.getString("Bkeyword").toLowerCase(Locale.ROOT).contains(needle))) {
                rows.put(new JSONObject().put("BusinessName", business.get("BusinessName")).put("BCode", business.get("Bcode"))
                        .put("BArea", business.get("BArea")).put("BCity", business.get("BCity")).put("BKeyword", business.get("Bkeyword")));
            }
        }
        return rows;
    }

    // ---- users

    private JSONObject login(String userName, String password) throws JSONException {
        JSONObject user = user(userName);
        if (user == null || !user.getString("Password").equals(password)) {
            return status(401, new JSONObject().put("Message", "Invalid user name or password"));
        }
        JSONObject answer = new JSONObject();
        for (String key : new String[]{"UserTypeID", "UserID", "UserName", "Name", "MobileNo", "ProfilePicLink"}) {
            answer.put(key, user.get(key));
        }
        return answer;
    }

    private JSONObject otp(String phone) throws JSONException {
        String code = String.valueOf(1000 + random.nextInt(9000));
        otps.put(phone, code);
        System.out.println("[stub SMS] OTP for " + phone + ": " + code);
        return new JSONObject().put("returnStatus", true).put("OTP", code);
    }

    private JSONObject register(Map<String, String> q) throws JSONException {
        String userName = q.getOrDefault("username", "");
        if (userName.isEmpty() || q.getOrDefault("password", "").isEmpty()) {
            return status(400, new JSONObject().put("Messege", "User name and password are required"));
        }
        if (user(userName) != null) {
            return new JSONObject().put("Messege", "User already exists");
        }
        JSONArray users = state.getJSONArray("users");
        users.put(new JSONObject().put("UserID", String.valueOf(users.length() + 1)).put("UserTypeID", "3").put("UserName", userName)
                .put("Password", q.get("password")).put("Name", q.getOrDefault("name", "")).put("MobileNo", q.getOrDefault("mobile", ""))
                .put("Email", "").put("UAddress", "").put("website", "").put("ProfilePicLink", "/Images/Profile/default.png"));
        return new JSONObject().put("Messege", "Registration Success...");
    }

    private Object userDetails(String userId) throws JSONException {
        JSONObject user = find("users", "UserID", userId);
        if (user == null) {
            return 404;
        }
        JSONObject answer = new JSONObject();
        for (String key : new String[]{"UserName", "UserID", "Name", "MobileNo", "Email", "UAddress", "website"}) {
            answer.put(key, user.get(key));
        }
        return answer;
    }

    private Object updateUser(Map<String, String> q) throws JSONException {
        JSONObject user = find("users", "UserID", q.get("userid"));
        if (user == null) {
            return 404;
        }
        for (String key : new String[]{"Name", "MobileNo", "Email", "UAddress", "website"}) {
            if (q.containsKey(key.toLowerCase(Locale.ROOT))) {
                user.put(key, q.get(key.toLowerCase(Locale.ROOT)));
            }
        }
        return new JSONObject().put("Messege", "Success");
    }

    private JSONObject profilePicture(String userId, List<byte[]> uploads) throws JSONException {
        JSONObject user = find("users", "UserID", userId);
        if (user == null || uploads.isEmpty()) {
            return status(400, new JSONObject().put("Messege", "A user and an image are required"));
        }
        // A new name for each picture, so that no cached copy of the old one is shown.
        String path = "/Images/Profile/" + userId + "-" + files.size() + ".jpg";
        files.put(path.toLowerCase(Locale.ROOT), uploads.get(0));
        user.put("ProfilePicLink", path);
        return new JSONObject().put("Messege", "Profile picture updated");
    }

    // ---- a user's businesses

    private JSONArray usersBusinesses(String userId) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject business : businesses()) {
            if (business.getString("User").equals(userId)) {
                JSONObject row = listingRow(business);
                row.put("IsApprove", business.getBoolean("IsApprove"));
                rows.put(row);
            }
        }
        return rows.length() > 0 ? rows : new JSONArray().put(new JSONObject().put("Messege", "No business found"));
    }

    private JSONArray packageBusinesses(String userName) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject user = user(userName);
        for (JSONObject business : businesses()) {
            if (user != null && business.getString("User").equals(user.getString("UserID"))) {
                rows.put(new JSONObject().put("BCode", business.get("Bcode")).put("BusinessName", business.get("BusinessName"))
                        .put("MobileNo", business.get("MobileNo")).put("Email", business.get("Email")));
            }
        }
        return rows;
    }

    private JSONArray spinnerCategories() throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray categories = state.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            rows.put(new JSONObject().put("CatID", category.get("CatID")).put("CatName", category.get("CName")));
        }
        return rows;
    }

    /** The sub-categories of the category that have no children: the ones businesses are listed under. */
    private JSONArray spinnerSubCategories(String catId) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray all = state.getJSONArray("subCategories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject sub = all.getJSONObject(i);
            if (sub.getString("CatID").equals(catId) && find("subCategories", "PARENT_SCID", sub.getString("SCID")) == null) {
                rows.put(new JSONObject().put("scid", sub.get("SCID")).put("sname", sub.get("SName")));
            }
        }
        return rows;
    }

    /** Stores a new business for its user, not yet approved, with its banner and logo. */
    private JSONObject registerBusiness(Map<String, String> q, Map<String, byte[]> uploads) throws JSONException {
        if (q.getOrDefault("businessname", "").isEmpty() || !uploads.containsKey("bannerlink_hpf") || !uploads.containsKey("blogo_hpf")) {
            return status(400, new JSONObject().put("Messege", "Business name, banner and logo are required"));
        }
        String bcode = "B" + (1001 + state.getJSONArray("businesses").length());
        JSONObject business = new JSONObject().put("Bcode", bcode).put("TAG_USE_IMG_PATH", 1).put("IsApprove", false)
                .put("TotalView", 0).put("User", q.getOrDefault("userid", "")).put("Gallery", false)
                .put("BLAT", number(q.get("lat"))).put("BLNG", number(q.get("lng")))
                .put("BLandmark", q.getOrDefault("blandmark", "")).put("BContactPerson", q.getOrDefault("bconperson", ""));
        for (String key : new String[]{"BusinessName", "BCategory", "BArea", "BPhone", "BDescription", "BBuilding", "BStreet",
                "BCity", "BState", "Bkeyword", "LandLine", "MobileNo", "Email", "Website"}) {
            business.put(key, q.getOrDefault(key.toLowerCase(Locale.ROOT), ""));
        }
        business.put("BScategory", q.getOrDefault("bscategory", ""));
        for (String[] hours : HOURS) {
            business.put(hours[1], q.getOrDefault(hours[1].toLowerCase(Locale.ROOT), ""));
        }
        state.getJSONArray("businesses").put(business);
        files.put(bannerPath(business).toLowerCase(Locale.ROOT), uploads.get("bannerlink_hpf"));
        files.put(logoPath(business).toLowerCase(Locale.ROOT), uploads.get("blogo_hpf"));
        return new JSONObject().put("Messege", "Registration Success...");
    }

    /** Keeps four uploaded images as the business's gallery, in the order they were sent. */
    private JSONObject galleryUpload(String bcode, List<byte[]> uploads) throws JSONException {
        JSONObject business = business(bcode);
        if (business == null || uploads.size() != 4) {
            return status(400, new JSONObject().put("Messege", "A business and four images are required"));
        }
        for (int i = 1; i <= 4; i++) {
            String path = "/Images/Gallery/" + bcode + "_" + i + "-" + files.size() + ".jpg";
            files.put(path.toLowerCase(Locale.ROOT), uploads.get(i - 1));
            business.put("GLImage" + i, path);
        }
        business.put("Gallery", true);
        return new JSONObject().put("Messege", "Images uploaded successfully");
    }

    private JSONObject contact(Map<String, String> q) throws JSONException {
        JSONObject message = new JSONObject();
        for (String key : new String[]{"Name", "MobileNo", "Email", "Message"}) {
            String value = q.getOrDefault(key.toLowerCase(Locale.ROOT), "");
            if (value.trim().isEmpty()) {
                return status(400, new JSONObject().put("Messege", key + " is required"));
            }
            message.put(key, value);
        }
        messages.add(message);
        return new JSONObject().put("Messege", "Message sent");
    }

    // ---- images

    private static String logoPath(JSONObject business) throws JSONException {
        return "/Images/Logo/" + business.getString("Bcode") + ".png";
    }

    private static String bannerPath(JSONObject business) throws JSONException {
        return "/Images/Banner/" + business.getString("Bcode") + ".png";
    }

    /** A stored upload, or a placeholder for any other image path; anything else is not found. */
    private Object image(String path) throws IOException {
        String key = path.toLowerCase(Locale.ROOT);
        if (files.containsKey(key)) {
            return files.get(key);
        }
        return key.matches(".*\\.(png|jpe?g)$") ? image(path, "png") : 404;
    }

    /** A placeholder: one solid block whose colour is drawn from the path, so different images differ. */
    private byte[] image(String path, String format) throws IOException {
        BufferedImage picture = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 96, 64);
        graphics.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
        graphics.fillRect(8, 8, 80, 48);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, format, out);
        return out.toByteArray();
    }

    // ---- helpers

    private List<JSONObject> businesses() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = state.getJSONArray("businesses");
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        return list;
    }

    private JSONObject find(String table, String key, String value) {
        JSONArray rows = select(table, key, value);
        return rows.length() > 0 ? rows.optJSONObject(0) : null;
    }

    private JSONArray select(String table, String key, String value) {
        JSONArray rows = new JSONArray();
        JSONArray all = state.optJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.optJSONObject(i);
            if (row.optString(key).equals(value)) {
                rows.put(row);
            }
        }
        return rows;
    }

    private static JSONObject status(int status, JSONObject body) throws JSONException {
        return body.put("status", status);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static UploadContext uploadContext(HttpExchange exchange, String contentType) {
        return new UploadContext() {
            @Override
            public long contentLength() {
                return -1;
            }

            @Override
            public String getCharacterEncoding() {
                return "UTF-8";
            }

            @Override
            public String getContentType() {
                return contentType;
            }

            @Override
            @Deprecated
            public int getContentLength() {
                return -1;
            }

            @Override
            public InputStream getInputStream() {
                return exchange.getRequestBody();
            }
        };
    }
}
