// Stand-in for the ad service's banner view: not the ad SDK. It takes the banner's room, and as
// there is no ad server here, every load tells the listener that no ad came.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	final AdSize size;
	AdListener listener = null;

	public AdView(Activity activity, AdSize size, String ad_unit_id) {
		super(activity);
		this.size = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if(listener != null)
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	public void destroy() {
		listener = null;
	}

	@Override
	protected void onMeasure(int width_spec, int height_spec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int)(size.width_dp * density), (int)(size.height_dp * density));
	}
}
