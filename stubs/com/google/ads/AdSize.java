// Stand-in for the ad service's ad sizes: not the ad SDK, only the banner this game shows.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width_dp;
	final int height_dp;

	AdSize(int width_dp, int height_dp) {
		this.width_dp = width_dp;
		this.height_dp = height_dp;
	}
}
