/*
 * Base for callbacks that deliver a result of type T or an error, capturing T when each instance
 * is constructed.
 */
package app.callback;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResultCallback<T> {
    public Type type = resolveTypeArgument(getClass());

    /**
     * Reads the type argument of the direct superclass, so new ResultCallback<List<String>>(){}
     * gives List<String>; a subclass whose direct superclass has no type argument throws.
     */
    static Type resolveTypeArgument(Class<?> subclass) {
        Type superClassType = subclass.getGenericSuperclass();
        if (superClassType instanceof Class<?>) {
            throw new RuntimeException("jfz_exception:Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superClassType;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public abstract void onResult(T t);

    public abstract void onError(Exception e);
}
