package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vehicle.CustCertificatesBean;
import com.briviren.merchantsmobile.ui.vehicle.info.VehicleCertificatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Owner certificate photos: the certificates are sorted by kind, and on back they go to the
 * vehicle's data screen as one list, ID card first; kinds it does not know are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleCertificatesActivityTest {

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
        list.add(cert("行驶证", "/res/c.jpg"));
        list.add(cert("护照", "/res/x.jpg"));
        list.add(cert("身份证", "/res/a.jpg"));
        Intent intent = new Intent().putExtra("custId", "C1").putExtra("certificates", list);

        VehicleCertificatesActivity activity = Robolectric.buildActivity(VehicleCertificatesActivity.class, intent).setup().get();
        assertEquals("身份证(1/2)", ((TextView) activity.findViewById(R.id.tvIDCount)).getText().toString());
        assertEquals("驾驶证(0/2)", ((TextView) activity.findViewById(R.id.tvDriverLicenseCount)).getText().toString());
        assertEquals("行驶证(1/2)", ((TextView) activity.findViewById(R.id.tvDrivingLicenseCount)).getText().toString());

        activity.onBackPressed();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getResultCode());
        List<CustCertificatesBean> back = (List<CustCertificatesBean>) shadow.getResultIntent().getSerializableExtra("certificates");
        assertEquals(2, back.size());
        assertEquals("/res/a.jpg", back.get(0).getImgUrl());
        assertEquals("/res/c.jpg", back.get(1).getImgUrl());
    }
}
