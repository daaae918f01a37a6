/*
 * Wraps a Retrofit service with RxJava so screens can send GET, POST, login and file-upload calls
 * to one backend and get parsed beans back on the main thread. getApi stores a context, builds an
 * OkHttp client with persistent cookies and a Client-Info header, and returns one shared instance
 * whose service is created once from that client. Each request method subscribes on a new thread
 * and observes on the main thread. Most hand the body to ResponseObserverManager, which parses it
 * with Gson into the caller's class and routes it to one of two callback styles. Many also show a
 * shared loading dialog that the observer hides on completion or error, while failures become
 * toasts or a jump to the login screen.
 */
package com.sollaza.businesscontrol.net;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.LoginActivity;
import com.sollaza.businesscontrol.bean.ErrorResponseBean;
import com.sollaza.businesscontrol.net.api.IRetrofitService;
import com.sollaza.businesscontrol.net.converter.JsonConverterFactory;
import com.sollaza.businesscontrol.net.cookie.ClearableCookieJar;
import com.sollaza.businesscontrol.net.cookie.PersistentCookieJar;
import com.sollaza.businesscontrol.net.cookie.cache.SetCookieCache;
import com.sollaza.businesscontrol.net.cookie.persistence.SharedPrefsCookiePersistor;
import com.sollaza.businesscontrol.net.exceptions.ErrorHandler;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.NetworkUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Lazily built singleton reached through ApiHolder; the context and client are static and shared
 * by every caller, while the wait dialog belongs to the single instance.
 */
public class RetrofitUtils {

    /**
     * Replaced on every getApi call and read by the header builder, cookie storage, dialogs,
     * toasts and the login redirect, so getApi must run before any other method here.
     */
    private static Context mContext;
    /**
     * Rebuilt on every getApi call; mService keeps whichever client existed when the singleton was
     * created, while appupdate reads the current value each time.
     */
    public static okhttp3.OkHttpClient mOkHttpClient;
    /**
     * Created once in the constructor and used by every request method except appupdate, which
     * builds its own service.
     */
    private static IRetrofitService mService;
    /**
     * One dialog for the whole singleton, so concurrent requests share it and the first one to
     * finish or fail hides it for all of them.
     */
    private Dialog mWaitDialog;
    /**
     * Header name the interceptor in genericClient adds to every request made through that client.
     */
    private static final String CLIENT_INFO = "Client-Info";
    /**
     * Labels joined into the Client-Info value by getClientInfoValue; each starts with a comma so
     * it can follow the preceding value directly.
     */
    private static final String MOBILE = ",Mobile-Device-Info:";
    private static final String APP_VERSION_CODE = ",APP-VersionCode:";
    private static final String OS = ",OS:Android,OS-Version:";

    /** 后台地址：设置了系统属性 bcs.server 时用它代替给定地址 */
    public static String server(String address) {
        // A base URL with a path must end in a slash, because Retrofit's baseUrl rejects one whose
        // path does not, so an override passed in through the property must keep that form.
        return System.getProperty("bcs.server", address);
    }

    /**
     * Sets the context and rebuilds the client before touching ApiHolder, so on the first call the
     * constructor sees a non-null client; later calls rebuild the client but return the same
     * instance, whose service still uses the first client.
     */
    public static RetrofitUtils getApi(Context context) {
        mContext = context;
        mOkHttpClient = genericClient();

        return RetrofitUtils.ApiHolder.retrofit;
    }

    /**
     * Runs once, from ApiHolder's initializer, and reads mOkHttpClient at that moment, which is
     * why getApi assigns the client first.
     */
    private RetrofitUtils() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server("http://interface.example/"))
                .client(mOkHttpClient)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = retrofit.create(IRetrofitService.class);;
    }

    /**
     * Callback that receives the parsed bean in onNext and onCompleted when the stream ends; it
     * gets no call on failure, where the user only sees the toast or redirect from getErrorManage.
     */
    public interface OnRetrofitResponse<T> {
        void onNext(T t);
        void onCompleted();
    }

    /**
     * Callback that is told about failures: onError runs after getErrorManage has shown its toast
     * or started the login redirect. Unlike OnRetrofitResponse it has no completion call.
     */
    public interface OnRetrofitErrorResponse<T> {
        //T表示onNext解析数据类型
        void onNext(T t);
        void onError();
    }

    /**
     * Header参数添加
     */
    public static OkHttpClient genericClient() {
        okhttp3.OkHttpClient httpClient = null;
        try {

            // The cache is kept in a final local so the interceptor below can read it on every
            // request; cache and persistor are both built from the application context.
            final SetCookieCache mCookies = new SetCookieCache(mContext.getApplicationContext());
            ClearableCookieJar mCookieJar = new PersistentCookieJar(mCookies, new SharedPrefsCookiePersistor(mContext.getApplicationContext()));

            // Read and connect timeouts are both 30 seconds; the cookie jar supplies stored
            // cookies to each request and saves cookies from each response made with this client.
            httpClient = new OkHttpClient.Builder()
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .cookieJar(mCookieJar)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request build = null;
                            try {
                                // Copies the outgoing request and appends the Client-Info header;
                                // addHeader keeps any existing header of the same name rather than
                                // replacing it.
                                build = chain.request().newBuilder()
                                        .addHeader(CLIENT_INFO, getClientInfoValue())
                                        .build();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // 只保存第一个cookie的信息
                            Iterator<Cookie> iterator = mCookies.iterator();
                            // Runs before the request proceeds, so it records the first cookie
                            // already in the cache, one saved from an earlier response, under the
                            // keys path, domain and sessionid; with an empty cache nothing is
                            // written and the earlier values stay.
                            if (iterator.hasNext()) {
                                Cookie cookie = iterator.next();
                                String path = cookie.path();
                                String domain = cookie.domain();
                                String sid = cookie.value();
                                SharePreferenceUtil.setString(mContext, "path", path);
                                SharePreferenceUtil.setString(mContext, "domain", domain);
                                SharePreferenceUtil.setString(mContext, "sessionid", sid);
                            }
                            return chain.proceed(build);
                        }
                    })
                    .build();
        } catch (Exception e) {
            // Any failure while building the client, for example a null mContext, makes this
            // method return null instead of throwing.
            e.printStackTrace();
            httpClient = null;
        }

        return httpClient;
    }

    /**
     * Example with versionName 1.0, versionCode 3, Android 9 and model X:
     * API-Version:2.6.0,APP-Version:1.0,APP-VersionCode:3,OS:Android,OS-Version:9,Mobile-Device-Info:X.
     * The package is looked up by the application's process name, once for each of the two version
     * fields.
     */
    @NonNull
    public static String getClientInfoValue() throws PackageManager.NameNotFoundException {
        return  "API-Version:2.6.0,APP-Version:"
                + mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getApplicationContext().getApplicationInfo().processName, 0).versionName
                + APP_VERSION_CODE   + mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getApplicationContext().getApplicationInfo().processName, 0).versionCode
                + OS + Build.VERSION.RELEASE + MOBILE + Build.MODEL;
    }

    /**
     * Both getters return the same service instance.
     */
    public IRetrofitService getService() {
        return mService;
    }
    public IRetrofitService getOrderService() {
        return mService;
    }

    /**
     * These two overloads pass the caller's own Observer, so there is no Gson parsing, no wait
     * dialog and no central error handling; going through getApi also rebuilds the client and sets
     * mContext to the application context.
     */
    public <T> void post(String url1, String url2, Map<String, String> paramsMap, Observer<ResponseBody> observer){
        RetrofitUtils.getApi(mContext.getApplicationContext()).getService().post(url1, url2, paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same as the overload above with a single path segment instead of two.
     */
    public <T> void post(String url, Map<String, String> paramsMap, Observer<ResponseBody> observer){
        RetrofitUtils.getApi(mContext.getApplicationContext()).getService().post(url, paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Posts an empty map as the form parameters and shows no dialog; the catch only sees errors
     * thrown while building and subscribing, since request failures arrive later through onError.
     */
    public<T> void post(String url, Class<T> cl, OnRetrofitResponse<T> callBack) {
        try {
            mService.post(url, new HashMap<>())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url, cl,callBack));
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * No wait dialog here; ResponseObserverManager parses the body into clzz and reports failures
     * to the error callback.
     */
    public <T> void get(String url1, String url2, Class<T> clzz,OnRetrofitErrorResponse<T> errorCallBack){
        RetrofitUtils.getApi(mContext.getApplicationContext()).getService().get(url1, url2)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserverManager<T, T>(url1, url2, clzz, errorCallBack));
    }

    /**
     * GET请求
     */
    public <T> void get(String url, Class<T> cl, OnRetrofitErrorResponse<T> callBack) {
        // Passes mContext itself to getApi, so the stored context is kept rather than replaced
        // with its application context as in the neighbouring overloads.
        RetrofitUtils.getApi(mContext).getService().get(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserverManager<T, T>(url, cl,callBack));
        // The dialog is shown after subscribing; because results are delivered on the main thread,
        // a caller on the main thread still shows it before onComplete or onError can hide it.
        showWaitDialog(R.string.response_msg);
    }

    /**
     * Three path segments and no wait dialog.
     */
    public <T> void get(String url1, String url2, String url3, Class<T> clzz,OnRetrofitErrorResponse<T> errorCallBack){
        RetrofitUtils.getApi(mContext.getApplicationContext()).getService().get(url1, url2,url3)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserverManager<T, T>(url1, url2, url3, clzz, errorCallBack));
    }

    /**
     * GET请求
     */
    public <T> void get(String url1, String url2, String url3, Map<String, String> paramsMap, Class<T> cl, OnRetrofitErrorResponse<T> callBack) {
        RetrofitUtils.getApi(mContext).getService().get(url1, url2, url3, paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserverManager<T, T>(url1, url2, url3, cl,callBack));
        showWaitDialog(R.string.response_msg);
    }


    /**
     * POST请求
     */
    public <T> void post(String url, Class<T> cl, OnRetrofitErrorResponse<T> callBack) {
        try {
            // Sends an empty string as the body instead of a form map, then shows the dialog.
            mService.post(url, "")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, T>(url, cl,callBack));
            showWaitDialog(R.string.response_msg);
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求
     */
    public <T> void post(String url1, String url2, Map<String, String> paramsMap, Class<T> cl, OnRetrofitErrorResponse<T> callBack) {
        try {
            mService.post(url1, url2, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, T>(url1, url2, cl, callBack));
            showWaitDialog(R.string.response_msg);
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求
     */
    public <T> void post(String url1, Map<String, String> paramsMap, Class<T> cl, OnRetrofitErrorResponse<T> callBack) {
        try {
            mService.post(url1, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, T>(url1, cl, callBack));
            showWaitDialog(R.string.response_msg);
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求
     */
    public <T> void post(String url1, String url2, Map<String, String> params, Class<T> cl, OnRetrofitResponse callBack) {
        // Takes a raw OnRetrofitResponse, so onNext passes the parsed bean unchecked and a failure
        // produces only the toast or redirect from getErrorManage.
        try {
            mService.post(url1, url2, params)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, url2, cl,callBack));
            showWaitDialog(R.string.response_msg);
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求
     */
    public <T> void post(String url1, String url2, String url3, Map<String, String> params, Class<T> cl, OnRetrofitResponse callBack) {
        try {
            mService.post(url1, url2, url3, params)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, url2, url3, cl,callBack));
            showWaitDialog(R.string.response_msg);
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求
     */
    public <T> void post(String url1, String url2, String url3, Map<String, String> params, Class<T> cl, OnRetrofitErrorResponse callBack) {
        try {
            // Same request as the overload above but with an error callback, whose onError runs
            // after the central handling.
            mService.post(url1, url2, url3, params)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, url2, url3, cl, callBack));
            showWaitDialog(R.string.response_msg);
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }
    /**
     * post 上传文件
     * @param filePath  本地文件路径
     */
    public <T> void postFile(String url1, String url2, String filePath, Class<T> cl, OnRetrofitResponse callBack) {
        // Wraps the whole file at filePath as one multipart part named image with the file name
        // iamg.jpeg; the file is read when the body is written, so a missing file surfaces later
        // as a request error through onError rather than in this catch.
        try {
            // create RequestBody instance from file
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", "iamg.jpeg", requestFile);
            mService.postUpFile(url1, url2, body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, url2, cl, callBack));
            showWaitDialog(R.string.response_msg);
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * post 上传文件
     * @param partList  已构建好的MultipartBody.Part列表
     */
    public <T> void postFile(String url1, String url2, String url3, List<?> partList, Class<T> cl, OnRetrofitResponse callBack) {
        try {
            // The cast is unchecked, so a list holding anything other than MultipartBody.Part is
            // not rejected at this point.
            List<MultipartBody.Part> list = (List<MultipartBody.Part>) partList;
            mService.postUpFile(url1, url2,url3, list)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, url2, url3, cl, callBack));
            showWaitDialog(R.string.response_msg);
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求，不显示等待对话框
     */
    public <T> void postUpdate(String url1, Map<String, String> paramsMap, Class<T> cl, OnRetrofitResponse callBack) {
        try {
            // The postUpdate overloads send the same requests as post without opening the dialog,
            // yet their onComplete and onError still call hideWaitDialog, which closes a dialog
            // opened by any other request still in flight.
            mService.post(url1, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, cl, callBack));
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求，不显示等待对话框
     */
    public <T> void postUpdate(String url1, Map<String, String> paramsMap, Class<T> clzz, OnRetrofitErrorResponse callBack) {
        try {
            mService.post(url1, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, clzz, callBack));
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求，不显示等待对话框
     */
    public <T> void postUpdate(String url1, String url2, Map<String, String> paramsMap, Class<T> cl, OnRetrofitResponse callBack) {
        try {
            mService.post(url1, url2, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, url2, cl, callBack));
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求，不显示等待对话框
     */
    public <T> void postUpdate(String url1, String url2, String url3, Map<String, String> paramsMap, Class<T> cl, OnRetrofitResponse callBack) {
        try {
            mService.post(url1, url2, url3, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, url2, url3, cl, callBack));
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求，不显示等待对话框
     */
    public <T> void postUpdate(String url1, String url2, String url3, Map<String, String> paramsMap, Class<T> clzz, OnRetrofitErrorResponse callBack) {
        try {
            mService.post(url1, url2, url3, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, url2, url3, clzz, callBack));
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求，不显示等待对话框
     */
    public <T> void postUpdate(String url1, String url2, Map<String, String> paramsMap, Class<T> clzz, OnRetrofitErrorResponse callBack) {
        try {
            mService.post(url1, url2, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, url2, clzz, callBack));
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * post 版本更新
     */
    public <T> void appupdate(String url1, Map<String, String> paramsMap, Class<T> clzz, OnRetrofitResponse callBack) {
        try {
            // Builds a separate Retrofit on every call against the update server, reusing the
            // latest mOkHttpClient and so its cookie jar and Client-Info header.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(server("http://www.appupdate.example/"))
                    .client(mOkHttpClient)
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Unlike the other methods, the dialog is shown before the request is subscribed.
            showWaitDialog(R.string.response_msg);
            // A new service per call, sharing nothing with mService except the client.
            IRetrofitService blueService =  retrofit.create(IRetrofitService.class);
            blueService.post(url1, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, clzz, callBack));
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * POST请求
     */
    public <T> void post(String url1, Map<String, String> paramsMap, Class<T> cl, OnRetrofitResponse callBack) {
        try {
            mService.post(url1, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, cl, callBack));
            showWaitDialog(R.string.response_msg);
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * 登录
     */
    public <T> void login(String url1, Map<String, String> paramsMap, Class<T> cl, OnRetrofitResponse callBack) {
        try {
            // Same request as post with one segment and a form map, plus the wait dialog; the
            // overload below omits the dialog and reports failures through its error callback.
            mService.post(url1, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, cl, callBack));
            showWaitDialog(R.string.response_msg);
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * 登录，不显示等待对话框
     */
    public <T> void login(String url1, Map<String, String> paramsMap, Class<T> cl, OnRetrofitErrorResponse callBack) {
        try {
            mService.post(url1, paramsMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserverManager<T, Object>(url1, cl, callBack));
        }catch (Exception e){
            Logger.e("--【responseError】--", e.getMessage());
        }
    }

    /**
     * 统一处理请求结果，并将返回的Json数据解析成相应的实体类
     */
    public class ResponseObserverManager<T,E> implements Observer<ResponseBody> {
        /**
         * The URL parts are kept only for log text; url3 stays null for the shorter constructors
         * and prints as null in error logs.
         */
        private String url1;
        private String url2;
        private String url3;
        /**
         * Target class for Gson, typed as Class<?> because several constructors declare their own
         * type parameter.
         */
        private Class<?> clzz;
        /**
         * Each constructor sets exactly one of these two callbacks, which decides whether the
         * caller hears about completion or about errors.
         */
        private OnRetrofitResponse<T> onRetrofitResponse;
        private OnRetrofitErrorResponse<E> onRetrofitErrorResponse;
        public ResponseObserverManager(String url, Class<T> cl, OnRetrofitResponse<T> callBack) {
            this.url1 = url;
            this.clzz = cl;
            onRetrofitResponse = callBack;
        }

        public ResponseObserverManager(String url, Class<T> cl, OnRetrofitErrorResponse<E> callBack) {
            this.url1 = url;
            this.clzz = cl;
            onRetrofitErrorResponse = callBack;
        }

        /**
         * This and the following constructors declare their own T, which hides the class's T, so
         * they accept any Class and, with raw callbacks, any callback type.
         */
        public <T> ResponseObserverManager(String url1, String url2, String url3, Class<T> clzz, OnRetrofitErrorResponse<E> callBack) {
            this.url1 = url1;
            this.url2 = url2;
            this.url3 = url3;
            this.clzz = clzz;
            onRetrofitErrorResponse = callBack;
        }

        public <T> ResponseObserverManager(String url1, String url2, String url3, Class<T> clzz, OnRetrofitResponse callBack) {
            this.url1 = url1;
            this.url2 = url2;
            this.url3 = url3;
            this.clzz = clzz;
            onRetrofitResponse = callBack;
        }

        public <T> ResponseObserverManager(String url1, String url2, Class<T> clzz, OnRetrofitErrorResponse<E> callBack) {
            this.url1 = url1;
            this.url2 = url2;
            this.clzz = clzz;
            onRetrofitErrorResponse = callBack;
        }

        public <T> ResponseObserverManager(String url1, String url2, Class<T> clzz, OnRetrofitResponse callBack) {
            this.url1 = url1;
            this.url2 = url2;
            this.clzz = clzz;
            onRetrofitResponse = callBack;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResponseBody result) {
            // Parses the body through getOnNetResult, which yields null when the body is null or
            // cannot be read; the cast is unchecked, so a mismatch between clzz and the callback's
            // type is not caught here.
            if (onRetrofitResponse != null) {
                onRetrofitResponse.onNext((T) getOnNetResult(result, clzz, url1, url2));
            }
            if (onRetrofitErrorResponse != null) {
                onRetrofitErrorResponse.onNext((E) getOnNetResult(result, clzz, url1, url2));
            }
        }

        @Override
        public void onError(Throwable e) {
            // Hides the dialog first, then shows the toast or starts the login redirect, and only
            // then tells an error callback.
            hideWaitDialog();
            getErrorManage(e, url1, url2, url3);
            if (onRetrofitErrorResponse != null) {
                onRetrofitErrorResponse.onError();
            }
        }

        @Override
        public void onComplete() {
            // Either this or onError ends each stream, so the dialog is hidden on both paths;
            // onCompleted goes to OnRetrofitResponse callers only.
            hideWaitDialog();
            if (onRetrofitResponse != null) {
                onRetrofitResponse.onCompleted();
            }
        }
    }

    /**
     * 解析
     */
    private <T> T getOnNetResult(ResponseBody result, Class<T> clz, String url1, String url2) {
        String url;
        StringBuffer sb = new StringBuffer();
        // Returns null for a null body or when reading throws IOException; string() consumes the
        // body, so it can be read only once, and only IOException is caught here.
        if (result != null) {
            try {
                url = result.string();
                //Gson解析
                return GsonTools.changeGsonToBean(url, clz);

            } catch (IOException e) {
                sb.setLength(0);
                sb.append("--【url】--" + url1).append(url2);
                sb.append("--【msg】--" + e.getMessage());
                Logger.e("--【responseError】--", sb.toString());
            }
        }
        return null;
    }

    /**
     * 统一处理请求错误，登录失效时跳转到登录页
     */
    private void getErrorManage(Throwable t, String url1, String url2, String url3) {
        Context context = mContext.getApplicationContext();
        try {
            // A second call after onError does nothing because hideWaitDialog cleared the field.
            hideWaitDialog();
            if (t instanceof HttpException) {
                HttpException error = (HttpException) t;
                int code = error.code();
                // Server errors other than 500, 502, 503 and 504 get a generic toast with the
                // code: 501 or 505 lands here, while 503 and every code below 500, such as 401, go
                // to ErrorHandler.
                if (code >= 500 && code != 500
                        && code != 502
                        && code != 503
                        && code != 504) {
                    ToastUtil.showToast("--【code】--" + code + " " + context.getString(R.string.network_msg), context);
                } else {
                    ErrorResponseBean errorMsg = ErrorHandler.getErrorMessage(t);
                    // A logged-out session is recognised only when the server's message text
                    // equals the user_logout string exactly; any other message is shown with its
                    // code.
                    if (context.getString(R.string.user_logout).equals(errorMsg.getErrorMessage())) {
                        quit(context);
                    } else {
                        ToastUtil.showToast( errorMsg.getCode() + ": " + errorMsg.getErrorMessage(), context);
                    }
                }
            }else if (!NetworkUtils.isNetworkConnected(context)){
                // A failure that is not an HTTP error, such as a timeout, gets the same toast with
                // or without a connection; only when connected are the URL parts and the throwable
                // also logged.
                ToastUtil.showToast(context, context.getString(R.string.network_msg));
            }else {
                ToastUtil.showToast(context, context.getString(R.string.network_msg));
                Logger.e("--【responseError】--", "--【code】--" + context.getString(R.string.network_msg) + url1 + "/" + url2 + "/" + url3 + t);
            }
        } catch (Exception e) {
            // Catches failures inside the handling itself, for example a null error bean from
            // ErrorHandler, and falls back to the generic toast.
            ToastUtil.showToast(context.getString(R.string.network_msg),context);
            Logger.e("--【responseError】--", "--【url】--" + url1 + url2 + url3 + "--【msg】--" + e.getMessage());
        }
    }

    public void quit(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because getErrorManage passes the application context, which is not
        // an activity; CLEAR_TASK removes the task's existing activities so the login screen is
        // left alone on the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 隐藏对话框
     */
    public void hideWaitDialog() {
        // Clearing the field makes the next showWaitDialog create a fresh dialog and turns
        // repeated calls into no-ops.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    private void setParams(Dialog mWaitDialog, ViewGroup.LayoutParams lay) {
        // Example: a 1080x1920 screen whose visible frame starts at 72 pixels gives a width of
        // 1080 and a height of 1848. The values are written into the LayoutParams object the
        // caller took from the dialog's window.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        Rect rect = new Rect();
        View view = mWaitDialog.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        lay.height = dm.heightPixels - rect.top;
        lay.width = dm.widthPixels;
    }

    /**
     * 显示等待对话框
     */
    public Dialog showWaitDialog(int msg) {
        // Reuses an open dialog, so a second request while one is showing resets its content and
        // shows it again instead of opening another.
        if (mWaitDialog == null) {
            mWaitDialog = new Dialog(mContext, R.style.mydialog);
        }
        ViewGroup.LayoutParams lay = mWaitDialog.getWindow().getAttributes();
        setParams(mWaitDialog, lay);

        // The content must be set before findViewById below can find img_running.
        mWaitDialog.setContentView(R.layout.loading_view);
        //动画
        mWaitDialog.show();
        ImageView imgView = (ImageView) mWaitDialog.getWindow().findViewById(R.id.img_running);
        // A linear interpolator keeps the rotation at constant speed, and the one-second duration
        // set below overrides the one in loading_rotate.
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        operatingAnim.setInterpolator(lir);
        operatingAnim.setFillBefore(true);
        operatingAnim.setDuration(1000);  //动画时长
        // setAnimation only attaches the animation; it starts when the view is next drawn, which
        // happens as the dialog appears.
        imgView.setAnimation(operatingAnim);
        return mWaitDialog;
    }

    /**
     * 显示等待对话框
     */
    public Dialog showWaitDialog() {
        // Same steps as showWaitDialog(int), without the message argument.
        if (mWaitDialog == null) {
            mWaitDialog = new Dialog(mContext, R.style.mydialog);
        }
        ViewGroup.LayoutParams lay = mWaitDialog.getWindow().getAttributes();
        setParams(mWaitDialog, lay);
        mWaitDialog.setContentView(R.layout.loading_view);
        //动画
        mWaitDialog.show();
        ImageView imgView = (ImageView) mWaitDialog.getWindow().findViewById(R.id.img_running);
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        operatingAnim.setInterpolator(lir);
        operatingAnim.setFillBefore(true);
        operatingAnim.setDuration(1000);  //动画时长
        imgView.setAnimation(operatingAnim);
        return mWaitDialog;
    }

    /**
     * The JVM initializes this holder, and so creates the single instance, only on its first
     * access from getApi, after getApi has set the context and client.
     */
    private static class ApiHolder {
        private static RetrofitUtils retrofit = new RetrofitUtils();
    }
}
