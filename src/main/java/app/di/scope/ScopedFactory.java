/*
 * Wraps a ClassFactory so that its product is built once and then shared. The first get runs the
 * wrapped factory under this object's lock, stores the result and drops the factory reference;
 * later calls return the stored instance without locking. The UNINITIALIZED sentinel separates
 * "not built yet" from any stored value, null included.
 */
package app.di.scope;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.util.Objects;

public final class ScopedFactory<T> implements ClassFactory<T> {

    public static final Object UNINITIALIZED = new Object();

    /**
     * Both fields are volatile so that writes made under the lock are visible to the unlocked
     * first read in get.
     */
    public volatile ClassFactory<T> factory;

    public volatile Object instance = UNINITIALIZED;

    public ScopedFactory(ClassFactory<T> factory) {
        this.factory = Objects.requireNonNull(factory);
    }

    /**
     * Wrapping an existing ScopedFactory returns it unchanged, which avoids a second caching
     * layer.
     */
    public static <T> ClassFactory<T> wrap(ClassFactory<T> factory) {
        Objects.requireNonNull(factory);
        if (factory instanceof ScopedFactory) {
            return factory;
        }
        return new ScopedFactory<>(factory);
    }

    @NonNull
    @Override
    public T get(final DiConstructor diConstructor) {
        // Double-checked locking: once created, the instance is returned without locking.
        T result = (T) instance;

        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = (T) instance;
                // The re-check under the lock stops two threads that both saw UNINITIALIZED from
                // each running the factory.
                if (result == UNINITIALIZED) {
                    //noinspection ConstantConditions
                    result = factory.get(diConstructor);
                    Object currentInstance = instance;
                    // A recursive get() from inside the factory may already have stored
                    // a different instance; that points to a circular dependency.
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: "
                                        + currentInstance
                                        + " & "
                                        + result
                                        + ". This is likely due to a circular dependency.");
                    }
                    // instance is written before factory is cleared, and every later get sees
                    // instance set, so the cleared factory is never called again.
                    instance = result;
                    // Dropping the reference lets the factory, and anything it captured, be
                    // garbage-collected.
                    factory = null;
                }
            }
        }
        return result;
    }
}
