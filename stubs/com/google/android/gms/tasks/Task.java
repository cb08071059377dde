// Stand-in for Play services' com.google.android.gms.tasks.Task.
package com.google.android.gms.tasks;

/** Work that completes with a result. */
public class Task<TResult> {
    private boolean complete;
    private TResult result;

    void setResult(TResult result) {
        this.result = result;
        complete = true;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Gives null before completion, where Play services throws IllegalStateException.
     */
    public TResult getResult() {
        return result;
    }
}
