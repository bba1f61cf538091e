/*
 * Keeps a 17×17 grid of Spielfeld cells in static state, builds it from one of four text layouts
 * plus per-player start and base coordinates, and serves both the human turn and the automatic
 * player. initSpielbrett must run first: it creates the cells and the move pool, places start and
 * base fields, and gives each cell its distance to the nearest goal by a recursive flood fill.
 * aufbauen then puts stones and figures on the board, either fresh or from the strings prepareSave
 * produced. Move search walks die-length paths with testGehen into the shared zug array counted by
 * anzzuege, which markiereFelder, findZug and the ki methods all read and reset. draw renders
 * lines, cells, effects and an animated figure into a 152-unit square.
 */
package de.britelin.barricade;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Spielbrett {
	/**
	 * Four board layouts, each 17 rows of 17 characters indexed [row][column]; initSpielbrett
	 * passes every character of the layout chosen by GameData.optionBrett to Spielfeld.init.
	 */
	static final String[][] brettdefinitionen = { {
			"........Z........", "ooooooooxoooooooo", "o...............o",
			"ooooooooxoooooooo", "........x........", "......ooxoo......",
			"......o...o......", "....ooxoooxoo....", "....o.......o....",
			"..ooooooooooooo..", "..o...o...o...o..", "xoooxoooxoooxooox",
			"o...o...o...o...o", "OOOOOOOOOOOOOOOOO", ".................",
			".................", "................." }, {
			"Z...............Z", "xooooooooooooooox", "o...............o",
			"ooooooooxoooooooo", "........x........", "......ooxoo......",
			"......o...o......", "....ooxoooxoo....", "....o.......o....",
			"..ooooooooooooo..", "..o...o...o...o..", "xoooxoooxoooxooox",
			"o...o...o...o...o", "OOOOOOOOOOOOOOOOO", ".................",
			".................", "................." }, {
			".................", ".................", "..OOOOOOOOOOOOO..",
			".oo.o.......o.oo.", "xo..ooox.xooo..ox", "o......o.o......o",
			"xooooxoooooxoooox", ".....o.....o.....", "ZxxxxooxZxooxxxxZ",
			".....o.....o.....", "xooooxoooooxoooox", "o......o.o......o",
			"xo..ooox.xooo..ox", ".oo.o.......o.oo.", "..OOOOOOOOOOOOO..",
			".................", "................." }, {
			".................", ".xooooooooox...Z.", ".o.........o...x.",
			".o.........o...o.", ".o.........o...o.", ".o...xoOOO.x...o.",
			".o...o...o.o...o.", ".o...O...o.O...o.", ".o...O...o.O...o.",
			".o...O...x.O...o.", ".o...o.....o...o.", ".o...xoOOOox...o.",
			".o.............o.", ".o.............o.", ".o.............o.",
			".xooooooooooooox.", "................." } };

	/**
	 * Indexed [board][player count − 2]; each player takes a 14-character block of letter pairs,
	 * first the start field and then up to six base fields, each pair read as column then row
	 * through c2i.
	 */
	static final String[][] startpositionen = {
			{ "hnhohpgpgofpfojnjojpkpkolplo                                                        ",
					"eneoepfpfodpdoinioipjpjohphomnmompnpnolplo                                          ",
					"cncobodobpdpcpgngofohofphpgpknkojolojplpkponoonoponpppop                            ",
					"anaoapaqbqbpboeneoepeqfqfpfoinioipjphpjohomnmompmqlqlploqnqoqpqqpqpppo              ",
					"bnbobpbqaqapaoeneoepeqdqdpdohnhohphqgqgpgojnjojpjqkqkpkomnmompmqnqnpnopnpopppqqqqpqo" },
			{ "hnhohpgpgofpfojnjojpkpkolplo                                                        ",
					"eneoepfpfodpdoinioipjpjohphomnmompnpnolplo                                          ",
					"cncobodobpdpcpgngofohofphpgpknkojolojplpkponoonoponpppop                            ",
					"anaoapaqbqbpboeneoepeqfqfpfoinioipjphpjohomnmompmqlqlploqnqoqpqqpqpppo              ",
					"bnbobpbqaqapaoeneoepeqdqdpdohnhohphqgqgpgojnjojpjqkqkpkomnmompmqnqnpnopnpopppqqqqpqo" },
			{ "ioipiqjqkqlqmqicibiajakalamaoo                                                      ",
					"ioipiqjqkqlqmqjcjbjakalamanahchbhagafaeada                                          ",
					"hohphqgqfqeqdqjojpjqkqlqmqnqjcjbjakalamanahchbhagafaeada                            ",
					"                                                                                    ",
					"                                                                                    " },
			{ "ifieidjdjehdhefieididhehdjej                                                        ",
					"ifieidjdjehdhefieididhehdjejiliminhnhmjnjm                                          ",
					"ifieidjdjehdhefieididhehdjejiliminhnhmjnjmliminimhnhmjnj                            ",
					"                                                                                    ",
					"                                                                                    " }
	};

	/**
	 * Indexed [y][x] throughout; cells are created once and reinitialised on later initSpielbrett
	 * calls.
	 */
	static Spielfeld[][] brett = new Spielfeld[17][17];

	static int[] startfeldX = new int[4];
	static int[] startfeldY = new int[4];
	/**
	 * Base-field coordinates per player and figure slot; at a fresh start aufbauen puts figure ff
	 * on slot ff.
	 */
	static int[][] basisfeldX = new int[4][6];
	static int[][] basisfeldY = new int[4][6];

	static int anzpunkte;
	/**
	 * Segments for Canvas.drawLines, four floats (x1, y1, x2, y2) each; anzpunkte counts floats,
	 * not segments.
	 */
	static float punkte[] = new float[2048];


	static final int FARBE_BRETT = 0xFFEBD854;
	static final int FARBE_BRETTRAHMEN = 0xFFFFFFFF;
	static final int FARBE_HINTERGRUND = 0xDDAAAAAA;

	/**
	 * 0 draws a grey background and a black outline around the board; any other value draws a
	 * white background without the outline.
	 */
	static int drawModus = 0;
	static int anim256 = 0;

	static int aktzug;
	static int anzzuege;
	/**
	 * Reused pool of moves; only the first anzzuege entries are valid, and every search writes
	 * from the current anzzuege onward.
	 */
	static Zug[] zug = new Zug[120];

	/**
	 * Die value of the running search, handed to every Zug that testGehen records.
	 */
	static int zugfelder;
	static int maxEntfernung;

	/**
	 * Character.getNumericValue maps the letters a–z to 10–35, so this yields 0–25; for example
	 * 'h' gives 17 − 10 = 7.
	 */
	static int c2i(char c) {
		return Character.getNumericValue(c) - Character.getNumericValue('a');
	}

	static String i2cstring = "abcdefghijklmnopqrstuvwxyz";

	/**
	 * Inverse of c2i for 0–25, so board coordinates 0–16 round-trip as single letters.
	 */
	static char i2c(int i) {
		return i2cstring.charAt(i);
	}

	/**
	 * An occupancy of −1 means empty; any other value counts as occupied.
	 */
	static boolean basisFeldBesetzt(int sp, int bi) {
		int px = basisfeldX[sp][bi];
		int py = basisfeldY[sp][bi];
		return brett[py][px].belegt != -1;
	}

	public static void initSpielbrett() {
		int xx, yy, zz;

		// New Zug objects on every call, so moves left from a previous game are dropped.
		for (zz = 0; zz < 120; zz++)
			zug[zz] = new Zug();

		for (yy = 0; yy < 17; yy++) {
			for (xx = 0; xx < 17; xx++) {
				if (brett[yy][xx] == null)
					brett[yy][xx] = new Spielfeld();
				char c = brettdefinitionen[GameData.optionBrett][yy]
						.charAt(xx);
				brett[yy][xx].init(c);
			}
		}
		// Runs before calcLines and entfernungenBerechnen, so the lines and the distances both see
		// the changed floors.
		if (GameData.spieler[0].name.equals("debug")
				&& GameData.optionBrett == 1) {
			// A goal field is what entfernungenBerechnen uses as distance zero.
			brett[11][0].boden = Spielfeld.BODEN_ZIELFELD;
			brett[11][1].boden = Spielfeld.BODEN_ZIELFELD;
			brett[12][0].boden = Spielfeld.BODEN_ZIELFELD;
		}

		// Lines depend only on which cells getFeld reports as positive, so they are built once per
		// board rather than on every frame.
		calcLines();

		String tmp = startpositionen[GameData.optionBrett][GameData.optionAnzahlSpieler - 2];

		// each player: start field followed by the base fields, two letters per field
		for (int sp = 0; sp < GameData.optionAnzahlSpieler; sp++) {
			// Rotates the block assignment: with 3 players and optionStartPosition 1, player 0
			// takes block 1, player 1 block 2 and player 2 block 0.
			int spp = (GameData.optionStartPosition + sp)
					% GameData.optionAnzahlSpieler;
			// Block spp starts at character spp*14; for spp 1, characters 14 and 15 give the start
			// field and 16 onward the base fields.
			int px = c2i(tmp.charAt(spp * 14));
			int py = c2i(tmp.charAt(spp * 14 + 1));
			brett[py][px].set(Spielfeld.BODEN_STARTFELD, sp);
			startfeldX[sp] = px;
			startfeldY[sp] = py;
			for (zz = 0; zz < GameData.optionFigurenProSpieler; zz++) {
				px = c2i(tmp.charAt(spp * 14 + zz * 2 + 2));
				py = c2i(tmp.charAt(spp * 14 + zz * 2 + 3));
				brett[py][px].set(Spielfeld.BODEN_BASIS, sp);
				basisfeldX[sp][zz] = px;
				basisfeldY[sp][zz] = py;
			}
		}
		// −1 means no player is being animated yet.
		animSpieler = -1;

		animFeld.boden = Spielfeld.BODEN_NORMALESFELD;
		animFeld.effekt = 0;

		// Has to follow the loop above, because base-field distances are derived from the recorded
		// start fields.
		entfernungenBerechnen();
	}

	static int saveSteineAnzahl;
	static String saveSteinePosition;
	static String[] saveFigurenSpieler = new String[4];
	static String saveBrettEffekt;
	static String saveBrettSelektbar;

	/**
	 * Flattens the board into strings that aufbauen(false) reads back; both sides must walk rows
	 * then columns in the same order.
	 */
	static void prepareSave() {
		int xx, yy;
		int anz;
		String tmp;

		anz = 0;
		tmp = "";
		for (yy = 0; yy < 17; yy++) {
			for (xx = 0; xx < 17; xx++) {
				// Occupancy 6 marks a stone; each stone is stored as its column letter followed by
				// its row letter.
				if (brett[yy][xx].belegt == 6) {
					tmp += i2c(xx);
					tmp += i2c(yy);
					anz++;
				}
			}
		}
		saveSteineAnzahl = anz;
		saveSteinePosition = tmp;

		// figures in the goal are stored as "zz"
		for (int sp = 0; sp < 4; sp++) {
			tmp = "";
			// Slots of players outside the game become empty strings, so all four entries are
			// always set.
			if (sp < GameData.optionAnzahlSpieler) {
				for (int zz = 0; zz < GameData.optionFigurenProSpieler; zz++) {
					if (GameData.spieler[sp].figur[zz].imZiel) {
						tmp += "zz";
					} else {
						tmp += i2c(GameData.spieler[sp].figur[zz].px);
						tmp += i2c(GameData.spieler[sp].figur[zz].py);
					}
				}
			}
			saveFigurenSpieler[sp] = tmp;
		}

		saveBrettSelektbar = "";
		saveBrettEffekt = "";
		// One character per cell, 289 per string, at index yy*17+xx.
		for (yy = 0; yy < 17; yy++) {
			for (xx = 0; xx < 17; xx++) {
				saveBrettEffekt += TN.i2c(brett[yy][xx].effekt);

				saveBrettSelektbar += TN.i2c(TN.b2i(brett[yy][xx].selektbar));
			}
		}
	}
 
	/**
	 * With start true, puts a stone on every stone-base field and every figure on its base field;
	 * otherwise rebuilds stones, figures, effects and selection from the last prepareSave strings.
	 * Floors are not touched and must already come from initSpielbrett.
	 */
	static void aufbauen(boolean start) {
		int xx, yy;
		int sp, ff, zz;

		if (start) {
			for (yy = 0; yy < 17; yy++) {
				for (xx = 0; xx < 17; xx++) {
					if (brett[yy][xx].boden == Spielfeld.BODEN_STEINBASIS)
						brett[yy][xx].belegt = 6;
				}
			}

			for (sp = 0; sp < GameData.optionAnzahlSpieler; sp++) {
				for (ff = 0; ff < GameData.optionFigurenProSpieler; ff++) {
					GameData.spieler[sp].figur[ff].setzen(basisfeldX[sp][ff],
							basisfeldY[sp][ff]);
				}
			}
		} else {
			for (zz = 0; zz < saveSteineAnzahl; zz++) {
				int px = c2i(saveSteinePosition.charAt(zz * 2 + 0));
				int py = c2i(saveSteinePosition.charAt(zz * 2 + 1));
				brett[py][px].belegt = 6;
			}

			for (sp = 0; sp < GameData.optionAnzahlSpieler; sp++) {
				for (ff = 0; ff < GameData.optionFigurenProSpieler; ff++) {
					int px = c2i(saveFigurenSpieler[sp]
							.charAt(ff * 2 + 0));
					int py = c2i(saveFigurenSpieler[sp]
							.charAt(ff * 2 + 1));
					// "zz" decodes to 25 via c2i, which equals 'z' − 'a'; such a figure is taken
					// off the board at −1, −1 and is not on its base.
					if (px == 'z' - 'a') {
						GameData.spieler[sp].figur[ff].imZiel = true;
						GameData.spieler[sp].figur[ff].aufBasis = false;
						GameData.spieler[sp].figur[ff].px = -1;
						GameData.spieler[sp].figur[ff].py = -1;
					} else {
						GameData.spieler[sp].figur[ff].setzen(px, py);
					}
				}
			}

			for (yy = 0; yy < 17; yy++) {
				for (xx = 0; xx < 17; xx++) {
					char c;
					c = saveBrettEffekt.charAt(yy * 17 + xx);
					brett[yy][xx].effekt = (byte) TN.c2i(c);
					c = saveBrettSelektbar.charAt(yy * 17 + xx);
					brett[yy][xx].selektbar = TN.i2b(TN.c2i(c));
				}
			}
		}
	}

	/**
	 * −1 marks a cell the flood fill has not reached.
	 */
	static void entfernungenLoeschen() {
		for (int yy = 0; yy < 17; yy++)
			for (int xx = 0; xx < 17; xx++)
				brett[yy][xx].entfernung = -1;
	}

	// flood fill of the distance to the goal over the walkable fields
	static void entfernungTesten(int px, int py, int entfernung) {
		if (px < 0 | py < 0 | px > 16 | py > 16)
			return;

		int tmpFeld = brett[py][px].boden;

		// Only normal, first-row, stone-base and start floors carry the fill, so base fields and
		// further goals are never entered from here.
		if (tmpFeld != Spielfeld.BODEN_NORMALESFELD && tmpFeld != Spielfeld.BODEN_ERSTEREIHE
				&& tmpFeld != Spielfeld.BODEN_STEINBASIS && tmpFeld != Spielfeld.BODEN_STARTFELD)
			return;

		// A cell is expanded again whenever a shorter distance arrives, so after all goals are
		// processed each reached cell holds its shortest step count; recursion stops once no
		// improvement is possible.
		if (brett[py][px].entfernung == -1 | brett[py][px].entfernung > entfernung)
			brett[py][px].entfernung = entfernung;
		else
			return;

		entfernungTesten(px - 1, py, entfernung + 1);
		entfernungTesten(px + 1, py, entfernung + 1);
		entfernungTesten(px, py - 1, entfernung + 1);
		entfernungTesten(px, py + 1, entfernung + 1);
	}

	/**
	 * Sets one goal to 0 and spreads distance 1 onward from its four neighbours; with several
	 * goals, later calls only lower existing values.
	 */
	static void entfernungenBerechnenFeld(int px, int py) {

		brett[py][px].entfernung = 0;

		entfernungTesten(px - 1, py, 1);
		entfernungTesten(px + 1, py, 1);
		entfernungTesten(px, py - 1, 1);
		entfernungTesten(px, py + 1, 1);

	}

	static void entfernungenBerechnen() {
		int xx, yy;

		// Clearing first keeps distances from a previous layout from surviving.
		entfernungenLoeschen();

		for (yy = 0; yy < 17; yy++) {
			for (xx = 0; xx < 17; xx++) {
				if (brett[yy][xx].boden == Spielfeld.BODEN_ZIELFELD) {
					entfernungenBerechnenFeld(xx, yy);
				}
			}
		}

		// base fields lie one step behind the start field
		for (int sp = 0; sp < GameData.optionAnzahlSpieler; sp++) {
			// Example: a start field at distance 9 gives every base field of that player 10.
			int entfernung = brett[startfeldY[sp]][startfeldX[sp]].entfernung + 1;
			for (int bf = 0; bf < GameData.optionFigurenProSpieler; bf++) {
				brett[basisfeldY[sp][bf]][basisfeldX[sp][bf]].entfernung = entfernung;
			}
		}

		// Largest distance on the board, 0 if no cell was reached.
		maxEntfernung = 0;
		for (yy = 0; yy < 17; yy++)
			for (xx = 0; xx < 17; xx++)
				if (brett[yy][xx].entfernung > maxEntfernung)
					maxEntfernung = brett[yy][xx].entfernung;
	}

	/**
	 * Clears all markings, then marks according to sm, always for player 0; the die value is
	 * needed by the figure modes only.
	 */
	public static void markiereFelder(int sm, int wuerfel, int mspx, int mspy) {
		markierungenLoeschen();
		int px, py;

		switch (sm) {
		// Every field that accepts a stone becomes selectable; the one at (mspx, mspy) gets effect
		// 1, all others effect 3.
		case K.GAMEMODUS_SELEKT_ZIELFELD_STEIN:
			for (py = 0; py < 17; py++) {
				for (px = 0; px < 17; px++) {
					if (brett[py][px].kannSteinDraufSetzen()) {
						brett[py][px].selektbar = true;
						if (py == mspy & px == mspx) {
							brett[py][px].effekt = 1;
						} else {
							brett[py][px].effekt = 3;
						}
					}
				}
			}
			break;
		case K.GAMEMODUS_SELEKT_STARTFELD:
			// anzzuege is reset once and each calcZuegeFigur call appends, so afterwards it counts
			// the moves of all figures; with none, gameModus becomes K.GAMEMODUS_AUSSETZEN.
			anzzuege = 0;
			for (int ff = 0; ff < GameData.optionFigurenProSpieler; ff++) {
				if (calcZuegeFigur(0, ff, wuerfel) > 0) {
					px = GameData.spieler[0].figur[ff].px;
					py = GameData.spieler[0].figur[ff].py;
					brett[py][px].effekt = 1;
					brett[py][px].selektbar = true;
				}
			}
			if (anzzuege == 0)
				GameData.gameModus = K.GAMEMODUS_AUSSETZEN;
			break;
		default:

			// Expects one of player 0's figures at (mspx, mspy); if several match, the last one
			// wins.
			int fig = -1;

			for (int ff = 0; ff < GameData.optionFigurenProSpieler; ff++) {
				if (GameData.spieler[0].figur[ff].px == mspx
						& GameData.spieler[0].figur[ff].py == mspy) {
					fig = ff;
				}
			}

			anzzuege = 0;
			// Every movable figure stays selectable, so the player can switch to another figure.
			for (int ff = 0; ff < GameData.optionFigurenProSpieler; ff++) {
				if (calcZuegeFigur(0, ff, wuerfel) > 0) {
					px = GameData.spieler[0].figur[ff].px;
					py = GameData.spieler[0].figur[ff].py;
					brett[py][px].selektbar = true;
				}
			}

			px = GameData.spieler[0].figur[fig].px;
			py = GameData.spieler[0].figur[fig].py;

			brett[py][px].effekt = 2;

			// Resetting again makes zug indices 0..n−1 refer only to the chosen figure's moves,
			// which zugIndex and findZug rely on.
			anzzuege = 0;
			calcZuegeFigur(0, fig, wuerfel);
			for (int zz = 0; zz < anzzuege; zz++) {
				int dx = zug[zz].dx;
				int dy = zug[zz].dy;
				brett[dy][dx].selektbar = true;
				brett[dy][dx].effekt = 1;
				brett[dy][dx].zugIndex = zz;
			}

			break;
		}
	}

	/**
	 * zugIndex −1 means no move of the current selection ends on that cell.
	 */
	public static void markierungenLoeschen() {
		for (int py = 0; py < 17; py++) {
			for (int px = 0; px < 17; px++) {
				brett[py][px].effekt = 0;
				brett[py][px].selektbar = false;
				brett[py][px].zugIndex = -1;
			}
		}
	}

	/**
	 * Off the board the result is 0, so callers treat any positive value as a cell; on the board
	 * it is the floor code plus the player stored on the cell, if any.
	 */
	public static int getFeld(int px, int py) {
		int r;

		if (px < 0 || py < 0 || px > 16 || py > 16) {
			r = 0;
		} else {
			r = brett[py][px].boden;
			if (brett[py][px].spieler != -1)
				r += brett[py][px].spieler;
		}
		return r;
	}

	public static boolean gueltigesFeld(int px, int py) {
		boolean r;

		if (px < 0 | py < 0 | px > 16 | py > 16)
			r = false;
		else
			r = brett[py][px].isBegehbar();

		return r;
	}

	/**
	 * For each pair of neighbouring cells that getFeld reports as positive, stores a segment
	 * between their centres; cell (x, y) is centred at x*8+12, y*8+12. Example: cells (0, 0) and
	 * (1, 0) give the segment 12,12 to 20,12.
	 */
	static void calcLines() {
		int xx, yy, zz;

		zz = 0;
		for (yy = 0; yy < 17; yy++) {
			for (xx = 0; xx < 16; xx++) {
				if (getFeld(xx, yy) > 0 && getFeld(xx + 1, yy) > 0) {
					punkte[zz + 0] = xx * 8 + 8 + 4;
					punkte[zz + 1] = yy * 8 + 8 + 4;
					punkte[zz + 2] = punkte[zz + 0] + 8;
					punkte[zz + 3] = punkte[zz + 1];
					zz += 4;
				}
				// The same test with indices swapped covers vertical neighbours in column yy, so
				// one loop over 17×16 pairs handles both directions.
				if (getFeld(yy, xx) > 0 && getFeld(yy, xx + 1) > 0) {
					punkte[zz + 0] = yy * 8 + 8 + 4;
					punkte[zz + 1] = xx * 8 + 8 + 4;
					punkte[zz + 2] = punkte[zz + 0];
					punkte[zz + 3] = punkte[zz + 1] + 8;
					zz += 4;
				}
			}
		}
		anzpunkte = zz;
	}

	/**
	 * Paints a 152×152 area: a two-unit white frame around the board colour, then the lines, all
	 * cells, and all effects on top.
	 */
	public static void draw(Canvas cn, Paint pa) {
		int xx, yy;

		if (drawModus == 0)
			cn.drawColor(FARBE_HINTERGRUND);
		else
			cn.drawColor(0xFFFFFFFF);

		pa.setColor(FARBE_BRETTRAHMEN);
		cn.drawRect(0, 0, 152, 152, pa);

		pa.setColor(FARBE_BRETT);
		cn.drawRect(2, 2, 150, 150, pa);

		if (drawModus == 0) {
			pa.setStyle(Paint.Style.STROKE);
			pa.setStrokeWidth(0);
			pa.setColor(0xFF000000);
			// Half-unit offsets place the hairline on pixel centres just outside the frame.
			cn.drawRect(-1 + .5f, -1 + .5f, 152 + .5f, 152 + .5f, pa);
			pa.setStyle(Paint.Style.FILL_AND_STROKE);
		}

		pa.setColor(0xFF000000);
		pa.setStrokeWidth(1);
		cn.drawLines(punkte, 0, anzpunkte, pa);
		pa.setStrokeWidth(0);

		for (yy = 0; yy < 17; yy++) {
			for (xx = 0; xx < 17; xx++) {
				brett[yy][xx].draw(xx * 8 + 8, yy * 8 + 8, cn, pa);
			}
		}

		// Effects get a pass of their own so no later cell paints over a neighbour's effect.
		for (yy = 0; yy < 17; yy++) {
			for (xx = 0; xx < 17; xx++) {
				brett[yy][xx].drawEffekt(xx * 8 + 8, yy * 8 + 8, cn, pa);
			}
		}

		// During a figure move the stand-alone animFeld is drawn as occupied by animSpieler at the
		// animation's current point.
		if (NoxAnimation.modus == K.ANIMATION_FIGUR_ZIEHEN) {
			animFeld.belegt = (byte) animSpieler;
			animFeld.draw(NoxAnimation.streckeAktX, NoxAnimation.streckeAktY,
					cn, pa);
		}
	}


	static int animFigur;
	static int animSpieler;
	/**
	 * Cell drawn only for the moving figure; initSpielbrett resets its floor to normal and its
	 * effect to 0.
	 */
	static Spielfeld animFeld = new Spielfeld();
	static float animX, animY;
	static int animFigurDX, animFigurDY;

	// weg holds the path, two bits per step (0 up, 1 right, 2 down, 3 left)
	static void testGehen(int sp, int fig, int togo, int px, int py, int lastx,
			int lasty, int weg) {
		// Counts the current field as one of togo; the walk stops outside the board or on
		// unwalkable cells. Fields along the way must allow passing over, the last one must allow
		// landing for player sp.
		if (px > 16 | px < 0 | py > 16 | py < 0)
			return;

		if (!brett[py][px].isBegehbar())
			return;
		// togo 1 means this is the landing field; the recorded move keeps the encoded path and the
		// die value.
		if (togo == 1) {
			if (brett[py][px].kannDraufZiehen(sp)) {
				zug[anzzuege].setzen(sp, fig, px, py, weg, zugfelder);
				anzzuege++;
			}
		} else {
			if (brett[py][px].kannDrueberZiehen()) {
				// lastx/lasty differ from px/py in exactly one coordinate, so each test blocks
				// only the step straight back; loops of four or more fields can still be walked,
				// and one target can be reached by several recorded paths. Path example: right
				// then down gives (1 << 2) + 2 = 6, the first step in the higher bits.
				if (px + 1 != lastx)
					testGehen(sp, fig, togo - 1, px + 1, py, px, py,
							(weg << 2) + 1);
				if (px - 1 != lastx)
					testGehen(sp, fig, togo - 1, px - 1, py, px, py,
							(weg << 2) + 3);
				if (py + 1 != lasty)
					testGehen(sp, fig, togo - 1, px, py + 1, px, py,
							(weg << 2) + 2);
				if (py - 1 != lasty)
					testGehen(sp, fig, togo - 1, px, py - 1, px, py,
							(weg << 2) + 0);
			} else {
				return;
			}

		}
	}

	/**
	 * Appends one figure's moves to zug from the current anzzuege and returns how many it added;
	 * figures in the goal add none.
	 */
	public static int calcZuegeFigur(int sp, int fig, int wuerfel) {
		int tmpanzzuege = anzzuege;

		zugfelder = wuerfel;
		int px = GameData.spieler[sp].figur[fig].px;
		int py = GameData.spieler[sp].figur[fig].py;


		if (!GameData.spieler[sp].figur[fig].imZiel) {
			// From a base, the start field is the first of the die's fields and weg begins at 0
			// with no step code for it; −1, −1 as the previous field allows all four directions.
			if (GameData.spieler[sp].figur[fig].aufBasis) {
				int startX = startfeldX[sp];
				int startY = startfeldY[sp];
				px = -1;
				py = -1;
				testGehen(sp, fig, wuerfel, startX, startY, px, py, 0);
			} else {
				// On the board each neighbour is already a first step carrying its own direction
				// code.
				testGehen(sp, fig, wuerfel, px - 1, py, px, py, 3);
				testGehen(sp, fig, wuerfel, px + 1, py, px, py, 1);
				testGehen(sp, fig, wuerfel, px, py - 1, px, py, 0);
				testGehen(sp, fig, wuerfel, px, py + 1, px, py, 2);
			}
		}
		return anzzuege - tmpanzzuege;
	}

	/**
	 * Returns the first recorded move ending at (dx, dy), or −1 when none does.
	 */
	public static int findZug(int dx, int dy) {
		int zz;
		int zuug = -1;

		for (zz = 0; zz < anzzuege; zz++) {
			if (zug[zz].dx == dx & zug[zz].dy == dy) {
				zuug = zz;
				break;
			}
		}
		return zuug;
	}

	/**
	 * Collects the moves of all figures of player sp from an empty pool and returns their count.
	 */
	public static int kiCalcAlleZuege(int sp, int wuerfel) {
		anzzuege = 0;
		for (int fig = 0; fig < GameData.optionFigurenProSpieler; fig++)
			calcZuegeFigur(sp, fig, wuerfel);
		return anzzuege;
	}

	public static void kiBewerteAlleZuege() {
		int zz;

		for (zz = 0; zz < anzzuege; zz++)
			zug[zz].bewerten();
	}

	/**
	 * Index of the highest-scoring move, the earliest on ties; with no moves it still returns 0.
	 */
	public static int kiBesterZug() {
		int bz = 0;
		float wert = zug[0].punkte;

		for (int zz = 1; zz < anzzuege; zz++) {
			if (zug[zz].punkte > wert) {
				bz = zz;
				wert = zug[zz].punkte;
			}
		}
		return bz;
	}

	/**
	 * Scores one neighbour of a candidate stone field: 0 off the board, on unwalkable cells,
	 * stones or empty cells. e > 0 means the figure there is farther from the goal than the
	 * candidate, so the stone sits on its goalward side: +1 for another team, −1 for sp's own; e <
	 * 0 flips this. Example: candidate at 5, other team's figure at 6 gives +1.
	 */
	public static float calcPunkteBlocken(int sp, int px, int py, int entfernung) {
		int sp_;

		if (!gueltigesFeld(px, py))
			return 0;

		sp_ = brett[py][px].belegt;

		if (sp_ == 6 | sp_ == -1)
			return 0;

		int e = brett[py][px].entfernung - entfernung;
		if (e > 0) {
			return Spielfeld.unterschiedlicheTeams(sp, sp_) ? 1f : -1f;
		} else if (e < 0) {
			return Spielfeld.unterschiedlicheTeams(sp, sp_) ? -1f : 1f;
		} else {
			return 0;
		}
	}

	/**
	 * Default −10 keeps fields that cannot take a stone below every field that can, whose score
	 * lies between −4 and under 16.
	 */
	static void kiBewerteSteinfeld(int sp, int px, int py) {

		brett[py][px].punkteStein = -10;

		if (!brett[py][px].kannSteinDraufSetzen())
			return;

		// Random share from 0 to under 2 separates otherwise equal fields.
		float punkteZufall = (float) (Math.random() * 2);
		float punkteStartfeld = 0;

		if (brett[py][px].isGegnerischesStartfeld(sp)) {
			punkteStartfeld = 10;
		}

		int e = brett[py][px].entfernung;
		float punkteBlocken = +calcPunkteBlocken(sp, px, py - 1, e)
				+ calcPunkteBlocken(sp, px - 1, py, e)
				+ calcPunkteBlocken(sp, px + 1, py, e)
				+ calcPunkteBlocken(sp, px, py + 1, e);

		brett[py][px].punkteStein = punkteZufall + punkteStartfeld
				+ punkteBlocken;
	}

	public static void kiBewerteAlleSteinfelder(int sp) {
		for (int yy = 0; yy < 17; yy++)
			for (int xx = 0; xx < 17; xx++)
				kiBewerteSteinfeld(sp, xx, yy);
	}

	/**
	 * Places one stone for player sp: mode 0 takes the last accepting field in row order, mode 1
	 * samples random cells until one accepts, mode 2 takes the highest score above 0, the first in
	 * row order on ties.
	 */
	public static void kiSteinSetzen(int modus, int sp) {
		int px, py;

		px = py = -1;
		if (modus == 0) {

			for (int yy = 0; yy < 17; yy++) {
				for (int xx = 0; xx < 17; xx++) {
					if (brett[yy][xx].kannSteinDraufSetzen()) {
						px = xx;
						py = yy;
					}
				}
			}
		} else if (modus == 1) {
			while (px == -1) {
				int xx = (int) (Math.random() * 17);
				int yy = (int) (Math.random() * 17);
				if (brett[yy][xx].kannSteinDraufSetzen()) {
					px = xx;
					py = yy;
				}
			}
		} else if (modus == 2) {
			kiBewerteAlleSteinfelder(sp);

			float punkte = 0;
			for (int yy = 0; yy < 17; yy++) {
				for (int xx = 0; xx < 17; xx++) {
					if (brett[yy][xx].punkteStein > punkte) {
						px = xx;
						py = yy;
						punkte = brett[yy][xx].punkteStein;
					}
				}
			}
		}

		brett[py][px].belegt = 6;
	}
}
