/*
 * Robolectric tests of the settings screen, using BitmapSurface and the helpers of
 * WallpaperEngineTest. The first test checks that the picker's wallpaper info names
 * WallpaperSettings as its settings activity and that the screen holds each key. The second shows
 * that values set through the screen reach an engine already drawing, in its background, digit
 * colour, bubble amount and 12-hour digits. It then shows that an engine started later reads the
 * same stored values.
 */
package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import static best.live_wallpapers.galaxy_time_live_wallpaper_2014.WallpaperEngineTest.assertDigits;
import static best.live_wallpapers.galaxy_time_live_wallpaper_2014.WallpaperEngineTest.awayFromTheMinuteEnd;
import static best.live_wallpapers.galaxy_time_live_wallpaper_2014.WallpaperEngineTest.countPixels;
import static best.live_wallpapers.galaxy_time_live_wallpaper_2014.WallpaperEngineTest.field;
import static best.live_wallpapers.galaxy_time_live_wallpaper_2014.WallpaperEngineTest.pastMidnight;
import static best.live_wallpapers.galaxy_time_live_wallpaper_2014.WallpaperEngineTest.runFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsTest {

	/**
	 * BG5 is the pixel expected for background choice "5". ORANGE is the stored 0xFF8000 with full
	 * alpha, so the count at 373 expects the digits to be drawn opaque.
	 */
	static final int BG5 = 0xFF103818, ORANGE = 0xFFFF8000;

	@Test
	public void pickerOpensTheSettingsScreenWithEveryShownSetting() throws Exception {
		assertEquals(WallpaperSettings.class.getName(), BitmapSurface.wallpaperInfo().getSettingsActivity());

		PreferenceActivity screen = Robolectric.setupActivity(WallpaperSettings.class);
		// A key bound to a preference of another type fails the cast. A missing key casts null and
		// fails assertNotNull. ColorPreference extends ListPreference, so color_best passes.
		for (String key : new String[] { "back_gnd", "moon_gnd", "color_best", "leaf_number",
				"leaf_falling_speed", "moon_speed" }) {
			assertNotNull(key, (ListPreference) screen.findPreference(key));
		}
		assertNotNull((CheckBoxPreference) screen.findPreference("set_Format"));
	}

	@Test
	public void runningEngineFollowsTheScreenAndANewOneStartsWithIt() throws Exception {
		// Taken first, so that the minute read at 375 still matches the digits when they are
		// checked.
		awayFromTheMinuteEnd();
		pastMidnight();
		try {
			BitmapSurface surface = new BitmapSurface(1080, 1920);
			WallpaperService.Engine engine = surface.start();

			// Each setValue persists at once. ColorPreference stores color_best as an int, which
			// is the form the engine reads.
			PreferenceActivity screen = Robolectric.setupActivity(WallpaperSettings.class);
			((ListPreference) screen.findPreference("back_gnd")).setValue("5");
			((ListPreference) screen.findPreference("color_best")).setValue(String.valueOf(0xFF8000));
			((ListPreference) screen.findPreference("leaf_number")).setValue("10");
			((CheckBoxPreference) screen.findPreference("set_Format")).setChecked(true);
			// About five frames at 20 ms each, which gives the running engine time to redraw with
			// the new values.
			runFrames(100);
			assertEquals(BG5, surface.bitmap.getPixel(0, 1919));
			assertTrue(countPixels(surface.bitmap, ORANGE) > 2000);
			assertEquals(10, (int) field(engine, "amount"));
			int minute = Calendar.getInstance().get(Calendar.MINUTE);
			// pastMidnight made the hour 0, which the 12-hour format shows as the digits 1 and 2.
			assertDigits(engine, 12, minute);

			// Because foreground is static, it would carry the colour into the next engine by
			// itself. Overwriting it means the orange checked at 382 must come from the stored
			// preference.
			MainWallpaperService.foreground = 0xFFFF; // as in a new process
			BitmapSurface next = new BitmapSurface(1080, 1920);
			// No runFrames follows. The frames drawn inside start(), from onSurfaceChanged and
			// onVisibilityChanged, are enough for the checks below.
			WallpaperService.Engine restarted = next.start();
			assertEquals(BG5, next.bitmap.getPixel(0, 1919));
			assertTrue(countPixels(next.bitmap, ORANGE) > 2000);
			assertEquals(10, (int) field(restarted, "amount"));
			assertDigits(restarted, 12, minute);
		} finally {
			// Passing null restores the system's default zone in place of the one set by
			// pastMidnight.
			TimeZone.setDefault(null);
		}
	}
}
