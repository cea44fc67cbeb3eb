/*
 * Builds the certificates screen from an Intent holding a customer id and a serializable list,
 * then reads the list it returns through the activity result on back. The first test checks the
 * per-kind counts and the order and filtering of the returned list. The second drives the photo
 * picker through its dialog, hands back a real JPEG via receiveResult, and follows the upload into
 * the driver-licence grid. Only the second test calls the backend, so it starts and resets
 * BackendStub itself.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.vehicle.CustCertificatesBean;
import com.briviren.merchantsmobile.ui.vehicle.info.VehicleCertificatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.BackendStub;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Owner certificate photos: the certificates are sorted by kind, and on back they go to the
 * vehicle's data screen as one list, ID card first; kinds it does not know are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleCertificatesActivityTest {

    /**
     * Builds a certificate with only a name and an image URL. The name is what the screen sorts
     * by.
     */
    private static CustCertificatesBean cert(String name, String url) {
        CustCertificatesBean bean = new CustCertificatesBean();
        bean.setName(name);
        bean.setImgUrl(url);
        return bean;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void certificatesAreSortedByKindAndReturnedOnBack() {
        ArrayList<CustCertificatesBean> list = new ArrayList<>();
        // Three names: two kinds the screen counts and one it does not, which is missing from the
        // returned list.
        list.add(cert("行驶证", "/res/c.jpg"));
        list.add(cert("护照", "/res/x.jpg"));
        list.add(cert("身份证", "/res/a.jpg"));
        Intent intent = new Intent().putExtra("custId", "C1").putExtra("certificates", list);

        VehicleCertificatesActivity activity = Robolectric.buildActivity(VehicleCertificatesActivity.class, intent).setup().get();
        // Each label shows a count out of two: one for tvIDCount, none for the driver licence, one
        // for tvDrivingLicenseCount.
        assertEquals("身份证(1/2)", ((TextView) activity.findViewById(R.id.tvIDCount)).getText().toString());
        assertEquals("驾驶证(0/2)", ((TextView) activity.findViewById(R.id.tvDriverLicenseCount)).getText().toString());
        assertEquals("行驶证(1/2)", ((TextView) activity.findViewById(R.id.tvDrivingLicenseCount)).getText().toString());

        // Back sets the result itself, so the shadow can be read without waiting.
        activity.onBackPressed();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getResultCode());
        List<CustCertificatesBean> back = (List<CustCertificatesBean>) shadow.getResultIntent().getSerializableExtra("certificates");
        // Two certificates come back, without the unknown kind. The ID card comes first although
        // it was added last, so the order follows the kind, not the input.
        assertEquals(2, back.size());
        assertEquals("/res/a.jpg", back.get(0).getImgUrl());
        assertEquals("/res/c.jpg", back.get(1).getImgUrl());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPickedPhotoIsUploadedIntoTheGridThatAskedForIt() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/uploadimgs/certificates", "\"/res/cert/d1.jpg\"");
        // A 40x30 bitmap is written as JPEG at quality 90 into the cache dir, giving a real file
        // that the pick result can point to.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        VehicleCertificatesActivity activity = Robolectric.buildActivity(VehicleCertificatesActivity.class,
                new Intent().putExtra("custId", "C1").putExtra("certificates", new ArrayList<CustCertificatesBean>())).setup().get();

        GridView driver = (GridView) activity.findViewById(R.id.lvDriverLicense);
        // Clicking the first cell of the driver-licence grid opens the source dialog, and
        // tvTakeBoard in it starts an ACTION_GET_CONTENT pick.
        driver.getAdapter().getView(0, null, driver).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakeBoard).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeds the file Uri back as the pick result, which leads to the upload request checked
        // below.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The file parameter is the file: Uri of the photo.
        assertTrue(Waits.request("/api/uploadimgs/certificates").get("file").startsWith("file:"));
        final TextView count = (TextView) activity.findViewById(R.id.tvDriverLicenseCount);
        // The grid's label reaching one of two shows that the uploaded URL was added to the grid
        // that asked for it.
        Waits.until("uploaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "驾驶证(1/2)".equals(count.getText().toString());
            }
        });
        activity.onBackPressed();
        List<CustCertificatesBean> back = (List<CustCertificatesBean>) shadow.getResultIntent().getSerializableExtra("certificates");
        // With only the driver licence set, it is first in the returned list and holds the URL
        // from the upload answer.
        assertEquals("驾驶证", back.get(0).getName());
        assertEquals("/res/cert/d1.jpg", back.get(0).getImgUrl());
    }
}
