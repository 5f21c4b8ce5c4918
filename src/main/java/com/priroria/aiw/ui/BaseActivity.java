/*
 * A base activity that fixes fontScale at 1.0 by copying the incoming configuration and applying
 * it as an override before the base context is attached, so text ignores the system font size.
 */
package com.priroria.aiw.ui;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // 不跟随系统字体大小
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.fontScale = 1.0f; // 1.0f 表示默认大小
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }


}
