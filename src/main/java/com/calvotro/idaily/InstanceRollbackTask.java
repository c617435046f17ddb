/*
 * Rolls back the named instance using a new InstanceConfig built from the context and
 * InstanceDefaults. Any Throwable is reported through ErrorReporter and not rethrown, so the
 * thread running this task continues.
 */
package com.calvotro.idaily;

import android.content.Context;

// 执行实例回滚
public final class InstanceRollbackTask implements Runnable {

    private final Context context;
    private final String instanceName;

    public InstanceRollbackTask(Context context, String instanceName) {
        this.context = context;
        this.instanceName = instanceName;
    }

    @Override
    public final void run() {
        try {
            Initializer.rollBack(new InstanceConfig(context, InstanceDefaults.get()), context, instanceName);
        } catch (Throwable t) {
            // 回滚中的异常报告，但不传播。
            ErrorReporter.report(t, "InstanceFactory", "rollBack");
        }
    }
}
