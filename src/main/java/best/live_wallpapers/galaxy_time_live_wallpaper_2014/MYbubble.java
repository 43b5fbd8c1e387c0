package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/** A bubble that rises, fades in and out, and flees a touch. */
public class MYbubble {

	private static final Random RANDOM = new Random();
	private static final float PUSH = 15;

	private final Bitmap bitmap;
	private final int canvasHeight;
	private final int canvasWidth;
	private final float speed;
	private float x, y;
	private int alpha, alphaStep = 5;
	private boolean touched;

	public MYbubble(Bitmap bitmap, int canvasHeight, int canvasWidth) {
		this.bitmap = bitmap;
		this.canvasHeight = canvasHeight;
		this.canvasWidth = canvasWidth;
		speed = 2 + RANDOM.nextInt(4);
		alpha = 80 + RANDOM.nextInt(176);
		x = RANDOM.nextInt(Math.max(1, canvasWidth));
		y = RANDOM.nextInt(Math.max(1, canvasHeight));
	}

	/** Rises a step, and comes back at the bottom once it has left the canvas. */
	public void handleFalling() {
		y -= speed;
		comeBackIfGone();
	}

	/** Moves a step away from the touch point instead of rising. */
	public void handleTouched(float touchX, float touchY) {
		float dx = x + bitmap.getWidth() / 2.0f - touchX;
		float dy = y + bitmap.getHeight() / 2.0f - touchY;
		float length = (float) Math.hypot(dx, dy);
		if (length > 0) {
			x += PUSH * dx / length;
			y += PUSH * dy / length;
		}
		comeBackIfGone();
	}

	private void comeBackIfGone() {
		if (x < -bitmap.getWidth() || x > canvasWidth || y < -bitmap.getHeight() || y > canvasHeight) {
			x = RANDOM.nextInt(Math.max(1, canvasWidth));
			y = canvasHeight;
			touched = false;
		}
	}

	/** Fades the bubble in and out between alpha 80 and 255. */
	public void setAlpha() {
		alpha += alphaStep;
		if (alpha >= 255 || alpha <= 80) {
			alpha = Math.max(80, Math.min(255, alpha));
			alphaStep = -alphaStep;
		}
	}

	/** Draws the bubble with its alpha, and gives the paint back its own. */
	public void drawBubble(Canvas canvas, Paint paint) {
		int old = paint.getAlpha();
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, x, y, paint);
		paint.setAlpha(old);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}
}
