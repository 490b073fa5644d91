/*
 * Enumerates two request kinds, with integer values 0 and 1. fromValue maps 1 to APP_OF_THE_DAY
 * and every other integer, such as 0 or 7, to ADS.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal;

/**
 * Ad request type enum
 */
public enum  AdRequestType {
    ADS(0),
    APP_OF_THE_DAY(1);

    private final int value;

    AdRequestType(int value) { this.value = value; }

    public int getValue() { return value; }

    public static AdRequestType fromValue(int value) {
        switch (value) {
            case 1:
                return APP_OF_THE_DAY;
            case 0:
            default:
                return ADS;

        }
    }

}
