/* Stand-in for the ad SDK (not served by any registry here): the banner sizes the screens ask for. */
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
