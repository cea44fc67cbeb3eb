/*
 * Sets up process-wide services when the application starts and exposes them through a static
 * instance. onCreate publishes the instance first. It then configures the image loader, a shared
 * Gson, the local database and the HTTP sender, prepares the cache directories, builds the player
 * and location observables, and registers for push messages. In the inner-test model it also
 * installs a crash handler. A tapped push notification becomes an Intent whose "show" extra names
 * the screen to open, and that intent is routed through the login or main screen.
 */
package com.briviren.merchantsmobile;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.google.gson.Gson;
import com.briviren.merchantsmobile.config.AppModel;
import com.briviren.merchantsmobile.config.ApplicationConfig;
import com.briviren.merchantsmobile.global.Const;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.ActivityManagerHelper;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.manager.ThreadPoolManager;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.briviren.merchantsmobile.ui.customer.alert.AlertManagerActivity;
import com.briviren.merchantsmobile.ui.customer.opportunity.BusinessOpportunityDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.OrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderDetailActivity;
import com.briviren.merchantsmobile.ui.user.LoginNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.utils.FileUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.SystemUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MyApplication extends MultiDexApplication {
    /**
     * Holds the instance assigned in onCreate, so it stays null until the application's onCreate
     * has run.
     */
    private static MyApplication myApplication;
    /** 推送统计　 */
    private PushAgent mPushAgent;
    /** 播放器状态监听 */
    private PlayerObservable mPlayerObservable;
    /** 定位状态监听 */
    private LocationObservable mLocationObservable;

    /**
     * Returns null if called before onCreate has assigned the instance.
     */
    public static MyApplication getInstance() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any init step so that code reached from those steps, including the push
        // click handler that reads myApplication, can already find the instance.
        myApplication = this;
        initialData();
        initialAppDir();

        initialObservable();

        umengPushSettings();

        // The custom crash handler replaces the default only when the configured model is
        // InnerTest; other models keep the platform handler.
        if (ApplicationConfig.APP_Model == AppModel.InnerTest) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        }

    }

    private void initialData() {
        // Decoded images are capped at 720x1280 in memory, and the memory cache is limited to 5 *
        // 1024 * 1024 = 5,242,880 bytes. LIFO ordering starts the most recently requested image
        // first. Loads run on the shared ThreadPoolManager executor rather than the loader's own
        // threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(720, 1280)
                .taskExecutor(ThreadPoolManager.getInstance().getExecutor())
                .memoryCacheSize(5 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(ImageOptionUtils.getCustomOption())
                .build();
        ImageLoader.getInstance().init(config);

        Global.gson = new Gson();

        // The database is opened at version 1. When the stored version differs, the upgrade
        // listener drops the whole database, so local data is discarded rather than migrated. A
        // DbException there is only printed, and startup continues.
        Global.dbUtils = DbUtils.create(this, "ishop_mobile_b.db", 1, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils dbUtils, int i, int i2) {
                try {
                    dbUtils.dropDb();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });


        Global.httpSender = new HttpSender(this);

    }

    /**
     * Order matters here: the SDK is initialised, the message and click handlers are attached, and
     * only then does register and onAppStart run, so notifications arriving after registration
     * already use these handlers.
     */
    private void umengPushSettings() {

        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_APP_KEY");
        //获取消息推送代理示例
        mPushAgent = PushAgent.getInstance(this);
        //注册推送服务，每次调用register方法都会回调该接口
        IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
            // Both register callbacks ignore their result, so a failed registration is neither
            // retried nor reported.
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        };

        // 自定义消息
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                // Returns the SDK's default notification unchanged.
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // 自定义点击行为
        UmengNotificationClickHandler clickHandler = new
                UmengNotificationClickHandler() {
                    @Override
                    public void dealWithCustomAction(final Context context, final
                    UMessage uMessage) {
                        // Posts the routing to the main looper, so the extras are read and
                        // activities are started on the UI thread.
                        Handler handler = new Handler(MyApplication.this
                                .getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only a message with extras is routed by pushId; a message
                                // without extras falls to the else branch and just opens the login
                                // screen.
                                if(uMessage.extra!=null&&uMessage.extra.entrySet()!=null)
                                {
                                    Intent intent=new Intent();

                                    // A missing "pushId" key is read as "null", which like an
                                    // unknown id matches no case, so the intent carries no "show"
                                    // target.
                                    switch (String.valueOf(uMessage.extra.get("pushId"))){
                                        // The empty labels fall through, so ids 1, 2, 4, 5, 8, 9,
                                        // 10 and 12 all reach the vehicle-detail block. For
                                        // example, pushId "8" with licensePlate and orderId extras
                                        // yields show=VehicleDetailActivity plus carno and
                                        // order_id.
                                        case "1":;
                                        case "2":;
                                        case "4":;
                                        case "5":;
                                        case "8":;
                                        case "9":;
                                        case "10":;
                                        case "12":{
                                            intent.putExtra("show",VehicleDetailActivity.class.getName());
                                            intent.putExtra("carno",uMessage.extra.get("licensePlate"));
                                            intent.putExtra("order_id",uMessage.extra.get("orderId"));
                                            break;
                                        }
                                        case "3":{
                                            intent.putExtra("show",AlertManagerActivity.class.getName());
                                            break;
                                        }
                                        // Ids 7, 11, 13, 14 and 22 all target MainActivity and
                                        // differ only in the showExtras value, "1", "0" or "2".
                                        case "7":{
                                            intent.putExtra("show",MainActivity.class.getName());
                                            intent.putExtra("showExtras","1");
                                            break;
                                        }
                                        case "11":;
                                        case "13":;
                                        case "14":{
                                            intent.putExtra("show",MainActivity.class.getName());
                                            intent.putExtra("showExtras","0");
                                            break;
                                        }
                                        case "15":{
                                            intent.putExtra("show",WebViewActivity.class.getName());
                                            // Takes the URL from UrlConfig at tap time and passes
                                            // the fixed title shown.
                                            intent.putExtra("web_url", UrlConfig.getInstance(myApplication).getUrlAppraise());
                                            intent.putExtra("title", "客户评价");
                                            break;
                                        }
                                        // The opportunity id arrives as "opportunityId" but is
                                        // passed on under the key "fid".
                                        case "16":{
                                            intent.putExtra("show",BusinessOpportunityDetailActivity.class.getName());
                                            intent.putExtra("fid",uMessage.extra.get("opportunityId"));
                                            break;
                                        }
                                        case "17":;
                                        case "18":{
                                            // Purchase and refund messages carry the order under
                                            // "orderNo", unlike vehicle messages that use
                                            // "orderId", yet both are passed on as order_id.
                                            intent.putExtra("show",OrderDetailActivity.class.getName());
                                            intent.putExtra("order_id",uMessage.extra.get("orderNo"));
                                            intent.putExtra("messageId",uMessage.extra.get("messageId"));
                                            break;
                                        }
                                        case "19":;
                                        case "20":;
                                        case "21":{
                                            intent.putExtra("show",RefundOrderDetailActivity.class.getName());
                                            intent.putExtra("order_id",uMessage.extra.get("orderNo"));
                                            intent.putExtra("messageId",uMessage.extra.get("messageId"));
                                            break;
                                        }
                                        case "22":{
                                            intent.putExtra("show",MainActivity.class.getName());
                                            intent.putExtra("showExtras","2");

                                            break;
                                        }
                                    }


                                    // The intent built above goes to the login or main screen,
                                    // which presumably reads "show" to open the final target. With
                                    // no tracked activity there is nothing to start from, so the
                                    // application context is used and NEW_TASK is required.
                                    // Otherwise the first tracked activity serves as the context.
                                    List<Activity> mList = ActivityManagerHelper.getInstance().getActivityList();
                                    if(mList.size()==0)
                                    {
                                        intent.setClass(context,LoginNewActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }else
                                    {
                                        // A missing stored password defaults to "", so it counts
                                        // the same as an empty one and sends the user to login.
                                        // CLEAR_TOP is added to that login intent.
                                        if("".equals(SPUtils.getStringFromSP("password","")))
                                        {
                                            intent.setClass(mList.get(0),LoginNewActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            mList.get(0).startActivity(intent);
                                        }else
                                        {
                                            // With a stored password the intent, still carrying
                                            // its show extras, goes straight to MainActivity.
                                            intent.setClass(mList.get(0),MainActivity.class);
                                            mList.get(0).startActivity(intent);
                                        }

                                    }
                                }else
                                {
                                    // This path carries no routing extras, so login opens with
                                    // nothing to forward.
                                    Intent intent = new Intent(getApplicationContext(),
                                            LoginNewActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }

                            }
                        });
                    }

                    @Override
                    public void launchApp(Context context, UMessage uMessage) {
                        super.launchApp(context, uMessage);
                    }

                    @Override
                    public void openActivity(Context context, UMessage uMessage) {
                        super.openActivity(context, uMessage);
                    }
                };
        mPushAgent.setNotificationClickHandler(clickHandler);

        // Passes 1 as the agent's displayed-notification count.
        mPushAgent.setDisplayNotificationNumber(1);
        mPushAgent.register(mRegisterCallback);
        mPushAgent.onAppStart();
    }





    /**
     * Finds the running process whose pid matches this one and reports whether its name equals the
     * package name. Returns false when no listed process has this pid.
     */
    private boolean isMainProcess(Context context) {
        android.app.ActivityManager am = ((android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am
                .getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                return info.processName.equals(mainProcessName);
            }
        }
        return false;
    }

    /**
     * Clears cached files whenever the app directory exists and the stored versionName is missing
     * or differs from the installed one. For example, a stored "2.0" against an installed "2.1"
     * deletes the cache and saves "2.1". Any exception in this check is printed, and directory
     * setup still proceeds.
     */
    private void initialAppDir() {
        try {
            File rootFile = getAppDir();
            if (rootFile.exists()) {
                //read and write old version code.
                String oldVersionName = SPUtils.getStringFromSP("versionName", null);

                PackageInfo newVersion = SystemUtils.getApplicationPackage(this);
                String newVersionName = newVersion.versionName;
                if ((oldVersionName == null) || (!newVersionName.equals(oldVersionName))) {
                    //delete old caches.
                    FileUtils.deleteFile(getAppDir().getAbsolutePath(), false);

                    SPUtils.setString2SP("versionName", newVersionName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These folders and the .nomedia file are created after the cache deletion above, so they
        // are rebuilt even when that deletion removed them. The results of mkdirs and
        // createNewFile are not checked.
        File imageDir = getImageDir();
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        File audioDir = getVoiceDir();
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }

        try {
            //创建一个.Nomedia 这个文件是隐藏的 不让图片显示在相册里
            File file = new File(getAppDir(), ".nomedia");
            if (!file.exists()) {
                file.createNewFile();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new File from the constant path on each call; it does not create the directory.
     */
    public File getAppDir() {

        return new File(Const.APP_DIR_PATH);
    }

    public File getImageDir() {
        return new File(Const.PUBLIC_IMAGES_FOLDER_PATH);
    }

    public File getVoiceDir() {
        return new File(Const.PUBLIC_VOICES_FOLDER_PATH);
    }

    /**
     * Both observables receive this application as their context; PlayerObservable registers its
     * receiver on the application context.
     */
    private void initialObservable() {
        mPlayerObservable = new PlayerObservable(this);
        mLocationObservable = new LocationObservable(this);
    }

    public PlayerObservable getPlayerObservable() {
        return mPlayerObservable;
    }

    public LocationObservable getLocationObservable() {
        return mLocationObservable;
    }

}
