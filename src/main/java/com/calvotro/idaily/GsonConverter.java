/*
 * Retrofit converter factory that hands both directions to one GsonConverterFactory, so the given
 * Gson's settings apply to requests and responses alike.
 */
package com.calvotro.idaily;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The cloud API's converter: Gson both ways. The cloud answers plain JSON, so the haze key is not
 * needed here (only the favourite posts are encoded, by CloudUserManager.buildRequestBody).
 */
public class GsonConverter extends Converter.Factory {

    private final GsonConverterFactory gson;

    public GsonConverter(Gson gson, String key) {
        this.gson = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every response type is accepted, and GsonConverterFactory never returns null, so
        // converter factories added after this one are not consulted.
        return gson.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies are written as JSON by the same Gson, which is how the field maps of the
        // account calls are sent.
        return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
