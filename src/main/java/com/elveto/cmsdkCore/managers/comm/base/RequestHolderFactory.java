/*
 * Creates RequestHolder objects from a context, priority, timeout, builder and callback. Priority
 * gives each level a number, and WeakResultCallback passes a result on only while its target is
 * still reachable.
 */
package com.elveto.cmsdkCore.managers.comm.base;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

public class RequestHolderFactory {

    /**
     * Values run from 100 for HIGHEST down to 1 for LOWEST.
     */
    public enum Priority {
        HIGHEST(100),
        HIGH(75),
        MEDIUM(50),
        LOW(25),
        LOWEST(1);

        Priority(int val) {
            this.value = val;
        }

        final int value;

        public int getValue() {
            return value;
        }
    }

    public static RequestHolder createHolder(Context context,
                                             Priority priority,
                                             long timeout,
                                             RequestBuilder builder,
                                             ResultCallback callback) {
        return new RequestHolder(context, priority, timeout, builder, callback);
    }

    /**
     * The result callback interface.
     */
    public interface ResultCallback {
        void onResult(Map<?, ?> result);
    }

    /**
     * The target is held weakly so a waiting request does not keep it alive; once it is collected,
     * results are dropped without notice.
     */
    public static abstract class WeakResultCallback<T> implements ResultCallback {

        public WeakResultCallback(T target) {
            this.targetRef = new WeakReference<>(target);
        }

        public final WeakReference<T> targetRef;

        public abstract void deliver(T target, Map<?, ?> result);

        @Override
        public void onResult(Map<?, ?> result) {
            T target = targetRef.get();
            if (target != null) {
                deliver(target, result);
            }
        }
    }
}
