/*
 * Opens the connection, rejects every status except 200 with an IOException, and reads the body
 * line by line as UTF-8. The finally block disconnects on both the success and the failure path.
 */
package com.kk.locker.theme.store;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * Plain HTTP GET for the theme config: the address with params as its query (UrlUtil.buildUrl),
 * the body returned as text.
 */
public class Transport {
    public static String request(String url, Bundle params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) UrlUtil.buildUrl(url, params).openConnection();
        // 15 seconds each for connecting and reading; a timeout reaches the caller as an
        // IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any code but 200 throws, 204 included, with the code and the address in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets '\n' back: a body without a
                // final newline gains one, and CRLF becomes LF.
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
