package com.q1.mender.patch.manager;

/**
 * fake R
 */
public final class R {

    private R() {
    }
}
