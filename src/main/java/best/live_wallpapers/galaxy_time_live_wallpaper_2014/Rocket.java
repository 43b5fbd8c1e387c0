package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/** A rocket's streak that flies along the x axis and starts again at a random height. */
public class Rocket {

	private static final Random RANDOM = new Random();
	private static final int STEP = 12;

	private final Bitmap bitmap;
	private final int canvasHeight;
	private final int canvasWidth;
	private float x, y;

	public Rocket(Bitmap bitmap, int canvasHeight, int canvasWidth) {
		this.bitmap = bitmap;
		this.canvasHeight = canvasHeight;
		this.canvasWidth = canvasWidth;
		restart();
	}

	private void restart() {
		x = -bitmap.getWidth();
		y = RANDOM.nextInt(Math.max(1, canvasHeight));
	}

	/** Moves the rocket a step, and back to the left edge once it has left the canvas. */
	public void handleFalling() {
		x += STEP;
		if (x > canvasWidth) {
			restart();
		}
	}

	public void drawRocket(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}
}
