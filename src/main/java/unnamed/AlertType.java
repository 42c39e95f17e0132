/*
 * Three alert causes: missing answers, missing detail answers, or a mocked location.
 */
package unnamed;

/**
 * Why the self-check form shows an alert instead of submitting.
 */
public enum AlertType {
    UNANSWERED,
    UNANSWERED_DETAIL,
    MOCK_LOCATION
}
