/*
 * A stateless zero-argument Kotlin function whose invoke always returns the same stop tag string;
 * the lifecycle observer's stop handler checks its shared instance.
 */
package com.calvotro.clover_app.preservable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StopMessage extends Lambda implements Function0 {
    public static final StopMessage instance = new StopMessage(0);

    public StopMessage(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return "|Lifecycle|onAppStop";
    }
}
