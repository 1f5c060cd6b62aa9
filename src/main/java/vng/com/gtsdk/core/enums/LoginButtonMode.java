/*
 * Names the two modes of a login button, GGID_PROMOTE and GGID_DIM.
 */
package vng.com.gtsdk.core.enums;

public enum LoginButtonMode {
    GGID_PROMOTE,
    GGID_DIM
}
