package com.priroria.aiw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.priroria.aiw.ui.WvActivity;
import com.priroria.aiw.yex.webview.WebViewObj;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the running web shell, its bridges, and waiting for background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The web shell as the app opens it, on a route. */
    public static WvActivity shell(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WvActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WvActivity.class, intent).setup().get();
    }

    /** A bridge object that the shell's engine gave the page, e.g. "yex" or "yexCache". */
    @SuppressWarnings("unchecked")
    public static <T> T bridge(WvActivity shell, String name) {
        return (T) shadowOf(shell.getHyEngine()).getJavascriptInterface(name);
    }

    public static WebViewObj yex(WvActivity shell) {
        return bridge(shell, "yex");
    }

    /** Runs the main looper until the condition holds, failing after timeoutMs. */
    public static void until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The last message that the app sent to the page through sendMsgToH5 (base64 decoded). */
    public static String lastMessageToPage(WvActivity shell) {
        String js = shadowOf(shell.getHyEngine()).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("javascript:nativeMessage(\"")) {
            return null;
        }
        String b64 = js.substring("javascript:nativeMessage(\"".length(), js.length() - 2);
        return new String(android.util.Base64.decode(b64, android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8);
    }
}
