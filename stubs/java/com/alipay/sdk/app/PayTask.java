// Stand-in for the Alipay SDK's PayTask: billing stand-in; every payment answers unpaid (6001, cancelled) unless a test set the next result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String sNextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus (e.g. "9000", paid) the next payV2 answers. */
    public static synchronized void setNextResultForTest(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    private static synchronized String takeNextResult() {
        String status = sNextResultStatus;
        sNextResultStatus = null;
        return status != null ? status : "6001";
    }

    /** Answers as Alipay would: resultStatus and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeNextResult();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "用户取消" : "支付失败");
        return result;
    }
}
