/*
 * Drives the web shell's JavaScript bridges for WeChat login, WeChat and Alipay payment, ads and
 * push, and checks what comes back to the page, to the toasts and to the manifest. Each test opens
 * WvActivity on a route through TestSupport.shell, takes a bridge object by its registered name
 * and calls it as the page would. It then reads the decoded last message to the page, the latest
 * toast, or a shadow's record of started activities and services. Tests that need the SDKs running
 * call consent() first, and setUp hands the current application to utilcode before every test.
 */
package com.priroria.aiw;

import static com.priroria.aiw.TestSupport.bridge;
import static com.priroria.aiw.TestSupport.lastMessageToPage;
import static com.priroria.aiw.TestSupport.shell;
import static com.priroria.aiw.TestSupport.until;
import static com.priroria.aiw.TestSupport.yex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priroria.aiw.event.UserAgreePrivacyEvent;
import com.priroria.aiw.receiver.JPushMsgService;
import com.priroria.aiw.receiver.JPushReceiver;
import com.priroria.aiw.service.JPushService;
import com.priroria.aiw.ui.WvActivity;
import com.priroria.aiw.utils.UserPrivacyUtil;
import com.priroria.aiw.wxapi.WXEntryActivity;
import com.priroria.aiw.yex.webview.PaymentObj;
import com.priroria.aiw.yex.webview.ThirdLoginObj;
import com.priroria.aiw.yex.webview.WebViewObj;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushAdPayTest {
    /**
     * The application of the running test, which setUp passes to utilcode.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // utilcode keeps the first test's application; PermissionUtils must see this one.
        Utils.init(app);
    }

    /** The launcher's consent: the application starts the SDKs. */
    private void consent() {
        // Consent is stored before the event goes out, so anything that reacts to
        // UserAgreePrivacyEvent and reads the stored consent already sees it.
        UserPrivacyUtil.agreePrivacy(app);
        EventBus.getDefault().post(new UserAgreePrivacyEvent());
    }

    @Test
    public void weChatLoginAnswerReachesThePage() {
        WvActivity shell = shell("/login");
        ((ThirdLoginObj) bridge(shell, "yexThirdLogin")).loginWx();
        // loginWx must start WXEntryActivity for a result with request code 10001; the entry
        // activity is then built from that very Intent, so the later result matches the request.
        ShadowActivity.IntentForResult started = shadowOf(shell).getNextStartedActivityForResult();
        assertEquals(WXEntryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10001, started.requestCode);
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, started.intent).setup();

        // WeChat answers the login through the SDK's own channel to the entry activity.
        SendAuth.Resp resp = new SendAuth.Resp();
        // These are the code and state the page must receive; resp.toBundle below writes them into
        // the bundle the SDK channel delivers.
        resp.code = "auth-code-1";
        resp.state = "zytw_wx_sdk";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.launchMode = 0;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Adds the SDK's message token to the bundle next to the serialized response.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Intent[] answer = new Intent[1];
        // MMessageActV2.send would launch the entry activity itself; the wrapper overrides
        // startActivity to keep the Intent instead, and the assertion checks that send accepted
        // the arguments.
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                answer[0] = intent;
            }
        }, args));
        // The captured Intent reaches the already created entry activity as a new Intent.
        controller.newIntent(answer[0]);

        WXEntryActivity entry = controller.get();
        // Handling the response finishes the entry activity and leaves its result code and Intent
        // on its shadow.
        assertTrue(entry.isFinishing());
        // Replays that result into the shell as the answer to the original request, so the shell's
        // result handling forwards code and state to the page.
        shadowOf(shell).receiveResult(started.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        // The decoded message is a JSON object carrying code and state.
        JsonObject page = JsonParser.parseString(lastMessageToPage(shell)).getAsJsonObject();
        assertEquals("auth-code-1", page.get("code").getAsString());
        assertEquals("zytw_wx_sdk", page.get("state").getAsString());
    }

    @Test
    public void withoutWeChatKfMiniProgramAndWxPayStopAtItsCheck() throws Exception {
        WvActivity shell = shell("/my");
        // No WeChat app is installed under Robolectric, so each of the three entry points must
        // stop at its install check with a toast.
        yex(shell).openWxKf("https://work.weixin.qq.com/kfid/kf1");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Both checks show the same text, so the toast record is cleared in between; otherwise the
        // second assertion could pass on the first toast.
        ShadowToast.reset();
        yex(shell).openWxMp("gh_1", "pages/index");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        PaymentObj pay = bridge(shell, "yexPayment");
        // A complete order in the JSON form startWxPay takes; payment still stops at its check,
        // which uses a different message.
        pay.startWxPay("{\"appid\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"pp\",\"packageVal\":\"Sign=WXPay\","
                + "\"nonceStr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aliPayRefusedIsToldAndNotReportedAsPaid() {
        WvActivity shell = shell("/pay");
        PaymentObj pay = bridge(shell, "yexPayment");
        // startAliPay answers with an empty string at once; the refusal arrives later on the main
        // looper, which until keeps idling for up to 5 s.
        assertEquals("", pay.startAliPay("app_id=1&biz_content=order"));
        until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 5000);
        String js = shadowOf(shell.getHyEngine()).getLastEvaluatedJavascript();
        // String.valueOf turns a null script into "null", so the check also holds when nothing was
        // evaluated; a refused payment must never produce a payResult call.
        assertFalse(String.valueOf(js).contains("payResult"));
    }

    @Test
    public void adThatFailsToLoadAnswersThePage() {
        // Consent first, so the ad SDK is started before the page asks for an ad.
        consent();
        WvActivity shell = shell("/realization");
        yex(shell).watchAd("slot-7");
        until(() -> lastMessageToPage(shell) != null, 5000);
        JsonObject answer = JsonParser.parseString(lastMessageToPage(shell)).getAsJsonObject();
        // A failed load answers the page with code 400.
        assertEquals(400, answer.get("code").getAsInt());
        // The started ad SDK looked for an ad of this slot (not the error of an SDK never started).
        assertTrue(answer.get("msg").getAsString(), answer.get("msg").getAsString().contains("slot-7"));
    }

    @Test
    public void pushBridgeCalls() {
        WvActivity shell = shell("/my");
        WebViewObj yex = yex(shell);
        // The bridge must return the same non-empty device id that JPushInterface gives for the
        // application.
        String udid = yex.getJgUdid();
        assertFalse(udid.isEmpty());
        assertEquals(udid, JPushInterface.getUdid(app));

        yex.bindJgAlias("user-42");
        // The alias is kept under key "alias" in the "jpush" preferences.
        assertEquals("user-42", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));

        yex.jsEventPush("share_click", "from home");
        // The custom event is reported asynchronously; the test waits for the JOperate log line,
        // whose JSON maps the event name to its value.
        until(() -> ShadowLog.getLogsForTag("JOperate").stream().anyMatch(l -> l.msg.equals("event share_click {\"share_click\":\"from home\"}")), 5000);

        // Granting first lets applyPushPermission answer without a permission screen; idling the
        // looper then delivers "ok" to the page.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        yex.applyPushPermission();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", lastMessageToPage(shell));
    }

    @Test
    public void pushPermissionDeniedAnswersFail() {
        WvActivity shell = shell("/my");
        // Nothing is granted here, so PermissionUtils opens its screen.
        yex(shell).applyPushPermission();
        // PermissionUtils asks on its own screen, and the user denies.
        Activity ask = Robolectric.buildActivity(UtilsTransActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // That screen is started from the application context, so its Intent is read from the
        // application's shadow; the request it made must be for POST_NOTIFICATIONS.
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Denying, then idling the main looper, must give the page "fail" and show the toast about
        // missing notifications.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail", lastMessageToPage(shell));
        assertEquals("未授权，可能无法及时接收任务通知", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consentStartsPushAndAnOpenedNotificationClearsTheBadge() {
        consent();
        // Consent must start JPushService as the next started service.
        Intent common = shadowOf(app).getNextStartedService();
        assertEquals(JPushService.class.getName(), common.getComponent().getClassName());

        // A badge of 3 first, so the later 0 shows that opening the notification cleared it.
        JPushInterface.setBadgeNumber(app, 3);
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setClass(app, JPushMsgService.class)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1").putExtra(JPushInterface.EXTRA_TITLE, "Video ready");
        // resolveService confirms the manifest declares JPushMsgService for this Intent.
        assertNotNull(app.getPackageManager().resolveService(push, 0));
        // create and startCommand run the service's handling of the opened notification directly.
        Robolectric.buildService(JPushMsgService.class, push).create().startCommand(0, 1);
        // The default -1 tells a missing "badge" value apart from the expected 0.
        assertEquals(0, app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getInt("badge", -1));
        // JPushReceiver must be registered for the received-notification action.
        assertFalse(app.getPackageManager().queryBroadcastReceivers(
                new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setClass(app, JPushReceiver.class), 0).isEmpty());
    }
}
