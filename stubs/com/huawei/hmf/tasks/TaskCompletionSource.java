package com.huawei.hmf.tasks;

/**
 * Stands in for the HMS task API's TaskCompletionSource: the producer side of a {@link Task},
 * used by the stand-ins that answer through tasks.
 */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
