/*
 * Receives whether fine or coarse location permission is currently granted.
 */
package lib.app.main.listener;

/**
 * The self-check presenter's view: told whether the location permission check passed.
 */
public interface ValidationResultListener {
    void onValidationResult(Boolean isValidated);
}
