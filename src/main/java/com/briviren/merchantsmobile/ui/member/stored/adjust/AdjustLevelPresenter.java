/*
 * Loads the membership card levels and submits a level change for one member through the
 * MemberManager singleton. doFirst starts the load only once per presenter instance. A non-empty
 * result preselects its first entry and then hands the whole list to the view. adjustLevel sends
 * the chosen card's fid with the reason, and on success shows a message and closes the screen.
 * Every callback runs on the main thread and touches the view only when checkActive() passes.
 */
package com.briviren.merchantsmobile.ui.member.stored.adjust;

import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class AdjustLevelPresenter extends BasePresenter<AdjustLevelContract.View>
        implements AdjustLevelContract.Presenter {

    private MemberManager mMemberManager;
    private final String mMemberId;
    /**
     * Set before the first load starts, so further doFirst calls, on success or failure, never
     * reload.
     */
    private boolean mAlreadyLoad;

    public AdjustLevelPresenter(AdjustLevelContract.View view, String memberId) {
        super(view);
        mMemberId = memberId;
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        loadMemberLevelList();
    }

    @Override
    public void loadMemberLevelList() {
        Subscription getMemberLevelSub = mMemberManager.getMembercardList()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<MemberCardBean>>() {
                    @Override
                    public void call(List<MemberCardBean> memberLevelList) {
                        // An empty list changes nothing in the view. The picker keeps showing its
                        // loading toast, and confirm keeps asking for a level.
                        if (checkActive() && memberLevelList.size() > 0) {
                            // The first level is preselected before the list is stored, so confirm
                            // can be used without opening the picker.
                            mView.setSelectedMemberLevel(memberLevelList.get(0));
                            mView.setMemberLevelList(memberLevelList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(getMemberLevelSub);
    }

    @Override
    public void adjustLevel(MemberCardBean memberCardBean, String reason) {
        mView.showLoading();
        // Only the card's fid is sent; the rest of the bean is not used here.
        Subscription adjustLevelSub = mMemberManager.adjustVipLevel(mMemberId, memberCardBean.fid, reason)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("调整成功");
                            mView.close();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(adjustLevelSub);
    }

}
