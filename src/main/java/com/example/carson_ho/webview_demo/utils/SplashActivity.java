package com.example.carson_ho.webview_demo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.carson_ho.webview_demo.Yssm;

/**
 * Launcher and splash screen: without the consent that Yssm stores ("yssm" in the private
 * "person" preferences) it hands Yssm its authCallback and opens it instead.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getSharedPreferences("person", MODE_PRIVATE).getBoolean("yssm", false)) {
            Yssm.authCallback = new Yssm.authCallback() {
                @Override
                public void callback(boolean flag) {
                    Log.i("SplashActivity", "privacy consent: " + flag);
                }
            };
            startActivity(new Intent(this, Yssm.class));
            finish();
        }
    }
}
