/*
 * Opens a system screen named by a decoded action when RomDetector reports one of three ROM types,
 * then closes immediately.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.support.RomDetector;
import app.support.StringDecoder;

public class TransSettingActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If starting it fails, for example because no activity handles the action, the exception
        // is printed and finish still runs.
        try {
            if (RomDetector.isRomTypeA() || RomDetector.isRomTypeV() || RomDetector.isRomTypeX()) {
                startActivity(new Intent(StringDecoder.decode("")));
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        finish();
    }
}
