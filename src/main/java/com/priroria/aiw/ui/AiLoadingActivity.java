/*
 * A waiting screen that checks a project's state through refreshInfo and moves on once the server
 * reports the stage that matches its type. Type 1 waits for state 5, then opens the video editor.
 * Type 2 waits for state 3, then opens a web view on the text-screen-matching page. Any other type
 * or state leaves the screen unchanged.
 */
package com.priroria.aiw.ui;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priroria.aiw.exception.RequestException;
import com.priroria.aiw.ui.ms.MsVideoEditorActivity;
import com.priroria.aiw.yex.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * type
 * 1 项目状态为 5 时进入视频编辑
 * 2 项目状态为 3 时进入文字配图页面
 */
public class AiLoadingActivity extends LoadingActivity {

    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which shows the non-type-2 label and never matches either
        // branch in refreshInfo.
        type = getIntent().getIntExtra("type", 0);
        if(this.type == 2) {
            mainTipsLabel.setText("AI描述生成中");
        } else {
            mainTipsLabel.setText("图片自动生成中");
        }
    }


    @Override
    protected void refreshInfo() throws RequestException {
        // 请求项目状态
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(projectId));


        String source = RequestUtil.getInstance().getSource(RequestUtil.apiHost(), "/videoProject/info", params);
        JsonObject res = JsonParser.parseString(source).getAsJsonObject();
        // If the result object or its state field is missing, this call does nothing.
        if (res.has("result")) {
            JsonObject result = res.getAsJsonObject("result");
            if (result.has("state")) {
                int state = result.get("state").getAsInt();
                if (this.type == 1 && state == 5) {
                    // Navigation is posted to the UI thread, and finish() takes this screen off
                    // the back stack.
                    runOnUiThread(() -> {
                        final Intent intent = new Intent(AiLoadingActivity.this, MsVideoEditorActivity.class);
                        intent.putExtra("id", projectId);
                        startActivity(intent);
                        finish();
                    });
                } else if (this.type == 2 && state == 3) {
                    runOnUiThread(() -> {
                        Intent intent = new Intent(this, WvActivity.class);
                        intent.putExtra("url", "/ai-video/text-screen-matching");
                        // The web page receives the project id as a string under data, while the
                        // editor receives it under id.
                        intent.putExtra("data", String.valueOf(projectId));
                        startActivity(intent);
                        finish();
                    });
                }
            }
        }
    }
}
