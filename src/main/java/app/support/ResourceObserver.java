/*
 * Abstract observer that holds one upstream disposable plus a set of extra resources and disposes
 * them together. onSubscribe accepts only the first upstream and then calls the onStart hook;
 * subclasses still supply onNext, onError and onComplete.
 */
package app.support;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.annotations.NonNull;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ResourceObserver<T> implements Observer<T>, Disposable {

    private final AtomicReference<Disposable> upstream = new AtomicReference<>();

    private final CompositeDisposable resources = new CompositeDisposable();

    /**
     * Adds a resource to this ResourceObserver.
     *
     * @param resource the resource to add
     */
    public final void addResource(@NonNull Disposable resource) {
        ObjectHelper.requireNonNull(resource, "resource is null");

        resources.add(resource);
    }

    @Override
    public final void dispose() {
        // Only the call that actually disposes the upstream also disposes the resources, so a
        // repeated dispose does nothing more.
        if (DisposableHelper.dispose(upstream)) {
            resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(upstream.get());
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce disposes a second upstream and reports it through EndConsumerHelper, so onStart
        // runs at most once.
        if (EndConsumerHelper.setOnce(this.upstream, d, getClass())) {
            onStart();
        }
    }

    /**
     * Empty hook run right after the upstream is set; override it to do setup before any item
     * arrives.
     */
    public void onStart() {

    }
}
