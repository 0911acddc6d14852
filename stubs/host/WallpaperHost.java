/*
 * Stand-in for a phone's wallpaper system, the host that binds a live wallpaper; not part of the
 * app. Under Robolectric nothing hands a wallpaper engine a surface, so this class does what the
 * host does: it creates the wallpaper service that the manifest declares, takes the engine from
 * onCreateEngine, gives it a surface that draws into a bitmap, calls the engine's callbacks in the
 * host's order, and opens the settings activity that the wallpaper's meta-data names.
 */
package host;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import com.android.internal.view.BaseSurfaceHolder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public class WallpaperHost {

	public final ResolveInfo declared;
	public final WallpaperService service;
	public final WallpaperService.Engine engine;
	/** What the wallpaper's surface shows: the display and the 60 dp bar below it. */
	public final Bitmap screen;
	/** False makes the surface give no canvas, as a surface that is not ready does. */
	public boolean canvasReady = true;
	/** Canvases asked for, and frames posted back. */
	public int locks;
	public int posts;

	private final ServiceController<? extends WallpaperService> controller;
	private final Surface surface = new Surface();

	/** Binds the wallpaper that the app's manifest declares, as the host does when it is chosen. */
	public WallpaperHost(Context context) throws ClassNotFoundException {
		Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		declared = context.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA).get(0);
		if (!Manifest.permission.BIND_WALLPAPER.equals(declared.serviceInfo.permission)) {
			throw new SecurityException(declared.serviceInfo.name + " is not guarded by BIND_WALLPAPER");
		}
		controller = Robolectric.buildService(Class.forName(declared.serviceInfo.name).asSubclass(WallpaperService.class));
		service = controller.create().get();
		engine = service.onCreateEngine();
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mSurfaceHolder", surface);
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		int barHeight = (int) Math.ceil(60.0f * display.density);
		screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels + barHeight, Bitmap.Config.ARGB_8888);
	}

	/** Created, surface created and changed, then visible. */
	public WallpaperHost show() {
		engine.onCreate(surface);
		engine.onSurfaceCreated(surface);
		engine.onSurfaceChanged(surface, PixelFormat.RGBX_8888, screen.getWidth(), screen.getHeight());
		engine.onVisibilityChanged(true);
		return this;
	}

	public void hide() {
		engine.onVisibilityChanged(false);
	}

	/** Hidden, surface destroyed, engine destroyed, service unbound. */
	public void close() {
		hide();
		engine.onSurfaceDestroyed(surface);
		engine.onDestroy();
		controller.destroy();
	}

	/** Lets the main looper's clock run, and with it the engine's frames. */
	public void run(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** The host's settings entry: the activity named by the wallpaper's meta-data. */
	public Activity openSettings() throws Exception {
		String name = new WallpaperInfo(service, declared).getSettingsActivity();
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
	}

	public File save(File file) throws IOException {
		return save(screen, file);
	}

	public static File save(Bitmap bitmap, File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsoluteFile();
	}

	private class Surface extends BaseSurfaceHolder {

		@Override
		public Canvas lockCanvas() {
			locks++;
			// A null canvas here copies a SurfaceHolder whose surface is not ready. A ready
			// surface always gets a new Canvas over the whole screen bitmap, so any pixel a frame
			// does not draw keeps the previous frame's colour.
			return canvasReady ? new Canvas(screen) : null;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Unlike a real surface holder, which hands the canvas back to be shown, this only
			// counts. The frame was already drawn straight into screen.
			posts++;
		}

		@Override
		public void onUpdateSurface() {
		}

		@Override
		public void onRelayoutContainer() {
		}

		@Override
		public boolean onAllowLockCanvas() {
			return true;
		}

		@Override
		public boolean isCreating() {
			// Always false and always allowed above, so the engine never sees the surface as being
			// created or refusing a lock.
			return false;
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
