/*
 * These tests drive the real engine through BitmapSurface and advance the main looper to produce
 * frames. They check the result through the engine's private fields, read by reflection, and
 * through sampled pixels of the surface. The file also holds the shared helpers used by
 * SettingsTest and TouchTest for frames, fields, pixel counts, a still clock time and the digit
 * curves. The tests that read the clock first wait past the minute's end and move the zone so that
 * the hour is 0.
 */
package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WallpaperEngineTest {

	/**
	 * The pixel expected at the bottom-left corner under the default background.
	 */
	static final int BG3 = 0xFF083838;

	/**
	 * JUnit creates a new instance for each test, so each test gets a fresh surface.
	 */
	final BitmapSurface surface = new BitmapSurface(1080, 1920);

	static void runFrames(int milliseconds) {
		// Advances Robolectric's clock and runs every main-looper task that falls due, so frames
		// posted by the engine run as simulated time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	static <T> T field(Object engine, String name) {
		// The type is inferred from the caller's assignment. A field of another type fails with
		// ClassCastException there.
		return ReflectionHelpers.getField(engine, name);
	}

	static int countPixels(Bitmap bitmap, int color) {
		int n = 0;
		// Sampling every second row and column makes the counts about a quarter of the true pixel
		// counts. Thresholds such as 2000 are on that scale.
		for (int y = 0; y < bitmap.getHeight(); y += 2) {
			for (int x = 0; x < bitmap.getWidth(); x += 2) {
				if (bitmap.getPixel(x, y) == color) n++;
			}
		}
		return n;
	}

	/** Waits for the next minute when this one is about to end, so that the hour and minutes hold still. */
	static void awayFromTheMinuteEnd() throws InterruptedException {
		int second = Calendar.getInstance().get(Calendar.SECOND);
		// Sleeps into the next minute. At second 55 the sleep is 6 s, ending at about second 1.
		if (second >= 54) {
			Thread.sleep((61 - second) * 1000L);
		}
	}

	/** Sets a zone where it is now past midnight, which the 12-hour clock shows as 12. */
	static void pastMidnight() {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset makes the local hour 0. UTC 15h gives +9 h and UTC 5h gives -5 h. Whole hours
		// leave the minute unchanged.
		TimeZone.setDefault(new SimpleTimeZone((utcHour > 12 ? 24 - utcHour : -utcHour) * 3600000, "past midnight"));
	}

	@Test
	public void hostFindsTheWallpaperAndStartsItsEngine() throws Exception {
		WallpaperInfo info = BitmapSurface.wallpaperInfo();
		assertEquals(MainWallpaperService.class.getName(), info.getServiceName());
		assertEquals(Manifest.permission.BIND_WALLPAPER, info.getServiceInfo().permission);
		assertTrue(info.loadDescription(RuntimeEnvironment.getApplication().getPackageManager()).length() > 0);

		WallpaperService.Engine engine = surface.start();
		assertEquals(1080, (int) field(engine, "widthOfCanvas"));
		assertEquals(1920, (int) field(engine, "heightOfCanvas"));
		// The amount used when no leaf_number is stored.
		assertEquals(50, (int) field(engine, "amount"));
		assertEquals(BG3, surface.bitmap.getPixel(0, 1919));
	}

	@Test
	public void sceneScrollsSpawnsAndTurnsEveryInterval() {
		WallpaperService.Engine engine = surface.start();
		runFrames(1000);
		// one frame from onSurfaceChanged, one from onVisibilityChanged, then one every 20 ms
		int frames = 52;
		// 52 frames: one from onSurfaceChanged, one from onVisibilityChanged, and 50 at 20 ms
		// intervals.
		assertEquals(frames - 1, (int) field(engine, "count"));
		// The two background copies move 2 px a frame: -104 and 976, one canvas width apart.
		assertEquals(-2 * frames, (int) field(engine, "left_x1"));
		assertEquals(1080 - 2 * frames, (int) field(engine, "left_x2"));
		List<Rocket> rockets = field(engine, "rocket");
		assertEquals(4, rockets.size());
		// only the three drawn rockets fly: the first one each frame, the fourth not yet
		float start = field(rockets.get(3), "x");
		// The test expects the first rocket to have moved 12 × 52 = 624 px from the fourth
		// rocket's starting x.
		assertEquals(start + 12 * frames, (float) field(rockets.get(0), "x"), 0);
		assertEquals(11, ((List<?>) field(engine, "bubble")).size());
		// 0.2 a frame gives 10.4.
		assertEquals(0.2f * frames, (float) field(engine, "angle"), 0.01f);

		Bitmap frame = surface.bitmap;
		assertTrue("moon", countPixels(frame, 0xFFF0F0B0) > 1000);
		assertTrue("background", countPixels(frame, BG3) > 100000);
	}

	@Test
	public void clockShowsTheTimeIn24And12HourFormat() throws Exception {
		awayFromTheMinuteEnd();
		pastMidnight();
		try {
			WallpaperService.Engine engine24 = surface.start();
			// commit writes synchronously before engine12 starts. No runFrames follows, so each
			// engine's digits are those drawn in its own start(): engine24's before the switch,
			// engine12's after it.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
					.edit().putBoolean("set_Format", true).commit();
			BitmapSurface surface12 = new BitmapSurface(1080, 1920);
			WallpaperService.Engine engine12 = surface12.start();
			int minute = Calendar.getInstance().get(Calendar.MINUTE);
			assertDigits(engine24, 0, minute);
			assertDigits(engine12, 12, minute);

			// The colour is taken from engine24's paint but counted on engine12's surface, so both
			// engines are expected to draw the digits in the same colour.
			int color = ((Paint) field(engine24, "paint")).getColor();
			assertTrue(countPixels(surface12.bitmap, color) > 2000);
		} finally {
			TimeZone.setDefault(null);
		}
	}

	/** The still curve of one digit. */
	static float[] curve(int digit) {
		// With period 1, morph 1 and progress 0, t = (0 − 0) / 1 = 0, so the points are exactly
		// the digit's own curve.
		BezierAnimator still = new BezierAnimator(1, 1);
		still.update(digit, digit, 0);
		return still.points;
	}

	static void assertDigits(WallpaperService.Engine engine, int hour, int minute) {
		BezierAnimator[] digits = field(engine, "digits");
		// Splits the hour and minute into four digits, for example 12:07 into 1, 2, 0, 7.
		int[] shown = { hour / 10, hour % 10, minute / 10, minute % 10 };
		for (int i = 0; i < shown.length; i++) {
			assertArrayEquals("digit " + i, curve(shown[i]), digits[i].points, 0.001f);
		}
	}

	@Test
	public void digitMorphsIntoTheNextDuringTheLastSecondsOfItsPeriod() {
		float[] three = curve(3), four = curve(4);
		// t = (p × 10 − 8) / 2. At p = 0.75 it is −0.5, clamped to 0. At 0.9 it is 0.5, halfway.
		// At 1 it is 1.
		BezierAnimator digit = new BezierAnimator(10, 2);
		digit.update(3, 4, 0.75f);
		assertArrayEquals(three, digit.points, 0.001f);
		digit.update(3, 4, 0.9f);
		for (int i = 0; i < 26; i++) {
			assertEquals((three[i] + four[i]) / 2, digit.points[i], 0.01f);
		}
		digit.update(3, 4, 1);
		assertArrayEquals(four, digit.points, 0.001f);
	}

	@Test
	public void hidingAndRemovingStopTheFramesAndTheSettingsListener() {
		WallpaperService.Engine engine = surface.start();
		engine.onVisibilityChanged(false);
		int count = field(engine, "count");
		runFrames(500);
		assertEquals(count, (int) field(engine, "count"));

		engine.onVisibilityChanged(true);
		runFrames(100);
		// Six frames: one from onVisibilityChanged plus five at 20 ms.
		assertEquals(count + 6, (int) field(engine, "count"));

		// the host replaces the surface: the bubbles go on with the new one
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onSurfaceDestroyed(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		runFrames(100);
		assertTrue(((List<?>) field(engine, "bubble")).size() > 0);

		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
		count = field(engine, "count");
		runFrames(500);
		assertEquals(count, (int) field(engine, "count"));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("leaf_falling_speed", "40").commit();
		// The preference is written after onDestroy, and interval stays at 20, so the engine no
		// longer follows the settings.
		assertEquals(20, (int) field(engine, "interval"));
	}
}
