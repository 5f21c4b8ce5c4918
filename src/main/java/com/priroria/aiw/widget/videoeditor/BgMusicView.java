/*
 * Shows a bottom popup listing background-music tracks fetched from the server. onCreate wires the
 * "no music" button, which reports null to the callback and dismisses, then getData requests
 * "/music/list" on a background thread and parses the "result" array with Gson. One
 * BgMusicItemView per track is built on the UI thread, and choosing one reports its model and
 * dismisses. The context must be an Activity, because both success and failure are posted with
 * runOnUiThread.
 */
package com.priroria.aiw.widget.videoeditor;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.exception.RequestException;
import com.priroria.aiw.model.BgMusicModel;
import com.priroria.aiw.yex.RequestUtil;

import java.lang.reflect.Type;
import java.util.List;

public class BgMusicView extends BottomPopupView {

    private final Context context;
    private LinearLayout musicItemBox;
    /**
     * May stay null; then both the "no music" button and choosing a row just dismiss the popup.
     */
    private IBgMusicCallback callback;

    public BgMusicView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vi_navigation_bg_music_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        musicItemBox = findViewById(R.id.music_item_box);
        findViewById(R.id.music_no).setOnClickListener(v -> {
            if (callback != null) {
                callback.onBgMusicChange(null);
            }
            dismiss();
        });
        getData();
    }

    private void getData() {
        // The request runs on a new thread so the main thread is not blocked; every view change is
        // posted back to the UI thread.
        new Thread(() -> {
            try {
                String source = RequestUtil.getInstance()
                        .getSource(RequestUtil.apiHost(), "/music/list", null);
                // Expects an object like {"result": [ ... ]}; the array is turned back into a
                // string and parsed a second time into models.
                JsonElement responseJson = JsonParser.parseString(source);
                // The anonymous subclass keeps the generic type List<BgMusicModel>, which erasure
                // would otherwise lose.
                Type listType = new TypeToken<List<BgMusicModel>>() {
                }.getType();
                List<BgMusicModel> dataList = new Gson().fromJson(
                        responseJson.getAsJsonObject().get("result").getAsJsonArray().toString(),
                        listType
                );
                ((Activity) context).runOnUiThread(() -> {
                    // Rows are built here with index 0; choosing one reports its model and closes
                    // the popup, as the "no music" button does.
                    for (BgMusicModel model : dataList) {
                        BgMusicItemView bgMusicItemView = new BgMusicItemView(context);
                        bgMusicItemView.setCallback(new BgMusicItemView.IBgMusicItemCallback() {
                            // Previews are not tracked here, so two rows can each show a playing
                            // state at once.
                            @Override
                            public void onPlay(BgMusicModel musicModel, int index) {
                            }

                            @Override
                            public void onChecked(BgMusicModel musicModel, int index) {
                                if (callback != null) {
                                    callback.onBgMusicChange(musicModel);
                                }
                                dismiss();
                            }
                        });
                        bgMusicItemView.buildView(model);
                        // Rows are appended in the order the server returned them.
                        musicItemBox.addView(bgMusicItemView);
                    }
                });
            } catch (RequestException | RuntimeException e) {
                // A failed request or an answer without a "result" array is turned into a toast.
                e.printStackTrace();
                ((Activity) context).runOnUiThread(() -> {
                    Toast.makeText(context, "加载背景音乐资源失败", Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    public void setCallback(IBgMusicCallback callback) {
        this.callback = callback;
    }

    public interface IBgMusicCallback {
        void onBgMusicChange(BgMusicModel model);
    }
}
