/*
 * Tests the main menu by clicking its buttons and reading the Intent each one started, using
 * GameActivityTest.vomHauptmenue. It covers the continue button, which depends on the saved-game
 * flag, and the extras of the quick game. It also covers the rate button with and without an app
 * that can open its link, and the quit button, whose System.exit is caught.
 */
package de.britelin.barricade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity starten() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Registers another app's activity for the filter, as an installed app would. */
	static void appAnbieten(String name, IntentFilter filter) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName komponente = new ComponentName("org.example." + name, "org.example." + name + ".Main");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(komponente);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(komponente, filter);
	}

	@Test
	public void continueNurMitSpielstand() {
		// The flag is read when the menu is created, so a second MainActivity is needed to see the
		// button enabled after saving. Its Intent carries PARAM_CONTINUEGAME 1.
		assertFalse(starten().findViewById(R.id.button_continuegame).isEnabled());
		Speicher.saveInt(RuntimeEnvironment.getApplication(), K.SAVE_VORHANDEN, 1);
		Button button = (Button) starten().findViewById(R.id.button_continuegame);
		assertTrue(button.isEnabled());
		assertEquals(1, GameActivityTest.vomHauptmenue(R.id.button_continuegame).getIntExtra(K.PARAM_CONTINUEGAME, 0));
	}

	@Test
	public void schnellesSpielStartetGameActivity() {
		Intent intent = GameActivityTest.vomHauptmenue(R.id.button_newgame);
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// A default of -1 makes a missing extra fail instead of matching 0.
		assertEquals(0, intent.getIntExtra(K.PARAM_CONTINUEGAME, -1));
		assertEquals(0, intent.getIntExtra(K.PARAM_BRETT, -1));
		assertEquals(4, intent.getIntExtra(K.PARAM_ANZSPIELER, -1));
		assertEquals(5, intent.getIntExtra(K.PARAM_ANZFIGUREN, -1));
		assertEquals(1, intent.getIntExtra(K.PARAM_FIGURENTOWIN, -1));
	}

	@Test
	public void neuesSpielUndEinstellungen() {
		assertEquals(NewGameActivity.class.getName(), GameActivityTest.vomHauptmenue(R.id.button_newgame2).getComponent().getClassName());
		Intent intent = GameActivityTest.vomHauptmenue(R.id.button_settings);
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra(K.PARAM_CONTINUEGAME, -1));
	}

	@Test
	public void bewertenOhneStoreZeigtToast() {
		Application app = RuntimeEnvironment.getApplication();
		// With activity checks on, startActivity throws ActivityNotFoundException when nothing
		// handles the Intent. The menu then shows this toast and no started Intent is recorded,
		// hence null.
		shadowOf(app).checkActivities(true);
		assertNull(GameActivityTest.vomHauptmenue(R.id.button_rate));
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bewertenOeffnetBrowser() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).checkActivities(true);
		// Only an https VIEW handler is registered, so the web link to the store is the Intent
		// that resolves.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("https");
		appAnbieten("browser", filter);
		Intent intent = GameActivityTest.vomHauptmenue(R.id.button_rate);
		assertEquals("https://play.google.com/store/apps/details?id=de.britelin.barricade", intent.getDataString());
	}

	@Test
	public void beendenSchliesstProzess() {
		MainActivity activity = starten();
		final int[] status = {-1};
		SecurityManager vorher = System.getSecurityManager();
		// This manager allows every check except exit, where it records the code and throws, so
		// the test process keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(java.security.Permission perm) { }
			@Override public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			activity.findViewById(R.id.button_quit).performClick();
			fail();
		} catch (IllegalStateException e) {
			// System.exit abgefangen, von android:onClick eingepackt
			assertTrue(e.getCause().getCause() instanceof SecurityException);
		} finally {
			// Restoring the earlier manager in finally keeps the exit trap from reaching later
			// tests.
			System.setSecurityManager(vorher);
		}
		assertEquals(0, status[0]);
		assertTrue(activity.isFinishing());
	}
}
