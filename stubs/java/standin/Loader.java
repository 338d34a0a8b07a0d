// Stand-in of the host: part of the browser-process stand-in (see BrowserProcessStandIn).
package standin;

import com.teamdev.jexplorer.internal.ipc.message.OnAuthenticateMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnPrivacyChangedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnSecurityProblemMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Part of the browser-process stand-in: loads about:blank, file: and http(s): URLs with java.net,
 * with the browser's user agent, cookies and proxy, asking the library about certificates and
 * passwords as a browser does.
 */
final class Loader {

    // the WinINet code of a certificate from an unknown authority
    private static final int INVALID_CA = 12045;
    private static final int S_OK = 0;
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w-]+)");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)");

    static final class Response {
        String url;
        int status = 200;
        String contentType = "text/html";
        String disposition;
        byte[] body = new byte[0];
        boolean secure;
        boolean download;

        String text() {
            if (body.length == 0 && status >= 400) {
                return "<html><head><title>Navigation error " + status + "</title></head>"
                        + "<body>The page " + url + " cannot be shown (" + status + ").</body></html>";
            }
            Matcher matcher = CHARSET.matcher(contentType != null ? contentType : "");
            Charset charset = matcher.find() ? Charset.forName(matcher.group(1)) : StandardCharsets.UTF_8;
            return new String(body, charset);
        }

        String fileName() {
            Matcher matcher = FILE_NAME.matcher(disposition != null ? disposition : "");
            if (matcher.find()) {
                return Paths.get(matcher.group(1)).getFileName().toString();
            }
            String path = URI.create(url).getPath();
            return path == null || path.endsWith("/") ? "download" : path.substring(path.lastIndexOf('/') + 1);
        }
    }

    private final StandInBrowser browser;
    private volatile HttpURLConnection current;
    private volatile boolean aborted;

    Loader(StandInBrowser browser) {
        this.browser = browser;
    }

    /** Stops the load that is running, if one is. */
    void abort() {
        aborted = true;
        HttpURLConnection connection = current;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Loads the URL for the page, or for a frame or script of the page parent. Returns null when
     * the load was stopped.
     */
    Response load(String url, byte[] postData, String headers, Page parent) {
        aborted = false;
        Response response = new Response();
        response.url = url;
        try {
            if (url.startsWith("about:")) {
                response.body = StandInBrowser.BLANK.getBytes(StandardCharsets.UTF_8);
            } else if (url.startsWith("file:")) {
                Path path = Paths.get(URI.create(url));
                if (Files.isRegularFile(path)) {
                    response.body = Files.readAllBytes(path);
                    String type = URLConnection.guessContentTypeFromName(path.toString());
                    response.contentType = type != null ? type : "application/octet-stream";
                    response.download = !isPage(response.contentType);
                } else {
                    response.status = 404;
                }
            } else {
                return http(response, postData, headers, parent);
            }
        } catch (IOException | IllegalArgumentException e) {
            System.out.println("Failed to load " + url + ": " + e);
            response.status = 404;
        }
        return response;
    }

    private Response http(Response response, byte[] postData, String headers, Page parent) throws IOException {
        boolean trustAll = false;
        String authorization = null;
        while (true) {
            URL url = new URL(response.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy(url));
            if (trustAll && connection instanceof HttpsURLConnection) {
                trustAll((HttpsURLConnection) connection);
            }
            connection.setRequestProperty("User-Agent", browser.settings.userAgent);
            String cookies = BrowserProcessStandIn.cookies.get(response.url);
            if (!cookies.isEmpty()) {
                connection.setRequestProperty("Cookie", cookies);
            }
            if (headers != null) {
                for (String line : headers.split("\r?\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
            }
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            current = connection;
            int status;
            try {
                if (postData != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    if (connection.getRequestProperty("Content-Type") == null) {
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    }
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(postData);
                    }
                }
                status = connection.getResponseCode();
            } catch (SSLException e) {
                if (aborted) {
                    return null;
                }
                // This stub reports every SSLException as the unknown-authority problem, so an
                // expired certificate or a host name mismatch arrives as the same code. WinINet
                // reports those with their own error codes.
                OnSecurityProblemMessage answer = browser.callback(OnSecurityProblemMessage.class, "problemId", INVALID_CA);
                if (!trustAll && Connection.<Integer>get(answer, "result") == S_OK) {
                    trustAll = true;
                    continue;
                }
                response.status = INVALID_CA;
                return response;
            } catch (IOException e) {
                if (aborted) {
                    return null;
                }
                throw e;
            } finally {
                current = null;
            }
            keepCookies(connection, parent);
            // This stub asks for credentials once and sends them only as Basic authorization. A
            // browser also answers Digest or NTLM challenges and asks again when the server
            // refuses the credentials it sent.
            if (status == 401 && authorization == null) {
                OnAuthenticateMessage answer = browser.callback(OnAuthenticateMessage.class);
                if (Connection.<Boolean>get(answer, "handled")) {
                    String credentials = Connection.get(answer, "userName") + ":" + Connection.get(answer, "password");
                    authorization = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
                    continue;
                }
            }
            response.status = status;
            response.url = connection.getURL().toString();
            response.secure = connection instanceof HttpsURLConnection;
            response.contentType = connection.getContentType();
            response.disposition = connection.getHeaderField("Content-Disposition");
            try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                response.body = in == null ? new byte[0] : readAll(in);
            } catch (IOException e) {
                if (aborted) {
                    return null;
                }
                throw e;
            }
            response.download = status < 400 && ((response.disposition != null && response.disposition.contains("attachment"))
                    || (response.contentType != null && !isPage(response.contentType)));
            return response;
        }
    }

    private static boolean isPage(String contentType) {
        return contentType.startsWith("text/") || contentType.contains("html") || contentType.contains("xml")
                || contentType.contains("javascript");
    }

    /** Cookies a frame of another host sets are third-party ones: they are refused. */
    private void keepCookies(HttpURLConnection connection, Page parent) {
        List<String> setCookies = new ArrayList<String>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                setCookies.addAll(header.getValue());
            }
        }
        if (setCookies.isEmpty()) {
            return;
        }
        URI uri = URI.create(connection.getURL().toString());
        String topHost = parent != null ? URI.create(parent.url).getHost() : null;
        // This stub refuses every cookie that a frame of another host sets, whatever the settings
        // are. Internet Explorer decides about third-party cookies by its privacy settings and the
        // site's privacy policy.
        if (topHost != null && !topHost.equalsIgnoreCase(uri.getHost())) {
            System.out.println("Third-party cookie of " + uri.getHost() + " refused");
            browser.callback(OnPrivacyChangedMessage.class, "value", true);
            return;
        }
        for (String header : setCookies) {
            BrowserProcessStandIn.cookies.setFromHeader(uri, header);
        }
    }

    private Proxy proxy(URL url) {
        Settings settings = browser.settings;
        // Only http URLs go through a proxy in this stub, and an entry naming another protocol is
        // skipped; WinINet also sends https through a proxy given without a protocol name or
        // through an https= entry.
        if ((settings.proxyFlags & 2) == 0 || !url.getProtocol().equals("http")) {
            return Proxy.NO_PROXY;
        }
        for (String bypass : settings.proxyBypass.split(";")) {
            boolean local = bypass.equals("<local>") && !url.getHost().contains(".");
            if (local || (!bypass.isEmpty() && url.getHost().matches(bypass.replace(".", "\\.").replace("*", ".*")))) {
                return Proxy.NO_PROXY;
            }
        }
        for (String server : settings.proxyServers.split(";")) {
            String address = server.startsWith("http=") ? server.substring(5) : server.contains("=") ? null : server;
            if (address != null && address.contains(":")) {
                int colon = address.lastIndexOf(':');
                return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(address.substring(0, colon),
                        Integer.parseInt(address.substring(colon + 1))));
            }
        }
        return Proxy.NO_PROXY;
    }

    /** After the user chose to go on despite the certificate. */
    private static void trustAll(HttpsURLConnection connection) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            connection.setSSLSocketFactory(context.getSocketFactory());
            connection.setHostnameVerifier((host, session) -> true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
