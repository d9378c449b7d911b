// Stand-in for the maker's JSON callback for OkGo 3: parses the body with Gson into the type
// argument its subclass gives.
package com.lzy.okgo.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        String json = body == null ? null : body.string();
        Type type = bodyType();
        if (type == String.class) return (T) json;
        return json == null ? null : (T) GSON.fromJson(json, type);
    }

    private Type bodyType() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != JsonCallback.class) {
            cls = cls.getSuperclass();
        }
        Type superType = cls.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
