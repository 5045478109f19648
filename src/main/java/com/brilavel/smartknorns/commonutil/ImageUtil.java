/*
 * getRoundedCornerBitmap paints an opaque circle on a new transparent square bitmap. It then draws
 * the source over it with SRC_IN, so the image is kept only inside the circle.
 */
package com.brilavel.smartknorns.commonutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Image shapes for user pictures.
 */
public class ImageUtil {

	/** The picture's centre square cut to a circle (transparent outside); null stays null. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The square's side is the shorter edge: a 200x100 bitmap gives a size of 100.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0, 0, size, size);
		canvas.drawARGB(0, 0, 0, 0);
		// A corner radius of half the side turns the rounded rectangle into a full circle.
		canvas.drawRoundRect(rectF, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// This crops the centre: for 200x100, left is 50 and top is 0, so the source rect spans 50
		// to 150 across and 0 to 100 down.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
