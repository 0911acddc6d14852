/*
 * Robolectric tests that drive IceSnowFallFree through WallpaperHost. show() binds the engine and
 * makes it visible, and run() advances the main looper so the engine draws 30 ms frames into
 * host.screen. edit() writes the same preferences file the engine listens to. Expected colours
 * come from the centre pixel of drawable resources, blended over the background where flakes are
 * semi-transparent. The tests also read engine fields such as pref_*, b_layer_* and count_layer_*
 * directly, which is why they share its package.
 */
package com.brivetro.icesnowfallfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceActivity;
import host.Start;
import host.WallpaperHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IceSnowFallFreeTest {

	/**
	 * Robolectric gives each test a fresh application, so preferences written in one test do not
	 * carry into the next.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private WallpaperHost host;
	private IceSnowFallFree wallpaper;

	/**
	 * Must run before any use of host or wallpaper; the engine then has a surface and is visible,
	 * so frames start on run().
	 */
	private void show() throws Exception {
		host = new WallpaperHost(app).show();
		wallpaper = (IceSnowFallFree) host.service;
	}

	/**
	 * Writes the engine's own preferences file, so commit() reaches its listener; several tests
	 * assert straight after commit() without running the looper.
	 */
	private SharedPreferences.Editor edit() {
		return app.getSharedPreferences(IceSnowFallFree.PREFERENCES, Context.MODE_PRIVATE).edit();
	}

	/** The colour at the middle of a bitmap: each placeholder is one solid shape there. */
	private static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * Resolves the drawable by its resource name, so a table entry such as "s_23_b" names the art
	 * directly.
	 */
	private int art(String name) {
		return centre(BitmapFactory.decodeResource(app.getResources(),
				app.getResources().getIdentifier(name, "drawable", app.getPackageName())));
	}

	/** A flake's colour drawn over the background with the given alpha. */
	private static int over(int flake, int back, int alpha) {
		// Per-channel blend rounded down: a red of 255 over 0 at alpha 200 gives (255*200 +
		// 0*55)/255 = 200.
		return Color.rgb((Color.red(flake) * alpha + Color.red(back) * (255 - alpha)) / 255,
				(Color.green(flake) * alpha + Color.green(back) * (255 - alpha)) / 255,
				(Color.blue(flake) * alpha + Color.blue(back) * (255 - alpha)) / 255);
	}

	/** Pixels of the display area, above the bar, within 3 steps of a colour. */
	private int pixels(int colour) {
		int found = 0;
		// Scans only the width_canvas by height_canvas display, not the bar below it. The
		// tolerance of 3 absorbs rounding in the blend.
		for (int y = 0; y < wallpaper.height_canvas; y++) {
			for (int x = 0; x < wallpaper.width_canvas; x++) {
				int p = host.screen.getPixel(x, y);
				if (Math.abs(Color.red(p) - Color.red(colour)) <= 3 && Math.abs(Color.green(p) - Color.green(colour)) <= 3
						&& Math.abs(Color.blue(p) - Color.blue(colour)) <= 3) {
					found++;
				}
			}
		}
		return found;
	}

	/** The background fills most of the display, and far and middle flakes show in the snow colour. */
	private void assertFrameShows(String back, String snow) {
		int background = art(back);
		// More than half of the display area must match the background colour.
		assertTrue(pixels(background) > wallpaper.width_canvas * wallpaper.height_canvas / 2);
		// Expects the far (_bb) and middle (_b) flake art to be drawn somewhere at alpha 200 over
		// that background.
		assertTrue(pixels(over(art(snow + "_bb"), background, 200)) > 0);
		assertTrue(pixels(over(art(snow + "_b"), background, 200)) > 0);
	}

	@Test
	public void drawsTheStoredChoicesEvery30msWhileVisible() throws Exception {
		edit().putString(IceSnowFallFree.PREF_BACKGROUND, "5").putString(IceSnowFallFree.PREF_SNOW_COLOR, "23").commit();
		show();
		// Baseline taken after show(), because the first frame may already have posted.
		int posted = host.posts;
		host.run(300);
		// 300 ms at one frame per 30 ms gives exactly 10 more posts.
		assertEquals(posted + 10, host.posts);
		assertFrameShows("b_5", "s_23");
		// The bottom-left pixel lies in the bar below the display, which must stay black.
		assertEquals(Color.BLACK, host.screen.getPixel(0, host.screen.getHeight() - 1));

		// The copy is needed because host.screen is redrawn in place by later frames.
		Bitmap before = host.screen.copy(Bitmap.Config.ARGB_8888, false);
		host.run(30);
		assertFalse(before.sameAs(host.screen));

		// Once hidden, no frame posts, however long the looper runs.
		host.hide();
		posted = host.posts;
		host.run(300);
		assertEquals(posted, host.posts);
	}

	@Test
	public void eachChoiceGivesEachLayerItsArt() throws Exception {
		show();
		// Rows are the stored background, the stored snow colour, the expected background art and
		// the expected flake art base. The stored pair 0/1 and the unknown pair 3/7 both end up
		// with b_16 and s_24.
		String[][] choices = {{"0", "1", "b_16", "s_24"}, {"5", "22", "b_5", "s_22"}, {"15", "23", "b_15", "s_23"},
				{"16", "24", "b_16", "s_24"}, {"3", "7", "b_16", "s_24"}};
		// blur, perspective, then the variant each of layers 0 to 3 takes
		Object[][] effects = {{true, true, "_b", "_b", "_b", "_b"}, {true, false, "_b", "_b", "_b", "_b"},
				{false, true, "_b", "", "_b", "_bb"}, {false, false, "", "", "", ""}};
		for (String[] choice : choices) {
			for (Object[] effect : effects) {
				edit().putString(IceSnowFallFree.PREF_BACKGROUND, choice[0]).putString(IceSnowFallFree.PREF_SNOW_COLOR, choice[1])
						.putBoolean(IceSnowFallFree.PREF_BLUR, (Boolean) effect[0])
						.putBoolean(IceSnowFallFree.PREF_PERSPECTIVE, (Boolean) effect[1]).commit();
				// One frame applies the stored change, since art changes are rebuilt on the next
				// frame.
				host.run(30);
				String at = choice[1] + " blur " + effect[0] + " perspective " + effect[1];
				assertEquals(at, art(choice[2]), centre(wallpaper.b_back));
				// Only the first bitmap of each layer is compared, by its centre pixel.
				Bitmap[] layers = {wallpaper.b_layer_0[0], wallpaper.b_layer_1[0], wallpaper.b_layer_2[0], wallpaper.b_layer_3[0]};
				for (int layer = 0; layer < 4; layer++) {
					assertEquals(at + " layer " + layer, art(choice[3] + effect[2 + layer]), centre(layers[layer]));
				}
			}
		}
	}

	@Test
	public void snowCountPicksEachLayersFlakesFromItsTable() throws Exception {
		show();
		// Rows are snow count choices 0 to 2, and columns are the flakes expected in layers 0 to
		// 3; for example, choice 1 gives 2, 4, 6 and 9.
		int[][] counts = {{1, 3, 5, 8}, {2, 4, 6, 9}, {3, 5, 7, 10}};
		for (int choice = 2; choice >= 0; choice--) {
			edit().putString(IceSnowFallFree.PREF_SNOW_COUNT, String.valueOf(choice)).commit();
			host.run(30);
			int[] drawn = {wallpaper.count_layer_0, wallpaper.count_layer_1, wallpaper.count_layer_2, wallpaper.count_layer_3};
			Bitmap[][] slots = {wallpaper.b_layer_0, wallpaper.b_layer_1, wallpaper.b_layer_2, wallpaper.b_layer_3};
			for (int layer = 0; layer < 4; layer++) {
				assertEquals("count " + choice + " layer " + layer, counts[choice][layer], drawn[layer]);
				// The last slot the count uses must hold a bitmap, so count and array agree.
				assertNotNull(slots[layer][drawn[layer] - 1]);
			}
		}
	}

	@Test
	public void transparencyAppliesAtOnceWithTheNearLayer35StepsMoreOpaque() throws Exception {
		show();
		// Rows are the stored transparency, the expected p_PDtrans alpha and the expected
		// p_layer_0 alpha. Choice 5 gives 10 and 10 + 35 = 45, while choice 0 gives 255 for both.
		int[][] alphas = {{0, 255, 255}, {5, 10, 45}, {3, 100, 135}};
		for (int[] alpha : alphas) {
			edit().putString(IceSnowFallFree.PREF_SNOW_TRANSP, String.valueOf(alpha[0])).commit();
			// No looper run comes between commit and assert, so the paints change inside the
			// preference listener.
			assertEquals(alpha[1], wallpaper.p_PDtrans.getAlpha());
			assertEquals(alpha[2], wallpaper.p_layer_0.getAlpha());
			// A transparency change must not ask for a rebuild.
			assertFalse(wallpaper.pref_engine_reinit);
		}
	}

	@Test
	public void aSurfaceThatGivesNoCanvasSkipsTheFrameAndTheLoopGoesOn() throws Exception {
		// With canvasReady false, lockCanvas returns null until it is switched back.
		host = new WallpaperHost(app);
		host.canvasReady = false;
		host.show();
		int asked = host.locks;
		host.run(300);
		// The loop still asks for a canvas every 30 ms, ten times in 300 ms, but posts nothing.
		assertEquals(asked + 10, host.locks);
		assertEquals(0, host.posts);
		host.canvasReady = true;
		host.run(30);
		// Exactly one post after one frame shows that the loop kept running and recovers as soon
		// as a canvas is given.
		assertEquals(1, host.posts);
	}

	@Test
	public void aChoiceOnTheSettingsScreenShowsInTheNextFrame() throws Exception {
		show();
		// The settings screen is opened through the host's entry; the first frame then shows b_15
		// with s_22.
		PreferenceActivity settings = (PreferenceActivity) host.openSettings();
		host.run(30);
		assertFrameShows("b_15", "s_22");

		// Theme 22 sets background 5 and snow colour 23, matching its row in the themes table of
		// eachThemeSetsItsBackgroundSnowAndResetsTheEffects.
		Start.choose(settings, IceSnowFallFree.PREF_THEME, "22");
		host.run(30);
		assertFrameShows("b_5", "s_23");
	}

	@Test
	public void eachThemeSetsItsBackgroundSnowAndResetsTheEffects() throws Exception {
		show();
		// Rows are the theme, then the background and snow colour that theme must store.
		String[][] themes = {{"0", "0", "1"}, {"21", "15", "22"}, {"22", "5", "23"}, {"1", "16", "24"}};
		for (String[] theme : themes) {
			// The opposite values are stored first, so each theme's reset shows: transparency 1,
			// perspective and size on, x and blur off.
			edit().putString(IceSnowFallFree.PREF_SNOW_TRANSP, "4").putBoolean(IceSnowFallFree.PREF_PERSPECTIVE, false)
					.putBoolean(IceSnowFallFree.PREF_SIZE_DISP, false).putBoolean(IceSnowFallFree.PREF_X_DISP, true)
					.putBoolean(IceSnowFallFree.PREF_BLUR, true).commit();
			edit().putString(IceSnowFallFree.PREF_THEME, theme[0]).commit();
			assertEquals(Integer.parseInt(theme[1]), wallpaper.pref_background);
			assertEquals(Integer.parseInt(theme[2]), wallpaper.pref_snow_color);
			assertEquals(1, wallpaper.pref_snow_transp);
			assertTrue(wallpaper.pref_perspective && wallpaper.pref_size_disp);
			assertFalse(wallpaper.pref_x_disp || wallpaper.pref_blur);
		}
	}

	@Test
	public void artAndCountChangesRebuildOnTheNextFrameSwitchesApplyAtOnce() throws Exception {
		show();
		// The old reference is kept so the test can tell whether the bitmap was replaced.
		Bitmap back = wallpaper.b_back;
		// The change only raises pref_engine_reinit; the old background stays until a frame runs.
		edit().putString(IceSnowFallFree.PREF_BACKGROUND, "5").commit();
		assertTrue(wallpaper.pref_engine_reinit);
		assertSame(back, wallpaper.b_back);
		host.run(30);
		assertFalse(wallpaper.pref_engine_reinit);
		assertNotSame(back, wallpaper.b_back);

		// Each editor commits one change, and each must raise the flag and be cleared by the next
		// frame.
		SharedPreferences.Editor[] rebuilds = {edit().putString(IceSnowFallFree.PREF_SNOW_COLOR, "23"),
				edit().putString(IceSnowFallFree.PREF_SNOW_COUNT, "2"), edit().putBoolean(IceSnowFallFree.PREF_PERSPECTIVE, false),
				edit().putBoolean(IceSnowFallFree.PREF_SIZE_DISP, false), edit().putBoolean(IceSnowFallFree.PREF_BLUR, true)};
		for (SharedPreferences.Editor change : rebuilds) {
			change.commit();
			assertTrue(wallpaper.pref_engine_reinit);
			host.run(30);
			assertFalse(wallpaper.pref_engine_reinit);
		}

		// Switches are applied without a rebuild. Smooth off turns bitmap filtering off on both
		// paints.
		edit().putBoolean(IceSnowFallFree.PREF_X_DISP, true).putBoolean(IceSnowFallFree.PREF_SMOOTH, false)
				.putBoolean(IceSnowFallFree.PREF_ENABLE_LAYER_0, false).putBoolean(IceSnowFallFree.PREF_ENABLE_LAYER_1, false)
				.putBoolean(IceSnowFallFree.PREF_ENABLE_LAYER_2, false).putBoolean(IceSnowFallFree.PREF_ENABLE_LAYER_3, false).commit();
		assertFalse(wallpaper.pref_engine_reinit);
		assertTrue(wallpaper.pref_x_disp);
		assertFalse(wallpaper.p_PDtrans.isFilterBitmap() || wallpaper.p_layer_0.isFilterBitmap());
		host.run(30);
		// With all four layers disabled, every display pixel is the b_5 background.
		assertEquals(wallpaper.width_canvas * wallpaper.height_canvas, pixels(art("b_5")));
	}
}
