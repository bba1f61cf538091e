/*
 * Tests the static board rules without a game screen. Before each test the board is built fresh
 * with 4 players of 5 pieces, and pieces are moved with GameActivityTest.versetzen. The tests
 * cover move search, sending a beaten piece home, winning with one or all pieces, teams, the
 * computer's move and block choice, and saving and rebuilding the board. All of it is static
 * state, which is why each test starts from aufbauen.
 */
package de.britelin.barricade;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the game screen rests on, on board 0 with 4 players of 5 pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class SpielregelnTest {

	@Before
	public void aufbauen() {
		GameData.init(RuntimeEnvironment.getApplication());
		GameData.optionBrett = 0;
		GameData.optionAnzahlSpieler = 4;
		GameData.optionFigurenProSpieler = 5;
		GameData.optionFigurenToWin = 1;
		GameData.optionStartPosition = 0;
		GameData.optionSteineInErsterReihe = 0;
		GameData.optionTeams = 0;
		Spielbrett.initSpielbrett();
		Spielbrett.aufbauen(true);
	}

	static Set<String> ziele(int sp, int fig, int wuerfel) {
		// The move count is set to 0 first, so the set holds only this piece's targets, read from
		// zug[0] up to anzzuege.
		Spielbrett.anzzuege = 0;
		Spielbrett.calcZuegeFigur(sp, fig, wuerfel);
		Set<String> ziele = new HashSet<>();
		for (int zz = 0; zz < Spielbrett.anzzuege; zz++)
			ziele.add(Spielbrett.zug[zz].dx + "," + Spielbrett.zug[zz].dy);
		return ziele;
	}

	@Test
	public void zugsuche() {
		// row 9 is open from x=2 to x=14
		GameActivityTest.versetzen(0, 0, 4, 9);
		// From (4,9) a 3 reaches only (7,9), not the fields one short or one past, so the move
		// must use the exact die count.
		Set<String> ziele = ziele(0, 0, 3);
		assertTrue(ziele.contains("7,9"));
		assertFalse(ziele.contains("6,9"));
		assertFalse(ziele.contains("8,9"));

		// A block at (6,9) stops the 3-step move to (7,9), but a 2 still reaches (6,9), the block
		// field itself.
		Spielbrett.brett[9][6].belegt = 6;
		assertFalse(ziele(0, 0, 3).contains("7,9"));
		assertTrue(ziele(0, 0, 2).contains("6,9"));
		Spielbrett.brett[9][6].belegt = -1;

		GameActivityTest.versetzen(0, 1, 7, 9);
		// The player's own piece on (7,9) rules out that field as a target, yet a 4 still reaches
		// (8,9), so the move passes over its own piece.
		assertFalse(ziele(0, 0, 3).contains("7,9"));
		assertTrue(ziele(0, 0, 4).contains("8,9"));
	}

	@Test
	public void schlagenSchicktFigurInIhreBasis() {
		GameActivityTest.versetzen(1, 2, 4, 9);
		// Moving player 0 onto player 1's piece leaves the field to player 0 and sends the beaten
		// piece to base field 2 of player 1.
		GameActivityTest.versetzen(0, 0, 4, 9);
		assertEquals(0, Spielbrett.brett[9][4].belegt);
		Figur geschlagen = GameData.spieler[1].figur[2];
		assertTrue(geschlagen.aufBasis);
		assertEquals(Spielbrett.basisfeldX[1][2], geschlagen.px);
		assertEquals(Spielbrett.basisfeldY[1][2], geschlagen.py);
		assertEquals(1, Spielbrett.brett[geschlagen.py][geschlagen.px].belegt);
	}

	@Test
	public void gewinnenMitEinerOderAllenFiguren() {
		Spieler spieler = GameData.spieler[0];
		assertFalse(spieler.hatGewonnen());
		// optionFigurenToWin 0 means every piece must reach the goal at (8,0); the field below it
		// is emptied so the pieces can be put on it.
		GameData.optionFigurenToWin = 0;
		Spielbrett.brett[1][8].belegt = -1;
		GameActivityTest.versetzen(0, 0, 8, 0);
		assertTrue(spieler.figur[0].imZiel);
		// the goal stays free while others still have to come in
		assertEquals(-1, Spielbrett.brett[0][8].belegt);
		assertFalse(spieler.hatGewonnen());
		GameData.optionFigurenToWin = 1;
		// With the option back at 1, the one piece already in the goal wins.
		assertTrue(spieler.hatGewonnen());

		GameData.optionFigurenToWin = 0;
		for (int ff = 1; ff < 4; ff++)
			GameActivityTest.versetzen(0, ff, 8, 0);
		// Four of five pieces are not enough; the fifth wins, and only then is the goal marked as
		// player 0's.
		assertFalse(spieler.hatGewonnen());
		GameActivityTest.versetzen(0, 4, 8, 0);
		assertTrue(spieler.hatGewonnen());
		assertEquals(0, Spielbrett.brett[0][8].belegt);
	}

	@Test
	public void teams() {
		Spielfeld feld = Spielbrett.brett[9][4];
		feld.belegt = 2;
		// Without teams, any two different players are opponents.
		assertTrue(Spielfeld.unterschiedlicheTeams(1, 2));
		assertTrue(feld.vonGegnerBelegt(1));
		// With optionTeams 2, players 1 and 2 are partners, while 1 with 3 and 0 with 2 are not;
		// with 3, players 2 and 3 are partners. A block or an empty field is not an opponent for
		// player 0.
		GameData.optionTeams = 2;
		assertFalse(Spielfeld.unterschiedlicheTeams(1, 2));
		assertTrue(Spielfeld.unterschiedlicheTeams(1, 3));
		assertTrue(Spielfeld.unterschiedlicheTeams(0, 2));
		assertFalse(feld.vonGegnerBelegt(1));
		assertTrue(feld.vonGegnerBelegt(3));
		GameData.optionTeams = 3;
		assertFalse(Spielfeld.unterschiedlicheTeams(2, 3));
		assertTrue(Spielfeld.unterschiedlicheTeams(0, 3));
		assertFalse(Spielfeld.unterschiedlicheTeams(0, 0));
		feld.belegt = 6;
		assertFalse(feld.vonGegnerBelegt(0));
		feld.belegt = -1;
		assertFalse(feld.vonGegnerBelegt(0));
	}

	@Test
	public void computerZiehtInsZielUndBlocktStartfeld() {
		Spielbrett.brett[1][8].belegt = -1;
		// Player 1's piece one step beside the goal with a die of 2 has more than one move, and
		// the best rated move is the goal (8,0).
		GameActivityTest.versetzen(1, 0, 7, 1);
		assertTrue(Spielbrett.kiCalcAlleZuege(1, 2) > 1);
		Spielbrett.kiBewerteAlleZuege();
		Zug zug = Spielbrett.zug[Spielbrett.kiBesterZug()];
		assertEquals(8, zug.dx);
		assertEquals(0, zug.dy);

		// a block may go on a start field only with blocks allowed in the first row
		GameData.optionSteineInErsterReihe = 1;
		GameData.optionTeams = 2;
		// Ten rounds cover varied block choices. With teams 2 and blocks allowed in the first row,
		// player 2 puts the block on a start field of player 0 or 3, not of itself or its partner
		// 1. The block is removed after each round.
		for (int zz = 0; zz < 10; zz++) {
			Spielbrett.kiSteinSetzen(2, 1);
			int sp = -1;
			for (int ss = 0; ss < 4; ss++)
				if (Spielbrett.brett[Spielbrett.startfeldY[ss]][Spielbrett.startfeldX[ss]].belegt == 6)
					sp = ss;
			assertTrue(sp == 0 | sp == 3);
			Spielbrett.brett[Spielbrett.startfeldY[sp]][Spielbrett.startfeldX[sp]].belegt = -1;
		}
	}

	@Test
	public void speichernUndWiederAufbauen() {
		GameActivityTest.versetzen(0, 0, 4, 9);
		GameActivityTest.versetzen(2, 1, 10, 9);
		Spielbrett.brett[1][8].belegt = -1;
		Spielbrett.brett[9][7].belegt = 6;
		GameData.optionFigurenToWin = 0;
		// With all pieces required to win, player 3's piece enters the goal while the goal field
		// stays free, and the save must keep that piece marked as in the goal.
		GameActivityTest.versetzen(3, 4, 8, 0);
		Spielbrett.markiereFelder(12, 0, 5, 9);
		String vorher = GameActivityTest.zustand();
		// After prepareSave, every static is reinitialised, and aufbauen(false) must rebuild the
		// same board, pieces and marked fields as before.
		Spielbrett.prepareSave();

		GameData.init(RuntimeEnvironment.getApplication());
		Spielbrett.initSpielbrett();
		Spielbrett.aufbauen(false);
		assertEquals(vorher, GameActivityTest.zustand());
	}
}
