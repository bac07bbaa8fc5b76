/*
 * Stand-in for the advertising Wi-Fi router, used by the tests and for running the app here.
 * It is NOT the real device: a small in-memory model that answers the requests the app sends
 * (UDP discovery, logon, the data/*.json settings, ad pictures, WeChat settings, firmware),
 * computed from what was sent.
 * Starting it also starts the app-update cloud stand-in (CloudStandIn).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Models the router as one object whose state each answered HTTP request reads and changes under
 * its lock. route serves the logon page, which issues a nonce cookie (the newest 64 are kept). It
 * accepts a login whose encoded field is "admin:" + md5("admin:" + stored hash + ":" + nonce), and
 * it reports setup status. Other paths need that nonce as the session cookie, except the
 * default-password change before setup. A four-byte UDP datagram on port 50000 gets the HTTP port
 * back. A WAN edit sets status 1, and the second list GET after it reports the outcome. Tests read
 * and set the same state through the public methods.
 */
public final class RouterStandIn {
    public static final int DISCOVERY_PORT = 50000;
    /** USB files above this size are refused with filecode "1". */
    public static final int USB_FILE_LIMIT = 2 * 1024 * 1024;
    public static final int SLOTS = 3;

    /** One ad slot (1..3) as the router keeps it. */
    public static final class Slot {
        public int occupy, fromtype, enable, timeStamp;
        public String name = "", url = "";
        public byte[] bytes; // picture bytes (fromtype 1 and 3); null when none

        Slot copy() {
            Slot s = new Slot();
            s.occupy = occupy; s.fromtype = fromtype; s.enable = enable; s.timeStamp = timeStamp;
            s.name = name; s.url = url; s.bytes = bytes == null ? null : bytes.clone();
            return s;
        }
    }

    /** One WAN interface (wan_eth carries DHCP or static IP, wan_pppoe carries PPPoE). */
    private static final class Wan {
        int ifId, ifType, zoneId = 2;
        String ifName;
        int status;           // 0 disconnected, 1 connecting, 2 connected, 3 failed
        boolean shownConnecting;
        String ip = "", mask = "", gateway = "", dns1 = "", dns2 = "";  // static settings
        String username = "", password = "";                            // PPPoE, hex as sent

        Wan(int ifId, int ifType, String ifName) {
            this.ifId = ifId; this.ifType = ifType; this.ifName = ifName;
        }
    }

    // What the stand-in ISP hands out.
    private static final String[] DHCP_LEASE = {"10.64.0.100", "255.255.255.0", "10.64.0.1", "10.64.0.1", "0.0.0.0"};
    private static final String[] PPPOE_LEASE = {"100.64.12.34", "255.255.255.255", "100.64.0.1", "100.64.0.53", "100.64.0.54"};
    private static final String LAN_IP = "192.168.0.1", LAN_MASK = "255.255.255.0";
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();

    // ---- state (guarded by this) ----
    private String storedHash = upperMd5("admin");
    private boolean configured;
    private final Set<String> issuedNonces = new LinkedHashSet<>();
    private String session;          // the logged-in nonce, or null
    private int keepAliveCount;
    private volatile String heldPath; // see hold()
    private volatile int heldMillis;

    private boolean cablePlugged = true;
    private String ispUser, ispPass; // null: any non-empty account connects
    private final List<Wan> wans = new ArrayList<>();

    private String officeSsid = "Office", officePasswd = "";
    private String guestSsid = "Guest", guestPasswd = "";
    private int upband = 1024, downband = 4096, enableTc = 0, percent = 50;
    private int playtime = 5, playInterval = 600, freeTime = 1800, spareTime = 300;

    private final Slot[] slots = new Slot[SLOTS + 1];
    private int clock = 1;
    private boolean usbConnected = true;
    private final Map<String, byte[]> usbFiles = new LinkedHashMap<>();
    private byte[] firmware;         // the last firmware image received, or null
    private int upgradeCount;

    // WeChat: names and notice kept decoded; redirect 1 ad page, 0 default page; free time in minutes
    private String publicName = "", notice = "", authToken = "guest";
    private int adMode = 0, redirectPage = 1, wechatFreeTime = 30;
    private byte[] qrBytes;

    // ---- servers ----
    private DatagramSocket discovery;
    private HttpServer http;
    private ExecutorService pool;
    private CloudStandIn cloud;

    private RouterStandIn() {
        for (int i = 1; i <= SLOTS; i++) slots[i] = new Slot();
        wans.add(new Wan(2, 1, "wan_eth")); // DHCP, not yet connected
    }

    /** Binds UDP 50000, an ephemeral HTTP port on 127.0.0.1 and the cloud on 443. */
    public static RouterStandIn start() throws IOException {
        RouterStandIn r = new RouterStandIn();
        try {
            r.pool = Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "router-stand-in");
                t.setDaemon(true);
                return t;
            });
            r.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            r.http.createContext("/", r::handle);
            r.http.setExecutor(r.pool);
            r.http.start();
            r.discovery = new DatagramSocket(null);
            r.discovery.setReuseAddress(true);
            r.discovery.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), DISCOVERY_PORT));
            Thread t = new Thread(r::answerDiscovery, "router-discovery");
            t.setDaemon(true);
            t.start();
            r.cloud = CloudStandIn.start();
        } catch (IOException | RuntimeException e) {
            r.stop();
            throw e;
        }
        return r;
    }

    /** Closes discovery, HTTP and the cloud; another start() may follow in the same JVM. */
    public void stop() {
        if (discovery != null) discovery.close();
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        if (cloud != null) cloud.stop();
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public CloudStandIn cloud() { return cloud; }

    // ---- API for tests: login and setup ----
    public synchronized boolean isConfigured() { return configured; }
    /** Sets the admin password as first setup would, and marks the router configured. */
    public synchronized void setPassword(String plain) { storedHash = upperMd5(plain); configured = true; }
    public synchronized boolean passwordIs(String plain) { return storedHash.equals(upperMd5(plain)); }
    public synchronized boolean hasSession() { return session != null; }
    public synchronized boolean isSessionValid(String nonce) { return nonce != null && nonce.equals(session); }
    public synchronized void dropSession() { session = null; }
    public synchronized int keepAliveCount() { return keepAliveCount; }
    /** Requests for the path are held for the given time, then dropped without an answer. */
    public void hold(String path, int millis) { heldPath = path; heldMillis = millis; }

    // ---- WAN ----
    public synchronized void setCablePlugged(boolean plugged) { cablePlugged = plugged; }
    /** The PPPoE account the ISP accepts (plain text); null user: any non-empty account. */
    public synchronized void setIspAccount(String user, String pass) { ispUser = user; ispPass = pass; }
    /** The statuscode "wan_eth" or "wan_pppoe" has now (4: cable out), without advancing a connect; -1 when absent. */
    public synchronized int wanStatus(String ifName) {
        Wan w = wan(ifName);
        return w == null ? -1 : (cablePlugged ? w.status : 4);
    }
    /** Forces a WAN entry's status (0..3); "wan_pppoe" is created if absent. 1 resolves on the next GET. */
    public synchronized void setWanStatus(String ifName, int code) {
        Wan w = wan(ifName);
        if (w == null && "wan_pppoe".equals(ifName)) wans.add(w = new Wan(3, 2, "wan_pppoe"));
        if (w == null) throw new IllegalArgumentException(ifName);
        w.status = code;
        w.shownConnecting = true;
    }
    /** The entry as wancfg_edit.json reports it (without advancing a connect), or null. */
    public synchronized JSONObject wanEntry(String ifName) {
        Wan w = wan(ifName);
        return w == null ? null : wanJson(w, cablePlugged ? w.status : 4);
    }

    // ---- wireless (passwd hex-encoded as the app sends it; a null guest SSID: no guest entry) ----
    public synchronized void setOffice(String ssid, String passwdHex) { officeSsid = ssid; officePasswd = passwdHex; }
    public synchronized void setGuest(String ssid, String passwdHex) { guestSsid = ssid; guestPasswd = passwdHex; }
    public synchronized String officeSsid() { return officeSsid; }
    public synchronized String officePasswd() { return officePasswd; }
    public synchronized String guestSsid() { return guestSsid; }
    public synchronized String guestPasswd() { return guestPasswd; }

    // ---- bandwidth ----
    public synchronized void setBandwidth(int up, int down, boolean tc, int pct) {
        upband = up; downband = down; enableTc = tc ? 1 : 0; percent = pct;
    }
    public synchronized int upband() { return upband; }
    public synchronized int downband() { return downband; }
    public synchronized boolean tcEnabled() { return enableTc == 1; }
    public synchronized int percent() { return percent; }

    // ---- ad play time (seconds, except playtime) ----
    public synchronized void setAdTime(int play, int interval, int free, int spare) {
        playtime = play; playInterval = interval; freeTime = free; spareTime = spare;
    }
    public synchronized int playtime() { return playtime; }
    public synchronized int playInterval() { return playInterval; }
    public synchronized int freeTime() { return freeTime; }
    public synchronized int spareTime() { return spareTime; }

    // ---- ad slots (1..3) ----
    public synchronized Slot slot(int id) { return slots[id].copy(); }
    /** Fills a slot: fromtype 1 local picture, 2 URL, 3 USB picture. */
    public synchronized void setSlot(int id, int fromtype, String name, String url, byte[] bytes, boolean enabled) {
        Slot s = slots[id];
        s.occupy = 1; s.fromtype = fromtype; s.enable = enabled ? 1 : 0;
        s.name = name == null ? "" : name; s.url = url == null ? "" : url;
        s.bytes = bytes == null ? null : bytes.clone();
        s.timeStamp = ++clock;
    }
    public synchronized void clearSlot(int id) { slots[id] = new Slot(); slots[id].timeStamp = ++clock; }

    // ---- USB disk ----
    public synchronized void setUsbConnected(boolean connected) { usbConnected = connected; }
    public synchronized void putUsbFile(String name, byte[] bytes) { usbFiles.put(name, bytes.clone()); }

    // ---- firmware ----
    /** The bytes of the last firmware image uploaded, or null. */
    public synchronized byte[] firmware() { return firmware == null ? null : firmware.clone(); }
    /** How many upgrades ran (each one restarts the router: sessions end). */
    public synchronized int upgradeCount() { return upgradeCount; }

    // ---- WeChat ----
    public synchronized void setWechat(String name, String noticeText) { publicName = name; notice = noticeText; }
    public synchronized String publicName() { return publicName; }
    public synchronized String notice() { return notice; }
    /** 1: WeChat mode, 0: ad mode. */
    public synchronized int adMode() { return adMode; }
    public synchronized String authToken() { return authToken; }
    /** 1: guests land on the ad page, 0: on the default page. */
    public synchronized void setRedirectPage(int page, int freeMinutes) { redirectPage = page; wechatFreeTime = freeMinutes; }
    public synchronized int redirectPage() { return redirectPage; }
    public synchronized byte[] qr() { return qrBytes == null ? null : qrBytes.clone(); }

    // =====================================================================================
    // Discovery: a 4-byte datagram gets the HTTP port back as a big-endian int.

    private void answerDiscovery() {
        byte[] buf = new byte[64];
        while (!discovery.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                discovery.receive(in);
                if (in.getLength() != 4) continue;
                byte[] out = ByteBuffer.allocate(4).putInt(httpPort()).array();
                discovery.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop(), or a bad datagram: go on or end with the loop test
            }
        }
    }

    // =====================================================================================
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().equals(heldPath)) {
                try {
                    Thread.sleep(heldMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Reply reply;
            try {
                synchronized (this) {
                    reply = route(ex.getRequestURI().getPath(), ex.getRequestMethod(), body, ex);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
            }
            send(ex, reply);
        } finally {
            ex.close();
        }
    }

    private Reply route(String path, String method, byte[] body, HttpExchange ex) {
        boolean post = method.equals("POST");
        if (path.equals("/") || path.equals("/logon/logon.htm")) return logonPage(true, ex);
        if (path.equals("/logon/loginJump.htm") && post) return login(body, ex);
        if (path.equals("/data/cfgStatus.json")) return json(obj("cfgStatus", configured ? 1 : 0));

        boolean valid = session != null && cookies(ex).contains(session);
        if (path.equals("/data/Change_dft_pwd.json") && post && (valid || !configured)) return changeDefault(parse(body));
        if (path.equals("/data/keepAlive.json")) keepAliveCount++;
        if (!valid) {
            if (path.startsWith("/data/") || path.equals("/AdvertiseLocalUpload.htm") || path.equals("/FirmwareUpload.htm")
                    || path.equals("/WechatQrcodeUpload.htm")) return logonPage(false, ex);
            return notFound();
        }
        Reply wechat = wechat(path, post, parse(body), body, ex);
        if (wechat != null) return wechat;
        switch (path) {
            case "/data/keepAlive.json": return ok();
            case "/data/logout.json": session = null; return ok();
            case "/data/rebootIfr.json": session = null; issuedNonces.clear(); return ok();
            case "/FirmwareUpload.htm": return post ? upgrade(body, ex) : notFound();
            case "/data/system_setting.json": return post ? systemSetting(parse(body)) : notFound();
            case "/data/wancfg_edit.json": return post ? editWan(parse(body)) : wanList();
            case "/data/wireless_set.json": return post ? setWireless(parse(body)) : wireless();
            case "/data/band_setting.json": return post ? setBand(parse(body)) : band();
            case "/data/advertise_play.json": return post ? setPlay(parse(body)) : play();
            case "/data/advertise_edit.json": return post ? editAd(parse(body)) : adList();
            case "/data/advertiseFile": return adFile(query(ex));
            case "/AdvertiseLocalUpload.htm": return post ? upload(query(ex), body, ex) : notFound();
            default: return notFound();
        }
    }

    // ---- logon ----

    private Reply logonPage(boolean newNonce, HttpExchange ex) {
        if (newNonce) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
            String nonce = sb.toString();
            issuedNonces.add(nonce);
            if (issuedNonces.size() > 64) issuedNonces.remove(issuedNonces.iterator().next());
            ex.getResponseHeaders().add("Set-Cookie", "COOKIE=" + nonce + "; path=/");
        }
        String html = "<html><head><title>Router logon</title></head><body>"
                + "<form method=\"post\" action=\"logon/loginJump.htm\">"
                + "<input type=\"hidden\" name=\"encoded\"><input type=\"hidden\" name=\"nonce\">"
                + "<input type=\"hidden\" name=\"URL\"><input type=\"password\" id=\"pcPassword\">"
                + "<input type=\"submit\" value=\"Log in\"></form></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Reply login(byte[] body, HttpExchange ex) {
        Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
        String nonce = form.getOrDefault("nonce", "");
        String expected = "admin:" + md5("admin:" + storedHash + ":" + nonce);
        if (!issuedNonces.contains(nonce) || !expected.equals(form.get("encoded"))) return logonPage(false, ex);
        issuedNonces.remove(nonce);
        session = nonce;
        String html = "<html><head><title>Router</title></head><body>Welcome, admin.</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Reply changeDefault(JSONObject in) {
        String p1 = in.optString("newPwd"), p2 = in.optString("newPwd2");
        if (p1.isEmpty() || !p1.equals(p2)) return retcode(0);
        storedHash = p1.toUpperCase();
        configured = true;
        return retcode(1);
    }

    private Reply systemSetting(JSONObject in) {
        String oldHash = in.optString("oldPasswd"), newHash = in.optString("newPasswd");
        if (!storedHash.equalsIgnoreCase(oldHash)) return retcode(3);
        if (newHash.isEmpty()) return retcode(0);
        storedHash = newHash.toUpperCase();
        configured = true;
        return retcode(1);
    }

    // ---- WAN ----

    private Wan wan(String ifName) {
        for (Wan w : wans) if (w.ifName.equals(ifName)) return w;
        return null;
    }

    private Reply wanList() {
        JSONArray list = new JSONArray();
        JSONObject lan = obj("ifId", 1, "ifType", 0, "ifName", "lan", "statuscode", 2, "ip", LAN_IP,
                "subnetmask", LAN_MASK, "gateway", "", "dns1", "", "dns2", "", "username", "", "password", "",
                "zoneId", 1, "hasLink", 1);
        list.put(lan);
        for (Wan w : wans) {
            int shown;
            if (!cablePlugged) {
                shown = 4;
            } else if (w.status == 1 && w.shownConnecting) {
                shown = w.status = connectResult(w);   // a later GET: the attempt has finished
            } else {
                shown = w.status;
                if (w.status == 1) w.shownConnecting = true;
            }
            list.put(wanJson(w, shown));
        }
        return json(obj("ifList", list));
    }

    private int connectResult(Wan w) {
        if (w.ifType != 2) return 2;
        boolean ok = ispUser == null
                ? !w.username.isEmpty() && !w.password.isEmpty()
                : w.username.equals(hex(ispUser)) && w.password.equals(hex(ispPass));
        return ok ? 2 : 3;
    }

    private JSONObject wanJson(Wan w, int status) {
        String[] addr = {"0.0.0.0", "0.0.0.0", "0.0.0.0", "0.0.0.0", "0.0.0.0"};
        if (w.ifType == 0) addr = new String[]{w.ip, w.mask, w.gateway, w.dns1, w.dns2};
        else if (status == 2) addr = w.ifType == 2 ? PPPOE_LEASE : DHCP_LEASE;
        return obj("ifId", w.ifId, "ifType", w.ifType, "ifName", w.ifName, "statuscode", status,
                "ip", addr[0], "subnetmask", addr[1], "gateway", addr[2], "dns1", addr[3], "dns2", addr[4],
                "username", w.username, "password", w.password, "zoneId", w.zoneId, "hasLink", cablePlugged ? 1 : 0);
    }

    private Reply editWan(JSONObject in) {
        String option = in.optString("option");
        int ifType = intOf(in, "ifType", -1);
        if (option.equals("Disconnect")) {
            Wan w = wan(ifType == 2 ? "wan_pppoe" : "wan_eth");
            if (w == null) return retcode(0);
            w.status = 0;
            return retcode(1);
        }
        if (!option.equals("Edit") && !option.equals("Add")) return retcode(0);
        Wan target;
        if (ifType == 2) {
            target = wan("wan_pppoe");
            if (target == null) wans.add(target = new Wan(3, 2, "wan_pppoe"));
            target.username = in.optString("username");
            target.password = in.optString("password");
        } else if (ifType == 1 || ifType == 0) {
            target = wan("wan_eth");
            target.ifType = ifType;
            target.ip = target.mask = target.gateway = target.dns1 = target.dns2 = "";
            if (ifType == 0) {
                target.ip = in.optString("ip4addr");
                target.mask = in.optString("mask");
                target.gateway = in.optString("gateway");
                target.dns1 = in.optString("dns1");
                target.dns2 = in.optString("dns2");
                if (target.ip.isEmpty()) {      // static IP with empty fields: the app's disconnect
                    target.status = 0;
                    return retcode(1);
                }
            }
        } else {
            return retcode(0);
        }
        for (Wan w : wans) if (w != target) w.status = 0;   // one WAN link at a time
        target.status = 1;
        target.shownConnecting = false;
        return retcode(1);
    }

    // ---- wireless, bandwidth, ad time ----

    private Reply wireless() {
        return json(obj("retcode", 1, "office", obj("ssid", officeSsid, "passwd", officePasswd),
                "guest", guestSsid == null ? null : obj("ssid", guestSsid, "passwd", guestPasswd)));
    }

    private Reply setWireless(JSONObject in) {
        JSONObject office = in.optJSONObject("office"), guest = in.optJSONObject("guest");
        if (office == null || guest == null || office.optString("ssid").isEmpty() || guest.optString("ssid").isEmpty())
            return retcode(0);
        officeSsid = office.optString("ssid");
        officePasswd = office.optString("passwd");
        guestSsid = guest.optString("ssid");
        guestPasswd = guest.optString("passwd");
        return retcode(1);
    }

    private Reply band() {
        return json(obj("retcode", 1, "upband", upband, "downband", downband, "enableTc", enableTc, "percent", percent));
    }

    private Reply setBand(JSONObject in) {
        int up = intOf(in, "upband", -1), down = intOf(in, "downband", -1);
        int tc = intOf(in, "enableTc", -1), pct = intOf(in, "percent", -1);
        if (up < 0 || down < 0 || (tc != 0 && tc != 1) || pct < 0 || pct > 100) return retcode(0);
        upband = up; downband = down; enableTc = tc; percent = pct;
        return retcode(1);
    }

    private Reply play() {
        return json(obj("retcode", 1, "playtime", playtime, "playInterval", playInterval,
                "freeTime", freeTime, "spareTime", spareTime));
    }

    private Reply setPlay(JSONObject in) {
        int p = intOf(in, "playtime", -1), i = intOf(in, "playInterval", -1);
        int f = intOf(in, "freeTime", -1), s = intOf(in, "spareTime", -1);
        if (p < 0 || i < 0 || f < 0 || s < 0) return retcode(0);
        playtime = p; playInterval = i; freeTime = f; spareTime = s;
        return retcode(1);
    }

    // ---- ads ----

    private Reply adList() {
        JSONArray list = new JSONArray();
        for (int id = 1; id <= SLOTS; id++) {
            Slot s = slots[id];
            list.put(obj("id", id, "occupy", s.occupy, "fromtype", s.fromtype, "enable", s.enable,
                    "timeStamp", s.timeStamp, "name", s.name, "url", s.url));
        }
        return json(obj("retcode", 1, "advertiseList", list));
    }

    private Reply editAd(JSONObject in) {
        String option = in.has("option") ? in.optString("option") : in.optString("Option");
        int id = intOf(in, "select", 0);
        if (id < 1 || id > SLOTS) return retcode(0);
        Slot s = slots[id];
        switch (option) {
            case "Del":
                clearSlot(id);
                return retcode(1);
            case "Enable":
            case "Disable":
                if (s.occupy != 1) return retcode(0);
                s.enable = option.equals("Enable") ? 1 : 0;
                s.timeStamp = ++clock;
                return retcode(1);
            case "Edit":
                break;
            default:
                return retcode(0);
        }
        int fromtype = intOf(in, "fromtype", 0);
        boolean enabled = intOf(in, "enable", 1) == 1;
        if (fromtype == 2) {
            String url = in.optString("url");
            if (url.isEmpty()) return retcode(0);
            setSlot(id, 2, in.optString("name"), url, null, enabled);
            return retcode(1);
        }
        if (fromtype == 3) {
            String name = in.optString("name");
            byte[] file = usbFiles.get(name);
            String filecode = !usbConnected ? "3" : file == null ? "4"
                    : file.length > USB_FILE_LIMIT ? "1" : !isImage(file) ? "0" : null;
            if (filecode != null) return json(obj("retcode", 0, "filecode", filecode));
            setSlot(id, 3, name, "", file, enabled);
            return retcode(1);
        }
        return retcode(0);
    }

    private Reply adFile(Map<String, String> q) {
        int id = parseInt(q.get("key"), 0);
        if (id < 1 || id > SLOTS || slots[id].bytes == null) return notFound();
        byte[] b = slots[id].bytes;
        String type = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png"
                : b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 ? "image/jpeg" : "application/octet-stream";
        return new Reply(200, type, b.clone());
    }

    private Reply upload(Map<String, String> q, byte[] body, HttpExchange ex) {
        int id = parseInt(q.get("key"), 0);
        String[] fileName = new String[1];
        byte[] file = multipartFile(ex.getRequestHeaders().getFirst("Content-Type"), body, "file_path", fileName);
        if (id < 1 || id > SLOTS || file == null || file.length == 0)
            return new Reply(400, "text/plain", "bad upload".getBytes(StandardCharsets.UTF_8));
        setSlot(id, 1, fileName[0] == null ? "" : fileName[0], "", file, true);
        return ok();
    }

    /** Takes the image in the "file_path" part, then restarts as a reboot does. */
    private Reply upgrade(byte[] body, HttpExchange ex) {
        byte[] image = multipartFile(ex.getRequestHeaders().getFirst("Content-Type"), body, "file_path", new String[1]);
        if (image == null || image.length == 0)
            return new Reply(400, "text/plain", "bad firmware".getBytes(StandardCharsets.UTF_8));
        firmware = image;
        upgradeCount++;
        session = null;
        issuedNonces.clear();
        return ok();
    }

    private static boolean isImage(byte[] b) {
        if (b.length < 4) return false;
        int b0 = b[0] & 0xff, b1 = b[1] & 0xff;
        return (b0 == 0x89 && b1 == 'P' && b[2] == 'N' && b[3] == 'G')   // PNG
                || (b0 == 0xFF && b1 == 0xD8)                              // JPEG
                || (b0 == 'G' && b1 == 'I' && b[2] == 'F')                 // GIF
                || (b0 == 'B' && b1 == 'M');                               // BMP
    }

    /** The bytes of the part named {@code field} in a multipart/form-data body, or null. */
    static byte[] multipartFile(String contentType, byte[] body, String field, String[] fileNameOut) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;              // after "--boundary\r\n"
            int headEnd = indexOf(body, crlf2, headStart);
            if (headEnd < 0) return null;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) return null;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + field + "\"")) {
                int f = head.indexOf("filename=\"");
                if (f >= 0) fileNameOut[0] = head.substring(f + 10, head.indexOf('"', f + 10));
                byte[] out = new byte[next - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, out, 0, out.length);
                return out;
            }
            pos = next + 2;
        }
        return null;
    }

    // ---- WeChat ----

    /** The WeChat endpoints' reply, or null for another path. */
    private Reply wechat(String path, boolean post, JSONObject in, byte[] body, HttpExchange ex) {
        switch (path) {
            case "/data/wechat_publicid.json":
                return json(obj("retcode", 1, "wechat", obj("publicName", publicName, "noticeInfo", notice)));
            case "/data/admode.json": {
                int mode = intOf(in, "admode", -1);
                if (!post || (mode != 0 && mode != 1)) return retcode(0);
                adMode = mode;
                return ok();
            }
            case "/data/wechat_publicname.json":
            case "/data/wechat_notice.json": {
                String name = decoded(in, "wechat_publicName");
                if (!post || name.isEmpty()) return retcode(0);
                publicName = name;
                if (path.equals("/data/wechat_notice.json")) notice = decoded(in, "wechat_noticeInfo");
                return ok();
            }
            case "/data/wechat_verifylink.json":
                if (!post) return json(obj("retcode", 1, "wechat_authToken", authToken));
                if (in.optString("wechat_authToken").isEmpty()) return retcode(0);
                authToken = in.optString("wechat_authToken");
                return ok();
            case "/data/wechat_redirectpage.json": {
                if (!post) return json(obj("retcode", 1, "wechat_redirectPage", redirectPage, "wechat_freeTime", wechatFreeTime));
                int page = intOf(in, "wechat_redirectPage", -1);
                if (page != 0 && page != 1) return retcode(0);
                redirectPage = page;
                return ok();
            }
            case "/WechatQrcodeUpload.htm": {
                byte[] file = post ? multipartFile(ex.getRequestHeaders().getFirst("Content-Type"), body, "file_path", new String[1]) : null;
                if (file == null || !isImage(file)) return new Reply(400, "text/plain", "bad upload".getBytes(StandardCharsets.UTF_8));
                qrBytes = file;
                return ok();
            }
            default:
                return null;
        }
    }

    /** The app URL-encodes the public name and the notice. */
    private static String decoded(JSONObject in, String key) {
        return URLDecoder.decode(in.optString(key), StandardCharsets.UTF_8);
    }

    // =====================================================================================
    // helpers

    record Reply(int status, String type, byte[] body) {}

    /** A JSON object from key, value pairs (Android's put throws a checked JSONException). */
    static JSONObject obj(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Reply json(JSONObject o) {
        return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }
    private static Reply retcode(int code) { return json(obj("retcode", code)); }
    private static Reply ok() { return retcode(1); }
    private static Reply notFound() { return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); }

    static void send(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static JSONObject parse(byte[] body) {
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The COOKIE values of every Cookie header. */
    private static Set<String> cookies(HttpExchange ex) {
        Set<String> out = new LinkedHashSet<>();
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return out;
        for (String h : headers)
            for (String c : h.split(";")) {
                String t = c.trim();
                if (t.startsWith("COOKIE=")) out.add(t.substring(7));
            }
        return out;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    /** A JSON value that is a number or a numeric string, else {@code def}. */
    private static int intOf(JSONObject o, String key, int def) {
        Object v = o.opt(key);
        if (v instanceof Number) return ((Number) v).intValue();
        return v == null ? def : parseInt(v.toString(), def);
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, as the app computes it. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String upperMd5(String plain) { return md5(plain).toUpperCase(); }

    /** The app's password encoding: the hex code of each char, unpadded. */
    static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) sb.append(Integer.toHexString(c));
        return sb.toString();
    }

    /** Runs the router and cloud stand-ins alone until killed. */
    public static void main(String[] args) throws Exception {
        RouterStandIn r = start();
        Runtime.getRuntime().addShutdownHook(new Thread(r::stop));
        System.out.println("router stand-in: discovery udp 127.0.0.1:" + DISCOVERY_PORT
                + ", http 127.0.0.1:" + r.httpPort() + ", cloud https 127.0.0.1:" + CloudStandIn.PORT);
        Thread.currentThread().join();
    }
}
