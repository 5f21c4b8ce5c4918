/*
 * Covers the start flow and the web screens. StartActivity shows a consent popup: declining quits,
 * while agreeing records consent and opens the three-page guide. The guide ends on the login page
 * of the shell, and stored consent skips straight to the shell. Further tests check that
 * WvActivity builds its page address from its extras, shows handler errors as toasts and sends
 * messages to the page script. They also cover HomeActivity's tabs and their survival across
 * recreation, and ThirdWebViewActivity's title and address. engineIn finds the page engine inside
 * a view tree.
 */
package com.priroria.aiw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.priroria.aiw.R;
import com.priroria.aiw.utils.ActivityManager;
import com.priroria.aiw.utils.UserPrivacyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartAsksConsentThenGuideLeadsToLogin() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The popup is posted to the main looper, so it exists in the decor view only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        View yes = start.getWindow().getDecorView().findViewById(R.id.btn_yes);
        assertNotNull("consent popup shown", yes);
        assertEquals("同意", ((TextView) yes).getText().toString());
        yes.performClick();
        // Agreeing stores the consent before the guide starts.
        assertTrue(UserPrivacyUtil.isAgreePrivacy(app));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, next).setup();
        GuideActivity guide = controller.get();
        ViewPager2 pager = guide.findViewById(R.id.viewPager);
        List<Player> released = new ArrayList<>();
        // Only pages 0 and 1 have video players, held by different holder types. Each click on
        // nextPageView advances a page, and the third click leaves the guide for login.
        for (int page = 0; page < 3; page++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A ViewPager2's only child is its internal RecyclerView, which holds the holder for
            // the current page.
            RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
            Player player = page == 0 ? ((GuideActivity.ViewAdapter.ItemViewHolder1) holder).player
                    : page == 1 ? ((GuideActivity.ViewAdapter.ItemViewHolder2) holder).player : null;
            if (player != null) {
                ((ExoPlayer) player).addAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onPlayerReleased(EventTime eventTime) {
                        released.add(player);
                    }
                });
            }
            holder.itemView.findViewById(R.id.nextPageView).performClick();
        }
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(WvActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/login", login.getStringExtra("url"));
        assertEquals("fromGuide", login.getStringExtra("data"));
        // Both video pages' players are released when the finished guide goes.
        assertTrue(guide.isFinishing());
        // Release callbacks arrive through the main looper, so it is idled after destroy before
        // counting.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, released.size());
    }

    @Test
    public void declineQuitsAndStoredConsentGoesStraightToTheShell() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining finishes the screen without starting anything.
        start.getWindow().getDecorView().findViewById(R.id.btn_no).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        UserPrivacyUtil.agreePrivacy(app);
        // With consent stored, a new start opens the shell with no route extra.
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(WvActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("url"));
    }

    @Test
    public void shellShowsTheRouteAndToastsBridgeErrors() {
        Intent intent = new Intent(app, WvActivity.class)
                .putExtra("url", "/video").putExtra("query", "id=3").putExtra("data", "d1");
        ActivityController<WvActivity> controller = Robolectric.buildActivity(WvActivity.class, intent).setup();
        WvActivity shell = controller.get();
        // The route and the query are joined onto the hash part of the page address, while the
        // data extra is not part of it.
        assertEquals("http://10.1.0.10/#/video?id=3", shadowOf(shell.getHyEngine()).getLastLoadedUrl());
        // The shell registers itself as the current activity in ActivityManager.
        assertTrue(ActivityManager.getInstance().getCurrent() == shell);

        // A message with what 20002 shows its string object as a toast.
        shell.handler.sendMessage(shell.handler.obtainMessage(20002, "upload failed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("upload failed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The text reaches the page as a quoted argument to nativeMessage, passed through the
        // engine's script evaluation.
        shell.sendMsgToH5("{\"code\":0}");
        assertTrue(shadowOf(shell.getHyEngine()).getLastEvaluatedJavascript().startsWith("javascript:nativeMessage(\""));
        controller.destroy();
    }

    @Test
    public void homeShowsItsThreeTabsAndThirdPagesShowTheirTitle() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // The first tab's engine loads its page only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://10.1.0.10/#/home", shadowOf(engineIn(home.getWindow().getDecorView())).getLastLoadedUrl());
        // Selecting the third tab shows pager page 2, whose own engine loads the "my" route.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = home.findViewById(R.id.vide_pager);
        View page = ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("http://10.1.0.10/#/my", shadowOf(engineIn(page)).getLastLoadedUrl());
        // Recreated (e.g. turned), the screen gets its pages back with their routes.
        pager = screen.recreate().get().findViewById(R.id.vide_pager);
        shadowOf(Looper.getMainLooper()).idle();
        page = ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("http://10.1.0.10/#/my", shadowOf(engineIn(page)).getLastLoadedUrl());

        Intent intent = new Intent(app, ThirdWebViewActivity.class)
                .putExtra("url", "https://docs.example/protocol/user-agreement.html").putExtra("title", "用户协议");
        ThirdWebViewActivity third = Robolectric.buildActivity(ThirdWebViewActivity.class, intent).setup().get();
        androidx.appcompat.widget.Toolbar toolbar = third.findViewById(R.id.toolbar);
        assertEquals("用户协议", toolbar.getTitle());
        assertEquals("https://docs.example/protocol/user-agreement.html",
                shadowOf((android.webkit.WebView) third.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Searches depth-first, parent before children, and returns the first HyEngine found, or null
     * if the tree has none.
     */
    private static com.priroria.aiw.widget.hy.HyEngine engineIn(View view) {
        if (view instanceof com.priroria.aiw.widget.hy.HyEngine) {
            return (com.priroria.aiw.widget.hy.HyEngine) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                com.priroria.aiw.widget.hy.HyEngine found = engineIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
