/*
 * Removes its listener key from the connection's listener map, then completes the shared task and
 * flushes the task's listener queue.
 */
package com.calvotro.idaily;

import android.os.RemoteException;

public final class RemoveListenerCall extends TaskApiCall<Boolean> {
    public final ListenerKey<?> apiKey;

    public RemoveListenerCall(ListenerKey<?> apiKey, TaskSource<Boolean> taskCompletionSource) {
        super(4, taskCompletionSource);
        this.apiKey = apiKey;
    }

    @Override
    public final void execute(ApiManager.ClientConnection<?> clientApi) throws RemoteException {
        // The key is gone from listeners either way, and the task is then completed.
        clientApi.listeners.remove(this.apiKey);
        // 标记任务已完成并通知监听者
        CompletionTask<Boolean> task = this.taskSource.task;
        // complete is tested and set under task.lock, so an already completed task returns here
        // without a second flush; flush runs after the lock is released.
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
        }
        task.listenerQueue.flush(task);
    }
}
