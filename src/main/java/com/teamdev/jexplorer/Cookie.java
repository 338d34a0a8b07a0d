package com.teamdev.jexplorer;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class allows to create and setup cookies in the Browser instance.
 */
public class Cookie implements Serializable {

    // the expiry date as create parses it and makeString writes it
    private static final String EXPIRES_FORMAT = "E, d-MMM-yyyy HH:mm:ss Z";

    private String name;
    private String value;
    private boolean secure = false;
    private boolean httpOnly = false;
    private Date expireDate;
    private String domain = null;
    private String path = null;

    /**
     * Create empty cookie.
     */
    public Cookie() {
    }

    /**
     * Create copy of cookie.
     *
     * @param cookie The source Cookie to use for creating the new instance.
     */
    public Cookie(Cookie cookie) {
        if (cookie == null) {
            throw new IllegalArgumentException("The cookie parameter cannot be null.");
        }

        this.name = cookie.getName();
        this.value = cookie.getValue();
        this.secure = cookie.isSecure();
        this.httpOnly = cookie.isHTTPOnly();

        // Date is mutable, so the expiry is cloned; every other field is a String or a primitive.
        Date expDate = cookie.getExpireDate();
        if (null != expDate) {
            this.expireDate = (Date) (expDate.clone());
        }

        this.domain = cookie.getDomain();
        this.path = cookie.getPath();
    }

    /**
     * Create the cookie.
     *
     * @param name The name of the cookie as a String.
     * @param value The value of the cookie as a String.
     */
    public Cookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Get name of cookie.
     *
     * @return name of the cookie.
     */
    public String getName() {
        return name;
    }

    /**
     * Set name of cookie.
     *
     * @param name The name of the cookie.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get value of cookie.
     *
     * @return the value of the cookie.
     */
    public String getValue() {
        return value;
    }

    /**
     * Set value of cookie.
     *
     * @param value The value of the cookie.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Get secure flag.
     *
     * @return true if the cookie is secure.
     */
    public boolean isSecure() {
        return secure;
    }

    /**
     * Set secure flag.
     *
     * @param secure <code>true</code> if secure flag is set, <code>false</code> otherwise.
     */
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     * Gets the expiration date of the cookie.
     *
     * @return a copy of the java.util.Date object of the expiration date, or <code>null</code> if it isn't set.
     */
    public Date getExpireDate() {
        // Returns a clone so that callers cannot change this cookie's expiry through the returned
        // object.
        Date result = null;
        if (null != expireDate) {
            result = (Date) (this.expireDate.clone());
        }
        return result;
    }

    /**
     * Set the expiration date of the cookie.
     *
     * @param date The java.util.Date object representing the expiration date for this Cookie.
     */
    public void setExpireDate(Date date) {
        // A null date throws NullPointerException. Copying keeps later changes to the argument
        // from affecting this cookie.
        this.expireDate = new Date(date.getTime());
    }

    /**
     * Get the domain of the Cookie
     *
     * @return the domain to which the cookie applies.
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Set the domain of the Cookie
     *
     * @param domain the domain to which the cookie applies.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Get the path for the Cookie.
     *
     * @return the path of this Cookie.
     */
    public String getPath() {
        return path;
    }

    /**
     * Set the path for the Cookie.
     *
     * @param path the path of this Cookie.
     */
    public void setPath(String path) {
        this.path = path;

    }

    /**
     * Get the HTTP only flag for the Cookie.
     *
     * @return <code>true</code> if this Cookie is HTTP Only, <code>false</code> otherwise.
     */
    public boolean isHTTPOnly() {
        return httpOnly;
    }

    /**
     * Set the HTTP Only flag for the Cookie.
     *
     * @param httpOnly True if the Cookie is HTTP Only.
     */
    public void setHTTPOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    /**
     * Create a list with the cookie.
     *
     * @param str The String with the cookie.
     * @return the list with the parsed cookie.
     */
    public static List<Cookie> create(String str) {
        // Null input yields an empty list. The secure, HttpOnly, expires, domain and path
        // attributes apply to every cookie parsed from the string, and every other token becomes
        // its own cookie.
        if (str == null) {
            return new ArrayList<Cookie>();
        }
        boolean secure = false;
        boolean httpOnly = false;
        String domain = null;
        String path = null;
        String expdate = null;

        // A HashMap keeps one value per name, so a repeated name keeps its last value, and the
        // result order does not follow the input order.
        Map<String, String> m = new HashMap<String, String>();
        StringTokenizer st = new StringTokenizer(str, ";");
        while (st.hasMoreTokens()) {
            String param = st.nextToken();
            // Only one leading space is stripped, so "a=1; b=2" yields the names "a" and "b".
            if (param.startsWith(" ")) {
                param = param.substring(1);
            }
            // Attribute names are matched case-sensitively, so "Secure" or "Path=/" is stored as a
            // cookie instead of an attribute.
            if ("secure".equals(param)) {
                secure = true;
            } else if ("HttpOnly".equals(param)) {
                httpOnly = true;
            } else if (param.startsWith("expires=")) {
                expdate = param.substring(8);
            } else if (param.startsWith("domain=")) {
                domain = param.substring(7);
                // A leading dot is dropped, so "domain=.a.b" is stored as "a.b".
                if (domain.startsWith(".")) {
                    domain = domain.substring(1);
                }
            } else if (param.startsWith("path=")) {
                path = param.substring(5);
            } else if (param.contains("=")) {
                // Splits at the first '=', so "k=a=b" gives the name "k" and the value "a=b". A
                // token with no '=' becomes a cookie with an empty value.
                int i = param.indexOf("=");
                m.put(param.substring(0, i), param.substring(i + 1));
            } else {
                m.put(param, "");
            }
        }
        List<Cookie> result = new ArrayList<Cookie>();
        for (String key : m.keySet()) {
            String val = m.get(key);
            Cookie cookie = new Cookie(key, val);
            cookie.setSecure(secure);
            cookie.setHTTPOnly(httpOnly);
            cookie.setPath(path);
            cookie.setDomain(domain);
            if (expdate != null) {
                // The date is parsed with the default locale. An unparseable date is ignored, and
                // the cookie is kept with no expiry.
                DateFormat format = new SimpleDateFormat(EXPIRES_FORMAT, Locale.getDefault());
                try {
                    cookie.setExpireDate(format.parse(expdate));
                } catch (ParseException e) {
                    //ignore
                }
            }
            result.add(cookie);
        }
        return result;
    }

    /**
     * Uses only the name, which stays consistent with equals. A null name throws
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    /**
     * Cookies with equal names and values are equal regardless of domain, path, flags or expiry. A
     * null name or value on this cookie throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Cookie) {
            Cookie cookie = (Cookie) o;
            return getName().equals(cookie.getName())
                    && getValue().equals(cookie.getValue());
        } else {
            return false;
        }
    }

    /**
     * Get the cookie.
     *
     * @param list The list with the cookie.
     * @return the cookie as a String.
     */
    public static String makeString(Collection<Cookie> list) {
        // Returns null, not an empty string, for a null or empty collection.
        if (list == null || list.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        Map<String, String> m = new HashMap<String, String>();
        boolean secure = false;
        String path = null;
        String domain = null;
        String expDate = null;
        // Attributes are merged into one set: secure comes from the last cookie, and path, domain
        // and expiry come from the last cookie that sets each one.
        for (Cookie cookie : list) {
            secure = cookie.isSecure();
            if (cookie.getPath() != null) {
                path = cookie.getPath();
            }
            if (cookie.getDomain() != null) {
                domain = cookie.getDomain();
            }
            if (cookie.getExpireDate() != null) {
                expDate = new SimpleDateFormat(EXPIRES_FORMAT, Locale.getDefault()).format(cookie.getExpireDate());
            }
            // A later cookie with the same name replaces the earlier value, and the pair order in
            // the output is unspecified.
            m.put(cookie.getName(), cookie.getValue());
        }
        for (String key : m.keySet()) {
            String val = m.get(key);
            sb.append(key);
            sb.append("=");
            sb.append(val);
            sb.append(";");
        }
        // Attributes follow all pairs and each part ends in ';', for example
        // "a=1;b=2;path=/;secure;" (the pair order may vary).
        if (path != null) {
            sb.append("path=");
            sb.append(path);
            sb.append(";");
        }
        if (domain != null) {
            sb.append("domain=");
            sb.append(domain);
            sb.append(";");
        }
        if (secure) {
            sb.append("secure");
            sb.append(";");
        }
        if (expDate != null) {
            sb.append("expires=");
            sb.append(expDate);
            sb.append(";");
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return "Cookie: name = " + getName() + ", value = " + getValue();
    }
}
