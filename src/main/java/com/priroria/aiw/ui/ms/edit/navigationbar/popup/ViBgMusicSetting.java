/*
 * Shows a bottom sheet of background music tracks and reports the user's pick to the rest of the
 * editor over EventBus. On creation it registers with EventBus, wires the buttons, then fetches
 * the track list on a worker thread. The result comes back through a main-looper Handler, which
 * builds one BgMusicItemView per track with this popup as its callback. Item callbacks keep a
 * single checked item and a single playing item by clearing the others. A check, or the "no music"
 * button, posts a VideoBgMusicSelectMessage and closes the sheet.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.priroria.aiw.ui.ms.edit.event.EmptyMessageEvent;
import com.priroria.aiw.ui.ms.edit.event.VideoBgMusicMessage;
import com.priroria.aiw.widget.videoeditor.BgMusicItemView;
import com.priroria.aiw.yex.RequestUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViBgMusicSetting extends BottomPopupView
        implements BgMusicItemView.IBgMusicItemCallback {
    private Handler handler;
    /**
     * Message codes the worker thread uses to tell the main-thread handler whether the message
     * carries a track list or an error text.
     */
    private final int HANDLE_LOAD_DATA = 3;
    private final int HANDLE_ERROR_MSG = 5;
    private LinearLayout musicItemBox;

    public ViBgMusicSetting(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vi_navigation_bg_music_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        onInitialize();
    }

    private void onInitialize() {
        EventBus.getDefault().register(this);
        // The handler is bound to the main looper because item views and toasts must be touched on
        // the UI thread, while getData runs on its own thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HANDLE_LOAD_DATA) {
                    // The cast is unchecked; it holds because only getData sends HANDLE_LOAD_DATA,
                    // and always with the parsed List<BgMusicModel>.
                    List<BgMusicModel> musicModels = (List<BgMusicModel>) msg.obj;
                    for (BgMusicModel musicModel : musicModels) {
                        BgMusicItemView itemView = new BgMusicItemView(getContext());
                        itemView.setCallback(ViBgMusicSetting.this);
                        itemView.buildView(musicModel);
                        musicItemBox.addView(itemView);
                    }
                } else if (msg.what == HANDLE_ERROR_MSG) {
                    if (msg.obj instanceof String) {
                        String message = (String) msg.obj;
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        musicItemBox = findViewById(R.id.music_item_box);

        findViewById(R.id.music_no).setOnClickListener(view -> {
            // A null model with position -1 stands for no music: onChecked then clears every item
            // and posts a selection with id 0.
            onChecked(null, -1);
        });
        findViewById(R.id.close_im).setOnClickListener(view -> {
            dismiss();
        });
        // Called last so that handler and musicItemBox are already assigned when the worker thread
        // reports back.
        getData();
    }

    private void getData() {
        // The network call runs off the main thread, and every outcome is handed to the handler
        // rather than touching views here.
        new Thread(() -> {
            try {
                String bodyString =
                        RequestUtil.getInstance()
                                .getSource(RequestUtil.apiHost(), "/music/list", null);
                // The body must be a JSON object whose "result" member is an array of tracks; any
                // other shape throws a RuntimeException from Gson, which the catch below turns
                // into the error toast.
                JsonElement jsonElement = JsonParser.parseString(bodyString);
                Type musicModelType = new TypeToken<List<BgMusicModel>>() {}.getType();
                Gson gson = new Gson();
                List<BgMusicModel> musicModels =
                        gson.fromJson(
                                jsonElement
                                        .getAsJsonObject()
                                        .get("result")
                                        .getAsJsonArray()
                                        .toString(),
                                musicModelType);
                Message message = new Message();
                message.what = HANDLE_LOAD_DATA;
                message.obj = musicModels;
                handler.sendMessage(message);
            } catch (RequestException | RuntimeException e) {
                Message message = new Message();
                message.what = HANDLE_ERROR_MSG;
                message.obj = "背景音乐资源加载视频，请检查网络后重新打开视频编辑界面";
                handler.sendMessage(message);
                e.printStackTrace();
            }
        })
                .start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onInitialize so the destroyed popup stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onChecked(BgMusicModel musicModel, int position) {
        // An item is cleared when either model is null or its id differs from the checked one, so
        // only the item matching the checked id keeps its state; for example, checking id 7 clears
        // items 3 and 9 but leaves 7 checked.
        for (int i = 0; i < musicItemBox.getChildCount(); i++) {
            BgMusicItemView itemView = (BgMusicItemView) musicItemBox.getChildAt(i);
            if ((musicModel == null || itemView.getModel() == null)
                    || itemView.getModel().getId() != musicModel.getId()) {
                itemView.clearChecked();
            }
        }
        // Both branches post the same message type; the null case posts id 0 with an empty path
        // instead of a track's id and path.
        if (musicModel == null) {
            VideoBgMusicMessage.VideoBgMusicSelectMessage videoBgMusicSelectMessage =
                    new VideoBgMusicMessage.VideoBgMusicSelectMessage();
            videoBgMusicSelectMessage.id = 0;
            videoBgMusicSelectMessage.path = "";
            EventBus.getDefault().post(videoBgMusicSelectMessage);
        } else {
            VideoBgMusicMessage.VideoBgMusicSelectMessage videoBgMusicSelectMessage =
                    new VideoBgMusicMessage.VideoBgMusicSelectMessage();
            videoBgMusicSelectMessage.id = musicModel.getId();
            videoBgMusicSelectMessage.path = musicModel.getPath();
            EventBus.getDefault().post(videoBgMusicSelectMessage);
        }
        // The sheet closes after every check, whether a track or no music was chosen.
        dismiss();
    }

    @Override
    public void onPlay(BgMusicModel musicModel, int position) {
        // Same id rule as onChecked but for play state only; it posts nothing and leaves the sheet
        // open, so previewing one track clears the play state of the rest.
        for (int i = 0; i < musicItemBox.getChildCount(); i++) {
            BgMusicItemView itemView = (BgMusicItemView) musicItemBox.getChildAt(i);
            if ((musicModel == null || itemView.getModel() == null)
                    || itemView.getModel().getId() != musicModel.getId()) {
                itemView.clearPlay();
            }
        }
    }

    @Subscribe
    public void onEmptyMessage(EmptyMessageEvent emptyMessage) {}
}
