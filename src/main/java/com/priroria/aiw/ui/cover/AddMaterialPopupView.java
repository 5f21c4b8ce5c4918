/*
 * Bottom popup for picking a cover background from three sources: a row of solid colors, a row of
 * remote material images, and a button that opens the gallery. initPopupContent wires the close
 * and gallery buttons and builds the color row at once via setupColorView. It then starts
 * loadResource, which fetches the image list on the IO pool and calls setupView on the UI thread.
 * Both rows share one Callback and one selection highlight. A tap clears every highlight through
 * resetAllItem, marks the tapped item and passes its tag, either a hex color string or a
 * downloaded file path, to onClickItem.
 */
package com.priroria.aiw.ui.cover;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.lxj.xpopup.core.BottomPopupView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.priroria.aiw.R;
import com.priroria.aiw.utils.CacheDownloader;
import com.priroria.aiw.utils.GlideEngine;
import com.priroria.aiw.utils.YPermissionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParserException;

public class AddMaterialPopupView extends BottomPopupView {

    private static final String TAG = "AddDecorationPopupView";
    /**
     * Names from the remote JSON array; they are written on the IO thread and read by setupView on
     * the UI thread.
     */
    private final List<String> list = new ArrayList<>();
    private Callback callback;
    private LinearLayout container;
    /**
     * Holds the color swatches; resetAllItem walks it together with container.
     */
    private LinearLayout colorContainer;

    public AddMaterialPopupView(@NonNull Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cover_popup_material;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        findViewById(R.id.closeView).setOnClickListener(v-> {
            dismiss();
        });

        container = findViewById(R.id.container);
        colorContainer = findViewById(R.id.colorContainer);

        // Gallery picking needs storage permission first; if it is refused, only a toast is shown.
        findViewById(R.id.localImgView).setOnClickListener(v-> {
            YPermissionUtil.buildStorePermissionUtils(getContext(), new YPermissionUtil.OnStorePermissionTipCallback() {
                @Override
                public void onOk() {
                    // At most one image is picked and cropped to 3:4, and it is returned under
                    // CreateCoverActivity.PICK_IMAGE_CODE.
                    PictureSelector.create(getContext())
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setCropEngine((fragment, srcUri, destinationUri, dataSource, requestCode) -> {
                                UCrop.Options options = new UCrop.Options();
                                options.withAspectRatio(3, 4);
                                options.isDarkStatusBarBlack(false);
                                options.setToolbarColor(Color.BLACK);
                                options.setStatusBarColor(Color.BLACK);
                                options.setToolbarWidgetColor(Color.WHITE);

                                UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
                                // UCrop draws its images through Glide. The first method loads a
                                // string url into an ImageView; the second decodes a Bitmap
                                // bounded by maxWidth and maxHeight and hands it to the listener.
                                uCrop.setImageEngine(new UCropImageEngine() {
                                    @Override
                                    public void loadImage(Context context, String url, ImageView imageView) {
                                        Glide.with(context).load(url).into(imageView);
                                    }

                                    @Override
                                    public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                                        Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url).into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                if (call != null) {
                                                    call.onCall(resource);
                                                }
                                            }

                                            @Override
                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                if (call != null) {
                                                    // A failed load still calls the listener, passing
                                                    // null instead of a bitmap.
                                                    call.onCall(null);
                                                }
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });
                                    }
                                });
                                uCrop.withOptions(options);
                                uCrop.start(getContext(), fragment, requestCode);
                            })

                            .setMaxSelectNum(1)
                            .setMinSelectNum(0)
                            .forResult(CreateCoverActivity.PICK_IMAGE_CODE);
                    // Dismisses right after launching the picker; the picked image comes back
                    // under the request code above, not to this popup.
                    dismiss();
                }

                @Override
                public void onFail() {
                    Toast.makeText(getContext(), "未授权读取文件，不能选择图片", Toast.LENGTH_LONG).show();
                }
            });

        });

        setupColorView();

        loadResource();
    }

    /**
     * Built synchronously from resources, so the colors are available before the remote list
     * loads.
     */
    private void setupColorView() {

        Drawable drawable;
        try {
            // The ring drawable marks the selected swatch. A resource parse error is rethrown
            // unchecked and aborts popup setup.
            drawable = Drawable.createFromXml(getResources(), getResources().getXml(R.xml.dp2_ring_white));
        } catch (IOException | XmlPullParserException e) {
            throw new RuntimeException(e);
        }


        // 50x50 dp swatches with 12 dp between them, shared by every swatch.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                SizeUtils.dp2px(50),
                SizeUtils.dp2px(50));
        itemParams.setMarginEnd(SizeUtils.dp2px(12));
        // Shared by all swatches; the tag is the hex string itself, so onClickItem receives a
        // color rather than a path.
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllItem();
                v.setForeground(drawable);
                if (callback != null) {
                    callback.onClickItem((String) v.getTag());
                }
            }
        };
        // Each hex value from the string array both paints its RoundView and becomes that view's
        // tag.
        for (String hex : getResources().getStringArray(R.array.coverColorHex)) {

            RoundView colorView = new RoundView(getContext(), hex);
            colorView.setTag(hex);
            colorView.setLayoutParams(itemParams);
            colorView.setOnClickListener(itemClick);
            colorContainer.addView(colorView);
        }
    }

    /**
     * Fetches the material list; the body must be a top-level JSON array of strings. A non-success
     * status or a null body leaves the image row empty, and an IOException shows the retry toast.
     */
    private void loadResource() {

        ThreadUtils.getIoPool().submit(()-> {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            try (Response response = okHttpClient.newCall(
                    new Request.Builder()
                            .url("https://static.cover-assets.example/app_setting/cover-create/material/list.json")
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

                        // Posted to the UI thread only after the whole list has been parsed.
                        ThreadUtils.runOnUiThread(this::setupView);
                    }
                }
            } catch (IOException e) {
                ThreadUtils.runOnUiThread(()-> Toast.makeText(getContext(), "资源下载失败，请重试", Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void setupView() {

        // A selected material is marked with the border drawable instead of the ring used for
        // colors.
        Drawable drawable;
        try {
            drawable = Drawable.createFromXml(getResources(), getResources().getXml(R.xml.dp2_border_white));
        } catch (IOException | XmlPullParserException e) {
            throw new RuntimeException(e);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows are cleared first, so only one highlight shows across colors and
                // materials.
                resetAllItem();
                v.setForeground(drawable);
                if (callback != null) {
                    // The tag is null until that item's download finishes, so an early tap reports
                    // null.
                    callback.onClickItem((String) v.getTag());
                }
            }
        };



        // 75x100 dp thumbnails with 12 dp after each one, shared by every item.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(75), SizeUtils.dp2px(100));
        layoutParams.setMarginEnd(SizeUtils.dp2px(12));
        for (String name : list) {
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.dp2_border_white);
            view.setOnClickListener(listener);
            // Clips the loaded image to the background's outline, so it stays inside the border
            // shape.
            view.setClipToOutline(true);
            container.addView(view);
            // The single-thread pool downloads one item at a time, in list order; the view is
            // added first, so its slot is already in place.
            ThreadUtils.getSinglePool().submit(()-> {
                try {
                    String filePath= CacheDownloader.download(name);
                    Activity activity = getActivity();
                    // Skips tagging and loading once the hosting activity is finishing or
                    // destroyed.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                    view.setTag(filePath);
                    Log.d(TAG, "setupView: filePath = " + filePath);
                    ThreadUtils.runOnUiThread(()-> {
                        Log.d(TAG, "setupView: " + view);
                        // override(200) sizes the decode for a 200 by 200 px target instead of the
                        // full image.
                        Glide
                                .with(view)
                                .load(filePath)
                                .apply(new RequestOptions().override(200))
                                .into(view);
                    });
                } catch (IOException e) {
                    // A failed download leaves the slot blank with a null tag, and only a log
                    // entry records it.
                    Log.e(TAG, "setupView: ", e );
                }
            });
        }
    }

    /**
     * Removes the highlight from every swatch and thumbnail. Both containers are found in
     * initPopupContent, so that method must have run first.
     */
    public void resetAllItem() {
        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            View child = colorContainer.getChildAt(i);
            child.setForeground(null);
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setForeground(null);
        }
    }

    public interface Callback {
        void onClickItem(String path);
    }
}
