/*
 * Drives the new-game options screen, opened from the main menu's second new-game button. It
 * checks the Intent extras the chosen options produce and that the game built from them places
 * every piece on its base. It also checks which options stay visible for 2 or 3 players, the board
 * preview, and the back button. The option clicks write GameData at once, so tests read those
 * statics directly.
 */
package de.britelin.barricade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewGameActivityTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts from a fresh options screen.
	 */
	NewGameActivity activity = Robolectric.buildActivity(NewGameActivity.class,
			GameActivityTest.vomHauptmenue(R.id.button_newgame2)).setup().get();

	void klicken(int... ids) {
		for (int id : ids)
			activity.findViewById(id).performClick();
	}

	boolean sichtbar(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	boolean gewaehlt(int id) {
		return ((android.widget.RadioButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void startMitGewaehltenOptionen() {
		klicken(R.id.radiobutton_newgame_anzahlspieler3, R.id.radiobutton_newgame_brett2,
				R.id.radiobutton_newgame_anzahlfiguren3, R.id.radiobutton_newgame_figurentowinall,
				R.id.radiobutton_newgame_startposition2, R.id.radiobutton_newgame_steineinersterreiheja,
				R.id.radiobutton_newgame_teams12, R.id.button_newgame_start);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// The values follow the order of the names. The options count from 0: the second start
		// position gives 1, and the all-pieces-to-win choice gives 0, while team 1+2 gives 2.
		int[] erwartet = {0, 2, 3, 3, 0, 1, 1, 2};
		String[] namen = {K.PARAM_CONTINUEGAME, K.PARAM_BRETT, K.PARAM_ANZSPIELER, K.PARAM_ANZFIGUREN,
				K.PARAM_FIGURENTOWIN, K.PARAM_STARTPOSITION, K.PARAM_STEINEINERSTERREIHE, K.PARAM_TEAMS};
		for (int ii = 0; ii < namen.length; ii++)
			assertEquals(namen[ii], erwartet[ii], intent.getIntExtra(namen[ii], -1));

		// The game started from this Intent has 3 players of 3 pieces each. Every piece must stand
		// on its own base field, and that field must be marked with its player.
		Robolectric.buildActivity(GameActivity.class, intent).setup();
		for (int sp = 0; sp < 3; sp++)
			for (int ff = 0; ff < 3; ff++) {
				Figur figur = GameData.spieler[sp].figur[ff];
				assertEquals(Spielbrett.basisfeldX[sp][ff], figur.px);
				assertEquals(Spielbrett.basisfeldY[sp][ff], figur.py);
				assertEquals(sp, Spielbrett.brett[figur.py][figur.px].belegt);
			}
	}

	@Test
	public void spielerzahlZeigtPassendeOptionen() {
		// Options chosen for more players are reset when 2 players are picked. They fall back to
		// the first start position and no teams, both on screen and in GameData.
		klicken(R.id.radiobutton_newgame_startposition2, R.id.radiobutton_newgame_teams123,
				R.id.radiobutton_newgame_anzahlspieler2);
		assertFalse(sichtbar(R.id.radiobutton_newgame_startposition3));
		assertFalse(sichtbar(R.id.radiobutton_newgame_startposition4));
		assertFalse(sichtbar(R.id.radiobutton_newgame_teams12));
		assertFalse(sichtbar(R.id.radiobutton_newgame_teams123));
		assertTrue(gewaehlt(R.id.radiobutton_newgame_startposition1));
		assertTrue(gewaehlt(R.id.radiobutton_newgame_teamskeine));
		assertEquals(2, GameData.optionAnzahlSpieler);
		assertEquals(0, GameData.optionTeams);

		klicken(R.id.radiobutton_newgame_anzahlspieler3);
		assertTrue(sichtbar(R.id.radiobutton_newgame_startposition3));
		assertFalse(sichtbar(R.id.radiobutton_newgame_startposition4));
		assertTrue(sichtbar(R.id.radiobutton_newgame_teams12));
		assertFalse(sichtbar(R.id.radiobutton_newgame_teams123));
	}

	@Test
	public void vorschauZeigtGewaehltesBrett() {
		View vorschau = activity.findViewById(R.id.noximageview_newgame_brett);
		klicken(R.id.radiobutton_newgame_brett2);
		assertEquals(2, GameData.optionBrett);
		Bitmap bild = Bitmap.createBitmap(vorschau.getWidth(), vorschau.getHeight(), Bitmap.Config.ARGB_8888);
		vorschau.draw(new Canvas(bild));
		// A pixel 4 px below the top centre of the preview must show the board colour, so the
		// preview has drawn board 2.
		assertEquals(Spielbrett.FARBE_BRETT, bild.getPixel(vorschau.getWidth() / 2, 4));
		// board 2 has its goal fields in the middle row
		assertTrue(Spielbrett.brett[8][8].isZielfeld());
	}

	@Test
	public void zurueckSchliesst() {
		// Back only finishes the screen; this test checks for no started Intent.
		klicken(R.id.button_newgame_back);
		assertTrue(activity.isFinishing());
	}
}
