package ralbevan.match_master_free;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Hosts GameView, keeps the screen on with a wake lock, forwards accelerometer readings to the
 * game thread and shows a banner ad.
 */
public class MatchMasterActivity extends Activity implements SensorEventListener, AdListener {
	private GameView MyGameView = null;
	
	PowerManager pm = null;
	PowerManager.WakeLock wl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		is_created = 1; 
		
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);		
		pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
		// onCreate and onResume both acquire; one release in onStop must let it go.
		wl.setReferenceCounted(false);
		wl.acquire();

		try {
			setContentView(R.layout.main);
			
			MyGameView = findViewById(R.id.game_view);    
			
			MyGameView.Owner = this;
			sensorMgr = (SensorManager)getSystemService(SENSOR_SERVICE);
			List<Sensor> sensors =  sensorMgr.getSensorList( Sensor.TYPE_ACCELEROMETER );
			// Without an accelerometer no sensor is registered, but the ad is still set up.
			Sensor accSensor = sensors.isEmpty() ? null : sensors.get(0);
			sensorMgr.registerListener( this, 
					accSensor, 
					SensorManager.SENSOR_DELAY_GAME );
	
			LinearLayout layout = findViewById(R.id.linearLayout1);
	
			/* Create an ad. */
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			adView.setAdListener(this);
	
			/* Add the ad to the view. */
			layout.addView(adView);
	
			/* Initiate a generic request to load it with an ad. */
			AdRequest request = new AdRequest();
			adView.loadAd(request);
	
		} catch(Exception e) {
			Log.d("MY_TEST_LOG",e.getMessage());
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
				
		LinearLayout layout = findViewById(R.id.linearLayout1);
		layout.removeView(adView);
		
		wl.release();
		sensorMgr.unregisterListener(this);
        // Game updates stop while the activity is not visible; onResume restarts them.
        MyGameView.game_thread.Pause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Puts back the ad that onStop took away.
		if(adView != null)
			((LinearLayout)findViewById(R.id.linearLayout1)).addView(adView);
	}
	
	@Override
	protected void onResume() {    	
        super.onResume();
        wl.acquire();
        sensorMgr.registerListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        MyGameView.game_thread.Resume();

    }
	
	@Override
	protected void onDestroy() {
		// Unregistered first so no new sensor callbacks arrive while the game thread is torn down.
		sensorMgr.unregisterListener(this);
		
		/* Cleanup; there is no ad when the setup stopped early */
		if(adView != null)
			adView.destroy();

		MyGameView.game_thread.onDestroy();
		super.onDestroy();
		wl.release();
		// Cleared after the thread is destroyed, so a late sensor event returns early in
		// onSensorChanged instead of reaching a finished thread.
		MyGameView.game_thread = null;
	}
		
	private SensorManager sensorMgr;
	/**
	 * Static, so the value outlives this activity instance and is shared across the process.
	 */
	static int is_created = 0;
	
	public void onSensorChanged( SensorEvent event ) 
	{ 
		if(MyGameView == null)
			return;
		if(MyGameView.game_thread == null)
			return;
		switch (event.sensor.getType()) 
		{ 
		case Sensor.TYPE_ACCELEROMETER: 
		 
		
		// Raw acceleration along the device x, y and z axes in m/s², passed on unfiltered.
		double dx 	= event.values[0]; 
		double dy  	= event.values[1]; 
		double dz  	= event.values[2];
		
		MyGameView.game_thread.SetSensors(dx, dy, dz);
        
        break;
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/** Called when an ad is received. */
	  @Override
	  public void onReceiveAd(Ad ad) {
	    Log.d("MY_TEST_LOG", "Received info");
	  }

	  /** Called when an ad request fails. */
	  @Override
	  public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	    Log.d("MY_TEST_LOG", "failed to receive ad (" + errorCode + ")");
	  }

	  /** Called when an ad is clicked and going to start a new Activity that will
	   * leave the application (e.g. breaking out to the Browser or Maps 
	   * application).
	   */
	  @Override
	  public void onLeaveApplication(Ad ad) {
	  }

	  /** Called when an Activity is created in front of the app (e.g. an 
	   * interstitial is shown, or an ad is clicked and launches a new Activity).
	   */
	  @Override
	  public void onPresentScreen(Ad ad) {
	  }

	  /** Called when an ad is dismissed (i.e. the user is finished with the 
	   * interstitial and has returned to your application, or the user has 
	   * dismissed the dialog for a non interstitial ad).
	   */
	  @Override
	  public void onDismissScreen(Ad ad) {

	  }
	  
	  private AdView adView = null;

}
