// Stand-in for the ad service's listener: not the ad SDK, only the callbacks this game overrides.
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error_code);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);
}
