package com.q1.sdk.manager;

public interface RedPacketService {
    void checkRedPacket();
}
