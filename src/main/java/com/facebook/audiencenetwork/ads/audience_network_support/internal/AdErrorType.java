/*
 * Lists the error kinds, each with a numeric code and a default message. adErrorTypeFromCode maps
 * a code back to its kind, and any code that is not listed gives UNKNOWN_ERROR.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal;

/**
 * The kinds of ad error, each with its code and default message.
 */
public enum AdErrorType {
    /**
     * Its -1 code is also what an unlisted code maps to.
     */
    UNKNOWN_ERROR(-1, "Unknown error"),
    NETWORK_ERROR(1000, "Network Error"),
    NO_FILL(1001, "No Fill"),
    LOAD_TOO_FREQUENTLY(1002, "Ad was re-loaded too frequently"),
    SERVER_ERROR(2000, "Server Error"),
    INTERNAL_ERROR(2001, "Internal Error");

    private final int errorCode;
    private final String defaultErrorMessage;

    AdErrorType(int errorCode, String defaultErrorMessage) {
        this.errorCode = errorCode;
        this.defaultErrorMessage = defaultErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDefaultErrorMessage() {
        return defaultErrorMessage;
    }

    /**
     * A code that no type has gives UNKNOWN_ERROR.
     */
    public static AdErrorType adErrorTypeFromCode(int errorCode) {
        // A linear scan over the six constants: 1001 gives NO_FILL, and 42 matches none and gives
        // UNKNOWN_ERROR.
        for (AdErrorType type : values()) {
            if (type.errorCode == errorCode) {
                return type;
            }
        }
        return UNKNOWN_ERROR;
    }
}
