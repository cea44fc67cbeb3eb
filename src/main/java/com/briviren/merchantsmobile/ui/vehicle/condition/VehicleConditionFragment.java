/*
 * Shows and edits a vehicle condition check as two tabbed pages, one for base vehicle data and one
 * for per-part checks, either inside an activity or as a full-screen dialog. In new mode the right
 * toolbar button validates both pages, hands the result to any registered listener and dismisses.
 * In modify mode the same button switches between editing and saving, and saving goes through the
 * presenter, which reports back through the upload-progress and save-result callbacks.
 * bSkipDismiss links the back-press confirm dialog to that asynchronous save result. Data set
 * before the pages exist is held in mInitData until initialView applies it.
 */
package com.briviren.merchantsmobile.ui.vehicle.condition;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.base.IBackPressable;
import com.briviren.merchantsmobile.ui.base.IEditable;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.PromptPopupWindow;
import com.briviren.merchantsmobile.ui.vehicle.condition.info.VehicleInfoFragment;
import com.briviren.merchantsmobile.ui.vehicle.condition.part.VehicleCheckPartFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Combines the MVP base fragment, host back-press handling and the presenter's view contract;
 * dismiss and onCreateDialog come from its dialog-fragment ancestry.
 */
public class VehicleConditionFragment extends BaseMvpCompatFragment<VehicleConditionContract.Presenter>
        implements IBackPressable, VehicleConditionContract.View {

    /**
     * Mode for a check with no order yet. newInstance() sets it, and confirming passes the data to
     * listeners instead of saving.
     */
    public static final int TYPE_NEW = 1;
    /**
     * Mode for an existing order. It is also the value read when the "type" argument is absent,
     * because Bundle.getInt defaults to 0.
     */
    public static final int TYPE_MODIFY = 0;

    private String mOrderId;
    private int mType;

    /**
     * Both listeners may be set at once, and each set one is called on confirm in new mode.
     * dismiss clears both.
     */
    private OnJXChooseListener mOnJXChooseListener;
    private OnJXChooseListener2 mOnJXChooseListener2;

    private ViewGroup mRootView;

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tvNoData)
    private TextView tvNoData;

    /**
     * Pager pages, indexed like mPageTitle; entries are swapped for the instances the pager
     * actually attaches.
     */
    private Fragment[] mFragments;
    /**
     * Page that setPageEditable acts on; onPageSelected keeps it in step with the visible tab.
     */
    private Fragment mCurFragment;

    private static final String[] mPageTitle = {"车辆信息", "各部位检查"};
    private FragmentPagerAdapter mAdapter;
    /**
     * True while the pages accept edits in modify mode. It decides whether the right button saves
     * or starts editing, and whether back asks to save.
     */
    private boolean mEditable;
    private PromptPopupWindow mUploadProgressWindow;
    /**
     * Set true only when a save is started from the back-press dialog, so that showSaveSuccessful
     * then leaves the screen; every other save path and each save result reset it.
     */
    private boolean bSkipDismiss;

    /**
     * Set by onCreateDialog, which the dialog-fragment framework runs before onCreateView, so the
     * layout and toolbar lookup can already branch on it.
     */
    private boolean bCreateDialog;
    /**
     * Result handed to setVehicleCondition before the fragment was added, applied once by
     * initialView and then cleared.
     */
    private JXResultBean mInitData;

    @Override
    public VehicleConditionContract.Presenter createPresenter() {
        // Reads the mode and order id from the arguments written by newInstance. In new mode the
        // presenter receives a null order id.
        if (getArguments() != null) {
            mOrderId = getArguments().getString("orderId");
            mType = getArguments().getInt("type");
        }
        return new VehicleConditionPresenter(this, mOrderId);
    }

    /**
     * Modify-mode factory: the order id lets the presenter load and save that order's check.
     */
    public static VehicleConditionFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putInt("type", TYPE_MODIFY);
        args.putString("orderId", orderId);
        VehicleConditionFragment fragment = new VehicleConditionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * New-mode factory with no order id; results leave only through the choose listeners.
     */
    public static VehicleConditionFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("type", TYPE_NEW);
        VehicleConditionFragment fragment = new VehicleConditionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_vehicle_condition, container, false);
        if (bCreateDialog) { //如果是使用dialog框来显示，那么重新注解toolbar来显示标题栏
            mRootView.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        }
        // Injection must follow the toolbar visibility change and precede initialView, which uses
        // the injected pager and tab views.
        ViewUtils.inject(this, mRootView);
        initialView();
        return mRootView;
    }

    private void initialView() {
        // The pager holds these two instances, or the ones it restores, and the casts elsewhere
        // rely on index 0 being VehicleInfoFragment and index 1 being VehicleCheckPartFragment.
        mFragments = new Fragment[2];
        mFragments[0] = mCurFragment = new VehicleInfoFragment();
        mFragments[1] = new VehicleCheckPartFragment();
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt array entry. FragmentPagerAdapter calls this only when its
                // fragment manager holds no fragment for that position yet.
                return  mFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restore, super returns the fragment already in the child fragment
                // manager rather than the array entry. Storing it keeps the casts and setters
                // aimed at the attached page, and mCurFragment follows if it pointed at the
                // replaced object.
                Fragment f = (Fragment) super.instantiateItem(container, position);
                if (mCurFragment == mFragments[position]) mCurFragment = f;
                mFragments[position] = f;
                return f;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return  mPageTitle[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        id_page_vp.setAdapter(mAdapter);
        id_page_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setPageEditable affects only mCurFragment, so the newly shown page gets the
                // current edit state here; a page is not updated while it is off screen.
                mCurFragment = mFragments[position];
                setPageEditable(mEditable);
            }
        });
        // Builds the tabs from the adapter's page titles, so the tab order matches mPageTitle.
        tlTopTab.setupWithViewPager(id_page_vp);
        mCurFragment = mAdapter.getItem(0);
        // Applies data that arrived before the views existed, then clears it so it is not applied
        // twice.
        if (mInitData != null) {
            setVehicleCondition(mInitData);
            mInitData = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so both the in-layout toolbar views used in dialog mode and the
        // pages exist.
        initialToolbar();
    }

    private void initialToolbar() {
        mTitle.setText("车况检查");
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In dialog mode closes the dialog; embedded, it defers to the activity, which may
                // call onBackPressed here and so trigger the save prompt.
                if (bCreateDialog)
                    dismiss();
                else
                    getActivity().onBackPressed();
            }
        });

        // New mode opens editable at once, and the right label is then replaced with a confirm
        // label. Modify mode starts read-only.
        if (TYPE_NEW == mType) {
            onEditable();
            setPageEditable(true);
            mRightText.setText("确定");
        } else {
            onUnEditable();
        }
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TYPE_NEW == mType) {
                    // Base info is validated first. A null result switches to the page holding the
                    // problem and stops, so part checks are validated only once base info passes.
                    CarBaseInfoBean baseInfo = ((VehicleInfoFragment) mFragments[0]).checkCarBaseInfo();
                    if (baseInfo == null) {
                        id_page_vp.setCurrentItem(0);
                        return;
                    }
                    CarCheckInfoBean checkInfo = ((VehicleCheckPartFragment) mFragments[1]).checkCarCheckInfo();
                    if (checkInfo == null) {
                        id_page_vp.setCurrentItem(1);
                        return;
                    }
                    if (mOnJXChooseListener != null)
                        mOnJXChooseListener.chooseJX(baseInfo, checkInfo);
                    if (mOnJXChooseListener2 != null)
                        mOnJXChooseListener2.chooseJX(wrapperJXResult(baseInfo, checkInfo));
                    // Dismissing also clears both listeners, so each confirm reaches the caller at
                    // most once.
                    dismiss();
                } else if (mEditable) {
                    UIUtils.showConfirmDialogWithDismiss(getContext(), "提示", "是否保存编辑内容？", "保存",
                            "否", new OnConfirmListener() {
                                @Override
                                public void onConfirm(int which) {
                                    // A save from the toolbar keeps the user on the screen, so
                                    // success must not trigger back navigation.
                                    bSkipDismiss = false;
                                    saveMsg();
                                }
                            }, null);
                } else {
                    // First press in read-only modify mode turns on editing; the next press offers
                    // to save.
                    onEditable();
                    setPageEditable(true);
                }
            }
        });
    }




    @Override
    protected void injectToolbar() {
        // The dialog uses the toolbar inside this fragment's own layout, so its views are looked
        // up from mRootView instead of the base class's toolbar.
        if (bCreateDialog) {
            mLeftButton = (ImageView) mRootView.findViewById(R.id.imgBtBack);
            mTitle = (TextView) mRootView.findViewById(R.id.tvTitle);
            mRightText = (TextView) mRootView.findViewById(R.id.tvManage);
        } else {
            super.injectToolbar();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false lets the host handle back normally; new mode never prompts.
        if (TYPE_NEW == mType) {
            return false;
        }
        // Returning true consumes this back press while the user decides. Choosing save marks
        // bSkipDismiss, so the dismiss listener does nothing and showSaveSuccessful navigates back
        // once the save succeeds. If the dialog closes with the flag still false, edits are
        // dropped and back navigation is repeated with mEditable false, so this branch is skipped
        // the second time.
        if (mEditable) {
            bSkipDismiss = false;
            UIUtils.showConfirmDialogWithDismiss(getContext(), "提示", "是否保存编辑内容？", "保存",
                    "否", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            bSkipDismiss = true;
                            saveMsg();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (bSkipDismiss) {
                                return;
                            }
                            mEditable = false;
                            getActivity().onBackPressed();
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Runs the same two-step validation as the new-mode confirm. Only when both pages return data
     * does the presenter save it against mOrderId.
     */
    private void saveMsg() {
        CarBaseInfoBean baseInfo = ((VehicleInfoFragment) mFragments[0]).checkCarBaseInfo();
        if (baseInfo == null) {
            id_page_vp.setCurrentItem(0);
            return;
        }
        CarCheckInfoBean checkInfo = ((VehicleCheckPartFragment) mFragments[1]).checkCarCheckInfo();
        if (checkInfo == null) {
            id_page_vp.setCurrentItem(1);
            return;
        }
        mPresenter.saveMsg(baseInfo, checkInfo);

    }

    @Override
    public void onEditable() {
        // The right button shows the save label and the current page becomes editable; other pages
        // pick the state up when selected.
        mEditable = true;
        mRightText.setText("保存");
        setPageEditable(true);
    }

    @Override
    public void onUnEditable() {
        // The right button shows the edit label and the current page is locked.
        mEditable = false;
        mRightText.setText("编辑");
        setPageEditable(false);
    }

    @Override
    public void showUploadProgress(int progress) {
        // The popup is created once and reused. Each call updates the count in its formatted text
        // and shows it centered over the activity window if it is hidden.
        if (mUploadProgressWindow == null) {
            mUploadProgressWindow = new PromptPopupWindow(getContext(), "正在上传第%d张图片");
        }
        mUploadProgressWindow.setProgress(progress);
        if (!mUploadProgressWindow.isShowing())
            mUploadProgressWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
    }

    @Override
    public void hideUploadProgress() {
        if (mUploadProgressWindow != null && mUploadProgressWindow.isShowing())
            mUploadProgressWindow.dismiss();
    }

    @Override
    public void showSaveSuccessful() {
        // Only a save begun from the back-press dialog leaves the screen. mEditable is cleared
        // first so onBackPressed returns false and does not prompt again.
        if (bSkipDismiss) {
            mEditable = false;
            getActivity().onBackPressed();
        }
        bSkipDismiss = false;
        showMessage("保存成功");
    }

    @Override
    public void showSaveErrorMsg(String msg) {
        // A failed save keeps the user on the screen with edits intact, whichever path started it.
        bSkipDismiss = false;
        showMessage(msg);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses a normal style with a no-action-bar theme so the dialog is laid out like a full
        // screen, with this fragment's layout supplying the title bar.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppCompatTheme_NoActionBar);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.popupAnimation;
            // Pan mode shifts the window up instead of resizing it when the keyboard opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        bCreateDialog = true;
        return dialog;
    }

    private void setPageEditable(boolean bEditable) {
        // Only pages implementing IEditable take the edit state; any other page is left alone.
        if (mCurFragment != null && mCurFragment instanceof IEditable)
            ((IEditable) mCurFragment).setEditable(bEditable);
    }

    public void setVehicleCondition(JXResultBean result) {
        // Before the fragment is added, only the latest result is kept, and it is applied from
        // initialView.
        if (!isAdded()) {
            mInitData = result;
            return;
        }
        CarBaseInfoBean baseInfo = new CarBaseInfoBean();
        // A null oil size becomes -1. Otherwise the string is parsed as an integer, so "40" gives
        // 40, and text that is not a plain integer throws NumberFormatException.
        baseInfo.oilSize = result.getOilSize() == null ? -1 : Integer.parseInt(result.getOilSize());
        baseInfo.km = result.getKm();
        baseInfo.carFrame = result.getCarFrame();
        baseInfo.engineNumber = result.getEngineNumber();
        baseInfo.remark = result.getRemark();
        baseInfo.imageUrl1 = result.getImageUrl1();
        baseInfo.imageUrl2 = result.getImageUrl2();
        baseInfo.imageUrl3 = result.getImageUrl3();
        baseInfo.imageUrl4 = result.getImageUrl4();
        baseInfo.imageUrl5 = result.getImageUrl5();
        baseInfo.imageUrl6 = result.getImageUrl6();

        ((VehicleInfoFragment) mFragments[0]).setCarBaseInfo(baseInfo);
        CarCheckInfoBean checkInfo = new CarCheckInfoBean();
        // Only the exact lowercase string "true" gives true; null, "TRUE" or any other text gives
        // false.
        checkInfo.frontSelected = "true".equals(result.getFrontSelected());
        checkInfo.engineBonnetSelected = "true".equals(result.getEngineBonnetSelected());
        checkInfo.topBonnetSelected = "true".equals(result.getTopBonnetSelected());
        checkInfo.trunkSelected = "true".equals(result.getTrunkSelected());
        checkInfo.backSelected = "true".equals(result.getBackSelected());
        checkInfo.leftFrontWingSelected = "true".equals(result.getLeftFrontWingSelected());
        checkInfo.leftFrontSelected = "true".equals(result.getLeftFrontSelected());
        checkInfo.leftBackSelected = "true".equals(result.getLeftBackSelected());
        checkInfo.leftBackWingSelected = "true".equals(result.getLeftBackWingSelected());
        checkInfo.rightFrontWingSelected = "true".equals(result.getRightFrontWingSelected());
        checkInfo.rightFrontSelected = "true".equals(result.getRightFrontSelected());
        checkInfo.rightBackSelected = "true".equals(result.getRightBackSelected());
        checkInfo.rightBackWingSelected = "true".equals(result.getRightBackWingSelected());
        checkInfo.frontBumperRemark = result.getFrontBumperRemark();
        checkInfo.engineBonnetRemark = result.getEngineBonnetRemark();
        checkInfo.topBonnetRemark = result.getTopBonnetRemark();
        checkInfo.trunkRemark = result.getTrunkRemark();
        checkInfo.backBumperRemark = result.getBackBumperRemark();
        checkInfo.leftFrontWingRemark = result.getLeftFrontWingRemark();
        checkInfo.leftFrontDoorRemark = result.getLeftFrontDoorRemark();
        checkInfo.leftBackDoorRemark = result.getLeftBackDoorRemark();
        checkInfo.leftBackWingRemark = result.getLeftBackWingRemark();
        checkInfo.rightFrontWingRemark = result.getRightFrontWingRemark();
        checkInfo.rightFrontDoorRemark = result.getRightFrontDoorRemark();
        checkInfo.rightBackDoorRemark = result.getRightBackDoorRemark();
        checkInfo.rightBackWingRemark = result.getRightBackWingRemark();
        ((VehicleCheckPartFragment) mFragments[1]).setCarCheckInfo(checkInfo);

    }

    @Override
    public void showVehicleCondition(JXResultBean result) {
        // A null result means no stored check for this vehicle: a toast is shown and the pages
        // keep their current contents.
        if (result == null) {
            Prompt.showToast("该车没有记录车况检查！");
            return;
        }
        setVehicleCondition(result);
    }

    /**
     * Overloads differ only by listener type; passing null clears that slot.
     */
    public void setOnJXChooseListener(OnJXChooseListener listener) {
        mOnJXChooseListener = listener;
    }

    public void setOnJXChooseListener(OnJXChooseListener2 listener) {
        mOnJXChooseListener2 = listener;
    }

    /**
     * Inverse of the mapping in setVehicleCondition. Flags become "true" or "false", and oil size
     * becomes its decimal text, so -1 turns into "-1" rather than null.
     */
    public JXResultBean wrapperJXResult(CarBaseInfoBean baseInfo, CarCheckInfoBean checkInfo) {
        JXResultBean result = new JXResultBean();
        result.setOilSize(baseInfo.oilSize + "");
        result.setKm(baseInfo.km);
        result.setCarFrame(baseInfo.carFrame);
        result.setEngineNumber(baseInfo.engineNumber);
        result.setRemark(baseInfo.remark);
        result.setImageUrl1(baseInfo.imageUrl1);
        result.setImageUrl2(baseInfo.imageUrl2);
        result.setImageUrl3(baseInfo.imageUrl3);
        result.setImageUrl4(baseInfo.imageUrl4);
        result.setImageUrl5(baseInfo.imageUrl5);
        result.setImageUrl6(baseInfo.imageUrl6);
        result.setFrontSelected(checkInfo.frontSelected ? "true" : "false");
        result.setEngineBonnetSelected(checkInfo.engineBonnetSelected ? "true" : "false");
        result.setTopBonnetSelected(checkInfo.topBonnetSelected ? "true" : "false");
        result.setTrunkSelected(checkInfo.trunkSelected ? "true" : "false");
        result.setBackSelected(checkInfo.backSelected ? "true" : "false");
        result.setLeftFrontWingSelected(checkInfo.leftFrontWingSelected ? "true" : "false");
        result.setLeftFrontSelected(checkInfo.leftFrontSelected ? "true" : "false");
        result.setLeftBackSelected(checkInfo.leftBackSelected ? "true" : "false");
        result.setLeftBackWingSelected(checkInfo.leftBackWingSelected ? "true" : "false");
        result.setRightFrontWingSelected(checkInfo.rightFrontWingSelected ? "true" : "false");
        result.setRightFrontSelected(checkInfo.rightFrontSelected ? "true" : "false");
        result.setRightBackSelected(checkInfo.rightBackSelected ? "true" : "false");
        result.setRightBackWingSelected(checkInfo.rightBackWingSelected ? "true" : "false");
        result.setFrontBumperRemark(checkInfo.frontBumperRemark);
        result.setEngineBonnetRemark(checkInfo.engineBonnetRemark);
        result.setTopBonnetRemark(checkInfo.topBonnetRemark);
        result.setTrunkRemark(checkInfo.trunkRemark);
        result.setBackBumperRemark(checkInfo.backBumperRemark);
        result.setLeftFrontWingRemark(checkInfo.leftFrontWingRemark);
        result.setLeftFrontDoorRemark(checkInfo.leftFrontDoorRemark);
        result.setLeftBackDoorRemark(checkInfo.leftBackDoorRemark);
        result.setLeftBackWingRemark(checkInfo.leftBackWingRemark);
        result.setRightFrontWingRemark(checkInfo.rightFrontWingRemark);
        result.setRightFrontDoorRemark(checkInfo.rightFrontDoorRemark);
        result.setRightBackDoorRemark(checkInfo.rightBackDoorRemark);
        result.setRightBackWingRemark(checkInfo.rightBackWingRemark);
        return result;
    }

    @Override
    public void onDestroyView() {
        // The popup is anchored to the activity window, not to this fragment's views, so it is
        // closed here or it would stay on screen after the view is gone.
        if (mUploadProgressWindow != null) mUploadProgressWindow.dismiss();
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        // Clearing the listeners means a dismissed fragment keeps no reference to its caller and
        // cannot call it again.
        mOnJXChooseListener = null;
        mOnJXChooseListener2 = null;
        super.dismiss();
    }

    /**
     * Receives the validated beans from both pages separately.
     */
    public interface OnJXChooseListener {
        void chooseJX(CarBaseInfoBean baseInfo, CarCheckInfoBean checkInfo);
    }

    /**
     * Receives the same data flattened into a JXResultBean by wrapperJXResult.
     */
    public interface OnJXChooseListener2 {
        void chooseJX(JXResultBean result);
    }
}
