/*
 * Runs the main screen: a bottom tab bar whose tab set depends on the stored user type, with each
 * tab's fragment shown or hidden inside one shared container. At setup it reports the push
 * registration ID, asks the server whether a newer version exists and registers two broadcast
 * receivers. On every resume it refreshes the server clock offset and the badge counts on the
 * order and "my" tabs. The update path runs from a version dialog through a storage-permission
 * check to a background download that reports progress through a Handler. The downloaded APK must
 * match this app's package name and signatures before the installer is started, and a second back
 * press within two seconds clears cookies and ends the process.
 */
package com.sollaza.businesscontrol.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBarTab;
import com.sollaza.businesscontrol.bean.ErrorMessageBean;
import com.sollaza.businesscontrol.bean.MessageDotsBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.bean.ShowWindowBean;
import com.sollaza.businesscontrol.bean.UnreadMsgCountBean;
import com.sollaza.businesscontrol.bean.VersionBean;
import com.sollaza.businesscontrol.fragment.MainMyNewFragment;
import com.sollaza.businesscontrol.fragment.OrderFragment;
import com.sollaza.businesscontrol.fragment.SalesFragment;
import com.sollaza.businesscontrol.fragment.SalesmanFragment;
import com.sollaza.businesscontrol.fragment.SalesmanPerformanceStatisticsFragment;
import com.sollaza.businesscontrol.fragment.TerminalFragment;
import com.sollaza.businesscontrol.fragment.TerminalPerformanceStatisticeFragment;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.net.cookie.persistence.SharedPrefsCookiePersistor;
import com.sollaza.businesscontrol.push.ExampleUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Relies on the base activity calling getLayoutId, initView, initListener and initData; mBottomBar
 * is used by the later steps, so view binding has to come first.
 */
public class MainActivity extends NewBaseActivity {

    @BindView(R.id.bottombar)
    public BottomBar mBottomBar;
    @BindView(R.id.fragment_content)
    FrameLayout mFrameContentContainer;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at zero,
     * so the first press always shows the toast.
     */
    private long exitTime;
    private BroadcastReceiver mHomeStartReceiver;
    /**
     * Only "1", "2" and "3" choose a tab set; any other value, including a missing one, leaves the
     * bar without items and no fragment shown.
     */
    private String mUserType;
    public boolean mIsForeground;
    private MessageReceiver mMessageReceiver;
    private ProgressDialog mDownloadDialog;
    /**
     * Written by the cancel button on the UI thread and read by the download thread's loop;
     * volatile makes a cancel visible to the loop on its next pass.
     */
    private volatile boolean mThreadFlag;
    /**
     * The IM count and the message-dot count are summed into the "my" tab badge; each response
     * updates only its own half, so the badge shows the full sum after both have arrived.
     */
    private int mImMsgCount;
    private int mHomeMessageDots;
    /**
     * Kept so onRequestPermissionsResult can start the download after the user grants storage
     * access, because the dialog listener's argument is out of reach there.
     */
    private String mDownloadurl;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. Progress messages from the download thread are therefore applied to the dialog on
     * the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What code 200 is the one downFile sends; obj is the boxed percentage, 0 to 100.
                case 200:
                    mDownloadDialog.setProgress((Integer) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Fills the @BindView fields; mBottomBar and mFrameContentContainer are null until this
        // runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        // Tab ids from the bar's XML items are routed to onTabSelect; reselecting the current tab
        // does nothing.
        mBottomBar.setOnTabSelectListener(this::onTabSelect);
        mBottomBar.setOnTabReselectListener(this::onTabRSelected);
    }

    @Override
    public void initData() {
        //registerJpush
        sendPushMessage();
        //checkVersion
        upDateVersion();
        //registerReceiver
        registerMessageReceiver();
        registerHomeStartReceiver();
        // The user type comes from preferences and is read once here; the home-start receiver also
        // depends on this value.
        mUserType = SharePreferenceUtil.getString(mContext, "usertype");
        if ("1".equals(mUserType)) {
            // onTabSelect is called directly rather than through the bar, so the home fragment is
            // added straight away during setup.
            mBottomBar.setItems(R.xml.bottombar_sales);
            onTabSelect(R.id.tab_sales_home);
        } else if ("2".equals(mUserType)) {
            mBottomBar.setItems(R.xml.bottombar_salesman);
            onTabSelect(R.id.tab_salesman_home);
        } else if ("3".equals(mUserType)) {
            mBottomBar.setItems(R.xml.bottombar_terminal);
            onTabSelect(R.id.tab_terminal_home);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so badges and the clock offset are refreshed each
        // time, not only once.
        super.onResume();
        //计算服务器时差
        initNetwork();
        //判断跳转
        if (!TextUtils.isEmpty(SharePreferenceUtil.getString(mContext, getString(R.string.start_main)))) {
            ((MainActivity) mContext).mBottomBar.selectTabWithId(R.id.tab_order);
            // Clearing the flag makes the jump to the order tab happen only once for each time the
            // flag is set.
            SharePreferenceUtil.setString(mContext, getString(R.string.start_main), "");
        }
    }

    /**
     * Listens on the local broadcast manager only. An intent whose extra equals 1 sends the bar
     * back to the home tab for the current user type; a missing extra reads as -1 and is ignored.
     */
    public void registerHomeStartReceiver() {
        LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("actionDetailsInforActivityAction");
        mHomeStartReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                //更新UI
                if (intent.getIntExtra("actionDetailsInforActivity_key", -1) == 1) {
                    if ("1".equals(mUserType)) {
                        mBottomBar.selectTabWithId(R.id.tab_sales_home);
                    } else if ("2".equals(mUserType)) {
                        mBottomBar.selectTabWithId(R.id.tab_salesman_home);
                    } else if ("3".equals(mUserType)) {
                        mBottomBar.selectTabWithId(R.id.tab_terminal_home);
                    }
                }
            }
        };
        mBroadcastManager.registerReceiver(mHomeStartReceiver, intentFilter);
    }

    /**
     * Registered with the activity context as a global receiver and unregistered in onDestroy.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects the order of delivery for ordered broadcasts with this action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Inner class, so it can reach the activity's fields; it reacts only to the push message
     * action.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                String messge = intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                // Extras are added only when ExampleUtil.isEmpty reports text, so an empty extras
                // string adds no line.
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered; the catch lets destroy go on to the cookie clearing and super call.
            unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
        }

        try {
            // The same guard for the local receiver, whose field is null if registration never
            // ran.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mHomeStartReceiver);
        } catch (Exception e) {
        }

        // Clears the stored cookies, so the session ends with this activity, matching what the
        // back-press exit does.
        new SharedPrefsCookiePersistor(this).clear();
        super.onDestroy();
    }

    /**
     * Four independent requests with no required order; each callback updates its own badge or
     * preference whenever its response arrives.
     */
    private void initNetwork() {
        getServerDate();
        getOrderCount();
        unreadMsgCount();
        homeMessageDots();
    }

    @Override
    public void processClick(View v) {
    }

    private void onTabRSelected(int tabId) {
    }

    /**
     * Hides every one of the seven known fragments that already exists, then shows the selected
     * one or adds it on first use, all inside one transaction. Tags are the class simple names, so
     * later lookups by tag find the instance added earlier. An unknown id hides everything and
     * shows nothing.
     */
    public void onTabSelect(int tabId) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment terminalHomeFragment = fm.findFragmentByTag(TerminalFragment.class.getSimpleName());
        Fragment salesFragment = fm.findFragmentByTag(SalesFragment.class.getSimpleName());
        Fragment salesManFragment = fm.findFragmentByTag(SalesmanFragment.class.getSimpleName());
        Fragment terminalPerformanceStatisticeFragment = fm.findFragmentByTag(TerminalPerformanceStatisticeFragment.class.getSimpleName());
        Fragment salesmanPerformanceStatisticsFragment = fm.findFragmentByTag(SalesmanPerformanceStatisticsFragment.class.getSimpleName());
        Fragment orderFragment = fm.findFragmentByTag(OrderFragment.class.getSimpleName());
        Fragment mainMyNewFragment = fm.findFragmentByTag(MainMyNewFragment.class.getSimpleName());

        hideFragment(ft, terminalHomeFragment);
        hideFragment(ft, salesFragment);
        hideFragment(ft, salesManFragment);
        hideFragment(ft, terminalPerformanceStatisticeFragment);
        hideFragment(ft, salesmanPerformanceStatisticsFragment);
        hideFragment(ft, orderFragment);
        hideFragment(ft, mainMyNewFragment);

        switch (tabId) {

            case R.id.tab_sales_home:
                if (salesFragment == null) {
                    salesFragment = new SalesFragment();
                    ft.add(R.id.fragment_content, salesFragment, salesFragment.getClass().getSimpleName());
                } else {
                    ft.show(salesFragment);
                }
                break;

            case R.id.tab_salesman_home:
                if (salesManFragment == null) {
                    salesManFragment = new SalesmanFragment();
                    ft.add(R.id.fragment_content, salesManFragment, salesManFragment.getClass().getSimpleName());
                } else {
                    ft.show(salesManFragment);
                }
                break;

            case R.id.tab_terminal_home:
                if (terminalHomeFragment == null) {
                    terminalHomeFragment = new TerminalFragment();
                    ft.add(R.id.fragment_content, terminalHomeFragment, terminalHomeFragment.getClass().getSimpleName());
                } else {
                    ft.show(terminalHomeFragment);
                }
                break;

            case R.id.tab_terminal_statistics:
                if (terminalPerformanceStatisticeFragment == null) {
                    terminalPerformanceStatisticeFragment = new TerminalPerformanceStatisticeFragment();
                    ft.add(R.id.fragment_content, terminalPerformanceStatisticeFragment, terminalPerformanceStatisticeFragment.getClass().getSimpleName());
                } else {
                    ft.show(terminalPerformanceStatisticeFragment);
                }
                break;

            case R.id.tab_salesman_statistics:
                if (salesmanPerformanceStatisticsFragment == null) {
                    salesmanPerformanceStatisticsFragment = new SalesmanPerformanceStatisticsFragment();
                    ft.add(R.id.fragment_content, salesmanPerformanceStatisticsFragment, salesmanPerformanceStatisticsFragment.getClass().getSimpleName());
                } else {
                    ft.show(salesmanPerformanceStatisticsFragment);
                }
                break;

            // This tab reuses the terminal statistics fragment and its tag, so it and
            // tab_terminal_statistics share a single instance.
            case R.id.tab_statistics:
                if (terminalPerformanceStatisticeFragment == null) {
                    terminalPerformanceStatisticeFragment = new TerminalPerformanceStatisticeFragment();
                    ft.add(R.id.fragment_content, terminalPerformanceStatisticeFragment, terminalPerformanceStatisticeFragment.getClass().getSimpleName());
                } else {
                    ft.show(terminalPerformanceStatisticeFragment);
                }
                break;

            case R.id.tab_order:
                if (orderFragment == null) {
                    orderFragment = new OrderFragment();
                    ft.add(R.id.fragment_content, orderFragment, orderFragment.getClass().getSimpleName());
                } else {
                    ft.show(orderFragment);
                }
                break;

            case R.id.tab_my:
                if (mainMyNewFragment == null) {
                    mainMyNewFragment = new MainMyNewFragment();
                    ft.add(R.id.fragment_content, mainMyNewFragment, mainMyNewFragment.getClass().getSimpleName());
                } else {
                    ft.show(mainMyNewFragment);
                }
                break;
        }
        // commit schedules the transaction; the hides, shows and adds are applied together later
        // on the main thread.
        ft.commit();
    }

    // 上报极光分配的绑定码
    public void sendPushMessage() {
        // The registration ID can be empty until the push service has registered; in that case
        // nothing is sent, and the next attempt is the next time initData runs.
        String egistrationId = JPushInterface.getRegistrationID(mContext);
        if (!TextUtils.isEmpty(egistrationId)) {
            Map<String, String> map = new HashMap<>();
            map.put("registrationID", egistrationId);
            // Success needs no action, so onNext ignores the body; only a failed request shows a
            // toast.
            RetrofitUtils.getApi(mContext).post("device", "bindJPush", map, ErrorMessageBean.class,
                    new RetrofitUtils.OnRetrofitErrorResponse<ErrorMessageBean>() {

                        @Override
                        public void onNext(ErrorMessageBean toBean) {
                        }

                        @Override
                        public void onError() {
                            ToastUtil.showToast(mContext.getString(R.string.bind_push_failed), mContext);
                        }
                    });
        }
    }

    /*
     * 升级服务器添加 检查版本更新
     */
    public void upDateVersion() {

        // The request carries the app id and the version number from resources; the server decides
        // whether a newer version exists.
        Map<String, String> map = new HashMap<>();
        map.put("appId", "YOUR_APP_ID");
        map.put("versionNum", getResources().getString(R.string.versionNum));

        RetrofitUtils.getApi(mContext).appupdate("upgrade", map, VersionBean.class,
                new RetrofitUtils.OnRetrofitResponse<VersionBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(VersionBean versionBean) {
                        if (versionBean != null) {
                            if (versionBean.getVersion() != null) {
                                versionBean.getVersion();
                                String downloadurl = versionBean.getVersion().getPath();
                                String url = "";
                                // Drops the first character of the path before joining it to the
                                // server base. For example, "/apk/app.apk" becomes "apk/app.apk".
                                // A path of length 0 or 1 leaves url empty.
                                if (downloadurl.length() > 1) {
                                    url = downloadurl.substring(1, downloadurl.length());
                                }
                                doNewVersionUpdate(versionBean.getVersion().getName(),
                                        RetrofitUtils.server("http://www.appupdate.example/") + url, versionBean.getVersion().getUpgrade(),
                                        versionBean.getVersion().isForced());
                            }
                        }
                    }
                });
    }

    // 带返回值的活动
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with data, resultCode 1 and tag "2" switches to the order tab; every other
        // result is ignored.
        if (data != null) {
            if (resultCode == 1) {
                String tagString = data.getStringExtra("tag");
                if ("2".equals(tagString)) {
                    ((MainActivity) mContext).mBottomBar.selectTabWithId(R.id.tab_order);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is consumed here; every other key falls through to the superclass.
        boolean isHandler = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isHandler = true;
            // Example: if exitTime is 5,000 and back is pressed at 10,000, the gap of 5,000 is
            // more than 2,000, so the toast shows and exitTime becomes 10,000. A press at 11,500
            // gives a gap of 1,500 and exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(getApplicationContext(), mContext.getString(R.string.press_the_exit_procedure_again), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();// 更新mExitTime
            } else {
                //退出时清除session
                new SharedPrefsCookiePersistor(this).clear();
                // The analytics library is told about the kill first; System.exit ends the VM
                // without the usual lifecycle, which is why cookies are cleared just above instead
                // of relying on onDestroy.
                MobclickAgent.onKillProcess(mContext);
                System.exit(0);
            }
        }
        // Returning true for the handled back press stops the system from finishing the activity
        // on the first press.
        return isHandler ? isHandler : super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the URL for the permission path, then builds the message from resource strings plus
     * the new version name and its upgrade notes.
     */
    private void doNewVersionUpdate(String versionnameString, String downloadurl, String upgrade, boolean forced) {
        mDownloadurl = downloadurl;
        StringBuffer sb = new StringBuffer();
        sb.append(mContext.getString(R.string.current_version));
        sb.append(getResources().getString(R.string.versionName));
        sb.append(mContext.getString(R.string.discover_new_version));
        sb.append(versionnameString);
        sb.append(mContext.getString(R.string.whether_update));
        sb.append(mContext.getString(R.string.update_content));
        sb.append(upgrade);
        AlertDialog.Builder dialog;
        // Older releases use the one-argument builder; newer ones pass a theme value to the
        // two-argument constructor.
        if (Build.VERSION.SDK_INT < 14) {
            dialog = new AlertDialog.Builder(mContext);
        } else {
            dialog = new AlertDialog.Builder(mContext, 5);
        }
        // With cancel disabled and no negative button for a forced update, choosing update is the
        // only way to close the dialog.
        dialog.setCancelable(false);
        dialog.setTitle(mContext.getString(R.string.software_update));
        dialog.setMessage(sb.toString());
        dialog.setPositiveButton(mContext.getString(R.string.update), getPositiveButton(downloadurl));
        if (!forced) {
            // A null listener means the button only dismisses the dialog.
            dialog.setNegativeButton(mContext.getString(R.string.not_update), null);
        }
        dialog.show();
    }

    @NonNull
    private DialogInterface.OnClickListener getPositiveButton(final String downloadurl) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Util.hasSDCard()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            getDownloadDialog(downloadurl);
                        } else if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    102);
                        }
                    } else {
                        getDownloadDialog(downloadurl);
                    }
                } else {
                    Util.showToast(mContext.getString(R.string.sd_card_not_available), mContext);
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getDownloadDialog(mDownloadurl);
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.write_external_storage));
                }
                break;
        }
    }

    /**
     * Creates a new horizontal progress dialog for each download and stores it in mDownloadDialog,
     * which is where the Handler's progress updates go.
     */
    private void getDownloadDialog(String downloadurl) {
        if (Build.VERSION.SDK_INT < 14) {
            mDownloadDialog = new ProgressDialog(mContext);
        } else {
            mDownloadDialog = new ProgressDialog(mContext, 5);
        }
        mDownloadDialog.setTitle(mContext.getString(R.string.wait_for_download));
        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownloadDialog.setCanceledOnTouchOutside(false);
        // setButton2 fills the negative button slot. Cancel clears mThreadFlag, so the download
        // loop stops after its current read and the finished-file step is skipped.
        mDownloadDialog.setButton2(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                mDownloadDialog.cancel();
                mThreadFlag = false;
                mDownloadDialog.dismiss();
            }

        });
        downFile(downloadurl, mDownloadDialog);
    }

    /**
     * Shows the dialog, then streams the response body on a new thread into update.apk in external
     * storage in 1 KB reads, posting percentage messages. If the download was not cancelled, it
     * hands off to down.
     */
    void downFile(String url, final ProgressDialog mDownloadDialog) {
        mThreadFlag = true;
        mDownloadDialog.show();
        new Thread(() -> {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse response;
            InputStream is = null;
            BufferedOutputStream outputStream = null;
            try {
                response = client.execute(get);
                HttpEntity entity = response.getEntity();
                // getContentLength returns a negative value when the size is unknown; the length >
                // 0 check below then sends no progress messages, and the bar stays at 0.
                long length = entity.getContentLength();
                is = entity.getContent();
                if (is != null) {
                    File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    outputStream = new BufferedOutputStream(fileOutputStream);
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    int count = 0;
                    mDownloadDialog.setProgress(0);
                    while (mThreadFlag) {
                        ch = is.read(buf);
                        if (ch == -1) {
                            break;
                        }
                        outputStream.write(buf, 0, ch);
                        count += ch;
                        if (mThreadFlag && length > 0) {
                            // percentage, computed in long to avoid int overflow on large files
                            int res = (int) (count * 100L / length);
                            Message msg = new Message();
                            msg.what = 200;
                            msg.obj = res;
                            mHandler.sendMessage(msg);
                        } else if (!mThreadFlag) {
                            break;
                        }
                    }
                }
                // Flushed and closed before down reads the file, so the APK on disk is complete
                // when it is inspected.
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                // After a cancel, down is not called and the partly written file stays on disk.
                if (mThreadFlag) {
                    down(mDownloadDialog);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    // When cancelled, the request is aborted before the stream is closed, so the
                    // unfinished response is not read to its end.
                    if (!mThreadFlag) {
                        get.abort();
                    }
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Each download uses its own client, and shutting down its connection manager
                // releases its connections.
                client.getConnectionManager().shutdown();
            }
        }).start();
    }

    /**
     * Posted to the main looper because it closes the dialog and starts an activity. A file that
     * fails the signature check is deleted without any message to the user.
     */
    void down(ProgressDialog mDownloadDialog) {
        mHandler.post(() -> {
            mDownloadDialog.cancel();
            mDownloadDialog.dismiss();
            File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
            if (isSignedAsThisApp(apk)) {
                update();
            } else {
                apk.delete();
            }
        });
    }

    /**
     * Returns false for an unreadable archive, missing or empty signatures, a different package
     * name or a failed lookup of the installed app. Otherwise it compares the two signature sets.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Set comparison ignores order and duplicates. Installed {A} and archive {A} match,
            // while archive {A, B} or {B} does not.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the downloaded file, with the APK MIME type, to whichever activity handles ACTION_VIEW
     * for package archives.
     */
    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "update.apk")),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    //	消息总数查询
    public void unreadMsgCount() {
        Map<String, String> map = new HashMap<>();
        RetrofitUtils.getApi(mContext).post("im", "unreadMsgCount", map, UnreadMsgCountBean.class,
                new RetrofitUtils.OnRetrofitErrorResponse<UnreadMsgCountBean>() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onNext(UnreadMsgCountBean toBean) {
                        if (toBean != null) {
                            if (toBean.getData() != null) {
                                // Example: 3 message dots and 2 IM messages give a badge of 5 on
                                // the "my" tab; a missing data object leaves the badge unchanged.
                                mImMsgCount = toBean.getData().getTotalNum();
                                BottomBarTab nearby = mBottomBar.getTabWithId(R.id.tab_my);
                                nearby.setBadgeCount(mHomeMessageDots + mImMsgCount);
                            }
                        }
                    }
                });
    }

    /**
     * Uses the post overload with an extra "v2" path segment; errors are ignored and the badge
     * keeps its last value.
     */
    private void homeMessageDots() {
        Map<String, String> map = new HashMap<>();
        RetrofitUtils.getApi(mContext).post("message", "v2", "unReadCount", map, MessageDotsBean.class,
                new RetrofitUtils.OnRetrofitErrorResponse<MessageDotsBean>() {

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onNext(MessageDotsBean toBean) {
                        if (toBean != null) {
                            // Updates only the dot half of the sum and reuses the last IM count,
                            // which stays zero until unreadMsgCount succeeds.
                            mHomeMessageDots = toBean.getCount();
                            BottomBarTab nearby = mBottomBar.getTabWithId(R.id.tab_my);
                            nearby.setBadgeCount(mHomeMessageDots + mImMsgCount);
                        }
                    }
                });
    }

    /**
     * The pending order count replaces the badge on the order tab each time the screen resumes; an
     * error leaves the old badge.
     */
    private void getOrderCount() {
        Map<String, String> map = new HashMap<>();
        RetrofitUtils.getApi(mContext).post("order", "pendingCount", map, ShowWindowBean.class,
                new RetrofitUtils.OnRetrofitResponse<ShowWindowBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ShowWindowBean bean) {
                        if (bean != null) {
                            BottomBarTab nearby = mBottomBar.getTabWithId(R.id.tab_order);
                            nearby.setBadgeCount(bean.getCount());
                        }
                    }
                });
    }

    /**
     * Stores both the server time and its offset from the device clock; errors keep whatever
     * values were stored before.
     */
    private void getServerDate() {
        RetrofitUtils.getApi(mContext).get("serverDate", ServerDateBean.class,
                new RetrofitUtils.OnRetrofitErrorResponse<ServerDateBean>() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onNext(ServerDateBean toBean) {
                        if (toBean != null) {
                            long mServerDate = toBean.getDate();
                            // Offset is server minus local. For example, server 1,000,600 and
                            // local 1,000,000 store +600, so local time plus serverJetLag
                            // approximates server time.
                            long mJetLag = mServerDate - System.currentTimeMillis();
                            SharePreferenceUtil.setLong(mContext, "serverJetLag", mJetLag);
                            SharePreferenceUtil.setLong(mContext, "serverDate", mServerDate);
                        }
                    }
                });
    }

    /**
     * Tolerates null because a fragment that has never been selected hasn't been added and isn't
     * found by its tag.
     */
    private void hideFragment(FragmentTransaction ft, Fragment fragment) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }
}
