/*
 * Drives MatchMasterActivity through its lifecycle under Robolectric and watches the game view,
 * its thread, the wake lock, the sensor listener and the banner. Tilt is sent as fake
 * accelerometer events, and each test then sleeps so that GameThread can run some updates. A
 * reading stays stored in the thread until the next one arrives, so the piece goes on moving while
 * the game runs.
 */
package ralbevan.match_master_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MatchMasterActivityTest {
	SensorManager sensor_mgr = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	ActivityController<MatchMasterActivity> controller;
	GameView game_view;

	void Open(boolean with_accelerometer) {
		// The sensor has to be added before setup() so that the activity finds it when it starts.
		if(with_accelerometer)
			shadowOf(sensor_mgr).addSensor(sensor);
		controller = Robolectric.buildActivity(MatchMasterActivity.class).setup();
		game_view = controller.get().findViewById(R.id.game_view);
	}

	SensorEvent Reading(float x, float y) {
		return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{ x, y, 9.8f }).build();
	}

	/** Sends a reading, lets the game thread run, and tells whether the piece moved. */
	boolean TiltMoves(float x, float y) throws InterruptedException {
		float old_x = game_view.piece_x, old_y = game_view.piece_y;
		shadowOf(sensor_mgr).sendSensorEventToListeners(Reading(x, y));
		// 200 ms is about ten of GameThread's 20 ms updates; a reading of (-2, 1) moves the piece
		// 2 right and 1 down on each update.
		Thread.sleep(200);
		return game_view.piece_x != old_x || game_view.piece_y != old_y;
	}

	@Test
	public void OpensTheGame() {
		Open(true);
		assertSame(controller.get(), game_view.Owner);
		assertTrue(game_view.game_thread.isAlive());
		PowerManager.WakeLock wl = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wl.isHeld());
		assertTrue(shadowOf(sensor_mgr).hasListener(controller.get()));
	}

	@Test
	public void TiltMovesThePieceDownhillInsideTheView() throws Exception {
		Open(true);
		float x = game_view.piece_x, y = game_view.piece_y;
		assertTrue(TiltMoves(-2, 1));
		assertTrue(game_view.piece_x > x);
		assertTrue(game_view.piece_y > y);
		// Readings this large push the piece past any edge in one update, so it ends clamped at 0
		// and then at the view size less the bitmap size.
		TiltMoves(1000, -1000);
		assertEquals(0, game_view.piece_x, 0);
		assertEquals(0, game_view.piece_y, 0);
		TiltMoves(-1000, 1000);
		assertEquals(game_view.getWidth() - game_view.piece_bmp.getWidth(), game_view.piece_x, 0);
		assertEquals(game_view.getHeight() - game_view.piece_bmp.getHeight(), game_view.piece_y, 0);
	}

	@Test
	public void BannerIsAddedUnderTheGameAndItsListenerIsTold() {
		Open(true);
		LinearLayout layout = controller.get().findViewById(R.id.linearLayout1);
		assertEquals(2, layout.getChildCount());
		assertSame(game_view, layout.getChildAt(0));
		assertTrue(layout.getChildAt(1) instanceof AdView);
		// A positive height shows that the banner did not take all the room; the log line comes
		// from the AdView's NO_FILL callback.
		assertTrue(game_view.getHeight() > 0);
		assertEquals("failed to receive ad (NO_FILL)", ShadowLog.getLogsForTag("MY_TEST_LOG").get(0).msg);
	}

	@Test
	public void LeavingPausesTheGameAndComingBackResumesIt() throws Exception {
		Open(true);
		assertTrue(TiltMoves(-2, 1));
		controller.pause().stop();
		LinearLayout layout = controller.get().findViewById(R.id.linearLayout1);
		assertEquals(1, layout.getChildCount());
		assertFalse(shadowOf(sensor_mgr).hasListener(controller.get()));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		float x = game_view.piece_x;
		// The last reading, -2, is still stored in the thread, so the piece staying put shows that
		// the updates are paused and not just starved of input.
		Thread.sleep(200);
		assertEquals(x, game_view.piece_x, 0);
		controller.restart().start().resume();
		assertTrue(layout.getChildAt(1) instanceof AdView);
		assertTrue(shadowOf(sensor_mgr).hasListener(controller.get()));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(TiltMoves(-2, 1));
	}

	@Test
	public void QuittingEndsTheThreadAndIgnoresLateReadings() {
		Open(true);
		GameThread thread = game_view.game_thread;
		controller.pause().stop().destroy();
		assertFalse(thread.isAlive());
		assertNull(game_view.game_thread);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(shadowOf(sensor_mgr).hasListener(controller.get()));
		// The reading arrives after game_thread has been cleared and must not throw.
		controller.get().onSensorChanged(Reading(-2, 1));
	}

	@Test
	public void WithoutAnAccelerometerTheGameOpensAndQuits() {
		Open(false);
		assertTrue(game_view.game_thread.isAlive());
		assertEquals(2, ((LinearLayout)controller.get().findViewById(R.id.linearLayout1)).getChildCount());
		controller.pause().stop().destroy();
		assertNull(game_view.game_thread);
	}
}
