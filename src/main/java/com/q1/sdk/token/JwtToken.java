/*
 * Parses a compact JWT in the constructor. It splits the text at dots into header, payload and
 * signature, and decodes the first two from unpadded base64url as UTF-8 JSON. It fills a JwtHeader
 * from alg and typ and a JwtPayload with one ClaimValue per payload key, and keeps the signature
 * text as given. A malformed token makes the constructor throw, while malformed JSON is only
 * logged and leaves an empty or partly filled header or payload.
 */
package com.q1.sdk.token;

import android.util.Base64;

import com.q1.sdk.utils.Q1LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtToken {
    private static final String UTF8 = "UTF-8";
    private final String token;
    private JwtHeader header;
    private JwtPayload payload;
    private String signature;

    public JwtToken(String token) {
        // Parsing runs before token is assigned, so any RuntimeException from it leaves no object
        // behind.
        parseToken(token);
        this.token = token;
    }

    private void parseToken(String token) {
        String[] parts = splitToken(token);
        parseHeader(decodeSegment(parts[0]));
        parsePayload(decodeSegment(parts[1]));
        signature = parts[2];
    }

    private void parseHeader(String header) {
        if (header == null || "".equals(header)) {
            throw new RuntimeException("header json string is null");
        }
        this.header = parseHeaderJson(header);
    }

    private JwtHeader parseHeaderJson(String headerJson) {
        JwtHeader header = new JwtHeader();
        try {
            JSONObject jsonObject = new JSONObject(headerJson);
            // getString throws when a key is missing, so a header without alg also skips typ.
            String alg = jsonObject.getString("alg");
            header.setAlg(alg);
            String typ = jsonObject.getString("typ");
            header.setTyp(typ);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header;
    }

    private void parsePayload(String payload) {
        if (payload == null || "".equals(payload)) {
            throw new RuntimeException("payload json string is null");
        }
        this.payload = parsePayloadJson(payload);
    }

    private JwtPayload parsePayloadJson(String payloadJson) {
        Map<String, ClaimValue> claims = new HashMap<>();
        JwtPayload payload = new JwtPayload(claims);
        try {
            JSONObject jsonObject = new JSONObject(payloadJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Values keep their JSON types, such as Integer, Boolean or String, and ClaimValue
                // converts them later.
                if (jsonObject.has(key)) {
                    Object value =  jsonObject.get(key);
                    ClaimValue claimValue = new ClaimValue(value);
                    claims.put(key, claimValue);
                }
            }
        } catch (JSONException e) {
            Q1LogUtils.d("parserPayload failed");
        }
        return payload;
    }

    // An unsigned token ends with a dot, leaving an empty signature part.
    private String[] splitToken(String token) {
        String[] parts = token.split("\\.");
        // String.split drops trailing empty strings, so a.b. yields two parts, and the missing
        // signature is restored as an empty third part.
        if (parts.length == 2 && token.endsWith(".")) {
            parts = new String[]{parts[0], parts[1], ""};
        }
        // Any other count is rejected, such as a token with no dot or one with four parts.
        if (parts.length != 3) {
            throw new RuntimeException(String.format("The token was expected to have 3 parts, but got %s.", parts.length));
        }
        return parts;
    }

    private String decodeSegment(String bodySegment) {
        byte[] bytes;
        try {
            // These flags match the JWT encoding: the URL-safe alphabet with - and _, no line
            // breaks, and no = padding.
            bytes = Base64.decode(bodySegment, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new String(bytes, UTF8);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Received bytes didn't correspond to a valid Base64 encoded string.", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Device doesn't support UTF-8 charset encoding.", e);
        }
    }

    public ClaimValue getClaim(String name) {
        return payload.getClaim(name);
    }

    public String getToken() {
        return token;
    }

    public JwtHeader getHeader() {
        return header;
    }

    public String getSignature() {
        return signature;
    }
}
