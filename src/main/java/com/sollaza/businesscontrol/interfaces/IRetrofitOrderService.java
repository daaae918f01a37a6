/*
 * Retrofit declarations for the shop server, where each method maps to an HTTP request resolved
 * against the base URL given when the Retrofit instance is built. Form-encoded methods send
 * fields, multipart ones send parts, and methods with @Path let the caller pick the endpoint path
 * at call time. Observable methods plug into RxJava chains, while Call methods are run with
 * execute or enqueue. Some endpoints, login above all, are declared several times with different
 * body and result types, so callers choose by signature.
 */
package com.sollaza.businesscontrol.interfaces;

import com.sollaza.businesscontrol.bean.AgreementBean;
import com.sollaza.businesscontrol.bean.LoginBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 网络接口定义
 */
public interface IRetrofitOrderService {

    /**
     * The path value is percent-encoded, so a slash inside url becomes %2F instead of starting a
     * new segment; use the two-segment overloads for nested paths.
     */
    @FormUrlEncoded
    @POST("{url}")
    Observable<ResponseBody> post(@Path("url") String url, @Field("username") String username);

    @FormUrlEncoded
    @POST("{url1}")
    Observable<ResponseBody> post(@Path("url1") String url1, @FieldMap Map<String, String> map);

    /**
     * Two path segments: url1 "order" and url2 "list" post the map's fields to order/list.
     */
    @FormUrlEncoded
    @POST("{url1}/{url2}")
    Observable<ResponseBody> post(@Path("url1") String url1, @Path("url2") String url2,@FieldMap Map<String, String> map);

    /**
     * Sends the map as form fields to passport/resetPwd.
     */
    @FormUrlEncoded
    @POST("passport/resetPwd")
    Call<ResponseBody> getCaptcha(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("captcha/sendByUsername")
    Call<ResponseBody> getCaptcha(@Field("username") String username);

    @FormUrlEncoded
    @POST("terms")
    Call<AgreementBean> AgreementGetContent(@Field("username") String username);

    /**
     * Without a form annotation the LoginBean is written as the request body by the converter
     * factory registered on the Retrofit instance.
     */
    @POST("login")
    Observable<LoginBean> postRxApiString(@Body LoginBean loginbean);

    @FormUrlEncoded
    @POST("login")
    Observable<ResponseBody> postRxApiString(@FieldMap Map<String, String> map);

    @POST("login")
    Call<ResponseBody> postApiString(@Body LoginBean loginbean);

    @POST("login")
    Call<LoginBean> postApi(@Body LoginBean loginbean);

    @FormUrlEncoded
    @POST("login")
    Call<LoginBean> post3(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("login")
    Call<LoginBean> login(@Field("username") String username,@Field("password") String password);

    /**
     * The portrait part carries its own name and headers, while username and password parts take
     * their names from the annotations.
     */
    @Multipart
    @POST("register")
    Call<ResponseBody> registerUser(@Part MultipartBody.Part portrait,@Part("username") RequestBody userName, @Part("password")
            RequestBody password);

    /**
     * The part name embeds a filename attribute, so the body goes out as a file field named file
     * with filename image.jpg.
     */
    @Multipart
    @POST("user/setPortrait")
    Call<String> uploadImage2(@Part("fileName") String description, @Part("file\"; filename=\"image.jpg\"") RequestBody imgs);

    @FormUrlEncoded
    @POST("{url1}/{url2}")
    Call<String> postPhoto(@Path("url1") String url,@Path("url2") String id, @FieldMap Map<String, String> params);

    @Multipart
    @POST("{url}")
    Call<ResponseBody> postUpLoad(@Path("url") String url, @PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("{url1}/{url2}")
    Observable<ResponseBody> postFile(@Path("url1") String url1, @Path("url2") String url2, @PartMap Map<String, RequestBody> photos);

    @Multipart
    @POST("{url1}/{url2}")
    Observable<ResponseBody> postUpFile(@Path("url1") String url1, @Path("url2") String url2, @PartMap Map<String, RequestBody>
            photos);

    /**
     * Same filename trick as uploadImage2 but named image.png, with extra string parts from params
     * and a path chosen by url and id.
     */
    @Multipart
    @POST("{url1}/{url2}")
    Call<String> uploadImage(@Path("url1") String url, @Path("url2") String id, @Part("fileName") String description, @PartMap Map<String, String> params, @Part("file\"; filename=\"image.png\"")
            RequestBody imgs);

    /**
     * The leading slash resolves from the host root, so any path in the base URL is dropped for
     * this call.
     */
    @GET("/api")
    Call<ResponseBody> getApiString(@QueryMap Map<String, String> params);
}
