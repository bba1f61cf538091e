/*
 * Tests the settings screen and how its values reach the game. Name and speed are saved on back
 * and applied in the next game. A photo taken with a registered camera app is stored, shown, drawn
 * on the game's portrait button, and reset. A debug screen appears only for one name. The back
 * button returns to a running game when settings was opened from it. Games are driven through a
 * GameActivityTest instance, whose static state is shared with these tests.
 */
package de.britelin.barricade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Gives access to the non-static helpers of GameActivityTest; spielStarten fills its activity
	 * and view fields.
	 */
	GameActivityTest spiel = new GameActivityTest();

	static SettingsActivity einstellungen(Intent intent) {
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	static int bildMitte(ImageView iv) {
		// Assumes the image view holds a BitmapDrawable. Samples the centre pixel, which the photo
		// tests use as its colour.
		Bitmap bild = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		return bild.getPixel(bild.getWidth() / 2, bild.getHeight() / 2);
	}

	@Test
	public void nameUndTempoGeltenImNaechstenSpiel() {
		SettingsActivity activity = einstellungen(GameActivityTest.vomHauptmenue(R.id.button_settings));
		EditText name = (EditText) activity.findViewById(R.id.edittext_settings_name);
		assertEquals("Player", name.getText().toString());
		name.setText("Anna");
		activity.findViewById(R.id.radiobutton_settings_speed2).performClick();
		activity.findViewById(R.id.button_settings_back).performClick();
		assertTrue(activity.isFinishing());
		assertEquals("Anna", Speicher.loadSpielerName(app));
		// Speed 2 is stored as 2, and in the next game it gives a 1000 ms roll delay, a 2000 ms
		// end-of-move delay and 14 steps per move.
		assertEquals(2, Speicher.loadSettingSpeed(app));

		spiel.spielStarten(GameActivityTest.vomHauptmenue(R.id.button_newgame));
		GameActivityTest.warteAufSpieler0();
		assertEquals("Anna", spiel.zv.zeile1);
		assertEquals(1000, GameData.delay_wuerfeln);
		assertEquals(2000, GameData.delay_zugende);
		assertEquals(14, GameData.streckeSchritte);

		activity = einstellungen(GameActivityTest.vomHauptmenue(R.id.button_settings));
		assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.radiobutton_settings_speed2)).isChecked());
		// Resetting the name puts back the default "Player" shown when the screen first opens.
		activity.findViewById(R.id.button_settings_resetname).performClick();
		name = (EditText) activity.findViewById(R.id.edittext_settings_name);
		assertEquals("Player", name.getText().toString());
	}

	@Test
	public void fotoAufnehmenUndZuruecksetzen() throws Exception {
		// With no activity for image capture, the photo button is disabled.
		assertFalse(einstellungen(new Intent()).findViewById(R.id.button_settings_takephoto).isEnabled());

		MainActivityTest.appAnbieten("camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
		SettingsActivity activity = einstellungen(GameActivityTest.vomHauptmenue(R.id.button_settings));
		View knopf = activity.findViewById(R.id.button_settings_takephoto);
		assertTrue(knopf.isEnabled());
		knopf.performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult aufnahme = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, aufnahme.intent.getAction());

		// A 160 x 120 magenta picture comes back as the "data" extra of the capture result.
		Bitmap foto = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		foto.eraseColor(0xffff00ff);
		shadowOf(activity).receiveResult(aufnahme.intent, Activity.RESULT_OK, new Intent().putExtra("data", foto));
		File datei = new File(app.getFilesDir(), "playerpic");
		Bitmap gespeichert;
		try (FileInputStream eingabe = new FileInputStream(datei)) {
			gespeichert = BitmapFactory.decodeStream(eingabe);
		}
		// The stored file is 120 x 120, the height of the photo in both directions, and the centre
		// stays magenta.
		assertEquals(120, gespeichert.getWidth());
		assertEquals(120, gespeichert.getHeight());
		assertEquals(0xffff00ff, bildMitte((ImageView) activity.findViewById(R.id.imageview_settings_photo)));

		spiel.spielStarten(GameActivityTest.vomHauptmenue(R.id.button_newgame));
		GameActivityTest.warteAufSpieler0();
		Bitmap bildschirm = spiel.zeichnen();
		Rect portrait = NoxZoomView.fakeButton[2].rect;
		// The portrait is button 2 of the game's bar, and its centre pixel shows the stored photo.
		assertEquals(0xffff00ff, bildschirm.getPixel(portrait.centerX(), portrait.centerY()));

		activity.findViewById(R.id.button_settings_resetpicture).performClick();
		assertFalse(datei.exists());
		// Resetting deletes the file and shows a red default picture.
		assertEquals(0xffff0000, bildMitte((ImageView) activity.findViewById(R.id.imageview_settings_photo)));
	}

	/**
	 * Searches depth first and returns the first Button reached, or null if the tree holds none.
	 */
	static Button knopfIn(View view) {
		if (view instanceof Button)
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int ii = 0; ii < ((ViewGroup) view).getChildCount(); ii++) {
				Button knopf = knopfIn(((ViewGroup) view).getChildAt(ii));
				if (knopf != null)
					return knopf;
			}
		return null;
	}

	@Test
	public void debugNurMitNameDebug() {
		SettingsActivity activity = einstellungen(new Intent());
		// The debug button is hidden until the saved name is "debug", and it opens DebugActivity.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_settings_debug).getVisibility());
		Speicher.saveSpielerName(app, "debug");
		activity = einstellungen(new Intent());
		View debug = activity.findViewById(R.id.button_settings_debug);
		assertEquals(View.VISIBLE, debug.getVisibility());
		debug.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());

		DebugActivity debugActivity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
		knopfIn(debugActivity.findViewById(R.id.scrollview_debug_main)).performClick();
		String text = ((TextView) debugActivity.findViewById(R.id.textview_debug_main)).getText().toString();
		// The text is checked against the screen size and SDK level of the simulated device.
		assertTrue(text, text.startsWith("Screen: 320 x 470px"));
		assertTrue(text, text.contains("SDK_INT: 35"));
		assertTrue(text, text.contains("maxMemory: "));

		Intent brett1 = GameActivityTest.vomHauptmenue(R.id.button_newgame).putExtra(K.PARAM_BRETT, 1);
		spiel.spielStarten(brett1);
		// Board 1 from the Intent has goal fields at x 0 and 1 in row 11 and at x 0 in row 12,
		// indexed as brett[y][x].
		assertTrue(Spielbrett.brett[11][0].isZielfeld());
		assertTrue(Spielbrett.brett[11][1].isZielfeld());
		assertTrue(Spielbrett.brett[12][0].isZielfeld());
	}

	@Test
	public void zurueckInsLaufendeSpiel() {
		spiel.spielStarten(GameActivityTest.vomHauptmenue(R.id.button_newgame));
		GameActivityTest.warteAufSpieler0();
		String gespeichert = GameActivityTest.zustand();
		// Button 2 in the game opens settings: the game finishes and passes PARAM_CONTINUEGAME 1
		// on.
		spiel.knopfTippen(2);
		GameActivityTest.warten(100);
		assertTrue(spiel.activity.isFinishing());
		Intent intent = shadowOf(spiel.activity).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra(K.PARAM_CONTINUEGAME, 0));

		SettingsActivity activity = einstellungen(intent);
		// Back from settings then starts the game with continue set, and the game comes back in
		// the state saved before.
		activity.findViewById(R.id.button_settings_back).performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra(K.PARAM_CONTINUEGAME, 0));
		spiel.spielStarten(intent);
		assertEquals(gespeichert, GameActivityTest.zustand());
	}
}
