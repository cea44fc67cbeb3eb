// Stand-in for Tencent QQ's IUiListener: written for this app; the result of a QQ share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
