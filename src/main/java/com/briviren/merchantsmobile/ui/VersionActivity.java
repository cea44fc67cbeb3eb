/*
 * Shows the version history list. The MVP base class creates a VersionPresenter and drives it
 * through the activity's lifecycle. The presenter reaches this screen through the View interface,
 * and setVersionList binds the list it is given.
 */
package com.briviren.merchantsmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.VersionBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 版本记录
 */
public class VersionActivity extends BaseMvpCompatActivity<VersionContract.Presenter> implements VersionContract.View {

    @ViewInject(R.id.lvVersion)
    private ListView lvVersion;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_version;
    }

    @Override
    public VersionContract.Presenter createPresenter(Intent intent) {
        return new VersionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
    }

    @Override
    public void setVersionList(List<VersionBean> data) {
        // Each call builds a new VersionAdapter, so a repeated load replaces the shown list.
        lvVersion.setAdapter(new VersionAdapter(this, data));
    }
}
