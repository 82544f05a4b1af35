/* Stand-in for the ad SDK (not served by any registry here): a request for an ad; it carries nothing. */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
