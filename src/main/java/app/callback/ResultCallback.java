/*
 * Callback that reports a Boolean outcome, which may be null.
 */
package app.callback;

public interface ResultCallback {
    public void onResult(Boolean result);
}
