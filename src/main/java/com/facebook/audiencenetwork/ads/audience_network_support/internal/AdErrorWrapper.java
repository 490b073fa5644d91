/*
 * Pairs an AdErrorType with a message, using the type's default message whenever the given one is
 * null or empty. getAdError builds a fresh SDK AdError from the type's code and that message.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal;

import com.facebook.ads.AdError;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.StringUtils;

/**
 * Wrapper around AdError with additional error message information
 */
public class AdErrorWrapper {

    private final AdErrorType adErrorType;
    private final String errorMessage;

    public AdErrorWrapper(int errorCode, String errorMessage) {
        // The integer code is first resolved to an AdErrorType, so both constructors share the
        // same default-message handling.
        this(AdErrorType.adErrorTypeFromCode(errorCode), errorMessage);
    }

    public AdErrorWrapper(AdErrorType adErrorType, String errorMessage) {
        // The substitution happens before assignment, so errorMessage is the type's default
        // whenever null or an empty string is passed.
        if (StringUtils.isNullOrEmpty(errorMessage)) {
            errorMessage = adErrorType.getDefaultErrorMessage();
        }
        this.adErrorType = adErrorType;
        this.errorMessage = errorMessage;
    }

    public AdErrorType getAdErrorType() {
        return adErrorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public AdError getAdError() {
        return new AdError(adErrorType.getErrorCode(), errorMessage);
    }
}
