/*
 * Checks BitmapUtils on small bitmaps built in code, so each expected pixel can be traced by hand
 * from the arguments. The checks cover keyed copies with clipping, copies that scale and fade, a
 * strip fade, stretches, the resource loaders under changed scale fields, and a recolouring mask.
 */
package ralbevan.match_master_free;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {
	static final int K = Color.BLACK;

	static Bitmap Filled(int width, int height, int color) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		return bmp;
	}

	/** A width x rows.length bitmap whose row y is rows[y]. */
	static Bitmap Rows(int width, int... rows) {
		Bitmap bmp = Filled(width, rows.length, 0);
		for(int y = 0; y < rows.length; y++)
			for(int x = 0; x < width; x++)
				bmp.setPixel(x, y, rows[y]);
		return bmp;
	}

	@After
	public void ResetScale() {
		// The loader test changes these static fields, so they are set back after every test.
		BitmapUtils.clock_scale = 1.0f;
		BitmapUtils.iMulY = 1.0f;
	}

	@Test
	public void BitBltSkipsTheColourKeyAndClips() {
		Bitmap dst = Filled(4, 4, K);
		Bitmap src = Rows(2, Color.RED, Color.GREEN);
		src.setPixel(1, 0, K);
		// The asserts read the arguments as destination x and y, source x and y, then width and
		// height: destination (1,1) takes red from source (0,0), and (2,2) takes green from source
		// (1,1).
		BitmapUtils.BitBlt(dst, src, 1, 1, 0, 0, 2, 2);
		assertEquals(Color.RED, dst.getPixel(1, 1));
		assertEquals(K, dst.getPixel(2, 1));
		assertEquals(Color.GREEN, dst.getPixel(2, 2));
		// Only the part inside both bitmaps is drawn: source row 1 lands on destination row 0 at
		// x=3, and (3,1) would need source row 2, which does not exist, so it keeps black.
		BitmapUtils.BitBlt(dst, src, 3, -1, 0, 0, 5, 5);
		assertEquals(Color.GREEN, dst.getPixel(3, 0));
		assertEquals(K, dst.getPixel(3, 1));
		BitmapUtils.BitBlt(dst, src, 0, 3, 1, 1, 5, 5);
		assertEquals(Color.GREEN, dst.getPixel(0, 3));
		assertEquals(K, dst.getPixel(1, 3));
	}

	@Test
	public void CanvasCopiesCopyScaleFadeAndPlace() {
		Bitmap src = Filled(2, 2, Color.RED);
		Bitmap dst = Filled(6, 6, K);
		BitmapUtils.BitBlt2(dst, src, 0, 0, 0, 0, 2, 2);
		assertEquals(Color.RED, dst.getPixel(1, 1));
		assertEquals(K, dst.getPixel(2, 2));
		BitmapUtils.BitBlt3(dst, src, 2, 2, 4, 4, 0, 0, 1, 1);
		assertEquals(Color.RED, dst.getPixel(5, 5));
		dst = Filled(6, 6, K);
		BitmapUtils.BitBlt4(dst, src, 0, 0, 4, 4, 0, 0, 2, 2, 0);
		assertEquals(K, dst.getPixel(3, 3));
		// Red at alpha 128 over black gives a red channel near 128, hence the tolerance of 2; the
		// call above with alpha 0 left the pixel black.
		BitmapUtils.BitBlt4(dst, src, 0, 0, 4, 4, 0, 0, 2, 2, 128);
		assertEquals(128, Color.red(dst.getPixel(3, 3)), 2);
		BitmapUtils.AlphaBitBlt(dst, src, 4, 4, 255);
		assertEquals(Color.RED, dst.getPixel(5, 5));
		assertEquals(K, dst.getPixel(4, 3));
	}

	@Test
	public void BitBltModernFadesTheLowerHalfInFiveStrips() {
		Bitmap dst = Filled(2, 100, K);
		// The asserted values fit 10-row strips from row 50, each 50 lower than the one above: 255
		// at row 55, 205 at 65, and 55 at 99.
		BitmapUtils.BitBltModern(dst, Filled(2, 100, Color.RED), 0, 0, 0, 0, 2, 100);
		assertEquals(Color.RED, dst.getPixel(0, 49));
		assertEquals(255, Color.red(dst.getPixel(0, 55)));
		assertEquals(205, Color.red(dst.getPixel(0, 65)), 2);
		assertEquals(55, Color.red(dst.getPixel(0, 99)), 2);
	}

	@Test
	public void StretchesMakeATrapezoidAndFlipABand() {
		Bitmap src = Rows(4, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
		src.setPixel(1, 0, Color.WHITE);
		// With 4, 8, 4 the output is 8 wide and 4 high; the top row is narrower and centred, so
		// x=2 is transparent while x=3 and x=4 take source x=1 and x=2.
		Bitmap out = BitmapUtils.StretchBmp(src, 4, 8, 4);
		assertEquals(8, out.getWidth());
		assertEquals(4, out.getHeight());
		assertEquals(0, out.getPixel(2, 0));
		assertEquals(Color.WHITE, out.getPixel(3, 0));
		assertEquals(Color.RED, out.getPixel(4, 0));
		assertEquals(Color.YELLOW, out.getPixel(2, 3));
		assertEquals(Color.YELLOW, out.getPixel(6, 3));
		assertNull(BitmapUtils.StretchBmp(src, 4, 8, 0));

		out = BitmapUtils.StretchPartBmp(src, 4, 4, 2, 2, 4, false);
		assertEquals(Color.BLUE, out.getPixel(2, 0));
		assertEquals(Color.YELLOW, out.getPixel(2, 1));
		out = BitmapUtils.StretchPartBmp(src, 4, 4, 4, 0, 4, true);
		assertEquals(Color.YELLOW, out.getPixel(2, 1));
		assertEquals(Color.GREEN, out.getPixel(2, 3));
		assertNull(BitmapUtils.StretchPartBmp(src, 4, 4, -1, 0, 4, true));
	}

	@Test
	public void LoadersScaleTheResourceAndGiveAMutableBitmap() {
		BitmapUtils.clock_scale = 1.5f;
		BitmapUtils.iMulY = 2.0f;
		Bitmap bmp = BitmapUtils.GetMutableBitmap(RuntimeEnvironment.getApplication().getResources(), R.drawable.piece);
		assertEquals(24, bmp.getWidth());
		assertEquals(24, bmp.getHeight());
		assertTrue(bmp.isMutable());
		bmp = BitmapUtils.GetMutableBitmap2(RuntimeEnvironment.getApplication().getResources(), R.drawable.piece);
		assertEquals(48, bmp.getWidth());
		assertTrue(bmp.isMutable());
		assertEquals(75, BitmapUtils.GetiMulYPos(100));
	}

	@Test
	public void MaskRecoloursEveryNonZeroPixel() {
		Bitmap bmp = Rows(1, 0x80102030, 0, 0x00000001);
		// Both cases match OR-ing the mask's colour bits into the pixel while its alpha stays:
		// 0x102030 OR 0x0000FF gives 0x1020FF, and a pixel of 0 stays 0.
		BitmapUtils.MaskBitmapByColorWOTransparent(bmp, 0xFF0000FF);
		assertEquals(0x801020FF, bmp.getPixel(0, 0));
		assertEquals(0, bmp.getPixel(0, 1));
		bmp = Rows(1, 0x80102030);
		BitmapUtils.MaskBitmapByColorWOTransparent(bmp, Color.WHITE);
		assertEquals(0x80FFFFFF, bmp.getPixel(0, 0));
		BitmapUtils.MaskBitmapByColorWOTransparent(null, Color.WHITE);
	}
}
