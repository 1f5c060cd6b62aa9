/*
 * Lists the stores the SDK can name, and GOOGLE is the only one.
 */
package vng.com.gtsdk.core.enums;

public enum Store {
    GOOGLE
}
