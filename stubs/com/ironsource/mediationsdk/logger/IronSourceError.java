/* Stand-in for the ironSource mediation SDK's error (see IronSource): a code and a message. */
package com.ironsource.mediationsdk.logger;

/**
 * There are no getters here, whereas ironSource's error exposes getErrorCode and getErrorMessage.
 */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
