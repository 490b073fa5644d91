/*
 * Tells impression tracking URLs from click tracking URLs.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

/**
 * The kinds of tracking URL an ad candidate carries.
 */
public enum TrackerType {
    IMPRESSION,
    CLICK
}
