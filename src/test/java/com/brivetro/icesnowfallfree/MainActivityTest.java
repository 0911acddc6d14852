/*
 * Robolectric tests of the launcher screen, opened through the manifest's launcher intent before
 * each test. Clicks on the three buttons are checked by the intent each one starts, read back from
 * the activity's shadow. The open button must start the live wallpaper picker for IceSnowFallFree
 * and finish. When no activity can take that intent, it must show wallpaper_cant_load instead,
 * under both the running SDK level and 15.
 */
package com.brivetro.icesnowfallfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	/** Opens the screen as a launcher does: the manifest's launcher intent for this package. */
	@Before
	public void launch() {
		// The intent is resolved from the manifest, so the test fails if the launcher entry names
		// another activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brivetro.icesnowfallfree");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start and resume, so the buttons are laid out and shown.
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	private Intent click(int button) {
		activity.findViewById(button).performClick();
		// Returns null if the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsThreeLabelledButtons() {
		int[] buttons = {R.id.rlOpenButton, R.id.rlSeeMoreButton, R.id.rlRateButton};
		String[] words = {"Open", "See more", "Rate"};
		for (int i = 0; i < buttons.length; i++) {
			ViewGroup button = activity.findViewById(buttons[i]);
			assertTrue(button.isShown() && button.isClickable());
			// A button's label is the text of its first child view.
			assertEquals(words[i], ((TextView) button.getChildAt(0)).getText().toString());
		}
	}

	@Test
	public void openStartsTheWallpaperPreviewAndFinishes() {
		activity.findViewById(R.id.rlOpenButton).performClick();
		// The started intent is captured together with its request code, which must be 0.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
		// The extra must name the wallpaper service component in this package.
		assertEquals(new ComponentName("com.brivetro.icesnowfallfree", "com.brivetro.icesnowfallfree.IceSnowFallFree"),
				started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertEquals(0, started.requestCode);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void seeMoreOpensTheDeveloperPage() {
		Intent intent = click(R.id.rlSeeMoreButton);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://play.google.com/store/apps/developer?id=ExampleDevStudio", intent.getDataString());
	}

	@Test
	public void rateOpensTheAppPage() {
		Intent intent = click(R.id.rlRateButton);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.brivetro.icesnowfallfree", intent.getDataString());
	}

	@Test
	public void openWithNoPickerSaysSoAndFinishes() {
		// With checkActivities on, starting an intent that no activity resolves throws, so the
		// open button meets the case of having no picker.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		int sdk = Build.VERSION.SDK_INT;
		for (int device : new int[] {sdk, 15}) {
			launch();
			// SDK_INT is a static final field; it is changed by reflection and restored in
			// finally, so a throwing click cannot leak the fake level into other tests.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", device);
			try {
				activity.findViewById(R.id.rlOpenButton).performClick();
			} finally {
				ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
			}
			assertEquals(activity.getString(R.string.wallpaper_cant_load), ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
		}
		// Two toasts across the test: one per SDK level tried.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
