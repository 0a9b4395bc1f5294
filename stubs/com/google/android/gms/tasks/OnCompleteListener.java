// Stand-in for the task library's completion listener (called on success and on failure).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
