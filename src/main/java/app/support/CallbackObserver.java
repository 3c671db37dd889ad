/*
 * Adapts three callbacks into an RxJava 2 MaybeObserver that is also its own Disposable, keeping
 * the upstream Disposable in the AtomicReference it extends. onSubscribe stores the upstream
 * handle once, and dispose and isDisposed act on that same reference. Whichever terminal signal
 * arrives marks the reference disposed and then runs its callback. A non-fatal failure thrown by a
 * callback goes to RxJavaPlugins.onError rather than back to the source, and hasCustomOnError lets
 * RxJava tell whether the error callback is the shared placeholder.
 */
package app.support;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.observers.LambdaConsumerIntrospection;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 基于回调函数实现的 {@link MaybeObserver}，
 * 通过 {@link Consumer} 和 {@link Action} 处理成功、错误及完成事件。
 *
 * @param <T> 接收的数据类型
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable, LambdaConsumerIntrospection {

    /**
     * 序列化版本号。
     */
    private static final long serialVersionUID = -6076952298809384986L;

    /**
     * 处理成功结果的回调函数。
     */
    public final Consumer<? super T> onSuccess;

    /**
     * 处理错误的回调函数。
     */
    public final Consumer<? super Throwable> onError;

    /**
     * 处理完成事件的回调函数（无异常时触发）。
     */
    public final Action onComplete;

    /**
     * 构造一个新的 {@link CallbackObserver}，分别定义成功、错误和完成的回调逻辑。
     *
     * @param onSuccess  成功时的回调函数，接收结果值
     * @param onError    错误时的回调函数，接收异常对象
     * @param onComplete 完成时的回调动作
     */
    public CallbackObserver(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError,
                            Action onComplete) {
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    /**
     * 判断当前观察者是否设置了自定义错误回调。
     *
     * @return 若已定义错误处理逻辑返回 {@code true}
     */
    @Override
    public boolean hasCustomOnError() {
        // The test is by identity, so any Consumer instance other than
        // RxErrorHandlers.ON_ERROR_MISSING counts as custom, even one that behaves the same way.
        return onError != RxErrorHandlers.ON_ERROR_MISSING;
    }

    /**
     * 解除当前观察者与上游源的订阅关系。
     */
    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    /**
     * 判断当前观察者是否已解绑。
     *
     * @return 若已解绑返回 {@code true}
     */
    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    /**
     * 源成功时触发，执行成功回调，处理通知过程中的异常。
     *
     * @param value 通知结果值
     */
    @Override
    public void onSuccess(T value) {
        // The reference is marked disposed before the callback runs, so isDisposed already reads
        // true inside the callback, and a later dispose call finds DISPOSED and leaves the
        // finished upstream alone.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccess.accept(value);
        } catch (Throwable ex)  {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    /**
     * 源异常时触发，执行错误回调，处理通知过程中的异常。
     *
     * @param ex 异常对象
     */
    @Override
    public void onError(Throwable ex) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(ex);
        } catch (Throwable exc)  {
            Exceptions.throwIfFatal(exc);
            // Both the source error and the callback's own failure are kept in one
            // CompositeException, so neither is lost.
            RxJavaPlugins.onError(new CompositeException(ex, exc));
        }
    }

    /**
     * 源完成时触发，执行完成回调，处理通知过程中的异常。
     */
    @Override
    public void onComplete() {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onComplete.run();
        } catch (Throwable ex)  {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    /**
     * 订阅源并绑定观察者。
     *
     * @param d 绑定的解绑引用
     */
    @Override
    public void onSubscribe(Disposable d) {
        // If a Disposable is already stored, setOnce disposes the incoming one and reports a
        // protocol violation; if dispose ran before subscription, the incoming one is disposed at
        // once.
        DisposableHelper.setOnce(this, d);
    }
}
