// Stand-in for Play services' com.google.android.gms.tasks.Tasks.
package com.google.android.gms.tasks;

/** Makes tasks. */
public final class Tasks {
    /** A task already completed with the given result. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        Task<TResult> task = new Task<>();
        task.setResult(result);
        return task;
    }
}
