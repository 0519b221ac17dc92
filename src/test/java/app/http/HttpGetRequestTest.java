/*
 * Runs HttpGetRequest against a local HTTPS server that echoes the request's query and its X-Key
 * header. Class setup makes a throwaway key pair and serves with it. It also swaps the JVM-wide
 * default socket factory and hostname verifier of HttpsURLConnection so that clients trust that
 * key. Teardown stops the server and restores the defaults captured at class load.
 */
package app.http;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpGetRequestTest {
    /**
     * Captured before startServer replaces them, so stopServer can put the JVM's defaults back for
     * other tests.
     */
    private static final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private static final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private static HttpsServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // A self-signed key for 127.0.0.1, made for this run only.
        File dir = Files.createTempDirectory("https").toFile();
        File store = new File(dir, "test.p12");
        char[] pass = "secret".toCharArray();
        // Runs the JDK's own keytool to write an EC key pair, valid for one day, into a PKCS12
        // file; a non-zero exit fails setup before the store is read.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "EC", "-alias", "test", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        // The file is removed once loaded; the keys stay in memory.
        store.delete();
        dir.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store feeds the trust managers, so the client side of this context trusts the
        // server's self-signed certificate.
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/echo", exchange -> {
            byte[] body = (exchange.getRequestURI().getRawQuery() + "|"
                    + exchange.getRequestHeaders().getFirst("X-Key")).getBytes(StandardCharsets.UTF_8);
            // Any path under /echo reaches this handler, so base plus "/fail" is handled here and
            // gets status 500.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("fail") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "https://127.0.0.1:" + server.getAddress().getPort() + "/echo";
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.equals("127.0.0.1"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
    }

    @Test
    public void sendsParamsAndHeadersAndReturnsResponse() throws IOException {
        HttpResponse response = new HttpGetRequest(base + "?a=1", Map.of("q", "x y"))
                .addHeader("X-Key", "k").execute();
        assertEquals(200, response.getCode());
        // The URL's own query a=1 is kept, and the parameter map is appended after &, with the
        // space form-encoded as +.
        assertEquals("a=1&q=x+y|k", response.getBody());
    }

    @Test
    public void errorStatusThrows() {
        assertThrows(IOException.class, () -> new HttpGetRequest(base + "/fail", Map.of()).execute());
    }
}
