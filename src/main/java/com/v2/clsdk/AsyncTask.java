/*
 * Runs a background computation on a shared thread pool and delivers progress and the result on
 * the main thread. executeOnExecutor moves the task from PENDING to RUNNING, calls onPreExecute on
 * the calling thread, stores the parameters in mWorker and submits mFuture. mWorker calls
 * doInBackground and posts the result through the static ResultHandler, whose messages call finish
 * or onProgressUpdate on the main looper. mFuture's done() posts a result when the worker never
 * ran or doInBackground threw. Each instance can be executed once.
 */
package com.v2.clsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.v2.clsdk.common.CLLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask<PARAMS, PROGRESS, RESULT> {
    private static final String LOG_TAG = "ClSDKTask";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 processors there are 5 core threads.
     */
    private static final int CORE_POOL_SIZE = 1 + CPU_COUNT;

    private static final int MAXIMUM_POOL_SIZE = 16;

    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "ClSDKTask #" + threadCounter.getAndIncrement());
        }
    };

    /**
     * Extra threads beyond the core count start only once these 10 slots are full. With 5 core
     * threads, tasks 6 to 15 wait here and tasks 16 to 26 get new threads up to 16. A 27th
     * concurrent task is rejected, and ThreadPoolExecutor's default policy throws
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);

    public static final Executor THREAD_POOL_EXECUTOR
        = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    private static final ResultHandler sHandler = new ResultHandler();
    /**
     * Volatile, so a setDefaultExecutor call is seen by later execute calls on any thread,
     * including the static execute(Runnable).
     */
    private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;

    private volatile Status mStatus = Status.PENDING;

    /**
     * Set by cancel before the future is cancelled. finish reads it on the main thread to choose
     * onCancelled over onPostExecute.
     */
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    /**
     * Set as soon as the worker starts. postResultIfNotInvoked then skips posting, so a run that
     * already posted its own result is not delivered twice.
     */
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    private static final int MESSAGE_POST_RESULT = 0x1;    //POST RESULT
    private static final int MESSAGE_POST_PROGRESS = 0x2;  //POST PROGRESS

    /**
     * If doInBackground throws, postResult is never reached here. done() logs the
     * ExecutionException and posts a null result, so a callback runs and mStatus becomes FINISHED.
     */
    private final Worker<PARAMS, RESULT> mWorker = new Worker<PARAMS, RESULT>() {
        public RESULT call() {
            mTaskInvoked.set(true);

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // postResult returns its argument, so the posted value also becomes the future's
            // result for get().
            return postResult(doInBackground(params));
        }
    };

    private final FutureTask<RESULT> mFuture = new FutureTask<RESULT>(mWorker) {
        @SuppressWarnings("unchecked")
        @Override protected void done() {
            try {
                // On normal completion the worker has already posted, mTaskInvoked is true, and
                // this posts nothing.
                postResultIfNotInvoked(get());
            } catch (InterruptedException e) {
                Log.w(LOG_TAG, e);
            } catch (ExecutionException e) {
                CLLog.info(LOG_TAG, e,"An error occured while executing doInBackground()");
                postResult(null);
            } catch (CancellationException e) {
                CLLog.info(LOG_TAG, e,"An error occured while executing doInBackground() CancellationException");
                // Cancelled before the worker started: posting null lets finish run onCancelled
                // and mark the task FINISHED. If the worker had started, nothing is posted here.
                postResultIfNotInvoked(null);
            }
        }
    };

    public static void execute(Runnable runnable) {
        sDefaultExecutor.execute(runnable);
    }

    /**
     * Runs on the main thread from ResultHandler. mStatus becomes FINISHED only after the callback
     * returns, so getStatus still reads RUNNING inside onPostExecute or onCancelled.
     */
    private void finish(RESULT result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }

    public static void init() {
        // Referencing sHandler forces this class's static fields, including the pool and the
        // main-looper handler, to be initialized when init is called.
        sHandler.getLooper();
    }

    private RESULT postResult(RESULT result) {
        Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT,
                new TaskMessage<RESULT>(this, result));
        message.sendToTarget();
        return result;
    }

    private void postResultIfNotInvoked(RESULT result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set even when mFuture.cancel returns false because the work already
        // completed. A result not yet delivered then goes to onCancelled.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    protected abstract RESULT doInBackground(PARAMS... params);

    public final AsyncTask<PARAMS, PROGRESS, RESULT> execute(
            PARAMS... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    public final AsyncTask<PARAMS, PROGRESS, RESULT> executeOnExecutor(Executor exec,
            PARAMS... params) {
        // Only PENDING passes. RUNNING and FINISHED throw, which enforces single execution.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            default:
            	break;
            }
        }
        mStatus = Status.RUNNING;

        onPreExecute();

        // Parameters are stored before submission so the pool thread sees them when call() runs.
        mWorker.params = params;

        exec.execute(mFuture);

        return this;
    }

    public final RESULT get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    public final RESULT get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException,
            TimeoutException {
        return mFuture.get(timeout, unit);
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    protected void onCancelled() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected void onCancelled(RESULT result) {
        onCancelled();
    }

    protected void onPostExecute(RESULT result) {
    }

    protected void onPreExecute() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected void onProgressUpdate(PROGRESS... values) {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected final void publishProgress(PROGRESS... values) {
        // Progress published after cancel is dropped.
        if (!isCancelled()) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
                    new TaskMessage<PROGRESS>(this, values)).sendToTarget();
        }
    }

    private static class TaskMessage<Data> {
        final AsyncTask task;
        final Data[] data;

        TaskMessage(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private abstract static class Worker<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    private static class ResultHandler extends Handler {
        public ResultHandler() {
            // Bound to the main looper, so every callback runs on the main thread whatever thread
            // posted it.
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            TaskMessage taskMessage = (TaskMessage) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // Result messages carry a single element, so data[0] is the result.
                    taskMessage.task.finish(taskMessage.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    taskMessage.task.onProgressUpdate(taskMessage.data);
            }
        }
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }
}
