/*
 * Reads the type argument of an anonymous subclass from its generic superclass at construction and
 * keeps it for Gson.
 */
package app.support;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for Gson: new JsonTypeToken&lt;Map&lt;String, String&gt;&gt;() {}.getType().
 */
public abstract class JsonTypeToken<T> {
    private final Type type;

    protected JsonTypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // A subclass written without a type argument has a plain Class as superclass and is
        // refused.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("JsonTypeToken needs a type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
