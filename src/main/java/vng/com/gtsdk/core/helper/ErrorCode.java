/*
 * Pairs each SDK error with a negative code and a default message. getErrorCodeWithPrefix joins a
 * code to a message, and toErrorCode maps the sign-in library's strings onto the enum.
 */
package vng.com.gtsdk.core.helper;

/**
 * Error codes put in front of the messages the SDK's listeners receive, as "code: message".
 */
public enum ErrorCode {
    UNKOWN(-1, "Unknown error"),
    NETWORK_ERROR_CODE(-2, "Network error"),
    CANCEL_LOGIN_CODE(-3, "Login cancelled"),
    SILENT_GOOGLE_CANCEL_CODE(-4, "Google sign-in cancelled");

    public final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Joins this code to any message: for example, NETWORK_ERROR_CODE with "timeout" gives "-2:
     * timeout".
     */
    public String getErrorCodeWithPrefix(String message) {
        return code + ": " + message;
    }

    public String getErrorCodeWithPrefix() {
        return getErrorCodeWithPrefix(message);
    }

    /**
     * Maps an error code of the GG sign-in library; any other code is UNKOWN.
     */
    public static ErrorCode toErrorCode(String errorCode) {
        // Matching is exact and case-sensitive, and null gives UNKOWN.
        if ("cancelled".equals(errorCode)) return CANCEL_LOGIN_CODE;
        if ("network_error".equals(errorCode)) return NETWORK_ERROR_CODE;
        return UNKOWN;
    }
}
