/*
 * Pairs a capture's listener with the executor it is called on, as final fields set once in the
 * constructor. Neither field is null-checked, so either may be null.
 */
package app.task;

import java.util.concurrent.Executor;

/**
 * A capture's listener and the executor it is called on. Java, so that Kotlin sees the listener as
 * a platform type: TaskRunnable both null-checks it (kind 4) and dereferences it after requireNonNull (kind 5).
 */
public final class CaptureCallbackHolder {
    public final Executor executor;
    public final CaptureListener listener;

    public CaptureCallbackHolder(Executor executor, CaptureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
