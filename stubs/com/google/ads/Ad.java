/* Stand-in for the ad SDK (not served by any registry here): an ad that the listener is told about. */
package com.google.ads;

public interface Ad {
}
