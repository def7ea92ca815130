/*
 * Contract for sending a general event and a login-type report.
 */
package com.q1.sdk.report;

import com.q1.sdk.entity.EventParams;

public interface EventReporter {
    void reportEvent(EventParams eventParams);
    void reportLogin(EventParams eventParams);
}
