/*
 * Bottom popup that lists decoration images from a remote JSON array and reports the chosen one.
 * initPopupContent wires the close button and starts loadResource, which fetches the list on the
 * IO pool and then calls setupView on the UI thread. setupView adds one thumbnail per entry and
 * downloads each image through CacheDownloader on a single-thread pool. A tap hands the downloaded
 * file's path to the Callback set through setCallback.
 */
package com.priroria.aiw.ui.cover;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lxj.xpopup.core.BottomPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.utils.CacheDownloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AddDecorationPopupView extends BottomPopupView {

    private static final String TAG = "AddDecorationPopupView";
    /**
     * Written by the IO thread before setupView reads it on the UI thread; each load appends to
     * it.
     */
    private final List<String> list = new ArrayList<>();
    private Callback callback;
    private LinearLayout container;

    public AddDecorationPopupView(@NonNull Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cover_popup_decoration;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        findViewById(R.id.closeView).setOnClickListener(v-> {
            dismiss();
        });
        container = findViewById(R.id.container);

        loadResource();

    }

    /**
     * The body must be a top-level JSON array of strings, and each string is later passed to
     * CacheDownloader.download. A non-success status or a missing body ends silently with no
     * thumbnails; only an IOException shows the retry toast.
     */
    private void loadResource() {
        ThreadUtils.getIoPool().submit(()-> {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            try (Response response = okHttpClient.newCall(
                    new Request.Builder()
                            .url("https://static.cover-assets.example/app_setting/cover-create/decoration/list.json")
                            .get()
                            .build()
            ).execute()) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String jsonText = response.body().string();
                        JsonArray jsonArray = JsonParser.parseString(jsonText).getAsJsonArray();
                        for (JsonElement el : jsonArray) {
                            list.add(el.getAsString());
                        }

                        // setupView is posted to the main thread only after the whole list has
                        // been parsed.
                        ThreadUtils.runOnUiThread(this::setupView);
                    }
                }
            } catch (IOException e) {
                ThreadUtils.runOnUiThread(()-> Toast.makeText(getContext(), "资源下载失败，请重试", Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void setupView() {

        // One listener serves all thumbnails. It reads the path stored in the view's tag, which
        // stays null until that item's download finishes.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickItem((String) v.getTag());
                }
            }
        };

        // Shared by every thumbnail: 75x100 dp with a 12 dp gap after each one.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(75), SizeUtils.dp2px(100));
        layoutParams.setMarginEnd(SizeUtils.dp2px(12));
        for (String name : list) {
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(layoutParams);

            view.setOnClickListener(listener);
            // The single-thread pool downloads one image at a time, in list order.
            ThreadUtils.getSinglePool().submit(()-> {
                try {
                    String filePath= CacheDownloader.download(name);
                    Activity activity = getActivity();
                    // Stops if the hosting activity is gone, so no tag or Glide load is applied to
                    // a closed screen.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                    view.setTag(filePath);
                    // override(200) has Glide decode the image for a 200 by 200 px target instead
                    // of at full size.
                    ThreadUtils.runOnUiThread(()-> Glide.with(view).load(filePath).apply(new RequestOptions().override(200)).into(view));
                } catch (IOException e) {
                    Log.e(TAG, "setupView: ", e );
                }
            });
            // Views are added at once, so blank slots appear in list order before their images
            // load.
            container.addView(view);
        }
    }

    public interface Callback {
        void onClickItem(String path);
    }
}
