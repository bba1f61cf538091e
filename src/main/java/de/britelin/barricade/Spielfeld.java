/*
 * Models one cell of the board: its floor type, what occupies it, an effect marker and the player
 * who owns a start or base cell. The rule predicates read belegt, where -1 means empty, 6 a stone
 * and other values a player index, together with the team setting in GameData, to decide whether a
 * piece may land on or pass the cell or a stone may be placed there. init builds a cell from a
 * layout character and set assigns floor and owner afterwards. draw paints the occupant or the
 * empty floor, and drawEffekt overlays the selection marker, both centred at mx+4, my+4.
 */
package de.britelin.barricade;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

public class Spielfeld {
	
	// Konstanten: Boden
	static final int BODEN_NORMALESFELD = 1;
	static final int BODEN_ERSTEREIHE  	= 2;
	static final int BODEN_STEINBASIS 	= 3;
	static final int BODEN_ZIELFELD 	= 4;
	static final int BODEN_STARTFELD 	= 5;
	/**
	 * BODEN_BASIS lies outside the walkable range 1 to 5 checked by isBegehbar; init never
	 * produces it or BODEN_STARTFELD, so both come only from set().
	 */
	static final int BODEN_BASIS 		= 6;

	// Farben: Spieler 
	static final int[] FARBE_SPIELER = { 0xffff0000, 0xff00ff00, 0xffffff00, 0xff0000ff, 0xffff00ff, 0xff00ffff, 0xffe9dbc3 };
	/**
	 * Index 6 of FARBE_SPIELER is the stone fill, since draw indexes it with belegt and a stone is
	 * belegt 6; FARBE_BASIS holds darker shades for players 0 to 5 only.
	 */
	static final int[] FARBE_BASIS 	= { 0xff7f0000, 0xff007f00, 0xff7f7f00, 0xff00007f, 0xff7f007f, 0xff007f7f };

	static final int FARBE_STEINBASIS = 0xff000000;
	
	static final int FARBE_LEERESFELD = 0xff000000;
		
	/**
	 * Region of GameData.icons holding the stone image; draw scales it into steinDestRect, a 6x6
	 * box inset by one unit in the cell, which is shared and overwritten for each stone drawn.
	 */
	static Rect steinSourceRect = new Rect(129, 1, 255, 127); 
	static Rect steinDestRect   = new Rect();

	// Einzelne Basis-Informationen
	byte boden;

	// Status
	byte belegt;

	// Effekt
	byte effekt;

	// Gibt den Spieler an, der das Start- bzw. Basisfeld besitzt (-1 = keiner)
	byte spieler;
	
	// Zugindex und Steinpunkte nur zur Debug-Anzeige, Entfernung für die Zugbewertung
	int zugIndex;
	/**
	 * Zug subtracts the destination's entfernung from the start's, so a move onto a cell with a
	 * lower value scores positive.
	 */
	int entfernung;
	float punkteStein;

	// Ist dieses Feld bei der Zugauswahl anwählbar?
	boolean selektbar;
	
	public boolean isBegehbar() {
		// True for floor codes 1 to 5; code 0, left for unknown layout characters, and base cells
		// are excluded.
		return (boden >= BODEN_NORMALESFELD & boden <= BODEN_STARTFELD) ? true : false;  // nicht Basis
	}
	public boolean isZielfeld() {
		return (boden == BODEN_ZIELFELD) ? true : false;
	}
	public boolean isEigenesStartfeld(int sp) {
		return (boden == BODEN_STARTFELD & spieler == sp) ? true : false;
	}
	public boolean isGegnerischesStartfeld(int sp) {
		// A start cell is hostile only when unterschiedlicheTeams puts its owner on another team,
		// so a teammate's start does not count.
		return (boden == BODEN_STARTFELD & unterschiedlicheTeams(sp, spieler)) ? true : false;
	}
	public boolean kannDraufZiehen(int sp) {
		// Enemy pieces and stones do not block landing; only a piece with the mover's own number
		// does.
		return (belegt == sp) ? false : true;    // nicht auf eigene Figur
	}
	public boolean kannDrueberZiehen() {
		// Only a stone blocks passing over; pieces of any player can be passed.
		return (belegt == 6) ? false : true;
	}
	public boolean kannSteinDraufSetzen() {
		boolean frei = (belegt == -1) ? true : false;
		boolean normalOderSteinbasis = (boden == BODEN_NORMALESFELD | boden == BODEN_STEINBASIS) ? true : false;
		boolean startOderErsteReihe  = (boden == BODEN_STARTFELD    | boden == BODEN_ERSTEREIHE) ? true : false;
		// Example: an empty BODEN_ERSTEREIHE or start cell accepts a stone only while
		// optionSteineInErsterReihe is 1; an empty normal or stone-base cell always does, and
		// target and base cells never do.
		boolean steinInErsterReihe = (GameData.optionSteineInErsterReihe == 1 & startOderErsteReihe) ? true : false;
		
		// nur freie Felder, nicht Basis oder Zielfeld
		return (frei & (steinInErsterReihe | normalOderSteinbasis)) ? true : false;
	}
	// Nur mit 2 oder 3 Teams
	public static boolean imTeam(int sp) {
		// With optionTeams 2, players 1 and 2 count as teamed; with 3, every player except 0 does.
		// Any other setting returns false for everyone.
		if (((sp == 2 | sp == 1) & GameData.optionTeams == 2)  |
			 (sp != 0             & GameData.optionTeams == 3))
			return true;
		else
			return false;
	}
	// Nur mit 2 oder 3 Teams
	public static boolean unterschiedlicheTeams(int s1, int s2) {
		// Example with optionTeams 2: players 1 and 2 are not different teams, while 0 and 1 are;
		// equal numbers are never different.
		if (s1 != s2 & !(imTeam(s1) & imTeam(s2)))
			return true;
		else
			return false;
	}
	public boolean vonTeammitgliedBelegt(int sp) {
		boolean belegt = false;
			
		// Also true when the cell holds sp itself, which is why vonGegnerBelegt excludes sp
		// separately; without a team setting of 2 or 3 the result stays false.
		if (GameData.optionTeams == 2) {
			if (((this.belegt == 1 | this.belegt == 2) & ((sp == 2 | sp == 1))))
				belegt = true; 
		} else if (GameData.optionTeams == 3) {
			if (((this.belegt == 1 | this.belegt == 2 | this.belegt == 3) & (sp == 1 | sp == 2 | sp == 3)))
				belegt = true;
		}
		return belegt;
	}
	/**
	 * Hostile means the cell holds a piece, not empty and not a stone, that is neither sp nor a
	 * teammate.
	 */
	public boolean vonGegnerBelegt(int sp) {
		// Leeres Feld, Stein oder Teammitglied ist kein Gegner
		return (((belegt == -1 | belegt == 6) == false) & belegt != sp & vonTeammitgliedBelegt(sp) == false) ? true : false;
	}
	public boolean vonSteinBelegt() {
		return (belegt == 6) ? true : false;
	}
	public void init(char feldtyp) {
		// Every status field is reset first, so a reused cell keeps nothing from an earlier
		// layout; characters outside the switch leave boden at 0, which draw skips entirely.
		boden = 0;						// default
		spieler = -1;
		belegt = -1;	
		effekt = 0;
		selektbar = false;
	
		switch (feldtyp) {
		case 'o': boden = BODEN_NORMALESFELD; break;
		// 'O' and the letters A to F all map to the first-row floor; the letter itself is not
		// stored.
		case 'O':
		case 'A':
		case 'B':
		case 'C':
		case 'D':
		case 'E':
		case 'F': 
			boden = BODEN_ERSTEREIHE;    
			break;
		case 'x': boden = BODEN_STEINBASIS;  break;			
		case 'Z': boden = BODEN_ZIELFELD;    break;
		}
	}
	public void set(int feld, int spieler) {
		// The casts keep only the low byte, so values must fit a byte; -1 for no owner survives
		// unchanged.
		boden = (byte) feld; this.spieler = (byte) spieler;
	}
	public void drawEffekt(float mx, float my, Canvas canvas, Paint paint) {
		// Effekte
		if (effekt != 0) {
			float d = 0;
			if (effekt == 1) {
				// Half-transparent colour: alpha 0x7F is shifted into the top byte above a 24-bit
				// RGB value.
				paint.setColor(((0x7F << 24) | 0x61ccee));
				// Pulse: anim256 & 31 cycles 0 to 31, so d runs 0 to 3.875 and the radius grows
				// from 4 to 7.875 before dropping back.
				d = (Spielbrett.anim256 & 31) * 0.125f;
			} else if (effekt == 2) {
				paint.setColor(((0x7F << 24) | 0x61ee61));
				// A fixed d of 3.75 gives a steady green ring of radius 7.75.
				d = 30 * 0.125f;

			} else if (effekt == 3) 
				paint.setColor(((0x7F << 24) | 0x61ccee));

			// Effect 3, and any other non-zero value, keeps d at 0 for a radius-4 disc; values
			// above 3 use whatever colour the paint already holds.
			canvas.drawCircle(mx+4, my+4, 4+d, paint);
			
			// Anzeige Zugauswahl
			if (GameData.debugZuege == true) {
				// Move numbers are printed 1-based, matching the rows Zug.draw lists.
				if (effekt == 1 & GameData.gameModus == K.GAMEMODUS_SELEKT_ZIELFELD) {
					paint.setColor(Color.WHITE);
					paint.setTextSize(7);
					canvas.drawText(Integer.toString(zugIndex+1), mx+2, my+8-1, paint);
				}
				if (GameData.gameModus == K.GAMEMODUS_SELEKT_ZIELFELD_STEIN) {
					paint.setColor(Color.WHITE);
					paint.setTextSize(4);
					canvas.drawText(Zug.f2s(punkteStein), mx+2, my+8-1, paint);
				}
			}
		}
	}
	public void draw(float mx, float my, Canvas canvas, Paint paint) {
		 
		// Bodenfeld
		if (boden != 0) {
			
			// Feld ist belegt (Figur oder Stein)
			if (belegt != -1) {
				paint.setColor(Spielfeld.FARBE_SPIELER[belegt]);
				canvas.drawCircle(mx+4, my+4, 3.5f, paint);
				if (belegt == 6) {
					steinDestRect.left   = (int)mx + 1;
					steinDestRect.top    = (int)my + 1;
					steinDestRect.right  = (int)mx + 7;
					steinDestRect.bottom = (int)my + 7; 
					canvas.drawBitmap(GameData.icons, steinSourceRect, steinDestRect, paint);
				}
				// The outline is drawn in STROKE mode, then the style goes back to
				// FILL_AND_STROKE, which the filled circles here rely on.
				paint.setColor(Spielfeld.FARBE_LEERESFELD);
				paint.setStyle(Style.STROKE);
				canvas.drawCircle(mx+4, my+4, 3.5f, paint);
				paint.setStyle(Style.FILL_AND_STROKE);
			
			// Leeres Feld: Boden zeichnen
			} else {
				// Figurenfelder
				switch (boden) {
				
				// Normales Feld
				case BODEN_NORMALESFELD:
					
					paint.setColor(Spielfeld.FARBE_LEERESFELD);
					canvas.drawCircle(mx + 4, my + 4, 3.5f, paint);
					break;
					
				// Erste Reihe
				case BODEN_ERSTEREIHE:    
			
					paint.setColor(0xff000000);
					canvas.drawCircle(mx+4, my+4, 3.5f, paint);	
					
					break;
					
				case BODEN_STEINBASIS :   

					paint.setColor(Spielfeld.FARBE_STEINBASIS);
					canvas.drawCircle(mx+4, my+4, 3.5f, paint);
					break;
				// Zielfeld
				case BODEN_ZIELFELD :     
					
					// Concentric discs of radius 3.5, 2.5, 1.5 and 0.5 in white, blue, white and
					// red, each painted over the previous one.
					paint.setColor(0xffffffff);
					canvas.drawCircle(mx+4, my+4, 3.5f, paint);
					paint.setColor(0xff0000ff);
					canvas.drawCircle(mx+4, my+4, 2.5f, paint);				
					paint.setColor(0xffffffff);
					canvas.drawCircle(mx+4, my+4, 1.5f, paint);					
	 				paint.setColor(0xffff0000);
					canvas.drawCircle(mx+4, my+4, 0.5f, paint);			
										
					paint.setColor(Spielfeld.FARBE_LEERESFELD);
					paint.setStyle(Style.STROKE);			
					canvas.drawCircle(mx+4, my+4, 3.5f, paint);
					paint.setStyle(Style.FILL_AND_STROKE);
			
					break;
				// Startfeld in Spielerfarbe
				case BODEN_STARTFELD :    
					
					paint.setColor(0xff000000);
					canvas.drawCircle(mx+4, my+4, 3.5f, paint);
					// spieler must be a valid index here; the -1 that init leaves would make this
					// lookup throw.
					paint.setColor(Spielfeld.FARBE_SPIELER[spieler]);
					canvas.drawCircle(mx+4, my+4, 1.166f, paint);					
					break;
				// Basis in Spielerfarbe
				case BODEN_BASIS :        
					
					// FARBE_BASIS has six entries, so the owner must be 0 to 5.
					paint.setColor(Spielfeld.FARBE_BASIS[spieler]);
					canvas.drawCircle(mx+4, my+4, 3.5f, paint);
					break;
				}
			}
		}
	
	}

}
