/*
 * Opens the system picker for one or more images and converts each chosen URI to a file path. The
 * result comes back to the caller's onActivityResult under the "result" extra. The caller starts
 * PickerActivity with a cap, PickerActivity launches ACTION_GET_CONTENT, then returns up to
 * maxCount resolved paths and finishes.
 */
package com.briviren.merchantsmobile.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * 从相册选择多张图片，结果以路径列表放在"result"中返回
 */
public class ImagePickerUtil {

    public static void showMultiSelectPicker(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, PickerActivity.class);
        // The cap travels as the "maxCount" extra, which PickerActivity reads once the user has
        // picked.
        intent.putExtra("maxCount", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showMultiSelectPicker(Fragment fragment, int maxCount, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PickerActivity.class);
        intent.putExtra("maxCount", maxCount);
        // Started from the fragment, so the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开系统相册，把选中的图片转换为文件路径
     */
    public static class PickerActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The picker is launched only on first creation, so recreating the activity does not
            // open a second picker.
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Requests multiple selection; the picking app may still return just one item.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, 0);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancel, or a result with no data, returns RESULT_CANCELED with no paths.
            if (resultCode != RESULT_OK || data == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            // Defaults to 1 when the caller gave no cap.
            int maxCount = getIntent().getIntExtra("maxCount", 1);
            ArrayList<String> paths = new ArrayList<String>();
            // Multiple picks arrive in ClipData, while a single pick may arrive only as getData,
            // so both are checked.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // Stops at the cap: with maxCount 3 and five images picked, only the first three
                // readable ones are kept.
                for (int i = 0; i < clipData.getItemCount() && paths.size() < maxCount; i++) {
                    String path = PhotoClipperUtil.getPath(this, clipData.getItemAt(i).getUri());
                    // URIs that PhotoClipperUtil.getPath cannot resolve are skipped, so the list
                    // can be shorter than the selection.
                    if (path != null) {
                        paths.add(path);
                    }
                }
            } else if (data.getData() != null) {
                String path = PhotoClipperUtil.getPath(this, data.getData());
                if (path != null) {
                    paths.add(path);
                }
            }
            // Returns RESULT_OK even when no path could be resolved, with an empty list.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
            finish();
        }
    }
}
