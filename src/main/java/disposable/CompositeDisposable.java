/*
 * Collects Disposable2 instances and disposes them as a group. Add, remove and size read the
 * volatile disposed flag without a lock first, then check it again under the object's monitor.
 * Once dispose flips the flag and takes the set, later adds dispose their argument at once. The
 * taken disposables are released outside the lock, and their failures are gathered and rethrown.
 */
package disposable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.List;

import collections.ResourceSet;
import containers.ResourceContainer;
import errors.ErrorReporter;
import helpers.ObjectHelper;

/**
 * A disposable container that holds other disposables and disposes them together.
 */
public final class CompositeDisposable implements Disposable2, ResourceContainer {

    /**
     * Stays null until the first add and is set back to null by dispose.
     */
    public ResourceSet<Disposable2> resources;

    public volatile boolean disposed;

    /**
     * Only takes the item out of the set and does not dispose it. Returns false when the container
     * is disposed, has no set yet, or the set does not hold the item.
     */
    @Override
    public boolean remove(Disposable2 disposable) {
        ObjectHelper.requireNonNull(disposable, "disposables is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            ResourceSet<Disposable2> set = resources;
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }
        return true;
    }


    @Override
    public boolean removeAndDispose(Disposable2 disposable) {
        // Disposes only what was actually removed, and does so outside the lock.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable2 disposable) {
        ObjectHelper.requireNonNull(disposable, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    ResourceSet<Disposable2> set = resources;
                    if (set == null) {
                        set = new ResourceSet<>();
                        resources = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached when the container is already disposed. The item is disposed here, so a late add
        // still releases its resource, and the method returns false.
        disposable.dispose();
        return false;
    }

    /**
     * Disposes every Disposable2 key, even after one fails. Each failure is reported, then one
     * failure is rethrown alone and two or more are thrown together. Example: with three items
     * where only the second throws, the first and third are still disposed, and that single error
     * is thrown.
     */
    public void disposeResources(ResourceSet<Disposable2> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Object o : set.keys()) {
            if (o instanceof Disposable2) {
                try {
                    ((Disposable2)o).dispose();
                } catch (Throwable ex) {
                    ErrorReporter.report(ex);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    /**
     * Flips the flag and takes the set under the lock, so only one caller gets the set. The
     * disposal runs after the lock is released.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        ResourceSet<Disposable2> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            resources = null;
        }

        disposeResources(set);
    }

    /**
     * Returns 0 when the container is disposed or nothing was ever added.
     */
    public int size() {
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            if (disposed) {
                return 0;
            }
            ResourceSet<Disposable2> set = resources;
            return set != null ? set.size() : 0;
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
