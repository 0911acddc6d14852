/*
 * Stand-in for a phone's launcher and screen: the README's start, run by name with -Dtest=Start
 * (the plain test run leaves it out). Robolectric runs only inside a JUnit runner, so this is one.
 * It launches the manifest's launcher activity as a launcher does, prints the labels it shows and
 * writes a PNG of the screen; then it shows the live wallpaper through WallpaperHost, opens the
 * wallpaper's settings screen from the host's entry, prints it, picks each choice given on the
 * command line as -Dpref_...=value there as a user does, lets the wallpaper run for a few seconds
 * and writes the frame that it shows.
 */
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Main screen " + launch.getComponent().flattenToShortString() + " shows: "
				+ labels(main.getWindow().getDecorView(), new ArrayList<String>()));
		System.out.println("Main screen picture: " + shot(main, "main.png"));

		WallpaperHost host = new WallpaperHost(app).show();
		host.run(1000);
		PreferenceActivity settings = (PreferenceActivity) host.openSettings();
		PreferenceScreen screen = settings.getPreferenceScreen();
		System.out.println("Settings screen:");
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference pref = screen.getPreference(i);
			Object shown = pref instanceof ListPreference ? ((ListPreference) pref).getEntry() : ((CheckBoxPreference) pref).isChecked();
			System.out.println("  " + pref.getTitle() + " (" + pref.getKey() + "): " + shown);
		}
		System.out.println("Settings screen picture: " + shot(settings, "settings.png"));
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			String key = screen.getPreference(i).getKey();
			if (System.getProperty(key) != null) {
				choose(settings, key, System.getProperty(key));
				System.out.println("Picked " + key + " = " + System.getProperty(key));
			}
		}

		host.run(3000);
		System.out.println("Wallpaper frame " + host.posts + ": " + host.save(new File("target/start/wallpaper.png")));
		host.close();
	}

	/** Picks a value on the settings screen as a user does: a tap on its row, then on the entry. */
	public static void choose(PreferenceActivity settings, String key, String value) {
		Preference pref = settings.findPreference(key);
		// A tap toggles a checkbox, so one already at the wanted value is left alone; for
		// checkboxes the value is only compared, never written.
		if (pref instanceof CheckBoxPreference && ((CheckBoxPreference) pref).isChecked() == Boolean.parseBoolean(value)) {
			return;
		}
		ListView rows = settings.getListView();
		int row = 0;
		while (rows.getAdapter().getItem(row) != pref) {
			row++;
		}
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		if (pref instanceof ListPreference) {
			// The list's dialog is on screen, and can take a tap, once the looper has run.
			ShadowLooper.idleMainLooper();
			ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			int entry = ((ListPreference) pref).findIndexOfValue(value);
			entries.performItemClick(entries.getAdapter().getView(entry, null, entries), entry, entry);
			ShadowLooper.idleMainLooper();
		}
	}

	private static List<String> labels(View view, List<String> found) {
		if (view instanceof TextView && view.isShown()) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				labels(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	private static File shot(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return WallpaperHost.save(bitmap, new File("target/start", name));
	}
}
