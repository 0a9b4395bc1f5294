// Stand-in for the task library's Task: a result or a failure set once; listeners run when it is
// done, at once when added after that.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners run at once on the thread that finishes the task or adds them, unlike the library,
 * which posts them to the main thread; finishing twice throws.
 */
public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnCompleteListener<T>> completeListeners = new ArrayList<>();

    public void setResult(T value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(T value, Exception e) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        result = value;
        exception = e;
        for (OnSuccessListener<? super T> l : successListeners) {
            if (e == null) {
                l.onSuccess(value);
            }
        }
        for (OnCompleteListener<T> l : completeListeners) {
            l.onComplete(this);
        }
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (!complete) {
            successListeners.add(listener);
        } else if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (!complete) {
            completeListeners.add(listener);
        } else {
            listener.onComplete(this);
        }
        return this;
    }
}
