/* Stand-in for the Facebook SDK's GraphResponse (sign-in service): the error of a Graph request, or none. */
package com.facebook;

public class GraphResponse {
    /**
     * Holds only the error text; the real response also carries the returned data.
     */
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{error=" + error + "}";
    }
}
