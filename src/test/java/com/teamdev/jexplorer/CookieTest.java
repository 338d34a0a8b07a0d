/*
 * Tests Cookie.create and Cookie.makeString: parsing a cookie string, the round trip through
 * makeString, and the empty and null cases.
 */
package com.teamdev.jexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CookieTest {

    /**
     * Indexes cookies by name for lookups; if two cookies share a name, the last one wins because
     * HashMap.put replaces.
     */
    private static Map<String, Cookie> byName(List<Cookie> cookies) {
        Map<String, Cookie> result = new HashMap<String, Cookie>();
        for (Cookie cookie : cookies) {
            result.put(cookie.getName(), cookie);
        }
        return result;
    }

    @Test
    public void attributesApplyToEveryCookieOfTheString() {
        // Three cookies come out. b keeps x=y because only the first equals sign splits, flag gets
        // an empty value, and path, domain and secure are read as attributes, not cookies.
        Map<String, Cookie> cookies = byName(Cookie.create("a=1; b=x=y; flag; path=/app; domain=.example.org; secure"));

        assertEquals(3, cookies.size());
        assertEquals("x=y", cookies.get("b").getValue());
        assertEquals("", cookies.get("flag").getValue());
        assertEquals("/app", cookies.get("a").getPath());
        // The leading dot of .example.org is dropped.
        assertEquals("example.org", cookies.get("b").getDomain());
        assertTrue(cookies.get("flag").isSecure());
    }

    @Test
    public void madeStringReadsBack() {
        Cookie session = new Cookie("session", "42");
        session.setPath("/");
        Cookie lang = new Cookie("lang", "en");
        Date expiry = new Date(1900000000000L);
        lang.setExpireDate(expiry);

        Map<String, Cookie> cookies = byName(Cookie.create(Cookie.makeString(Arrays.asList(session, lang))));

        assertEquals("42", cookies.get("session").getValue());
        // Only session had a path and only lang an expiry, yet each comes back with both, so the
        // string's attributes apply to every cookie read from it.
        assertEquals("/", cookies.get("lang").getPath());
        assertEquals(expiry, cookies.get("session").getExpireDate());
    }

    @Test
    public void emptyCollectionMakesNoString() {
        assertNull(Cookie.makeString(Arrays.<Cookie>asList()));
        assertTrue(Cookie.create(null).isEmpty());
    }
}
