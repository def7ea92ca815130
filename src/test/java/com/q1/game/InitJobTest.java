package com.q1.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.sdk.dialog.PrivacyPolicyDialog2;

import org.junit.Test;

public class InitJobTest extends GameHarness {
    @Test
    public void initShowsPrivacyThenAgreeInitialises() {
        System.out.println("the SDK shows " + dialog().getClass().getSimpleName() + "; the player taps agree");
        assertTrue(dialog() instanceof PrivacyPolicyDialog2);
        startAgreed();
        await(() -> !server.requests("appsetting").isEmpty());
        assertEquals(true, game.received.get(0));
    }
}
