package com.briviren.merchantsmobile;

import com.briviren.merchantsmobile.config.AppModel;

public final class BuildConfig {
    public static final AppModel APP_Model = AppModel.Product;
}
