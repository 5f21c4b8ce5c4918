// Stand-in for Alipay (com.alipay.sdk.app.PayTask): there is no payment service here, so every
// payment ends unpaid, as a user-cancelled one (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "cancelled: no payment service here");
        result.put("result", "");
        return result;
    }
}
