/*
 * Plays the game from start to finish and prints the piece position after each reading, so a run
 * can be checked by eye. The readings pass through the same sensor listener a device would use,
 * and GameThread moves the piece between them.
 */
package ralbevan.match_master_free;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the game under Robolectric, its host here; not part of the test suite. It does the
 * host's part: adds an accelerometer, sends the readings given in -Dreadings ("x,y,z x,y,z ..."),
 * saves the screen to target/screen.png, then stops, resumes and quits the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void Run() throws Exception {
		SensorManager sensor_mgr = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensor_mgr).addSensor(sensor);
		ActivityController<MatchMasterActivity> controller = Robolectric.buildActivity(MatchMasterActivity.class).setup();
		GameView game_view = controller.get().findViewById(R.id.game_view);
		System.out.println("piece at " + game_view.piece_x + ", " + game_view.piece_y);

		// Without -Dreadings this sends one reading, -3,2,9; a reading with fewer than three
		// numbers throws ArrayIndexOutOfBoundsException.
		for(String reading : System.getProperty("readings", "-3,2,9").trim().split("\\s+")) {
			String []v = reading.split(",");
			float []values = { Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]) };
			shadowOf(sensor_mgr).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
			// 500 ms gives the game thread about 25 updates at 20 ms each.
			Thread.sleep(500);
			System.out.println("tilt " + reading + ": piece at " + game_view.piece_x + ", " + game_view.piece_y);
		}

		// Running the pending main-thread work first lets the redraws that the game thread posted
		// take effect before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = controller.get().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bmp));
		// The target directory must already exist, or FileOutputStream throws.
		try(FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/screen.png");

		// Runs a leave and a return and then quits, so the pause, resume and join paths all run
		// once.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("MY_TEST_LOG"))
			System.out.println("log: " + item.msg);
	}
}
