/*
 * A stateless zero-argument Kotlin function whose invoke always returns the same destroy tag
 * string; the lifecycle observer's destroy handler checks its shared instance.
 */
package com.calvotro.clover_app.preservable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DestroyMessage extends Lambda implements Function0 {
    public static final DestroyMessage instance = new DestroyMessage(0);

    public DestroyMessage(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return "|Lifecycle|onAppDestroy";
    }
}
