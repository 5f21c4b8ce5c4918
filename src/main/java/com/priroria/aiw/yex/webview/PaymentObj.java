/*
 * Exposes two payment starters to page scripts, one for Alipay and one for WeChat Pay. Both unwrap
 * the MutableContextWrapper passed in, and the Alipay path casts its base context to an Activity.
 * Alipay runs the blocking pay call on a new thread, then returns to the UI thread to show a toast
 * or report through OnPayCallback. The WeChat path only sends the request and reports nothing
 * here.
 */
package com.priroria.aiw.yex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.priroria.aiw.widget.hy.HyEngine;
import com.priroria.aiw.yex.model.WxPrepayWithRequestPaymentResponseModel;

import java.util.Map;

public class PaymentObj {


    private final Context context;
    private final OnPayCallback callback;

    private Thread thread;
    private HyEngine hyEngine;


    /**
     * Receives the channel name and a result string; this class only ever passes "alipay" with an
     * empty result.
     */
    public interface OnPayCallback {
        void onCompleted(String payway, String result);
    }

    public PaymentObj(Context context, OnPayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @JavascriptInterface
    public String startAliPay(String orderInfo) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            PayTask payTask = new PayTask((Activity) baseContext);
            // payV2 blocks until the pay flow ends, so it runs off the UI thread, and its result
            // map is handled back on the UI thread, where the toasts and callback run.
            new Thread(() -> {
                Map<String, String> result = payTask.payV2(orderInfo, true);
                ((Activity) baseContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (String key : result.keySet()) {
                            Log.i("ddddd", "key=" + key + ";val=" + result.get(key));
                        }
                        String resultStatus = result.get("resultStatus");
                        // Statuses 6001 and 5000 each show only a long toast; every other status,
                        // including a missing one, reports completion to the callback with an
                        // empty result.
                        if ("6001".equals(resultStatus)) {
                            Toast.makeText(context, "支付未完成", Toast.LENGTH_LONG).show();
                        } else if ("5000".equals(resultStatus)) {
                            Toast.makeText(context, "重复请求", Toast.LENGTH_LONG).show();
                        } else {
                            callback.onCompleted("alipay", "");
                        }
                    }
                });
            }).start();
        }
        // Returns at once with an empty string; the payment outcome arrives later through the
        // callback, not through this value.
        return "";
    }

    @JavascriptInterface
    public void startWxPay(String rawdata) throws Exception {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();

        if (baseContext != null) {
            Log.i("wxPay", rawdata);
            // rawdata must be a JSON object that matches the prepay model; its appid both creates
            // the API object and is registered before the request is sent.
            WxPrepayWithRequestPaymentResponseModel model = GsonUtils.fromJson(rawdata, WxPrepayWithRequestPaymentResponseModel.class);
            String appId = model.getAppid();
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(baseContext, appId, true);
            if (iwxapi.isWXAppInstalled()) {
                // Registration and sending run on a new thread, the request copies the model's
                // fields unchanged, and no reply is handled in this method.
                new Thread(() -> {
                    iwxapi.registerApp(appId);
                    PayReq request = new PayReq();
                    request.appId = appId;
                    request.partnerId = model.getPartnerId();
                    request.prepayId = model.getPrepayId();
                    request.packageValue = model.getPackageVal();
                    request.nonceStr = model.getNonceStr();
                    request.timeStamp = model.getTimestamp();
                    request.sign = model.getSign();
                    iwxapi.sendReq(request);
                }).start();
            } else {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "支付环境异常", Toast.LENGTH_LONG).show();
        }
    }
}
