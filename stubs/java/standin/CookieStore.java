// Stand-in of the host: part of the browser-process stand-in (see BrowserProcessStandIn).
package standin;

import com.teamdev.jexplorer.Cookie;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the browser-process stand-in: the cookies of the process, kept per host and path.
 */
final class CookieStore {

    private static final class Entry {
        String name;
        String value;
        String host;
        String path;
        boolean secure;
        Date expires;
    }

    private final List<Entry> entries = new ArrayList<Entry>();

    /** Keeps the cookies of a string in the form Cookie.makeString writes, for the URL's host. */
    synchronized void set(String url, String cookies) {
        for (Cookie cookie : Cookie.create(cookies)) {
            put(URI.create(url), cookie.getName(), cookie.getValue(), cookie.getDomain(), cookie.getPath(),
                    cookie.isSecure(), cookie.getExpireDate());
        }
    }

    /** Keeps the cookies of a Set-Cookie header. */
    synchronized void setFromHeader(URI uri, String header) {
        for (HttpCookie cookie : HttpCookie.parse(header)) {
            Date expires = cookie.getMaxAge() >= 0
                    ? new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000) : null;
            put(uri, cookie.getName(), cookie.getValue(), cookie.getDomain(), cookie.getPath(),
                    cookie.getSecure(), expires);
        }
    }

    private void put(URI uri, String name, String value, String domain, String path, boolean secure, Date expires) {
        Entry entry = new Entry();
        entry.name = name;
        entry.value = value;
        entry.host = domain != null ? (domain.startsWith(".") ? domain.substring(1) : domain) : uri.getHost();
        entry.path = path != null ? path : "/";
        entry.secure = secure;
        entry.expires = expires;
        for (Iterator<Entry> i = entries.iterator(); i.hasNext(); ) {
            Entry old = i.next();
            if (old.name.equals(name) && old.host.equalsIgnoreCase(entry.host) && old.path.equals(entry.path)) {
                i.remove();
            }
        }
        if (expires == null || expires.after(new Date())) {
            entries.add(entry);
        }
    }

    /** The cookies that go to the URL, as "name=value; name=value", or "" when there are none. */
    synchronized String get(String url) {
        URI uri = URI.create(url);
        String host = uri.getHost() != null ? uri.getHost() : "";
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        StringBuilder result = new StringBuilder();
        Date now = new Date();
        for (Entry entry : entries) {
            boolean hostMatches = host.equalsIgnoreCase(entry.host) || host.toLowerCase().endsWith("." + entry.host.toLowerCase());
            if (hostMatches && path.startsWith(entry.path) && (!entry.secure || "https".equals(uri.getScheme()))
                    && (entry.expires == null || entry.expires.after(now))) {
                if (result.length() > 0) {
                    result.append("; ");
                }
                result.append(entry.name).append('=').append(entry.value);
            }
        }
        return result.toString();
    }

    synchronized void clear() {
        entries.clear();
    }
}
