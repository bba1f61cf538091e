/*
 * Drives the game screen with Robolectric. Each test clicks a main-menu button to get a start
 * Intent, builds GameActivity from it and takes the NoxZoomView from the content frame. It then
 * sends touch events and advances the main looper's clock, so the game's delayed steps run without
 * real waiting. Board positions are set up by writing the static game state (Spielbrett.brett,
 * GameData, NoxZoomView fields) directly. Because that state is static, it survives from one
 * activity instance to the next within a test; the save tests rely on this and reset it by hand to
 * act like a new process. Other test classes reuse these helpers.
 */
package de.britelin.barricade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game screen, driven through its touches and the main looper as the app runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

	/**
	 * Kept after setup so a test can take the activity through pause, stop and destroy later.
	 */
	ActivityController<GameActivity> controller;
	GameActivity activity;
	NoxZoomView zv;

	/**
	 * Moves the main looper's clock forward by ms and runs every task that falls due up to then,
	 * including posted delays of the game.
	 */
	static void warten(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Uses a fresh MainActivity for each call. Returns the Intent the click started, or null if
	 * the click started no activity.
	 */
	static Intent vomHauptmenue(int button) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	void spielStarten(Intent intent) {
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		activity = controller.get();
		// The first child of the content frame is cast to NoxZoomView, so this relies on
		// GameActivity setting that view as its content.
		zv = (NoxZoomView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric draws no frames itself: one frame lays out the bar and its buttons.
		zeichnen();
	}

	/** Draws one frame of the game view, as the phone's screen would. */
	Bitmap zeichnen() {
		// The bitmap takes the laid-out size of the view; createBitmap rejects a width or height
		// of zero, so this needs the layout done by setup().
		Bitmap bild = Bitmap.createBitmap(zv.getWidth(), zv.getHeight(), Bitmap.Config.ARGB_8888);
		zv.draw(new Canvas(bild));
		return bild;
	}

	/** Runs the main looper until the condition holds, for at most a minute of game time. */
	static void bis(BooleanSupplier bedingung) {
		// Polls up to 600 times at 100 ms, which is 60 s of looper time, and stops as soon as the
		// condition holds. The assertion afterwards turns a timeout into a failure instead of a
		// silent pass.
		for (int zz = 0; zz < 600 & !bedingung.getAsBoolean(); zz++)
			warten(100);
		assertTrue(bedingung.getAsBoolean());
	}

	static void warteAufSpieler0() {
		// Both modes count as reaching player 0's turn: with a move, player 0 picks a start field;
		// without one, the game waits for the sit-out button.
		bis(() -> NoxZoomView.aktspieler == 0 & (GameData.gameModus == K.GAMEMODUS_SELEKT_STARTFELD | GameData.gameModus == K.GAMEMODUS_AUSSETZEN));
	}

	void beruehren(int aktion, float px, float py) {
		// Down time and event time are both now, with no meta keys, so each event reads as a fresh
		// touch.
		long zeit = SystemClock.uptimeMillis();
		zv.dispatchTouchEvent(MotionEvent.obtain(zeit, zeit, aktion, px, py, 0));
	}

	void tippen(float px, float py) {
		beruehren(MotionEvent.ACTION_DOWN, px, py);
		beruehren(MotionEvent.ACTION_UP, px, py);
	}

	void feldTippen(int[] feld) {
		// Board field (x, y) is tapped at board units x*8+12, y*8+12, which the view's projection
		// turns into screen pixels; for example, field (8,0) becomes board point (76,12).
		tippen(zv.projektionX(feld[0] * 8 + 12), zv.projektionY(feld[1] * 8 + 12));
	}

	void knopfTippen(int nr) {
		// The button rects are in screen pixels and are only laid out after a frame has been
		// drawn, which spielStarten does.
		Rect rr = NoxZoomView.fakeButton[nr].rect;
		tippen(rr.exactCenterX(), rr.exactCenterY());
	}

	/** The first selectable field with this effect and without a block, or null. */
	static int[] finde(int effekt) {
		// Scans row by row from the top, so the match returned is the topmost one and, within that
		// row, the leftmost.
		for (int yy = 0; yy < 17; yy++)
			for (int xx = 0; xx < 17; xx++)
				if (Spielbrett.brett[yy][xx].selektbar & Spielbrett.brett[yy][xx].effekt == effekt
						& Spielbrett.brett[yy][xx].belegt != 6)
					return new int[] {xx, yy};
		return null;
	}

	static void versetzen(int sp, int ff, int px, int py) {
		Figur figur = GameData.spieler[sp].figur[ff];
		// The old field is emptied first because setzen only writes the new field; without this
		// line the old field would still show the piece.
		Spielbrett.brett[figur.py][figur.px].belegt = -1;
		figur.setzen(px, py);
	}

	/** Chooses the first movable piece of player 0; returns its index. */
	int figurWaehlen() {
		// Effect 1 marks whatever player 0 may tap at this moment: the pieces first, then, once
		// one is chosen, the fields it can reach.
		int[] figur = finde(1);
		feldTippen(figur);
		assertEquals(K.GAMEMODUS_SELEKT_ZIELFELD, GameData.gameModus);
		return GameData.spieler[0].getFigurIndex(figur[0], figur[1]);
	}

	/** Waits for player 0 and moves the first movable piece to the first field it reaches. */
	void spieler0Zieht() {
		warteAufSpieler0();
		figurWaehlen();
		feldTippen(finde(1));
	}

	@Test
	public void schnellesSpielErreichtSpieler0() {
		spielStarten(vomHauptmenue(R.id.button_newgame));
		assertEquals(4, GameData.optionAnzahlSpieler);
		warteAufSpieler0();
		assertTrue(NoxZoomView.wuerfel >= 1 & NoxZoomView.wuerfel <= 6);
		if (GameData.gameModus == K.GAMEMODUS_SELEKT_STARTFELD)
			assertNotNull(finde(1));
		else
			assertTrue(NoxZoomView.fakeButton[3].visible);
	}

	@Test
	public void zugSchlaegtGegnerZurueckInDieBasis() {
		spielStarten(vomHauptmenue(R.id.button_newgame));
		warteAufSpieler0();
		int fig = figurWaehlen();
		int[] ziel = finde(1);
		// Player 1's piece 0 is put on the chosen target before the tap, so the move is certain to
		// land on an opponent.
		versetzen(1, 0, ziel[0], ziel[1]);
		feldTippen(ziel);
		assertEquals(K.GAMEMODUS_FIGUR_ZIEHT, GameData.gameModus);
		// Waiting for the turn to pass lets the move animation finish; only then are both pieces
		// checked. The beaten piece must be on a base field marked as player 1's.
		bis(() -> NoxZoomView.aktspieler != 0);
		Figur figur = GameData.spieler[0].figur[fig];
		assertEquals(ziel[0], figur.px);
		assertEquals(ziel[1], figur.py);
		assertEquals(0, Spielbrett.brett[ziel[1]][ziel[0]].belegt);
		Figur geschlagen = GameData.spieler[1].figur[0];
		assertTrue(geschlagen.aufBasis);
		assertEquals(1, Spielbrett.brett[geschlagen.py][geschlagen.px].belegt);
	}

	@Test
	public void steinSetzenUndAussetzen() {
		spielStarten(vomHauptmenue(R.id.button_newgame));
		warteAufSpieler0();
		figurWaehlen();
		int[] ziel = finde(1);
		// A 6 on the target puts a block there, so the arriving piece has to take it and move it.
		// After 2.5 s the game asks for a new field for the block.
		Spielbrett.brett[ziel[1]][ziel[0]].belegt = 6;
		feldTippen(ziel);
		warten(2500);
		assertEquals(K.GAMEMODUS_SELEKT_ZIELFELD_STEIN, GameData.gameModus);
		assertTrue(NoxZoomView.leisteShowStein);
		// Effect 3 marks the fields the block may go on. Tapping one shows button 3, which
		// confirms the block there and passes the turn within 100 ms.
		int[] feld = finde(3);
		feldTippen(feld);
		assertTrue(NoxZoomView.fakeButton[3].visible);
		knopfTippen(3);
		assertEquals(6, Spielbrett.brett[feld[1]][feld[0]].belegt);
		warten(100);
		assertEquals(1, NoxZoomView.aktspieler);
	}

	@Test
	public void ohneZugSetztSpielerAus() {
		spielStarten(vomHauptmenue(R.id.button_newgame));
		// Marking every piece of player 0 as in the goal before the first roll leaves no move, so
		// the game must make player 0 sit out.
		for (Figur figur : GameData.spieler[0].figur)
			figur.imZiel = true;
		warteAufSpieler0();
		assertEquals(K.GAMEMODUS_AUSSETZEN, GameData.gameModus);
		assertTrue(NoxZoomView.fakeButton[3].visible);
		knopfTippen(3);
		warten(100);
		assertEquals(1, NoxZoomView.aktspieler);
		assertFalse(NoxZoomView.fakeButton[3].visible);
	}

	@Test
	public void computerSpielenSelbst() {
		spielStarten(vomHauptmenue(R.id.button_newgame));
		spieler0Zieht();
		Set<Integer> gesehen = new HashSet<>();
		// Records every player seen as current while polling and stops once all four have been.
		// This shows that players 1 to 3 took their turns without any touch input.
		bis(() -> {
			gesehen.add(NoxZoomView.aktspieler);
			return gesehen.size() == 4;
		});
		warteAufSpieler0();
		assertTrue(gesehen.containsAll(java.util.Arrays.asList(1, 2, 3)));
		// Counts the pieces of players 1 to 3 that have left their base; with 5 pieces each, up to
		// 15.
		int unterwegs = 0;
		for (int sp = 1; sp < 4; sp++)
			for (int ff = 0; ff < 5; ff++)
				if (!GameData.spieler[sp].figur[ff].aufBasis)
					unterwegs++;
		assertTrue(unterwegs > 0);
	}

	@Test
	public void spielendeZurueckZumHauptmenue() {
		Intent intent = vomHauptmenue(R.id.button_newgame);
		// Six pieces give one piece for each die value in the row below the goal.
		intent.putExtra(K.PARAM_ANZFIGUREN, 6);
		spielStarten(intent);
		// The saved flag is set here so the test can see the end of the game clear it.
		Speicher.saveInt(activity, K.SAVE_VORHANDEN, 1);
		// The pieces are moved while the game is still in its rolling mode, before the roll is
		// shown, so the game finds them in place when player 0's turn begins.
		bis(() -> NoxZoomView.aktspieler == 0 & GameData.gameModus == K.GAMEMODUS_WUERFELN);
		// six pieces in the row below the goal, 1 to 6 steps from it
		Spielbrett.brett[1][8].belegt = -1;
		for (int ff = 0; ff < 6; ff++)
			versetzen(0, ff, 8 - ff, 1);
		warteAufSpieler0();
		// The piece exactly as many steps from the goal as the die shows is at x = 9 - wuerfel;
		// for example, a roll of 4 selects piece 3 at x 5. The second tap sends it into the goal
		// at (8,0).
		feldTippen(new int[] {9 - NoxZoomView.wuerfel, 1});
		feldTippen(new int[] {8, 0});
		bis(() -> GameData.gameModus != K.GAMEMODUS_FIGUR_ZIEHT);
		// When the move ends, the game goes into the first end mode, clears the saved flag and
		// prepares the end sentence and picture.
		assertEquals(K.GAMEMODUS_SPIELENDE_REINFALLEN, GameData.gameModus);
		assertEquals(0, Speicher.loadInt(activity, K.SAVE_VORHANDEN, 1));
		assertEquals("Player beats Knut, Minnie and Yeti!", NoxAnimation.endSatz);
		assertNotNull(NoxAnimation.endPicture);
		// 6 s later the game waits for a tap; the tap starts the last phase, and 5 s after that
		// the game starts the main menu and finishes.
		warten(6000);
		assertEquals(K.GAMEMODUS_SPIELENDE_WARTEN, GameData.gameModus);
		tippen(10, 10);
		assertEquals(K.GAMEMODUS_SPIELENDE_RAUSFALLEN, GameData.gameModus);
		warten(5000);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** Board, pieces, current player and mode, as a save should bring them back. */
	static String zustand() {
		// Fields are written as belegt, effekt and a selectable mark, 289 of them. Pieces follow
		// as x,y or "ziel", then player, mode and die, so one string comparison checks a whole
		// restore.
		StringBuilder sb = new StringBuilder();
		for (int yy = 0; yy < 17; yy++)
			for (int xx = 0; xx < 17; xx++) {
				Spielfeld feld = Spielbrett.brett[yy][xx];
				sb.append(feld.belegt).append(feld.effekt).append(feld.selektbar ? 's' : '-');
			}
		for (int sp = 0; sp < 4; sp++)
			for (Figur figur : GameData.spieler[sp].figur)
				sb.append(figur.imZiel ? "ziel" : figur.px + "," + figur.py).append(' ');
		return sb + " spieler " + NoxZoomView.aktspieler + " modus " + GameData.gameModus + " wuerfel " + NoxZoomView.wuerfel;
	}

	@Test
	public void menueSpeichertUndFortsetzen() {
		spielStarten(vomHauptmenue(R.id.button_newgame));
		warteAufSpieler0();
		String gespeichert = zustand();
		// Button 0 is the menu button: it finishes the game and starts the main menu, and the
		// continue button brings back the same state.
		knopfTippen(0);
		warten(100);
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		spielStarten(vomHauptmenue(R.id.button_continuegame));
		assertEquals(gespeichert, zustand());

		// a new process: only the preferences are kept
		NoxZoomView.fakeButton = new FakeButton[4];
		GameData.spieler = new Spieler[4];
		Spielbrett.brett = new Spielfeld[17][17];
		GameData.gameModus = -1;
		NoxZoomView.aktspieler = 0;
		NoxZoomView.wuerfel = 0;
		NoxAnimation.modus = K.ANIMATION_NIX;
		spielStarten(vomHauptmenue(R.id.button_continuegame));
		assertEquals(gespeichert, zustand());
	}

	@Test
	public void neuesSpielBeginntMitSpieler0() {
		spielStarten(vomHauptmenue(R.id.button_newgame));
		spieler0Zieht();
		// leave while Yeti rolls; the phone destroys the finished game screen, and his turn waits
		// while the menus are open
		bis(() -> NoxZoomView.aktspieler == 3 & GameData.gameModus == K.GAMEMODUS_WUERFELN);
		knopfTippen(0);
		warten(100);
		// After destroy, 5 s of looper time must leave the state unchanged; a computer move posted
		// earlier would show up as a difference.
		controller.pause().stop().destroy();
		String gespeichert = zustand();
		warten(5000);
		assertEquals(gespeichert, zustand());

		NewGameActivity optionen = Robolectric.buildActivity(NewGameActivity.class,
				vomHauptmenue(R.id.button_newgame2)).setup().get();
		// The second game is set up for 2 players, so after its first round no field may hold a
		// piece of player 2 or 3 from the earlier 4-player game.
		optionen.findViewById(R.id.radiobutton_newgame_anzahlspieler2).performClick();
		optionen.findViewById(R.id.button_newgame_start).performClick();
		spielStarten(shadowOf(optionen).getNextStartedActivity());
		assertEquals(0, NoxZoomView.aktspieler);
		spieler0Zieht();
		bis(() -> NoxZoomView.aktspieler == 1);
		warteAufSpieler0();
		for (Spielfeld[] reihe : Spielbrett.brett)
			for (Spielfeld feld : reihe)
				assertTrue(feld.belegt != 2 & feld.belegt != 3);
	}

	@Test
	public void zoomenUndLeisteSchieben() {
		spielStarten(vomHauptmenue(R.id.button_newgame));
		// The board is 152 units wide and 76 units is its middle, so breite is its width on screen
		// before zooming.
		float breite = zv.projektionX(152) - zv.projektionX(0);
		float my = zv.projektionY(76);
		// Each spread goes from 160 to 300 px apart. Six of them would compound to about 43 times,
		// yet the ratio asserted below is 5, so the zoom stops at 5.
		for (int zz = 0; zz < 6; zz++)
			spreizen(160 - 80, 160 + 80, 10, 310, my);
		assertEquals(5f, (zv.projektionX(152) - zv.projektionX(0)) / breite, 0.01f);
		assertTrue(zv.projektionX(0) <= 0 & zv.projektionX(152) >= zv.getWidth());
		assertTrue(zv.projektionY(0) <= 0 & zv.projektionY(152) >= NoxZoomView.fakeButton[1].rect.top);

		Rect schieber = NoxZoomView.fakeButton[1].rect;
		beruehren(MotionEvent.ACTION_DOWN, schieber.exactCenterX(), schieber.exactCenterY());
		beruehren(MotionEvent.ACTION_MOVE, schieber.exactCenterX(), schieber.exactCenterY() - 400);
		beruehren(MotionEvent.ACTION_UP, schieber.exactCenterX(), schieber.exactCenterY() - 400);
		// Dragging the bar up 400 px leaves its top at zv.getWidth() + 1, which keeps a square
		// board area above it.
		assertEquals(zv.getHeight() - zv.getWidth(), zv.getHeight() - NoxZoomView.fakeButton[1].rect.top + 1);
		schieber = NoxZoomView.fakeButton[1].rect;
		beruehren(MotionEvent.ACTION_DOWN, schieber.exactCenterX(), schieber.exactCenterY());
		beruehren(MotionEvent.ACTION_MOVE, schieber.exactCenterX(), schieber.exactCenterY() + 400);
		beruehren(MotionEvent.ACTION_UP, schieber.exactCenterX(), schieber.exactCenterY() + 400);
		// Dragging down 400 px leaves the bar 80 dp high.
		assertEquals(NoxZoomView.dp2px(80), zv.getHeight() - NoxZoomView.fakeButton[1].rect.top + 1);
	}

	/** Two fingers on a line at height py move apart from x1,x2 to x3,x4. */
	void spreizen(float x1, float x2, float x3, float x4, float py) {
		// All events share one down time and are stamped 20 ms apart, so they form one gesture.
		long start = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] finger = new MotionEvent.PointerProperties[2];
		for (int ii = 0; ii < 2; ii++) {
			finger[ii] = new MotionEvent.PointerProperties();
			finger[ii].id = ii;
		}
		// Pointer 1 goes down after finger 0, three moves follow, then pointer 1 goes up. The
		// shifted index says which finger the action belongs to.
		int[] aktionen = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
		beruehren(MotionEvent.ACTION_DOWN, x1, py);
		for (int schritt = 0; schritt < aktionen.length; schritt++) {
			// The fraction runs 0, 1/3, 2/3, 1, 1, so pointer 1 goes down at the start positions
			// and goes up at the end positions.
			float anteil = Math.min(schritt, 3) / 3f;
			MotionEvent.PointerCoords[] orte = new MotionEvent.PointerCoords[2];
			for (int ii = 0; ii < 2; ii++)
				orte[ii] = new MotionEvent.PointerCoords();
			orte[0].x = x1 + (x3 - x1) * anteil;
			orte[1].x = x2 + (x4 - x2) * anteil;
			orte[0].y = orte[1].y = py;
			zv.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * (schritt + 1), aktionen[schritt], 2,
					finger, orte, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// Finger 0 is lifted last, at its end position.
		beruehren(MotionEvent.ACTION_UP, x3, py);
	}
}
