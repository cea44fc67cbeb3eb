/*
 * Callbacks that deliver either a MemberPayBean or a MemberInfoBean, with one method for each
 * bean.
 */
package com.briviren.merchantsmobile.ui.common.listener;

import com.briviren.merchantsmobile.bean.common.MemberInfoBean;
import com.briviren.merchantsmobile.bean.payorder.MemberPayBean;

public interface PlatePhoneNameListener {

    void memberPayInfo(MemberPayBean memberPayBean);

    void memberInfo(MemberInfoBean memberInfoBean);

}
