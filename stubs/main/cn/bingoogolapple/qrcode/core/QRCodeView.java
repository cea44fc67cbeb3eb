// Stand-in for BGA's QRCodeView: written for this app; there is no camera here. A test delivers a scan with
// deliverScanResult(text), which reaches the delegate's onScanQRCodeSuccess while spotting (startSpot to stopSpot).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context) {
        super(context);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Opens no camera, so onScanQRCodeOpenCameraError is never called; BGA's view opens the camera
     * here.
     */
    public void startCamera() {
    }

    public void stopCamera() {
        spotting = false;
    }

    public void showScanRect() {
    }

    public void startSpot() {
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void onDestroy() {
        delegate = null;
    }

    /** Hands a scanned text to the delegate, as the camera would; returns false when not spotting. */
    public boolean deliverScanResult(String result) {
        if (!spotting || delegate == null) {
            return false;
        }
        delegate.onScanQRCodeSuccess(result);
        return true;
    }
}
