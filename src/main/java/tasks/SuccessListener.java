/*
 * Receives the task's result, untyped.
 */
package tasks;

/** Told when a task succeeds. */
public interface SuccessListener {
    void onSuccess(Object result);
}
