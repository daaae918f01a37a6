/*
 * Turns a Retrofit response body into a JSONObject by reading the whole body as text, returning
 * null when that text is not valid JSON.
 */
package com.sollaza.businesscontrol.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    @Override
    public T convert(ResponseBody value) throws IOException {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value.string());
        } catch (JSONException e) {
            // an unparsable body yields null
        }
        return (T) jsonObject;
    }
}
