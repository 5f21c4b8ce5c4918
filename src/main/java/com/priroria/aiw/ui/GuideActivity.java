/*
 * Runs a three-page intro pager in which the first two pages each loop a bundled raw video and the
 * third has only a next action. Each page's next view calls nextPage with the following index,
 * which either scrolls the pager or, past the last page, opens WvActivity at "/login" and closes
 * this screen. The activity's onPause and onResume send local broadcasts that the video pages
 * receive only while their views are attached, so playback follows both page visibility and the
 * screen's foreground state. Every player is released when the activity's lifecycle reaches
 * ON_DESTROY.
 */
package com.priroria.aiw.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.priroria.aiw.R;

public class GuideActivity extends BaseActivity {
    private ViewPager2 viewPager2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager2 = findViewById(R.id.viewPager);
        viewPager2.setAdapter(new ViewAdapter());

    }

    /**
     * page is the index of the page to show next, not the current one: 1 and 2 scroll there with
     * animation, and any value of 3 or more leaves the guide. For example, the third page passes
     * 3, so 3 < 3 fails and WvActivity starts with url "/login" and data "fromGuide".
     */
    private void nextPage(int page) {
        if (page < 3) {
            viewPager2.setCurrentItem(page, true);
        } else {
            Intent intent = new Intent(this, WvActivity.class);
            intent.putExtra("url", "/login");
            intent.putExtra("data", "fromGuide");
            startActivity(intent);
            // Finishing removes the guide from the back stack, so going back from the login screen
            // does not return here.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video pages whose views are attached receive this. Their receivers pause on this action
        // and play on the resume one.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_pause"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also fires on the first resume after onCreate, so attached pages receive a play call
        // even when nothing was paused.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_resume"));
    }

    /**
     * Creates one holder per page position; all setup, including player creation, happens in the
     * holder constructors, so binding has nothing to do.
     */
    class ViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // viewType equals the position from getItemViewType, so 0 to 2 map to the three
            // layouts; any other value throws, which the count of 3 from getItemCount keeps from
            // happening.
            switch (viewType) {
                case 0:
                    holder = new ItemViewHolder1(getLayoutInflater().inflate(R.layout.guide_view_1, parent, false));
                    break;
                case 1:
                    holder = new ItemViewHolder2(getLayoutInflater().inflate(R.layout.guide_view_2, parent, false));
                    break;
                case 2:
                    holder = new ItemViewHolder3(getLayoutInflater().inflate(R.layout.guide_view_3, parent, false));
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Each page position has its own view type, so each gets its own ViewHolder
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 3;
        }

        /**
         * First page: loops the ai_text2image raw video with no on-screen controls and moves to
         * page index 1 when its next view is clicked.
         */
        class ItemViewHolder1 extends RecyclerView.ViewHolder {
            Player player;
            PlayerView videoView;

            public ItemViewHolder1(@NonNull View itemView) {
                super(itemView);
                itemView.findViewById(R.id.nextPageView).setOnClickListener(v -> nextPage(1));
                player = new ExoPlayer.Builder(itemView.getContext()).build();
                // The android.resource URI built from the package name and the raw resource id
                // points the player at the video bundled in the app.
                player.addMediaItem(MediaItem.fromUri(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ai_text2image)));
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                // Prepared up front so that play() on attach can start without a separate load
                // step. Released with the screen.
                player.prepare();
                // Registered per holder on the activity lifecycle, so each holder instance
                // releases its own player on ON_DESTROY.
                getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) player.release();
                });
                videoView = itemView.findViewById(R.id.guide_3);
                videoView.setUseController(false);
                videoView.setClipToOutline(true);
                videoView.setPlayer(player);
                // Attach and detach bracket the page's time on screen: attach starts playback and
                // subscribes to the pause and resume broadcasts, detach pauses and unsubscribes,
                // so each register is matched by one unregister.
                videoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(@NonNull View v) {
                        player.play();
                        IntentFilter filter = new IntentFilter("action_pause");
                        filter.addAction("action_resume");
                        // receiver is a field initializer, and Java runs those before the
                        // constructor body, so it is already non-null when this listener can fire.
                        LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(receiver, filter);
                    }

                    @Override
                    public void onViewDetachedFromWindow(@NonNull View v) {
                        player.pause();
                        LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(receiver);
                    }
                });

            }

            /**
             * Pauses on "action_pause" and plays on "action_resume", whether or not the video is
             * playing yet.
             */
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (player != null) {
                        if ("action_pause".equals(intent.getAction())) {
                            player.pause();
                        } else {
                            player.play();
                        }
                    }
                }
            };
        }

        /**
         * Second page: same player and broadcast wiring as the first page, but with the
         * ai_image2image video in the center view, no outline clipping, and a next view that moves
         * to page index 2.
         */
        class ItemViewHolder2 extends RecyclerView.ViewHolder {
            PlayerView videoView;
            Player player;

            public ItemViewHolder2(@NonNull View itemView) {
                super(itemView);
                itemView.findViewById(R.id.nextPageView).setOnClickListener(v -> nextPage(2));
                videoView = itemView.findViewById(R.id.center);
                videoView.setUseController(false);
                player = new ExoPlayer.Builder(itemView.getContext()).build();
                player.addMediaItem(MediaItem.fromUri(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ai_image2image)));
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                player.prepare();
                getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) player.release();
                });
                videoView.setPlayer(player);
                videoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(@NonNull View v) {
                        player.play();
                        IntentFilter filter = new IntentFilter("action_pause");
                        filter.addAction("action_resume");
                        LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(receiver, filter);
                    }

                    @Override
                    public void onViewDetachedFromWindow(@NonNull View v) {
                        player.pause();
                        LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(receiver);
                    }
                });
            }

            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (player != null) {
                        if ("action_pause".equals(intent.getAction())) {
                            player.pause();
                        } else {
                            player.play();
                        }
                    }
                }
            };
        }

        /**
         * Last page: it has no video, and its next view passes 3 so nextPage leaves the guide.
         */
        class ItemViewHolder3 extends RecyclerView.ViewHolder {
            public ItemViewHolder3(@NonNull View itemView) {
                super(itemView);
                itemView.findViewById(R.id.nextPageView).setOnClickListener(v -> nextPage(3));
            }
        }
    }
}
