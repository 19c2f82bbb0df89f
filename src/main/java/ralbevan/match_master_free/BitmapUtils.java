/*
 * Static helpers that copy, blend, reshape and recolor Android bitmaps for drawing. Most copy
 * routines draw a rectangle of bmp2 into bmp1 through a Canvas, and differ in rectangle sizes,
 * alpha, or a fade over the lower half. BitBlt instead copies pixel arrays by hand with a color
 * key. StretchBmp and StretchPartBmp build a new bitmap whose row width changes linearly from top
 * to bottom, giving a trapezoid. The resource loaders scale by the shared static factors
 * clock_scale and iMulY, which are read at each call, so they must be set before loading.
 */
package ralbevan.match_master_free;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtils {

	/**
	 * Divisor applied after clock_scale in GetiMulYPos; the default of 1.0 leaves sizes unchanged.
	 */
	static float iMulY = 1.0f;
	/**
	 * Multiplier applied to every loaded size by GetClockScaledValue.
	 */
	static float clock_scale = 1.0f;
	static boolean isManuallyReloadWeather = false;

	/**
	 * Copies a width by height block from bmp2 at (posx2,posy2) into bmp1 at (posx1,posy1). It
	 * reads both whole bitmaps into int arrays, patches the array in memory and writes it all
	 * back, so bmp1 must be mutable.
	 */
	public static void BitBlt(Bitmap bmp1, Bitmap bmp2, int posx1, int posy1, int posx2, int posy2, int width, int height) {
	
		int max_pos1 = bmp1.getWidth()*bmp1.getHeight();
		int max_pos2 = bmp2.getWidth()*bmp2.getHeight();
		
		int []pixels1 = new int[max_pos1];
		int []pixels2 = new int[max_pos2];
		bmp1.getPixels(pixels1, 0, bmp1.getWidth(), 0, 0, bmp1.getWidth(), bmp1.getHeight());
		bmp2.getPixels(pixels2, 0, bmp2.getWidth(), 0, 0, bmp2.getWidth(), bmp2.getHeight());		
		
		// the top-left pixel of the destination is treated as the transparent color
		int transparent_pixel = pixels1[0];
		int p1_y, p2_y, pixel;
		
		for(int y = 0; y < height; y++) {
			p1_y = (y + posy1) * bmp1.getWidth();
			p2_y = (y + posy2) * bmp2.getWidth();
			// Rows that fall outside either bitmap are skipped instead of throwing.
			if ( y + posy2 < bmp2.getHeight() && y + posy1 < bmp1.getHeight() && y + posy2 >= 0 && y + posy1 >= 0 ) {
				for( int x = 0; x < width; x++ ) {
					if ( x + posx2 < bmp2.getWidth() && x + posx1 < bmp1.getWidth() && x + posx1 >= 0 && x + posx2 >= 0 && x + posx1 + p1_y < max_pos1) {
						pixel = pixels2[x + posx2 + p2_y];
						// Source pixels that match the key are not copied, so the destination
						// shows through there.
						if(pixel != transparent_pixel) {
							pixels1[x + posx1 + p1_y] = pixel;
						}
					}
				}
			}
		}		
		bmp1.setPixels(pixels1, 0, bmp1.getWidth(), 0, 0, bmp1.getWidth(), bmp1.getHeight());
	}
	/**
	 * Both rectangles are the same size, so there is no scaling. The default Paint blends source
	 * alpha normally, with no color key, and the Canvas clips anything off the edge.
	 */
	public static void BitBlt2(Bitmap bmp1, Bitmap bmp2, int posx1, int posy1, int posx2, int posy2, int width, int height) {

		Canvas c1 = new Canvas(bmp1);
		Paint p1 = new Paint();
		Rect rect1 = new Rect(posx1,posy1,posx1+width,posy1+height);
		Rect rect2 = new Rect(posx2,posy2,posx2+width,posy2+height);
		
    	c1.drawBitmap(bmp2, rect2, rect1, p1);
    	
    }
	/**
	 * Copies the upper half of the block unchanged, then draws the lower half as darknes_num
	 * strips that grow more transparent. For example, height 100 gives height_square 50 and len
	 * 10, so strip i=2 covers rows 70 to 80 at alpha 155.
	 */
	public static void BitBltModern(Bitmap bmp1, Bitmap bmp2, int posx1, int posy1, int posx2, int posy2, int width, int height) {

		Canvas c1 = new Canvas(bmp1);
		Paint p1 = new Paint();
		
		int height_square = height / 2;
		
		Rect rect1 = new Rect(posx1,posy1,posx1+width,posy1+height_square);
		Rect rect2 = new Rect(posx2,posy2,posx2+width,posy2+height_square);
		
    	c1.drawBitmap(bmp2, rect2, rect1, p1);
    	
    	// lower half is drawn in strips that fade out
    	float draw_square_y = 0;
    	int darknes_num = 5;
    	// Dividing by 2*darknes_num makes the strips together fill exactly half the height.
    	float len = (float)height/(float)(2*darknes_num);
    	
        for(int i = 0; i < darknes_num; i++) {
        	
        	// Alpha steps down through 255, 205, 155, 105 and 55. With darknes_num above 6 the
        	// value would fall below zero.
        	int alpha = 255- i * 50;
        	p1.setAlpha(alpha);
        	
        	draw_square_y = i * len;
        	
        	Rect rect11 = new Rect(posx1,posy1+height_square+(int)(draw_square_y),posx1+width,posy1+height_square+(int)((i+1)*len));
    		Rect rect21 = new Rect(posx2,posy2+height_square+(int)(draw_square_y),posx2+width,posy2+height_square+(int)((i+1)*len));
    		
        	c1.drawBitmap(bmp2, rect21, rect11, p1);
        }
    }
	
	/**
	 * The two rectangles can differ in size, so the Canvas scales the source rectangle to fit the
	 * destination.
	 */
	public static void BitBlt3(Bitmap bmp1, Bitmap bmp2, int posx1, int posy1, int width1, int height1, int posx2, int posy2, int width2, int height2) {

		Canvas c1 = new Canvas(bmp1);
		Paint p1 = new Paint();
		Rect rect1 = new Rect(posx1,posy1,posx1+width1,posy1+height1);
		Rect rect2 = new Rect(posx2,posy2,posx2+width2,posy2+height2);
		
    	c1.drawBitmap(bmp2, rect2, rect1, p1);
    }
	/**
	 * Same as BitBlt3, but the whole copy is drawn with the given paint alpha, from 0 to 255.
	 */
	public static void BitBlt4(Bitmap bmp1, Bitmap bmp2, int posx1, int posy1, int width1, int height1, int posx2, int posy2, int width2, int height2, int alpha) {

		Canvas c1 = new Canvas(bmp1);
		Paint p1 = new Paint();
		p1.setAlpha(alpha);
		Rect rect1 = new Rect(posx1,posy1,posx1+width1,posy1+height1);
		Rect rect2 = new Rect(posx2,posy2,posx2+width2,posy2+height2);
		
    	c1.drawBitmap(bmp2, rect2, rect1, p1);
    }
	
	/**
	 * Draws all of bmp2, unscaled, with its top-left corner at (posx1,posy1).
	 */
	public static void AlphaBitBlt(Bitmap bmp1, Bitmap bmp2, int posx1, int posy1, int alpha) {

		Canvas c1 = new Canvas(bmp1);
		Paint p1 = new Paint();
		p1.setAlpha(alpha);
		
    	c1.drawBitmap(bmp2, posx1, posy1, p1);
    	
    }
	
    /**
     * Returns a new bitmap as wide as the larger of the two widths. Each output row takes one
     * source row and spreads it around the center, and the row width moves linearly from top_width
     * to bottom_width. It returns null when height is zero or less.
     */
    public static Bitmap StretchBmp(Bitmap origin_bmp, int top_width, int bottom_width, int height) {
    	
    	if(height > 0) {
        	int bmp_width = 0;
            if(top_width > bottom_width)
            	bmp_width = top_width;
            else
            	bmp_width = bottom_width;
        	
            int center1 = origin_bmp.getWidth()/2;
            int center2 = bmp_width/2;
            
        	
            Bitmap tmp_bmp = Bitmap.createBitmap(bmp_width, height, Bitmap.Config.ARGB_8888);
        	int []pixels = new int[bmp_width*height];
        	int old_max_pos = origin_bmp.getWidth()*origin_bmp.getHeight();
        	int []pixels_old = new int[old_max_pos];
        	origin_bmp.getPixels(pixels_old, 0, origin_bmp.getWidth(), 0, 0, origin_bmp.getWidth(), origin_bmp.getHeight());
        	
        	// Change in full row width per output row. For example, top 100, bottom 200 and height
        	// 50 give 2.0, so row 25 is 150 wide.
        	float mul_x = ((float)(bottom_width-top_width)/(float)height);
        	float mul_y = (float)origin_bmp.getHeight()/(float)height;
        	int dy = 0;
        	int width = 0;
        	float dx = 0;
        	int res_pos = 0;
        	float old_res_pos = 0;
        	int max_pos = bmp_width*height;
        	
        	for(int y = 0; y < height; y++) {
        		// Half the row width, because each half is filled separately from the center. In
        		// the example above it is 75.
        		width = (int)(top_width+y*mul_x)/2;
        		// Source step per output pixel. With a source 80 wide, center1 is 40 and dx is
        		// about 0.53, so source pixels repeat. If width is 0, float division gives
        		// infinity, but both loops then run zero times.
        		dx = (float)center1/(float)width;
        		// Output rows map to source rows in proportion, so the full source height is
        		// covered.
        		dy = (int)(y*mul_y);
        		
        		if(dy >= origin_bmp.getHeight() || dy < 0)
        			continue;
        		
        		// left half, walking outward from the center
        		res_pos = y*bmp_width+center2;
        		old_res_pos = dy*origin_bmp.getWidth()+center1;
        		
        		for(int x = 0; x < width; x++) {
        			// Negative indices are skipped instead of indexing out of range.
        			if(old_res_pos < 0 || res_pos < 0)
        				;//skip;
        			else
        				pixels[res_pos] = pixels_old[(int)(old_res_pos)];
        			old_res_pos-=dx;
        			res_pos--;
        		}
        		
        		// right half, walking outward from the center
        		res_pos = y*bmp_width+center2;
        		old_res_pos = dy*origin_bmp.getWidth()+center1;
    			for(int x = 0; x < width; x++) {
    				// The right-hand walk can only overrun the upper end, so only those bounds are
    				// checked.
    				if(old_res_pos >= old_max_pos || res_pos >= max_pos)
    					;//skip;
    				else
    					pixels[res_pos] = pixels_old[(int)(old_res_pos)];
    				old_res_pos+=dx;
        			res_pos++;
        		}
        	}

        	tmp_bmp.setPixels(pixels, 0, bmp_width, 0, 0, bmp_width, height);

        	return tmp_bmp;
    	}
    	else
    		return null;
    }
    
    /**
     * Same as StretchBmp, but it samples only source rows origin_top to origin_bottom. With
     * is_rotate it reads from origin_bottom upward, flipping the slice vertically.
     */
    public static Bitmap StretchPartBmp(Bitmap origin_bmp, int top_width, int bottom_width, int height, int origin_top, int origin_bottom, boolean is_rotate) {
    	
    	if(height > 0) {
            
    		int origin_height = origin_bottom-origin_top;
    		
        	int bmp_width = 0;
            if(top_width > bottom_width)
            	bmp_width = top_width;
            else
            	bmp_width = bottom_width;
        	
            int center1 = origin_bmp.getWidth()/2;
            int center2 = bmp_width/2;
            
            	
            Bitmap tmp_bmp = Bitmap.createBitmap(bmp_width, height, Bitmap.Config.ARGB_8888);
        	int []pixels = new int[bmp_width*height];
        	int old_max_pos = origin_bmp.getWidth()*origin_bmp.getHeight();
        	int []pixels_old = new int[old_max_pos];
        	origin_bmp.getPixels(pixels_old, 0, origin_bmp.getWidth(), 0, 0, origin_bmp.getWidth(), origin_bmp.getHeight());
        	 
        	int max_pos = bmp_width*height;
        	
        	float mul_x = ((float)(bottom_width-top_width)/(float)height);
        	// Maps the output height onto the chosen slice, not the whole source.
        	float mul_y = (float)origin_height/(float)height;
        	int dy = 0;
        	int width = 0;
        	float dx = 0;
        	int res_pos = 0;
        	float old_res_pos = 0;
        	
        	for(int y = 0; y < height; y++) {
        		width = (int)(top_width+y*mul_x)/2;
        		dx = (float)center1/(float)width;
        		dy = origin_top + (int)(y*mul_y);
        		
        		if(is_rotate == true) {
        			dy = origin_bottom - (int)(y*mul_y);
        		}
        		
        		// A skipped row stays all zeros, which is fully transparent in ARGB_8888.
        		if(dy >= origin_bmp.getHeight() || dy < 0)
        			continue;
        		
        		// left half, walking outward from the center
        		res_pos = y*bmp_width+center2;
        		old_res_pos = dy*origin_bmp.getWidth()+center1;
        		
        		for(int x = 0; x < width; x++) {
        			if(old_res_pos < 0 || res_pos < 0)
        				;//skip;
        			else
        				pixels[res_pos] = pixels_old[(int)(old_res_pos)];
        			old_res_pos-=dx;
        			res_pos--;
        		}
        		
        		// right half, walking outward from the center
        		res_pos = y*bmp_width+center2;
        		old_res_pos = dy*origin_bmp.getWidth()+center1;
    			for(int x = 0; x < width; x++) {
    				if(old_res_pos >= old_max_pos || res_pos >= max_pos)
    					;//skip;
    				else
    					pixels[res_pos] = pixels_old[(int)(old_res_pos)];
    				old_res_pos+=dx;
        			res_pos++;
        		}
        	}

        	tmp_bmp.setPixels(pixels, 0, bmp_width, 0, 0, bmp_width, height);

        	return tmp_bmp;
    	}
    	else
    		return null;
    }
    
    /**
     * Decodes a resource, scales both sides through GetiMulYPos, and returns a mutable ARGB_8888
     * copy that setPixels or a Canvas can write to. Both intermediate bitmaps are recycled.
     */
    public static Bitmap GetMutableBitmap(Resources res, int res_id)
    {
        Bitmap res_bmp = BitmapFactory.decodeResource(res, res_id);
        Bitmap immutableBitmap = Bitmap.createScaledBitmap(res_bmp, GetiMulYPos(res_bmp.getWidth()), GetiMulYPos(res_bmp.getHeight()), true);
        Bitmap mutableBitmap = immutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
        
        immutableBitmap.recycle();
        res_bmp.recycle();
        
        return mutableBitmap;
    }
    /**
     * Like GetMutableBitmap, but it applies only clock_scale, without dividing by iMulY.
     */
    public static Bitmap GetMutableBitmap2(Resources res, int res_id)
    {
        Bitmap res_bmp = BitmapFactory.decodeResource(res, res_id);
        Bitmap immutableBitmap = Bitmap.createScaledBitmap(res_bmp, GetClockScaledValue(res_bmp.getWidth()), GetClockScaledValue(res_bmp.getHeight()), true);
        Bitmap mutableBitmap = immutableBitmap.copy(Bitmap.Config.ARGB_8888, true);

        immutableBitmap.recycle();
        res_bmp.recycle();

        return mutableBitmap;
    }

    /**
     * The int result of the clock scaling is divided by iMulY and truncated again. For example,
     * 200 with clock_scale 1.5 gives 300, and with iMulY 2 that becomes 150.
     */
    public static int GetiMulYPos(int no_scale_pos)
    {
        return (int)(GetClockScaledValue(no_scale_pos) / iMulY);
    }

    private static int GetClockScaledValue(int value)
    {
        return (int)(value * clock_scale);
    }

    // recolors every non-zero pixel with the given color
    public static void MaskBitmapByColorWOTransparent(Bitmap bmp, int color) {
    	// A null bitmap is ignored.
    	if(bmp == null)
    		return;
    	int width = bmp.getWidth();
    	int height = bmp.getHeight();
    	int []pixels = new int[width*height];
    	bmp.getPixels(pixels, 0, width, 0, 0, width, height);
    	
    	int cur_pixel = 0;
    	for(int y = 0; y < height; y++) {
    		for(int x = 0; x < width; x++) {
    			cur_pixel = pixels[y*width+x];
    			// Pixels equal to zero, which are fully transparent, are left as they are.
    			if(cur_pixel != 0) {
    				// For white, the pixel keeps its alpha and its RGB is replaced. For any other
    				// color, the color's RGB bits are ORed in, so bits are only added. For
    				// example, 0xFF000080 with 0xFF00FF00 becomes 0xFF00FF80.
    				if(color == Color.WHITE)
    					pixels[y*width+x] = cur_pixel & 0xFF000000 | color & 0x00FFFFFF;
    				else
    					pixels[y*width+x] = cur_pixel | color & 0x00FFFFFF;
    			}
    		}
    	}
    	
    	// Writes the array back, so bmp must be mutable.
    	bmp.setPixels(pixels, 0, width, 0, 0, width, height);    	
    }
}
