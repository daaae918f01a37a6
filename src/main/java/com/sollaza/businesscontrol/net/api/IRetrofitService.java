/*
 * Retrofit service whose endpoints are chosen at call time: one to three path segments fill the
 * relative URL. The method called picks form POST, bodiless POST, GET with or without a query map,
 * or multipart upload. Every call returns the raw ResponseBody as an RxJava Observable, so parsing
 * is left to the caller.
 */
package com.sollaza.businesscontrol.net.api;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

/**
 * 后台接口：url1/url2/url3 为路径各段，表单 POST，GET 可带查询参数，文件以 multipart 上传。
 */
public interface IRetrofitService {

    /**
     * encoded = true inserts url1 without percent-escaping, so a value such as "order/list" spans
     * two path segments. Callers must escape any special characters themselves.
     */
    @FormUrlEncoded
    @POST("{url1}")
    Observable<ResponseBody> post(@Path(value = "url1", encoded = true) String url1, @FieldMap Map<String, String> params);

    /**
     * Segments are joined with single slashes, and each must be non-null or Retrofit rejects the
     * call.
     */
    @FormUrlEncoded
    @POST("{url1}/{url2}")
    Observable<ResponseBody> post(@Path(value = "url1", encoded = true) String url1, @Path(value = "url2", encoded = true) String url2,
                                  @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{url1}/{url2}/{url3}")
    Observable<ResponseBody> post(@Path(value = "url1", encoded = true) String url1, @Path(value = "url2", encoded = true) String url2,
                                  @Path(value = "url3", encoded = true) String url3, @FieldMap Map<String, String> params);

    /** 无参数 POST（空请求体），tag 只附在请求上 */
    @POST("{url1}")
    Observable<ResponseBody> post(@Path(value = "url1", encoded = true) String url1, @Tag String tag);

    /**
     * Same encoded-path rules as the POST methods, so one segment can reach a deep path, for
     * example url1 "a/b/c".
     */
    @GET("{url1}")
    Observable<ResponseBody> get(@Path(value = "url1", encoded = true) String url1);

    @GET("{url1}/{url2}")
    Observable<ResponseBody> get(@Path(value = "url1", encoded = true) String url1, @Path(value = "url2", encoded = true) String url2);

    @GET("{url1}/{url2}/{url3}")
    Observable<ResponseBody> get(@Path(value = "url1", encoded = true) String url1, @Path(value = "url2", encoded = true) String url2,
                                 @Path(value = "url3", encoded = true) String url3);

    /**
     * Map entries are appended as ?key=value pairs, and Retrofit rejects null keys or values.
     */
    @GET("{url1}/{url2}/{url3}")
    Observable<ResponseBody> get(@Path(value = "url1", encoded = true) String url1, @Path(value = "url2", encoded = true) String url2,
                                 @Path(value = "url3", encoded = true) String url3, @QueryMap Map<String, String> params);

    /**
     * A single part, which carries its own form field name and content type.
     */
    @Multipart
    @POST("{url1}/{url2}")
    Observable<ResponseBody> postUpFile(@Path(value = "url1", encoded = true) String url1, @Path(value = "url2", encoded = true) String url2,
                                        @Part MultipartBody.Part file);

    /**
     * The parts are sent in list order as one multipart/form-data body.
     */
    @Multipart
    @POST("{url1}/{url2}/{url3}")
    Observable<ResponseBody> postUpFile(@Path(value = "url1", encoded = true) String url1, @Path(value = "url2", encoded = true) String url2,
                                        @Path(value = "url3", encoded = true) String url3, @Part List<MultipartBody.Part> parts);
}
