/*
 * Contract for starting a payment from a PayParams object.
 */
package com.q1.sdk.manager;

import com.q1.sdk.entity.PayParams;

public interface PayService {
    void pay(PayParams params);
}
