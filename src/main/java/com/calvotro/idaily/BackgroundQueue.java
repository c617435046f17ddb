/*
 * Runs Runnables one at a time on a HandlerThread that starts on demand and shuts itself down
 * after idleTimeoutMs with no work. post creates the thread and Handler under lock when needed and
 * enqueues a what=1 message. The callback runs that task on the thread, then re-arms a delayed
 * what=0 message, which quits the thread only if no what=1 message is still waiting.
 * runWithTimeout builds on post and blocks the caller on a Condition until the task finishes or
 * the timeout passes.
 */
package com.calvotro.idaily;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/*
 * 单线程队列
 */

public class BackgroundQueue {
  /**
   * Guards handlerThread and handler: post and both callback branches read or replace them only
   * while holding this monitor.
   */
  public final Object lock = new Object();

  public final String threadName;
  public final int threadPriority;

  // 在此非活动超时后线程将退出（毫秒）.
  public final int idleTimeoutMs;

  // 后台队列线程.
  public HandlerThread handlerThread;

  // 将操作发布到后台线程的处理程序.
  public Handler handler;

  // 后台线程被启动的次数.
  public int startCount;


  public BackgroundQueue(String threadName, int threadPriority, int idleTimeoutMs) {
    this.threadName = threadName;
    this.threadPriority = threadPriority;
    this.idleTimeoutMs = idleTimeoutMs;
    startCount = 0;
  }


  //如果队列被空闲只执行一次,如果当前线程是活动的那么久忽略这次退出
  public Handler.Callback callback = new Handler.Callback() {
    @Override
    public boolean handleMessage(Message message) {
      switch (message.what) {
        case 0: {

          /** 如果队列中未发布任何Runnable，退出handlerTread   */
          synchronized (lock) {
            // A task posted after this quit message was queued keeps the thread alive, and that
            // task's own run schedules the next quit check.
            if (handler.hasMessages(1 /* run a Runnable */)) {

            } else {
              // Nulling both fields makes the next post start a new thread and Handler and
              // increment startCount.
              handlerThread.quit();
              handlerThread = null;
              handler = null;
            }
          }
          break;
        }
        case 1: {
          Runnable task = (Runnable) message.obj;
          task.run();
          // The quit timer restarts after every task, so the thread stays up until idleTimeoutMs
          // passes with no task finishing; with 5000 ms and a task every 2 s it keeps running.
          synchronized (lock) {

            /** 取消结束当前线程 */
            handler.removeMessages(0 /* quit HandlerThread */);
            /** 空闲超时后延迟结束 */
            handler.sendMessageDelayed(handler.obtainMessage(0), idleTimeoutMs);
          }
          break;
        }
        default:
          break;
      }
      // Returning true marks every message as handled, including unknown what values.
      return true;
    }
  };

  /*
   * 在后台线程所在的队列上执行某些操作。如有必要，线程将被启动。
   */
  public final void post(Runnable runnable) {
    synchronized (lock) {

      /** 如果当前线程没有启动启动线程，并给计数1 */
      if (handlerThread == null) {
        handlerThread = new HandlerThread(threadName, threadPriority);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), callback);
        ++startCount;
      }
      //取消待执行的退出消息
      handler.removeMessages(0 /* quit HandlerThread */);
      //执行当前task
      handler.sendMessage(handler.obtainMessage(1 /* run a Runnable */, runnable));
    }
  }

  /*
   * 在后台队列上运行命名操作，并设置除时间最大值（毫秒）.
   * 在超时时，异常将引发InterruptedException.
   */
  public <T> T runWithTimeout(final Callable<T> callable, int timeoutMs)
          throws InterruptedException {
    // The task clears isPending and signals while holding resultLock, and the caller checks
    // isPending while holding it too, so the signal cannot slip in between the caller's check and
    // its wait.
    final ReentrantLock resultLock = new ReentrantLock();
    final Condition done = resultLock.newCondition();

    final AtomicReference<T> result = new AtomicReference<T>();
    final AtomicBoolean isPending = new AtomicBoolean(true);

    post(new Runnable() {
      @Override
      public void run() {
        try {
          // An exception from the callable is dropped and result stays null, so the caller then
          // receives null.
          result.set(callable.call());
        } catch (Exception ignored) {
        }

        resultLock.lock();
        try {
          isPending.set(false);
          done.signal();
        } finally {
          resultLock.unlock();
        }
      }
    });

    resultLock.lock();
    try {
      // The task may have finished before the caller got the lock; this returns at once instead of
      // waiting for a signal that already fired.
      if (!isPending.get()) {
        return result.get();
      }

      //等待完成
      long timeLeftNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMs);
      do {

        // An interrupt ends the wait and reaches the caller, with the task still queued.
        timeLeftNanos = done.awaitNanos(timeLeftNanos);

        // awaitNanos can return without a signal, so pending is checked again and the loop waits
        // with the remaining time; timeoutMs 100 starts at 100,000,000 ns and shrinks each round.
        if (!isPending.get()) {
          return result.get();
        }
      } while (timeLeftNanos > 0);
      // The task stays queued and may still run later, and its result is then discarded.
      throw new InterruptedException("timeout");
    } finally {
      resultLock.unlock();
    }
  }

  /*
   * 观察者模式.
   */
  public interface ResultCallback<T> {
    void onResult(T result);
  }

}
