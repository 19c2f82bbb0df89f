// Stand-in for the ad service's request: not the ad SDK; there is no ad server here.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
