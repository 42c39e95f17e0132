/*
 * Classifies a failure by the name of the throwable's class alone, with no instanceof check.
 */
package app.common.support.error;

/**
 * Tells a network failure (the host could not be resolved) from other failures by the
 * throwable's class name.
 */
public final class NetworkErrors {
    private NetworkErrors() {
    }

    public static boolean isNetworkError(String className) {
        // Substring match: both "java.net.UnknownHostException" and the simple name return true.
        return className.contains("UnknownHostException");
    }
}
