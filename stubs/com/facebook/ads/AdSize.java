/* Stand-in for the ad network's SDK: a banner size. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
