package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The window surface that Android would give the wallpaper: here a Bitmap that the frames are drawn on. */
class BitmapSurface extends Surface {

	final Bitmap bitmap;

	BitmapSurface(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return new Canvas(bitmap);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
	}

	@Override
	public boolean isValid() {
		return true;
	}

	/** The wallpaper as Android's picker finds it: through the manifest's intent filter and meta-data. */
	static WallpaperInfo wallpaperInfo() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
	}

	/**
	 * Does the wallpaper host's part: starts the service, creates its engine, gives the engine this
	 * surface and calls it as Android does when the wallpaper is shown.
	 */
	WallpaperService.Engine start() {
		WallpaperService.Engine engine = Robolectric.setupService(MainWallpaperService.class).onCreateEngine();
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		SurfaceHolder holder = engine.getSurfaceHolder();
		((BaseSurfaceHolder) holder).mSurface = this;
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
		engine.onVisibilityChanged(true);
		return engine;
	}
}
