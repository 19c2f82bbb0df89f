package ralbevan.match_master_free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the game: a plain background and the one piece, which game_thread rolls downhill as the
 * device tilts.
 */
public class GameView extends View {
	public MatchMasterActivity Owner = null;
	public GameThread game_thread = null;

	Bitmap piece_bmp = null;
	float piece_x = 0;
	float piece_y = 0;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		piece_bmp = BitmapUtils.GetMutableBitmap(getResources(), R.drawable.piece);
		game_thread = new GameThread(this);
		game_thread.start();
	}

	/**
	 * Moves the piece by one update's tilt: a negative x reading (right edge down) moves it right,
	 * a positive y reading moves it down. The piece stays inside the view.
	 */
	synchronized void MovePiece(double dx, double dy) {
		piece_x = Math.max(0, Math.min(getWidth() - piece_bmp.getWidth(), piece_x - (float)dx));
		piece_y = Math.max(0, Math.min(getHeight() - piece_bmp.getHeight(), piece_y + (float)dy));
	}

	@Override
	protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
		// the piece starts in the middle
		piece_x = (w - piece_bmp.getWidth()) / 2;
		piece_y = (h - piece_bmp.getHeight()) / 2;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0, 80, 40));
		canvas.drawBitmap(piece_bmp, piece_x, piece_y, null);
	}
}
