/*
 * The field is volatile, so a value set on one thread is seen by get on another.
 */
package app.support;

/** 可替换内容的引用持有者（广告加载器的回调）。 */
public class RefHolder<T> {

    private volatile T value;

    public RefHolder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
