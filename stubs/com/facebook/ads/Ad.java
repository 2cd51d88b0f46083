/* Stand-in for the ad network's SDK, whose own dependencies are not served: an ad. */
package com.facebook.ads;

public interface Ad {
}
