/*
 * Stand-in for the router maker's app-update cloud (https://cloud.example), used by the tests
 * and for running the app here. It is NOT the real service: it keeps one published app version
 * in memory, answers getNewestAppVersion from it and serves the published APK bytes.
 * TLS uses a self-signed certificate for cloud.example made at start with keytool; it is written
 * to a trust store file that javax.net.ssl.trustStore names, so the JVM (the app) trusts it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves one published app version over HTTPS on loopback port 443. A POST to "/" naming
 * getNewestAppVersion and the app's package gets back the version code, name, log and download
 * URL, and a GET of that URL returns the published APK bytes while any are set. The published
 * fields and the check and download counters are kept under the instance lock, which handle holds
 * around route. start runs the server on a cached daemon pool and stops it again if binding or TLS
 * setup fails. tls makes the self-signed key with keytool once per class loader and points
 * javax.net.ssl.trustStore at a file holding its certificate, setting that property again on later
 * calls.
 */
public final class CloudStandIn {
    public static final int PORT = 443;
    public static final String HOST = "cloud.example";
    public static final String APP_PACKAGE = "com.elranex.smb.adrouterclient";

    private static SSLContext tls; // made once per class loader (each Robolectric sandbox has one)
    private static String trustPath;

    // ---- state (guarded by this): the published version; by default the app's own ----
    private int versionCode = 1;
    private String versionName = "1.0", versionLog = "";
    private byte[] apk = new byte[0];
    private int checkCount, downloadCount;

    private HttpsServer server;
    private ExecutorService pool;

    private CloudStandIn() {}

    static CloudStandIn start() throws IOException {
        CloudStandIn c = new CloudStandIn();
        c.pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        });
        try {
            c.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            c.server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            c.server.createContext("/", c::handle);
            c.server.setExecutor(c.pool);
            c.server.start();
        } catch (IOException | RuntimeException e) {
            c.stop();
            throw e;
        }
        return c;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** Publishes a version: getNewestAppVersion answers it and its appUrl serves {@code apkBytes}. */
    public synchronized void publish(int code, String name, String log, byte[] apkBytes) {
        versionCode = code; versionName = name; versionLog = log; apk = apkBytes.clone();
    }
    public synchronized int versionCode() { return versionCode; }
    public synchronized String versionName() { return versionName; }
    public synchronized String appUrl() { return "https://" + HOST + "/adrouter-" + versionCode + ".apk"; }
    public synchronized int checkCount() { return checkCount; }
    public synchronized int downloadCount() { return downloadCount; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = RouterStandIn.readAll(ex.getRequestBody());
            RouterStandIn.Reply reply;
            synchronized (this) {
                reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), body);
            }
            RouterStandIn.send(ex, reply);
        } finally {
            ex.close();
        }
    }

    private RouterStandIn.Reply route(String method, String path, byte[] body) {
        if (method.equals("POST") && path.equals("/")) {
            JSONObject in;
            try {
                in = new JSONObject(new String(body, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                return RouterStandIn.json(RouterStandIn.obj("error_code", 1, "error_msg", "bad request"));
            }
            JSONObject params = in.optJSONObject("params");
            if (!"getNewestAppVersion".equals(in.optString("method")))
                return RouterStandIn.json(RouterStandIn.obj("error_code", 1, "error_msg", "unknown method"));
            if (params == null || !APP_PACKAGE.equals(params.optString("appPackageName")))
                return RouterStandIn.json(RouterStandIn.obj("error_code", 2, "error_msg", "unknown package"));
            checkCount++;
            return RouterStandIn.json(RouterStandIn.obj("error_code", 0, "result", RouterStandIn.obj(
                    "versionCode", versionCode, "versionName", versionName, "appUrl", appUrl(), "versionLog", versionLog)));
        }
        if (method.equals("GET") && path.equals("/adrouter-" + versionCode + ".apk") && apk.length > 0) {
            downloadCount++;
            return new RouterStandIn.Reply(200, "application/vnd.android.package-archive", apk.clone());
        }
        return new RouterStandIn.Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A TLS context with a fresh self-signed RSA key for cloud.example (keytool, temp PKCS12); its
     * certificate goes into a JKS trust store file named by javax.net.ssl.trustStore.
     */
    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) {
            // another sandbox's copy may have named its own trust store since
            System.setProperty("javax.net.ssl.trustStore", trustPath);
            return tls;
        }
        Path dir = Files.createTempDirectory("cloud-stand-in");
        File store = dir.resolve("cloud.p12").toFile();
        char[] pass = "stand-in".toCharArray();
        try {
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "cloud", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                    "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(pass), "-keypass", new String(pass))
                    .redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + output);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            KeyStore trust = KeyStore.getInstance("JKS");
            trust.load(null, null);
            trust.setCertificateEntry(HOST, ks.getCertificate("cloud"));
            File trustFile = File.createTempFile("cloud-trust", ".jks");
            trustFile.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, pass);
            }
            trustPath = trustFile.getPath();
            System.setProperty("javax.net.ssl.trustStore", trustPath);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return tls = ctx;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            store.delete();
            dir.toFile().delete();
        }
    }
}
