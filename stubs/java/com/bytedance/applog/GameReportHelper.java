// Stand-in for ByteDance AppLog GameReportHelper (巨量引擎 game events): hands each event to AppLog.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.event("purchase", "content_type=" + contentType + " content_name=" + contentName + " content_id=" + contentId
                + " content_num=" + contentNumber + " payment_channel=" + paymentChannel + " currency=" + currency
                + " is_success=" + isSuccess + " currency_amount=" + currencyAmount);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.event("register", "method=" + method + " is_success=" + isSuccess);
    }
}
