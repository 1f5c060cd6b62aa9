/* Stand-in for Google Play services' Google sign-in (a sign-in service that can't be had here): a status code (0 success, 4 sign-in required, 7 network error, 12501 cancelled). */
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
