package com.kk.locker.theme.store;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class UrlUtil {
    /**
     * Appends params as a query string in the Bundle's key order; keys are not encoded, and a null
     * value gives "key=" with nothing after it.
     */
    public static URL buildUrl(String baseUrl, Bundle params)
            throws MalformedURLException {
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(baseUrl);
        Iterator keys = params.keySet().iterator();
        // No "?" is added for an empty Bundle, so the base URL stays unchanged.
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
        return new URL(urlBuilder.toString());
    }

    /**
     * Rewrites URLEncoder's form encoding into plain percent-encoding: "*" becomes %2A, "+"
     * becomes %20, and %7E goes back to "~". Example: "a b*~" encodes to "a+b*%7E", returned as
     * "a%20b%2A~".
     */
    private static String encodeParam(String paramValue) {
        String str = null;
        try {
            str = URLEncoder.encode(paramValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        StringBuffer stringBuffer = new StringBuffer(str.length());
        int index = 0;
        while (index < str.length()) {
            char c = str.charAt(index);
            if (c == '*') {
                stringBuffer.append("%2A");
            } else if (c == '+') {
                stringBuffer.append("%20");
            } else if (c != '%' || index + 1 >= str.length() || str.charAt(index + 1) != '7' || str.charAt(index + 2) != 'E') {
                stringBuffer.append(c);
            } else {
                stringBuffer.append('~');
                // Steps past the "7E" just replaced by "~".
                index += 2;
            }
            index++;
        }
        return stringBuffer.toString();
    }
}
