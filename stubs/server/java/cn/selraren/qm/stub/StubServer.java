/*
 * Stand-in for the app's own HTTP server and for the operator's Wi-Fi device.
 *
 * It answers every endpoint of AbsGateway (form POST, or GET with a query; the reply is the
 * envelope {"code": 1 | 2, "msg": ..., "result": ...}, code 1 = success, 2 = refused) with real
 * work on state it keeps in memory while it runs: SMS codes, users and their profile, score, flow
 * and ledger, collections, messages, orders (never paid: this is no billing service) and the
 * records the app uploads. Its catalogue (navigation, adverts, resources, goods, tasks, messages)
 * is stubs/server/catalogue.json, and the files it names are served from stubs/server/files/ with
 * Content-Length and Range support. The device stands in as the MAC page
 * (/common/api/iosmac.php, a raw {"mac": ...}) and the TCP agent (DeviceAgent).
 *
 * start() binds both on 127.0.0.1 and points the app at them through the system properties
 * qm.api.base, qm.device.mac.url, qm.device.host and qm.device.port. main() does the same for a
 * person, prints the addresses and every SMS code issued, and runs until killed.
 */
package cn.selraren.qm.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String MAC_PATH = "/common/api/iosmac.php";
    private static final int OK = 1;
    private static final int REFUSED = 2;
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    /** Profile fields updateUserInfo accepts; each is credited once with the scoreMap's points. */
    private static final String[] PROFILE_FIELDS = {"nick_name", "sex", "id_card", "home_city_id",
            "location_city_id", "sc_name", "sc_address", "job_name"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final File home;
    private final File filesDir;
    private HttpServer http;
    private DeviceAgent agent;
    private ExecutorService executor;
    private String base;

    /** The catalogue, its URLs made absolute; resources carry their live counts. */
    private JsonObject catalogue;
    private final Map<String, JsonObject> resources = new LinkedHashMap<>();
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private int pageSize;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> userByPhone = new HashMap<>();
    private final Map<String, String> userByDevice = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> issuedCodes = new HashMap<>();
    private final Map<String, byte[]> uploadedFiles = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private int nextUser = 10001;
    private long nextOrder = 900001;
    private int nextCid = 1;
    private boolean verbose;
    /** Bytes of a package (.apk) sent before its transfer waits for releaseDownloads(); -1: none wait. */
    private int holdAfter = -1;
    private final Object hold = new Object();

    /** One user as the server holds it. */
    static final class Account {
        final String id;
        final String cid;
        final JsonObject user = new JsonObject();
        int score;
        long flow;
        long usedFlow;
        int autoExchange = 2;
        String freeFlowDay;
        /** Keys already credited: profile field names, "share:<res>:<day>", "res:<res>:<action>". */
        final Set<String> credited = new HashSet<>();
        final Set<String> collected = new LinkedHashSet<>();
        final List<JsonObject> ledger = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();

        Account(String id, String cid) {
            this.id = id;
            this.cid = cid;
        }
    }

    /** Raised by an endpoint to answer with code 2 and this message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String msg) {
            super(msg);
        }
    }

    /** One request: its fields, the file part if any, and the message of a successful reply. */
    final class Call {
        final String path;
        final Map<String, String> fields;
        final Part file;
        String msg = "";

        Call(String path, Map<String, String> fields, Part file) {
            this.path = path;
            this.fields = fields;
            this.file = file;
        }

        String get(String name) {
            String value = fields.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        String need(String name) {
            String value = get(name);
            if (value == null) {
                throw new Refused("缺少参数" + name);
            }
            return value;
        }

        Account account() {
            Account account = accounts.get(need("user_id"));
            if (account == null) {
                throw new Refused("用户不存在");
            }
            return account;
        }

        /** The user when user_id names one, else null (the lists answer anonymous callers too). */
        Account accountOrNull() {
            String id = get("user_id");
            return id == null ? null : accounts.get(id);
        }
    }

    /** A multipart file part. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    interface Endpoint {
        JsonElement answer(Call call);
    }

    private StubServer(File home) {
        this.home = home;
        this.filesDir = new File(home, "files");
    }

    // ------------------------------------------------------------------ lifecycle

    /** Binds the HTTP server and the device agent on 127.0.0.1 (free ports) and sets the app's properties. */
    public static StubServer start() {
        return start(0, 0);
    }

    private static StubServer start(int httpPort, int agentPort) {
        StubServer server = new StubServer(findHome());
        try {
            server.bind(httpPort, agentPort);
        } catch (IOException e) {
            server.stop();
            throw new IllegalStateException("stand-in server could not start", e);
        }
        return server;
    }

    private void bind(int httpPort, int agentPort) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        loadCatalogue();
        registerEndpoints();
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-http");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        agent = new DeviceAgent(this, loopback, agentPort);
        System.setProperty("qm.api.base", base);
        System.setProperty("qm.device.mac.url", base + MAC_PATH);
        System.setProperty("qm.device.host", "127.0.0.1");
        System.setProperty("qm.device.port", String.valueOf(agent.port()));
    }

    /** Stops both servers. */
    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (agent != null) {
            agent.close();
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /** The last SMS code issued for this phone, or null. */
    public synchronized String smsCode(String phone) {
        return issuedCodes.get(phone);
    }

    /** The server's base URL, e.g. http://127.0.0.1:41234 (also in qm.api.base). */
    public String baseUrl() {
        return base;
    }

    /** The device agent's port (also in qm.device.port). */
    public int agentPort() {
        return agent.port();
    }

    /**
     * The records the app uploaded to one upload endpoint (its JSON array's elements, in order),
     * e.g. records("/resAPI/uploadResViewRecord").
     */
    public synchronized List<JsonObject> records(String path) {
        List<JsonObject> list = records.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The form fields of every request received on one path, in order. */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The orders buyFlow created; none is ever paid. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    /** The live list of messages the user with this id holds (tests may empty it), or null. */
    public synchronized List<JsonObject> messages(String userId) {
        Account account = accounts.get(userId);
        return account == null ? null : account.messages;
    }

    /** The live startup answer (update_status, force_auth, ...); tests may change its fields. */
    public JsonObject startup() {
        return catalogue.getAsJsonObject("startup");
    }

    /**
     * From now on a package download (.apk) sends its first bytes and then waits, up to 20 s, for
     * releaseDownloads(), as a slow network would: the app shows it in progress and can pause it.
     */
    public void holdDownloads(int bytes) {
        synchronized (hold) {
            holdAfter = bytes;
        }
    }

    /** Lets held package downloads go on, and later ones run straight through. */
    public void releaseDownloads() {
        synchronized (hold) {
            holdAfter = -1;
            hold.notifyAll();
        }
    }

    /** The live navigation that initAppConfigInfo answers; tests may change it. */
    public JsonArray navigation() {
        return catalogue.getAsJsonArray("navigation");
    }

    /** For a person: starts the stand-ins ([httpPort [agentPort]], default free ports) until killed. */
    public static void main(String[] args) throws InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int agentPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer server = start(httpPort, agentPort);
        server.verbose = true;
        System.out.println("Stand-in server running; point the app at it with:");
        System.out.println("  -Dqm.api.base=" + server.base);
        System.out.println("  -Dqm.device.mac.url=" + server.base + MAC_PATH);
        System.out.println("  -Dqm.device.host=127.0.0.1");
        System.out.println("  -Dqm.device.port=" + server.agentPort());
        System.out.println("SMS codes are printed here as they are issued. Stop with Ctrl-C.");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    /** stubs/server, found from the working directory or from where this class was loaded. */
    private static File findHome() {
        String set = System.getProperty("qm.stub.home");
        if (set != null) {
            return new File(set);
        }
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // only the working directory is searched
        }
        for (File dir : starts) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File candidate = new File(d, "stubs/server");
                if (new File(candidate, "catalogue.json").isFile()) {
                    return candidate;
                }
            }
        }
        throw new IllegalStateException("stubs/server/catalogue.json not found (set -Dqm.stub.home)");
    }

    // ------------------------------------------------------------------ catalogue

    private void loadCatalogue() throws IOException {
        String text = new String(Files.readAllBytes(new File(home, "catalogue.json").toPath()), StandardCharsets.UTF_8);
        JsonObject cat = new JsonParser().parse(text).getAsJsonObject();
        pageSize = cat.get("_pageSize").getAsInt();
        JsonObject defaults = cat.getAsJsonObject("_resourceDefaults");
        for (JsonElement element : cat.getAsJsonArray("resources")) {
            JsonObject res = element.getAsJsonObject();
            JsonObject merged = defaults.getAsJsonObject(res.get("res_type").getAsString()).deepCopy();
            for (Map.Entry<String, JsonElement> e : res.entrySet()) {
                merged.add(e.getKey(), e.getValue());
            }
            String url = merged.has("res_url") ? merged.get("res_url").getAsString() : "";
            if (url.startsWith("/files/")) {
                merged.addProperty("res_size", new File(filesDir, url.substring(7)).length());
            }
            resources.put(merged.get("res_id").getAsString(), merged);
        }
        cat.remove("resources");
        cat.remove("_resourceDefaults");
        JsonArray all = new JsonArray();
        for (JsonObject res : resources.values()) {
            all.add(res);
        }
        absolute(all);
        absolute(cat);
        for (JsonElement element : cat.getAsJsonArray("goods")) {
            goods.put(element.getAsJsonObject().get("goods_id").getAsString(), element.getAsJsonObject());
        }
        catalogue = cat;
    }

    /** Makes every relative URL ("/...") in the tree absolute on this server. */
    private void absolute(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement e = array.get(i);
                if (isRelativeUrl(e)) {
                    array.set(i, new JsonPrimitive(base + e.getAsString()));
                } else {
                    absolute(e);
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                if (isRelativeUrl(e.getValue())) {
                    e.setValue(new JsonPrimitive(base + e.getValue().getAsString()));
                } else {
                    absolute(e.getValue());
                }
            }
        }
    }

    private static boolean isRelativeUrl(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/");
    }

    /** A copy without the server's own keys (those starting with _). */
    private static JsonElement out(JsonElement element) {
        JsonElement copy = element.deepCopy();
        strip(copy);
        return copy;
    }

    private static void strip(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                strip(e);
            }
        } else if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().removeIf(e -> e.getKey().startsWith("_"));
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                strip(e.getValue());
            }
        }
    }

    /** A resource as this user sees it: is_collect 1 collected / 2 not, share_status 1 when today's share was credited. */
    private JsonObject resourceFor(JsonObject res, Account account) {
        JsonObject copy = out(res).getAsJsonObject();
        String id = res.get("res_id").getAsString();
        copy.addProperty("is_collect", account != null && account.collected.contains(id) ? 1 : 2);
        copy.addProperty("share_status", account != null && account.credited.contains(shareKey(id)) ? 1 : 2);
        return copy;
    }

    private JsonArray inModule(String moduleId, Account account) {
        JsonArray list = new JsonArray();
        for (JsonObject res : resources.values()) {
            if (res.has("_modules") && res.getAsJsonArray("_modules").contains(new JsonPrimitive(moduleId))) {
                list.add(resourceFor(res, account));
            }
        }
        return list;
    }

    private JsonObject resource(String resId) {
        JsonObject res = resources.get(resId);
        if (res == null) {
            throw new Refused("资源不存在");
        }
        return res;
    }

    private JsonObject goodsItem(String goodsId) {
        JsonObject item = goods.get(goodsId);
        if (item == null) {
            throw new Refused("商品不存在");
        }
        return item;
    }

    private int scoreOffered(String field) {
        JsonElement points = catalogue.getAsJsonObject("scoreMap").get(field);
        return points == null ? 0 : points.getAsInt();
    }

    // ------------------------------------------------------------------ state helpers

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String shareKey(String resId) {
        return "share:" + resId + ":" + today();
    }

    private void bump(JsonObject res, String counter, int by) {
        int now = res.has(counter) ? res.get(counter).getAsInt() : 0;
        res.addProperty(counter, Math.max(0, now + by));
    }

    /** Changes the score and writes the ledger row for it (newest first). */
    private void credit(Account account, int score, String remark) {
        if (score == 0) {
            return;
        }
        account.score += score;
        JsonObject row = new JsonObject();
        row.addProperty("remark", remark);
        row.addProperty("record_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        row.addProperty("score", score);
        account.ledger.add(0, row);
    }

    private static String size(long bytes) {
        double mb = bytes / 1024.0 / 1024.0;
        if (mb >= 1024) {
            return String.format(Locale.US, "%.2fGB", mb / 1024);
        }
        return String.format(Locale.US, "%.2fMB", mb);
    }

    private static long megabytes(JsonObject goodsItem) {
        return goodsItem.get("_flow_mb").getAsLong() * 1024 * 1024;
    }

    private Account newAccount(String phone) {
        String id = String.valueOf(nextUser++);
        Account account = new Account(id, "c" + id);
        account.user.addProperty("user_id", id);
        account.user.addProperty("user_phone", phone);
        account.user.addProperty("sex", 1);
        account.user.addProperty("token", new java.math.BigInteger(64, random).toString(16));
        for (JsonElement m : catalogue.getAsJsonArray("messages")) {
            JsonObject msg = out(m).getAsJsonObject();
            msg.addProperty("msg_record_id", id + "-" + msg.get("msg_record_id").getAsString());
            msg.addProperty("status", 1);
            account.messages.add(msg);
        }
        accounts.put(id, account);
        userByPhone.put(phone, id);
        credit(account, scoreOffered("user_phone"), "注册绑定手机");
        account.credited.add("user_phone");
        return account;
    }

    /** The user's score and flow as IntegrationTemp. */
    private JsonObject scoreAndFlow(Account a) {
        JsonObject t = new JsonObject();
        t.addProperty("isAutoExchange", a.autoExchange);
        t.addProperty("score", a.score);
        t.addProperty("flow_size", a.flow);
        t.addProperty("flow_size_str", size(a.flow));
        t.addProperty("used_flow_size", a.usedFlow);
        t.addProperty("used_flow_size_str", size(a.usedFlow));
        t.addProperty("app_msg", "剩余流量" + size(a.flow));
        t.addProperty("ball_msg", size(a.flow));
        t.addProperty("button_msg", "领流量");
        return t;
    }

    /** Device agent: flow bytes held for the user with this phone, or null. */
    synchronized Long flowForPhone(String phone) {
        Account account = phone == null ? null : accounts.get(userByPhone.get(phone));
        return account == null ? null : account.flow;
    }

    /** Device agent: sets the auto-exchange switch of the user with this phone; false when unknown. */
    synchronized boolean autoExchangeForPhone(String phone, int state) {
        Account account = phone == null ? null : accounts.get(userByPhone.get(phone));
        if (account == null || (state != 1 && state != 2)) {
            return false;
        }
        account.autoExchange = state;
        return true;
    }

    /** Device agent: it issued this device id to a client with this cid; a user's cid ties the device to that user. */
    synchronized void deviceIssued(String cid, String deviceId) {
        for (Account account : accounts.values()) {
            if (account.cid.equals(cid)) {
                userByDevice.put(deviceId, account.id);
            }
        }
    }

    /** The MAC the device's MAC page answers. */
    public String mac() {
        return catalogue.getAsJsonObject("device").get("mac").getAsString();
    }

    // ------------------------------------------------------------------ endpoints

    private void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void registerEndpoints() {
        on("/userAPI/startupAutoLogin", c -> {
            JsonObject auto = out(startup()).getAsJsonObject();
            auto.addProperty("cid", "cid" + (nextCid++));
            return auto;
        });
        on("/configAPI/initAppConfigInfo", c -> out(catalogue.get("navigation")));
        on("/adAPI/findADRes", c -> {
            JsonElement advert = catalogue.getAsJsonObject("adverts").get(c.need("ad_space_num"));
            return advert == null ? null : out(advert);
        });
        on("/userAPI/sendSmsCode", c -> {
            String phone = c.need("user_phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Refused("手机号格式不正确");
            }
            String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
            pendingCodes.put(phone, code);
            issuedCodes.put(phone, code);
            System.out.println("[stub] SMS code for " + phone + ": " + code);
            c.msg = "验证码已发送";
            return null;
        });
        on("/userAPI/verifyPhone", c -> {
            String phone = c.need("user_phone");
            String code = c.need("sms_code");
            if (!code.equals(pendingCodes.get(phone))) {
                throw new Refused("验证码错误");
            }
            pendingCodes.remove(phone);
            String deviceId = c.get("device_id");
            Account account = accounts.get(userByPhone.get(phone));
            boolean created = false;
            if (account == null && "1".equals(c.get("if_modify")) && deviceId != null
                    && accounts.containsKey(userByDevice.get(deviceId))) {
                // phone change: the account last signed in on this device takes the new phone
                account = accounts.get(userByDevice.get(deviceId));
                userByPhone.remove(account.user.get("user_phone").getAsString());
                account.user.addProperty("user_phone", phone);
                userByPhone.put(phone, account.id);
            } else if (account == null) {
                account = newAccount(phone);
                created = true;
            }
            if (deviceId != null) {
                account.user.addProperty("device_id", deviceId);
                userByDevice.put(deviceId, account.id);
            }
            JsonObject r = new JsonObject();
            r.addProperty("user_id", account.id);
            r.addProperty("user_phone", phone);
            r.addProperty("alert_flow", goods.values().iterator().next().get("goods_name").getAsString());
            r.addProperty("alert_score", created ? account.score : 0);
            r.addProperty("alert_msg", created ? "注册成功，赠送您" + account.score + "陌宝" : "欢迎回来");
            r.addProperty("cid", account.cid);
            return r;
        });
        on("/userAPI/findUserDetailInfo", c -> {
            Account account = c.account();
            JsonObject r = new JsonObject();
            r.add("userMap", account.user.deepCopy());
            r.add("scoreMap", catalogue.get("scoreMap").deepCopy());
            return r;
        });
        on("/userAPI/uploadHeadImgForAndroid", c -> {
            Account account = c.account();
            if (c.file == null || !"head_img_file".equals(c.file.name) || c.file.data.length == 0) {
                throw new Refused("缺少头像文件");
            }
            String name = c.file.filename == null ? "" : c.file.filename;
            String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.US) : ".png";
            String file = account.id + "-" + (uploadedFiles.size() + 1) + ext;
            uploadedFiles.put(file, c.file.data);
            String url = base + "/upload/" + file;
            account.user.addProperty("head_img", url);
            return personInfo(account, "head_img", url);
        });
        on("/userAPI/updateUserInfo", c -> {
            Account account = c.account();
            String field = c.need("field_name");
            String value = c.need("field_value");
            boolean known = false;
            for (String f : PROFILE_FIELDS) {
                known |= f.equals(field);
            }
            if (!known) {
                throw new Refused("不能修改" + field);
            }
            if (field.equals("sex")) {
                if (!value.equals("1") && !value.equals("2")) {
                    throw new Refused("性别只能是1或2");
                }
                account.user.addProperty("sex", Integer.parseInt(value));
            } else {
                account.user.addProperty(field, value);
            }
            return personInfo(account, field, value);
        });
        on("/configAPI/findResListByNavModuleId", c -> {
            String module = c.need("nav_module_id");
            int page;
            try {
                page = Integer.parseInt(c.need("page_num"));
            } catch (NumberFormatException e) {
                throw new Refused("page_num不正确");
            }
            if (page < 1) {
                throw new Refused("page_num不正确");
            }
            JsonArray all = inModule(module, c.accountOrNull());
            JsonArray onPage = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
                onPage.add(all.get(i));
            }
            return onPage;
        });
        on("/configAPI/findSimpleResByNavModuleId", c -> {
            String module = c.get("nav_module_id");
            return module == null ? new JsonArray() : inModule(module, c.accountOrNull());
        });
        on("/configAPI/findResById", c -> resourceFor(resource(c.need("res_id")), c.accountOrNull()));
        on("/userAPI/findMsgRecordList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject msg : c.account().messages) {
                list.add(msg.deepCopy());
            }
            return list;
        });
        on("/userAPI/readMsg", c -> {
            String id = c.need("msg_record_id");
            for (Account account : accounts.values()) {
                for (JsonObject msg : account.messages) {
                    if (msg.get("msg_record_id").getAsString().equals(id)) {
                        msg.addProperty("status", 2);
                        return null;
                    }
                }
            }
            throw new Refused("消息不存在");
        });
        on("/resAPI/findCollectResourceList", c -> {
            Account account = c.account();
            JsonArray list = new JsonArray();
            for (String id : account.collected) {
                list.add(resourceFor(resources.get(id), account));
            }
            return list;
        });
        on("/resAPI/collectResource", c -> {
            Account account = c.account();
            JsonObject res = resource(c.need("res_id"));
            if (!account.collected.add(res.get("res_id").getAsString())) {
                throw new Refused("已经收藏过了");
            }
            bump(res, "collect_num", 1);
            c.msg = "收藏成功";
            return null;
        });
        on("/resAPI/removeCollectResource", c -> {
            Account account = c.account();
            JsonObject res = resource(c.need("res_id"));
            if (!account.collected.remove(res.get("res_id").getAsString())) {
                throw new Refused("尚未收藏");
            }
            bump(res, "collect_num", -1);
            c.msg = "取消成功";
            return null;
        });
        on("/resAPI/shareResource", c -> {
            Account account = c.account();
            JsonObject res = resource(c.need("res_id"));
            bump(res, "share_num", 1);
            int points = res.has("share_score") ? res.get("share_score").getAsInt() : 0;
            if (points > 0 && account.credited.add(shareKey(res.get("res_id").getAsString()))) {
                credit(account, points, "分享" + res.get("res_name").getAsString());
                c.msg = "分享成功，获得" + points + "陌宝";
            } else {
                c.msg = "分享成功";
            }
            return null;
        });
        on("/resAPI/uploadResActionRecord", c -> {
            Account account = c.accountOrNull();
            int gained = 0;
            for (JsonObject record : store(c, "resActionRecord")) {
                JsonObject res = record.has("res_id") ? resources.get(record.get("res_id").getAsString()) : null;
                int action = record.has("action_type") ? record.get("action_type").getAsInt() : 0;
                if (res == null) {
                    continue;
                }
                if (action == 1) {
                    bump(res, "play_num", 1);
                } else if (action == 2) {
                    bump(res, "download_num", 1);
                }
                String scoreField = action == 2 ? "download_score" : action == 3 ? "install_score" : null;
                String key = "res:" + res.get("res_id").getAsString() + ":" + action;
                if (account != null && scoreField != null && res.has(scoreField) && account.credited.add(key)) {
                    int points = res.get(scoreField).getAsInt();
                    credit(account, points, (action == 2 ? "下载" : "安装") + res.get("res_name").getAsString());
                    gained += points;
                }
            }
            c.msg = gained > 0 ? "获得" + gained + "陌宝" : "";
            return null;
        });
        on("/resAPI/uploadResClickRecord", c -> storeOnly(c, "resClickRecord"));
        on("/resAPI/uploadResViewRecord", c -> storeOnly(c, "resViewRecord"));
        on("/resAPI/uploadADResActionRecord", c -> storeOnly(c, "adActionRecords"));
        on("/resAPI/uploadBusinessFunctionRecord", c -> storeOnly(c, "bfClickRecord"));
        on("/resAPI/uploadResErrorRecord", c -> {
            JsonObject record = new JsonObject();
            for (String f : new String[]{"user_id", "device_id", "res_type", "res_id", "res_name"}) {
                record.addProperty(f, c.get(f));
            }
            records.computeIfAbsent("/resAPI/uploadResErrorRecord", k -> new ArrayList<>()).add(record);
            return null;
        });
        on("/userAPI/leaveApp", c -> {
            try {
                Long.parseLong(c.need("use_length"));
            } catch (NumberFormatException e) {
                throw new Refused("use_length不正确");
            }
            return null;
        });
        on("/scoreFlowAPI/findScoreAndFlow", c -> scoreAndFlow(c.account()));
        on("/scoreFlowAPI/findTaskTypeList", c -> out(catalogue.get("tasks")));
        on("/scoreFlowAPI/findScoreRecordlList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : c.account().ledger) {
                list.add(row.deepCopy());
            }
            return list;
        });
        on("/scoreFlowAPI/findFlowList", c -> out(catalogue.get("goods")));
        on("/scoreFlowAPI/todayIfGetFlow", c -> {
            Account account = c.account();
            freeGoods(c.need("goods_id"));
            JsonObject r = new JsonObject();
            r.addProperty("today_ifget", today().equals(account.freeFlowDay) ? 1 : 2);
            return r;
        });
        on("/scoreFlowAPI/getFreeFlow", c -> {
            Account account = c.account();
            JsonObject item = freeGoods(c.need("goods_id"));
            if (today().equals(account.freeFlowDay)) {
                throw new Refused("今天已经领取过了");
            }
            account.freeFlowDay = today();
            account.flow += megabytes(item);
            c.msg = "领取成功";
            return null;
        });
        on("/scoreFlowAPI/scoreToFlow", c -> {
            Account account = c.account();
            JsonObject item = paidGoods(c.need("goods_id"));
            int cost = item.get("sp_score").getAsInt();
            if (account.score < cost) {
                throw new Refused("陌宝不足，还差" + (cost - account.score) + "陌宝");
            }
            credit(account, -cost, "兑换" + item.get("goods_name").getAsString() + "流量");
            account.flow += megabytes(item);
            c.msg = "兑换成功";
            return null;
        });
        on("/scoreFlowAPI/buyFlow", c -> buyFlow(c));
        on("/scoreFlowAPI/findOrderPayStatus", c -> {
            String id = c.need("orderId");
            for (JsonObject order : orders) {
                if (order.get("order_id").getAsString().equals(id)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("order_id", order.get("order_id").getAsLong());
                    boolean paid = order.get("paid").getAsBoolean();
                    r.addProperty("pay_status", paid ? 1 : 2);
                    c.msg = paid ? "订单已支付" : "订单未支付";
                    return r;
                }
            }
            throw new Refused("订单不存在");
        });
        on("/scoreFlowAPI/switchAutoExchange", c -> {
            Account account = c.account();
            String state = c.need("isAutoExchange");
            if (!state.equals("1") && !state.equals("2")) {
                throw new Refused("isAutoExchange只能是1或2");
            }
            account.autoExchange = Integer.parseInt(state);
            return null;
        });
    }

    /** ResultPersonInfo: the stored value and the points credited now (the first time the field is filled). */
    private JsonObject personInfo(Account account, String field, String value) {
        int points = 0;
        if (account.credited.add(field)) {
            points = scoreOffered(field);
            credit(account, points, "完善资料");
        }
        JsonObject r = new JsonObject();
        r.addProperty("field_value", value);
        r.addProperty("field_score", points);
        return r;
    }

    private JsonObject freeGoods(String goodsId) {
        JsonObject item = goodsItem(goodsId);
        if (item.get("if_free").getAsInt() != 1) {
            throw new Refused("该流量包不是免费的");
        }
        return item;
    }

    private JsonObject paidGoods(String goodsId) {
        JsonObject item = goodsItem(goodsId);
        if (item.get("if_free").getAsInt() == 1) {
            throw new Refused("免费流量请直接领取");
        }
        return item;
    }

    /** Creates an unpaid order and answers what the client hands to the WeChat (2) or Alipay (1) SDK. */
    private JsonElement buyFlow(Call c) {
        Account account = c.account();
        JsonObject item = paidGoods(c.need("goods_id"));
        String payModel = c.need("pay_model");
        if (!payModel.equals("1") && !payModel.equals("2")) {
            throw new Refused("不支持的支付方式");
        }
        long orderId = nextOrder++;
        String amount = item.get("goods_price").getAsString();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("user_id", account.id);
        order.addProperty("goods_id", item.get("goods_id").getAsLong());
        order.addProperty("pay_model", payModel);
        order.addProperty("order_amt", Double.parseDouble(amount));
        order.addProperty("paid", false);
        orders.add(order);
        JsonObject r = new JsonObject();
        r.addProperty("order_id", orderId);
        r.addProperty("order_amt", Double.parseDouble(amount));
        String nonce = new java.math.BigInteger(64, random).toString(16);
        if (payModel.equals("2")) {
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "YOUR_WEIXIN_APP_ID");
            pay.addProperty("partnerid", "stub-partner");
            pay.addProperty("prepayid", "stub-prepay-" + orderId);
            pay.addProperty("packageValue", "Sign=WXPay");
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("noncestr", nonce);
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Unlike WeChat Pay, whose sign is computed over the payment parameters with the
            // merchant's key, this sign is only the hex of a Java hashCode of the order id and
            // nonce, and appid is fixed text.
            pay.addProperty("sign", "stub-" + Integer.toHexString((orderId + nonce).hashCode()));
            r.add("payInfo", pay);
        } else {
            // Unlike an Alipay order string, which carries an RSA2 signature computed over its
            // parameters, this one declares sign_type=RSA2 but ends in the fixed text sign=stub.
            r.addProperty("payInfo", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + orderId
                    + "&total_amount=" + amount + "&subject=" + item.get("goods_name").getAsString()
                    + "&nonce=" + nonce + "&sign_type=RSA2&sign=stub");
        }
        return r;
    }

    /** Stores the JSON array of records sent in one field; refuses what is not a JSON array of objects. */
    private List<JsonObject> store(Call c, String field) {
        List<JsonObject> list = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(c.need(field)).getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            if (e instanceof Refused) {
                throw e;
            }
            throw new Refused(field + "不是记录的JSON数组");
        }
        records.computeIfAbsent(c.path, k -> new ArrayList<>()).addAll(list);
        return list;
    }

    private JsonElement storeOnly(Call c, String field) {
        store(c, field);
        return null;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/upload/")) {
                serveFile(ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals(MAC_PATH)) {
                JsonObject mac = new JsonObject();
                mac.addProperty("mac", mac());
                send(ex, 200, JSON_TYPE, gson.toJson(mac).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            Part file = null;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
                file = parseMultipart(body, type, fields);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            JsonObject envelope = new JsonObject();
            synchronized (this) {
                requests.computeIfAbsent(path, k -> new ArrayList<>()).add(Collections.unmodifiableMap(new LinkedHashMap<>(fields)));
                Call call = new Call(path, fields, file);
                try {
                    JsonElement result = endpoint.answer(call);
                    envelope.addProperty("code", OK);
                    envelope.addProperty("msg", call.msg);
                    if (result != null) {
                        envelope.add("result", result);
                    }
                } catch (Refused refused) {
                    envelope.addProperty("code", REFUSED);
                    envelope.addProperty("msg", refused.getMessage());
                }
            }
            String json = gson.toJson(envelope);
            if (verbose) {
                System.out.println("[stub] " + path + " " + fields + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            }
            send(ex, 200, JSON_TYPE, json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Serves a file of stubs/server/files/ or an uploaded avatar, whole or one byte range. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        byte[] data = null;
        if (path.startsWith("/upload/")) {
            synchronized (this) {
                data = uploadedFiles.get(name);
            }
        } else if (!name.isEmpty() && !name.contains("/") && !name.contains("..")) {
            File file = new File(filesDir, name);
            if (file.isFile()) {
                data = Files.readAllBytes(file.toPath());
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = data.length;
        long from = 0;
        long to = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    from = Math.max(0, length - Long.parseLong(spec.substring(1)));
                } else if (dash > 0) {
                    from = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        to = Math.min(length - 1, Long.parseLong(spec.substring(dash + 1)));
                    }
                }
                if (from > to || from >= length) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    send(ex, 416, "text/plain; charset=utf-8", new byte[0]);
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            } catch (NumberFormatException ignored) {
                from = 0;
                to = length - 1;
            }
        }
        long count = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count);
        try (OutputStream os = ex.getResponseBody()) {
            int held = 0;
            synchronized (hold) {
                if (name.endsWith(".apk") && holdAfter >= 0 && holdAfter < count) {
                    held = holdAfter;
                }
            }
            if (held > 0) {
                os.write(data, (int) from, held);
                os.flush();
                awaitRelease();
            }
            os.write(data, (int) from + held, (int) count - held);
        }
    }

    private void awaitRelease() {
        long end = System.currentTimeMillis() + 20000;
        synchronized (hold) {
            try {
                while (holdAfter >= 0 && System.currentTimeMillis() < end) {
                    hold.wait(end - System.currentTimeMillis());
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Puts the text parts into fields and returns the (last) file part, or null. */
    private static Part parseMultipart(byte[] body, String contentType, Map<String, String> fields) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Part file = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, blank, partStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] data = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            if (part.filename != null) {
                part.data = data;
                file = part;
            } else if (part.name != null) {
                fields.put(part.name, new String(data, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return file;
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                return piece.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
