/*
 * Observes lifecycle events: on destroy and on stop it only checks that the shared DestroyMessage
 * or StopMessage instance is non-null, and on start it does nothing.
 */
package com.calvotro.clover_app.preservable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.internal.Intrinsics;

public final class CSPreservableRequestManager$ApplicationLifecycle implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void onAppDestroy() {
        // Kotlin's parameter check throws NullPointerException if the instance is null.
        Intrinsics.checkNotNullParameter(DestroyMessage.instance, "message");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private final void onAppStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private final void onAppStop() {
        Intrinsics.checkNotNullParameter(StopMessage.instance, "message");
    }
}
