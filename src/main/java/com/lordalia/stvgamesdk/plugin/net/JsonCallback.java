package com.lordalia.stvgamesdk.plugin.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Takes an Api answer on the main thread. Subclass it with T given, so that Api can read the
 * answer's JSON as T.
 */
public abstract class JsonCallback<T> {

    public abstract void onResponse(T response);

    public abstract void onError(Exception e);

    Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
