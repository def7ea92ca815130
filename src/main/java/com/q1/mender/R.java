package com.q1.mender;

public final class R {
    private R() {}
}
