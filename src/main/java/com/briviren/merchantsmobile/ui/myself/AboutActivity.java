/*
 * Shows the about screen; its only behavior is giving activity_about to BaseCompatActivity as the
 * layout.
 */
package com.briviren.merchantsmobile.ui.myself;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;

public class AboutActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about;
    }

}
