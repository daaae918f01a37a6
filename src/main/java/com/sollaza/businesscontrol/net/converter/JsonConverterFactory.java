/*
 * Retrofit converter factory that claims only JSONObject response types and hands them to
 * JsonResponseBodyConverter.
 */
package com.sollaza.businesscontrol.net.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 只把响应体转换为 JSONObject；其它类型（如 ResponseBody）交给 Retrofit 自带的转换器。
 */
public final class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    private JsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit ask the next registered factory. The match is on the exact
        // class, so subclasses of JSONObject are not claimed.
        return type == JSONObject.class ? new JsonResponseBodyConverter<JSONObject>() : null;
    }
}
