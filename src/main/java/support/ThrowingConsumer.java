package support;

/** RxJava 的 Consumer（accept 可抛异常），BaseDaiLiang 的订阅回调用此名。 */
public interface ThrowingConsumer<T> extends io.reactivex.functions.Consumer<T> {
}
