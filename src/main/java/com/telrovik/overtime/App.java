/*
 * Application.onCreate passes this application to the utility library, to LitePal and to the GDT
 * ad SDK with the configured ad app id, in that order.
 */
package com.telrovik.overtime;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.telrovik.overtime.gdt.GDTConfig;

import org.litepal.LitePal;

/**
 * Sets up the libraries before any screen opens.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LitePal.initialize(this);
        GDTAdSdk.init(this, GDTConfig.AD_APP_ID);
    }
}
