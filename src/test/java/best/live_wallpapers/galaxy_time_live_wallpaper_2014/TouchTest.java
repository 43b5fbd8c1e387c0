/*
 * These tests cover bubbles reacting to a touch. A tap far from every bubble marks none of them. A
 * tap near one bubble marks it, and the following frames push that bubble away from the tap. A
 * unit test on MYbubble shows that a pushed bubble leaving the canvas comes back at the bottom,
 * untouched.
 */
package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import static best.live_wallpapers.galaxy_time_live_wallpaper_2014.WallpaperEngineTest.field;
import static best.live_wallpapers.galaxy_time_live_wallpaper_2014.WallpaperEngineTest.runFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TouchTest {

	static void tap(WallpaperService.Engine engine, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static float[] centre(MYbubble b) {
		// The top-left corner plus half the bitmap's size gives the centre, the same point
		// handleTouched measures its push from.
		return new float[] { b.getX() + b.getBitmap().getWidth() / 2f, b.getY() + b.getBitmap().getHeight() / 2f };
	}

	static boolean near(List<MYbubble> bubbles, float x, float y) {
		for (MYbubble b : bubbles) {
			float[] c = centre(b);
			// A 100-pixel box on each axis, not a circle.
			if (Math.abs(c[0] - x) <= 100 && Math.abs(c[1] - y) <= 100) return true;
		}
		return false;
	}

	@Test
	public void tappedBubbleIsPushedAwayAndOthersKeepTheirWay() {
		WallpaperService.Engine engine = new BitmapSurface(1080, 1920).start();
		runFrames(2000);
		List<MYbubble> bubbles = field(engine, "bubble");

		float farX = 0, farY = 0;
		// Steps diagonally from (0,0), to (97,131), then (194,262) and on, wrapping at the canvas
		// size, until no bubble centre lies in the box.
		while (near(bubbles, farX, farY)) {
			farX = (farX + 97) % 1080;
			farY = (farY + 131) % 1920;
		}
		tap(engine, farX, farY);
		for (MYbubble b : bubbles) assertFalse(b.isTouched());

		MYbubble target = null;
		for (MYbubble b : bubbles) {
			float[] c = centre(b);
			// Keeps the last bubble whose centre is 200 px inside each edge. The pushes that
			// follow then stay on the canvas, where comeBackIfGone would not move the bubble or
			// clear touched.
			if (c[0] > 200 && c[0] < 880 && c[1] > 200 && c[1] < 1720) target = b;
		}
		float[] before = centre(target);
		// From the tap, the centre lies along (10,10), so each push of 15 moves about 10.6 px on
		// each axis. The test expects about five frames at 20 ms, which gives roughly 53 px, above
		// the 40 asserted.
		float tapX = before[0] - 10, tapY = before[1] - 10;
		tap(engine, tapX, tapY);
		assertTrue(target.isTouched());
		runFrames(100);
		float[] after = centre(target);
		assertTrue(after[0] > before[0] + 40);
		assertTrue(after[1] > before[1] + 40);
	}

	@Test
	public void pushedBubbleComesBackUntouchedOnceOffTheCanvas() {
		// A 24 x 24 bubble on a 100 x 100 canvas.
		MYbubble bubble = new MYbubble(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888), 100, 100);
		bubble.setTouched(true);
		for (int i = 0; i < 20 && bubble.isTouched(); i++) {
			// The touch is straight above the centre (dx 0, dy 112), so each call pushes 15 px
			// down. A start y of 0 to 99 passes 100 within seven calls, and the bubble then
			// returns at y = 100 with touched cleared.
			bubble.handleTouched(bubble.getX() + 12, bubble.getY() - 100);
		}
		assertFalse(bubble.isTouched());
		assertEquals(100, bubble.getY(), 0);
	}
}
