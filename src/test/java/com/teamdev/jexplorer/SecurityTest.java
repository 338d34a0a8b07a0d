/*
 * Checks how Browser handles an https page with a self-signed certificate, HTTP Basic
 * authentication, and a cookie set by a framed page on another host name. Pages come from local
 * servers. Each test gets a fresh Browser. disposeBrowser disposes it and also stops the https
 * server if serveSecure started one. serveSecure builds a keystore with the JDK's keytool and
 * serves a single page over TLS. The certificate test loads that URL three times: first with no
 * security handler, then with a handler that aborts, then with the same handler switched to
 * continue.
 */
package com.teamdev.jexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SecurityTest extends StandInSupport {

    /**
     * Page template with one %s slot for the title, so a test can tell which response arrived by
     * reading Browser.getTitle.
     */
    private static final String PAGE = "<html><head><title>%s</title></head><body></body></html>";

    private Browser browser;
    /**
     * Set only by serveSecure and stopped in disposeBrowser; the plain HTTP server is a separate
     * superclass field that the superclass stops.
     */
    private HttpsServer https;

    @Before
    public void createBrowser() {
        browser = new Browser();
    }

    @After
    public void disposeBrowser() {
        browser.dispose();
        if (https != null) {
            https.stop(0);
        }
    }

    /** Serves a page over https with a self-signed certificate for 127.0.0.1. */
    private String serveSecure() throws Exception {
        File keyStore = new File(temp.getRoot(), "server.p12");
        // Runs keytool from the running JDK to create a two-day RSA key whose subject and IP SAN
        // both name 127.0.0.1. The host name therefore matches, but the certificate is only
        // self-signed. inheritIO sends keytool's output to this process's console.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        // A non-zero exit means no keystore was written, so the test fails here instead of at
        // KeyStore.load.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the defaults; the server only needs a
        // key manager to present its certificate.
        context.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which getAddress reads back when the URL is
        // built.
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        // The "/" context matches every path, so the "/secure" in the returned URL gets the same
        // page.
        https.createContext("/", exchange -> respond(exchange, 200, "text/html", String.format(PAGE, "Secure")));
        https.start();
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/secure";
    }

    @Test
    public void selfSignedCertificateIsAskedAbout() throws Exception {
        String url = serveSecure();
        final List<String> problems = new ArrayList<String>();
        final List<Integer> errors = new ArrayList<Integer>();
        // One-element array so the handler lambda below reads whatever the test sets later; it
        // starts as ABORT.
        final HttpSecurityHandler.HttpSecurityAction[] action = {HttpSecurityHandler.HttpSecurityAction.ABORT};
        browser.setEventsHandler(new DefaultEventsHandler() {
            @Override
            public boolean navigationErrorOccured(Browser source, String failed, String frame, int statusCode) {
                // Records the status code of each navigation that fails, in order.
                errors.add(statusCode);
                return true;
            }
        });
        Recorder recorder = new Recorder(browser);

        // With no security handler set, the navigation fails and the browser stays on about:blank.
        browser.navigate(url);
        recorder.await("downloadComplete");
        assertEquals("about:blank", browser.getLocationURL());

        // Each call records whether the certificate was reported invalid, plus the action
        // returned, for example "true ABORT".
        browser.setHttpSecurityHandler(problem -> {
            problems.add(problem.isInvalidCertificate() + " " + action[0]);
            return action[0];
        });
        browser.navigate(url);
        recorder.await("downloadComplete");
        assertEquals("about:blank", browser.getLocationURL());

        // Changing the shared array makes the same handler answer CONTINUE, so this third
        // navigation loads the page.
        action[0] = HttpSecurityHandler.HttpSecurityAction.CONTINUE;
        load(browser, url);
        assertEquals("Secure", browser.getTitle());
        assertEquals("encryption ENC_128BIT", recorder.await("encryption"));
        // The first navigation had no handler, so only the second and third appear here. Only the
        // first two failed, hence two error codes.
        assertEquals(Arrays.asList("true ABORT", "true CONTINUE"), problems);
        assertEquals(Arrays.asList(12045, 12045), errors);
    }

    @Test
    public void authenticationRetriesWithTheGivenCredentials() throws Exception {
        // The exact header the server accepts: "Basic " followed by the Base64 of "user:pass".
        final String expected = "Basic " + Base64.getEncoder().encodeToString("user:pass".getBytes("UTF-8"));
        String url = serve("/private", exchange -> {
            if (expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                respond(exchange, 200, "text/html", String.format(PAGE, "Welcome"));
            } else {
                // Any other request gets a 401 with a Basic challenge, which makes the browser ask
                // the AuthenticationHandler for credentials.
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"test\"");
                respond(exchange, 401, "text/html", String.format(PAGE, "Denied"));
            }
        }) + "/private";
        // The password starts as null, so the first load answers the challenge without it and ends
        // on the "Denied" page.
        final String[] password = {null};
        browser.setAuthenticationHandler(new AuthenticationHandler() {
            public void onAuthenticate() {
            }

            public String getUserName() {
                return "user";
            }

            public String getPassword() {
                return password[0];
            }
        });
        load(browser, url);
        assertEquals("Denied", browser.getTitle());

        // The same handler now returns "pass"; the retried request matches expected and the page
        // shows "Welcome".
        password[0] = "pass";
        load(browser, url);
        assertEquals("Welcome", browser.getTitle());
    }

    @Test
    public void thirdPartyCookieOfAFrameIsRefused() throws Exception {
        String base = serve("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/frame")) {
                exchange.getResponseHeaders().add("Set-Cookie", "tracker=1");
                respond(exchange, 200, "text/html", String.format(PAGE, "Frame"));
            } else {
                // server is the superclass field, already started by serve before any request
                // reaches this handler.
                String frame = "http://localhost:" + server.getAddress().getPort() + "/frame";
                respond(exchange, 200, "text/html", "<html><body><iframe src=\"" + frame + "\"></iframe></body></html>");
            }
        });
        Recorder recorder = new Recorder(browser);
        load(browser, base + "/top");

        // "privacy true" is what Recorder stores when privacyStateChanged reports blocked.
        assertEquals("privacy true", recorder.await("privacy"));
        // Cookies are looked up under the frame's own host name; an empty list shows the frame's
        // tracker cookie was not stored.
        assertTrue(browser.getCookies(base.replace("127.0.0.1", "localhost") + "/frame").isEmpty());
    }
}
