package ralbevan.match_master_free;

/**
 * Runs the game's updates: each one moves the piece by the latest accelerometer reading and asks
 * the view to redraw. Pause stops the updates until Resume; onDestroy ends the loop.
 */
public class GameThread extends Thread {
	static final long UPDATE_MS = 20;

	GameView game_view = null;
	double sensor_x = 0;
	double sensor_y = 0;
	double sensor_z = 0;
	boolean is_paused = false;
	boolean is_running = true;

	public GameThread(GameView game_view) {
		this.game_view = game_view;
	}

	public synchronized void SetSensors(double dx, double dy, double dz) {
		sensor_x = dx;
		sensor_y = dy;
		sensor_z = dz;
	}

	public synchronized void Pause() {
		is_paused = true;
	}

	public synchronized void Resume() {
		is_paused = false;
		notifyAll();
	}

	public void onDestroy() {
		synchronized(this) {
			is_running = false;
			notifyAll();
		}
		try {
			join();
		} catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		try {
			while(true) {
				synchronized(this) {
					while(is_running && is_paused)
						wait();
					if(!is_running)
						return;
					game_view.MovePiece(sensor_x, sensor_y);
				}
				game_view.postInvalidate();
				Thread.sleep(UPDATE_MS);
			}
		} catch(InterruptedException e) {
		}
	}
}
