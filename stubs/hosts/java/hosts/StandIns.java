/*
 * Stand-in hosts (not the real servers): starts every stand-in of the app's hosts on this machine, once per
 * test JVM. The app finds them through the run's settings (pom.xml): stubs/hosts/hosts as
 * -Djdk.net.hosts.file names each host at 127.0.0.1, and stubs/hosts/trust.p12 as the trust store holds the
 * stand-ins' certificate (standin.p12, made by make-cert.sh).
 */
package hosts;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns {

    /** The ports of the https and http URLs that the app names. */
    private static final int[] HTTPS_PORTS = {443, 8084, 8085, 8086, 8087};
    private static final int[] HTTP_PORTS = {80, 8080, 8106, 9090};

    private static boolean started;

    private StandIns() {
    }

    /** Starts every stand-in; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            Cloud.register();
            CameraCloud.register();
            CloudHomes.register();
            CloudShare.register();
            CloudMultiControl.register();
            CloudAccount.register();
            CloudFeedback.register();
            Push.register();
            Devices.start();
            CloudScenes.register();
            CloudCodes.register();
            CloudCodeKeys.register();
            DevicesSetup.register();
            Firmware.register();
            DevicesZigbee.register();
            DevicesSensor.register();
            DevicesRemote.register();
            DevicesZapper.register();
            DevicesLampModule.register();
            PushTimers.register();
            UdpRelay.start();
            SSLContext ssl = serverContext();
            Xmpp.start(ssl);
            for (int port : HTTPS_PORTS) {
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 64);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                Http.serve(server);
            }
            for (int port : HTTP_PORTS) {
                Http.serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64));
            }
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in hosts could not start", e);
        }
        started = true;
    }

    private static SSLContext serverContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        Path file = Path.of(System.getProperty("hosts.keystore", "stubs/hosts/standin.p12"));
        try (InputStream in = Files.newInputStream(file)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }
}
