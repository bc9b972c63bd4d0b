/*
 * Builds a URL by appending a Bundle's entries to a base URL as a query string. Each value is
 * percent-encoded as UTF-8, then adjusted so that "*" becomes %2A, a space becomes %20 and "~"
 * stays literal.
 */
package com.kk.locker.theme.store;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class UrlUtil {
    /**
     * Keys are appended without encoding, in the Bundle's key order, and a null value still yields
     * "key=". For example, a base with {a: "x y"} gives base + "?a=x%20y".
     */
    public static URL buildUrl(String baseUrl, Bundle params)
            throws MalformedURLException {
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(baseUrl);
        Iterator keys = params.keySet().iterator();
        // "?" is added only when there is at least one key, so an empty Bundle gives the base URL
        // unchanged.
        if (keys.hasNext()) {
            urlBuilder.append("?");
        }
        while (keys.hasNext()) {
            String paramKey = (String) keys.next();
            urlBuilder.append(paramKey);
            urlBuilder.append("=");
            String paramValue = params.getString(paramKey);
            if (paramValue != null) {
                urlBuilder.append(encodeParam(paramValue));
            }
            if (keys.hasNext()) {
                urlBuilder.append("&");
            }
        }
        // A MalformedURLException from the URL constructor goes to the caller.
        return new URL(urlBuilder.toString());
    }

    private static String encodeParam(String paramValue) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(paramValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // URLEncoder produces form encoding, which these rewrites adjust: "a b*~" encodes to
        // "a+b*%7E" and comes out as "a%20b%2A~".
        StringBuffer result = new StringBuffer(encoded.length());
        int index = 0;
        while (index < encoded.length()) {
            char c = encoded.charAt(index);
            if (c == '*') {
                result.append("%2A");
            } else if (c == '+') {
                result.append("%20");
            } else if (c != '%' || index + 1 >= encoded.length() || encoded.charAt(index + 1) != '7' || encoded.charAt(index + 2) != 'E') {
                result.append(c);
            } else {
                result.append('~');
                index += 2;
            }
            index++;
        }
        return result.toString();
    }
}
