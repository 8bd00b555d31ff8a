package app.com.StatusSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Plays the app's servers on this machine: a MockWebServer made the JVM's http or https proxy,
 * so the app's own URLs stay as they are. For https the server holds a certificate for the host,
 * signed by a test root that a trust store file makes trusted.
 */
public class TestServers {

    public interface Handler {
        MockResponse answer(RecordedRequest request);
    }

    public static MockWebServer startHttpsProxy(String host, final Handler handler) throws Exception {
        // certificateAuthority(0) makes a root that can sign leaves but no intermediate CAs.
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
        // The name must match the host the app calls, or the TLS hostname check fails.
        HeldCertificate leaf = new HeldCertificate.Builder().signedBy(root).addSubjectAlternativeName(host).build();
        // Serves the leaf with the root as its chain.
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(leaf, root.certificate()).build();

        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        // load(null, null) gives an empty store that is ready for entries.
        trustStore.load(null, null);
        trustStore.setCertificateEntry("root", root.certificate());
        File file = File.createTempFile("truststore", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "changeit".toCharArray());
        }
        // The JVM's default SSL context reads these properties when it is first built, so this
        // must run before any https call in the test JVM.
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        MockWebServer server = new MockWebServer();
        // true makes it act as a tunnelling proxy: the CONNECT is answered first, and TLS starts
        // after that.
        server.useHttps(serverCerts.sslSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handler.answer(request);
            }

            @Override
            public MockResponse peek() {
                // Answers the proxy CONNECT by switching the tunnel to TLS.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        // Port 0 picks a free port, which then becomes the proxy port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Starts an http proxy that answers from its queue (MockWebServer.enqueue). */
    public static MockWebServer startHttpProxy() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /**
     * Points both proxies back at the closed port that surefire sets, so calls fail fast again.
     */
    public static void stop(MockWebServer server) throws Exception {
        System.setProperty("http.proxyPort", "9");
        System.setProperty("https.proxyPort", "9");
        System.clearProperty("javax.net.ssl.trustStore");
        // The proxy ports are reset first, so no call is sent to this server after it has shut
        // down.
        server.shutdown();
    }
}
