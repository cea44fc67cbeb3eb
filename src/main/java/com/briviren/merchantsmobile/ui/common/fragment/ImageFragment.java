/*
 * Shows one image, loaded either from a URL through the shared ImageLoader or from a drawable
 * resource id. The static factories store the source and the scale type's enum name in the
 * arguments bundle. onCreateView inflates the layout and injects the image view, and initialUI
 * then reads that bundle back, so the fragment must be built through a factory.
 */
package com.briviren.merchantsmobile.ui.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageFragment extends Fragment {

    @ViewInject(R.id.image)
    private ImageView image;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        ViewUtils.inject(this, view);
        initialUI();
        return view;
    }

    private void initialUI() {

        // valueOf rebuilds the enum from its stored name, which both factories always write.
        ImageView.ScaleType scaleType = ImageView.ScaleType.valueOf(getArguments().getString("scaleType"));
        image.setScaleType(scaleType);

        String imgUrl = getArguments().getString("imgUrl");
        // A non-empty URL wins. A null or empty URL falls back to the resource id. The default of
        // -1, used when no id was stored, leaves the image blank, as newInstance(null, FIT_XY)
        // does.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, image, ImageOptionUtils.getBaseOption());
        } else {
            int imgRes = getArguments().getInt("imgRes", -1);
            if (imgRes != -1) {
                image.setImageResource(imgRes);
            }
        }

    }

    public static ImageFragment newInstance(String url, ImageView.ScaleType scaleType) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", url);
        bundle.putString("scaleType", scaleType.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ImageFragment newInstance(int res, ImageView.ScaleType scaleType) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("imgRes", res);
        bundle.putString("scaleType", scaleType.name());
        fragment.setArguments(bundle);
        return fragment;
    }
}
