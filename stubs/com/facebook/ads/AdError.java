/* Stand-in for the ad network's SDK: an error that a listener is handed. */
package com.facebook.ads;

public class AdError {
}
