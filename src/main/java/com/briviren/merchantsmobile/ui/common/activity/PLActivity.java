package com.briviren.merchantsmobile.ui.common.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * VehicleDetailActivity reads only this class's name, as the "fromActivity" extra that makes it
 * pop up the operation advice; nothing in the app opens this screen.
 */
public class PLActivity extends AppCompatActivity {
}
