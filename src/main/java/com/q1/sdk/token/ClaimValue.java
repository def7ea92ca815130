/*
 * Wraps one raw claim value and converts it on demand, mostly by parsing its string form. For
 * example, Integer 42 and the text 42 both give asInteger 42, and null stays null.
 */
package com.q1.sdk.token;

import java.util.Date;

public class ClaimValue {
    private final Object value;

    public ClaimValue(Object value) {
        this.value = value;
    }

    public Boolean asBoolean() {
        return value == null ? null : Boolean.parseBoolean("" + value);
    }

    @SuppressWarnings("unchecked")
    public <T> T cast(Class<T> tClazz) {
        return value == null ? null : (T) value;
    }

    public Integer asInteger() {
        return value == null ? null : Integer.parseInt("" + value);
    }

    public Long asLong() {
        return value == null ? null : Long.parseLong("" + value);
    }

    public Double asDouble() {
        return value == null ? null : Double.parseDouble("" + value);
    }

    // The claim holds seconds since the epoch.
    public Date asDate() {
        // For example, 1000 becomes 1000000 milliseconds.
        long sec = Long.parseLong(asString()) * 1000;
        return value == null ? null : new Date(sec);
    }

    public String asString() {
        return value == null ? null : "" + value;
    }
}
