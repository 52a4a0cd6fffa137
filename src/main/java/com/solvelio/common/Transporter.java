package com.solvelio.common;

import com.google.gson.Gson;
import com.thundashop.core.common.JsonObject2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Sends each call to the server at one address as an HTTP POST of its JSON, and gives back the
 * reply body as text.
 */
public class Transporter {

    private final String address;

    public Transporter(String address) {
        this.address = address;
    }

    /**
     * Returns the reply body, empty text when the body is empty. A status other than 200 throws
     * an Exception that names the status and the body.
     */
    public String send(JsonObject2 data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) URI.create(address).toURL().openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status != 200) {
                throw new Exception("Server answered " + status + ": " + body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }
}
