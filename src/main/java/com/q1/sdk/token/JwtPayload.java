/*
 * Holds claims by name. For an absent name, getClaim returns a ClaimValue wrapping an empty string
 * rather than null.
 */
package com.q1.sdk.token;

import java.util.Map;

public class JwtPayload {
    final Map<String, ClaimValue> claims;

    public JwtPayload(Map<String, ClaimValue> claims) {
        this.claims = claims;
    }

    ClaimValue getClaim(String name) {
        if (!claims.containsKey(name)) {
            return new ClaimValue("");
        } else {
            return claims.get(name);
        }
    }

}
