/*
 * Holds one candidate move of a player's piece from (sx, sy) to (dx, dy) and rates it. setzen
 * fills the move and reads the start position from GameData, so it must run before bewerten, which
 * computes the partial scores against Spielbrett.brett and sums them into punkte. f2s, drawHeader
 * and draw print those scores as a debug table whose columns share the same x positions.
 */
package de.britelin.barricade;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Zug {
	
	public int spieler;
	public int figur;
	public int sx,sy;
	public int dx,dy;
	public int weg; // Länge der Route
	public int anzfelder;
	
	/**
	 * Partial scores filled by the bewerte methods; punkte is their sum.
	 */
	float punkteEntfernung = 0;
	float punktePosition = 0;
	float punkteZiel = 0;
	float punkteStart = 0;
	float punkteZufall = 0;
	float punkte = 0;
	
	Zug() {
		
	}
	/**
	 * Copies every field, scores included, so this object afterwards reports the same move and
	 * rating as sz.
	 */
	void kopieren(Zug sz) {
		spieler = sz.spieler;	
		figur 	= sz.figur;	
		sx 		= sz.sx;	
		sy 		= sz.sy;	
		dx 		= sz.dx;	
		dy 		= sz.dy;	
		weg 	= sz.weg;	
		anzfelder = sz.anzfelder;

		punkteEntfernung = sz.punkteEntfernung;
		punktePosition = sz.punktePosition;
		punkteZiel = sz.punkteZiel;
		punkteStart = sz.punkteStart;
		punkteZufall = sz.punkteZufall;
		punkte = sz.punkte; 		
	}
	
	// Zahl mit zwei Nachkommastellen (abgeschnitten)
	static String f2s(float wert) {
		// Example: 2.5 becomes "2.500" after padding and is cut to "2.50"; 3.14159 becomes "3.14".
		// Digits are cut, not rounded, and a string without a dot is returned as is.
		String tmp = Float.toString(wert);
		int p1 = tmp.indexOf('.');
		if (p1 != -1) {
			tmp += "00";
			tmp = tmp.substring(0, p1 + 3);
		}
		return tmp;
	}
	static void drawHeader(Canvas canvas, Paint paint) {
		canvas.drawText("Zielfeld",  50, 32, paint);
		canvas.drawText("pEntf.",   170, 32, paint);
		canvas.drawText("pPos.",    280, 32, paint);
		canvas.drawText("pZiel",    390, 32, paint);
		canvas.drawText("pStart",   500, 32, paint);
		canvas.drawText("Punkte",   610, 32, paint);
	}
	void draw(int index, int py, Canvas canvas, Paint paint) {
		canvas.drawText(Integer.toString(index+1) + ".", 0, py, paint);
		// The target column shows the offset dx-sx/dy-sy, for example "0/-3", not absolute
		// coordinates.
		canvas.drawText(Integer.toString(dx-sx)+"/"+Integer.toString(dy-sy),  50, py, paint);
		canvas.drawText(f2s(punkteEntfernung),   170, py, paint);
		canvas.drawText(f2s(punktePosition),     280, py, paint);
		canvas.drawText(f2s(punkteZiel),         390, py, paint);
		canvas.drawText(f2s(punkteStart),        500, py, paint);
		canvas.drawText(f2s(punkte),     		 610, py, paint);
	}
	public void setzen(int spieler, int figur, int dx, int dy, int weg, int anzfelder) { 
		this.spieler = spieler;
		this.figur = figur;
		this.dx = dx;
		this.dy = dy;
		this.weg = weg;
		this.anzfelder = anzfelder;
		this.sx = GameData.spieler[spieler].figur[figur].px;
		this.sy = GameData.spieler[spieler].figur[figur].py;
	}
	void bewerteEntfernung() {
		// Example: moving from a cell with entfernung 12 to one with 7 gives +5; a move to a
		// higher value gives a negative score.
		int entfernungStart = Spielbrett.brett[sy][sx].entfernung;
		int entfernungZiel  = Spielbrett.brett[dy][dx].entfernung;
		punkteEntfernung = entfernungStart - entfernungZiel; 
	}
	void bewertePosition() {
		// Positive Bewertung: Je weiter hinten desto kleiner der Wert
		// Negative Bewertung: Je weiter hinten desto größer der Wert
		
		float faktor = (1 - (float)Spielbrett.brett[sy][sx].entfernung / Spielbrett.maxEntfernung);
		// Reads punkteEntfernung, so bewerteEntfernung must run first. Example: start entfernung
		// 12 with maxEntfernung 16 gives faktor 0.25 and punktePosition 0.5; for a negative move
		// faktor becomes 0.75, giving 1.5.
		if (punkteEntfernung < 0)
			faktor = 1 - faktor;
		
		punktePosition = 2 * faktor;
	}
	void bewerteZiel() {
		
		// Order matters: a target cell scores 100 whatever occupies it, and a teammate's cell,
		// which also matches the mover's own number, gives -20 before the opponent check.
		if (Spielbrett.brett[dy][dx].boden == Spielfeld.BODEN_ZIELFELD)
			punkteZiel = 100;
		// Andere Figuren des gleichen Teams
		else if (Spielbrett.brett[dy][dx].vonTeammitgliedBelegt(spieler))
			punkteZiel = -20;
		// Gegner schlagen
		else if (Spielbrett.brett[dy][dx].vonGegnerBelegt(spieler))
			punkteZiel = 2;	
		else if (Spielbrett.brett[dy][dx].vonSteinBelegt())
			punkteZiel = 0.5f;
		else
			punkteZiel = 0;
	}
	void bewerteStart() {

		// Non-zero only when the piece leaves its base: 10 for a stone on its own start cell,
		// otherwise 2 or 0.25 depending on optionSteineInErsterReihe.
		punkteStart = 0;
		
		// Figur steht noch in der Basis
		if (Spielbrett.brett[sy][sx].boden == Spielfeld.BODEN_BASIS) {
			// Stein auf dem eigenen Startfeld
			if (Spielbrett.brett[dy][dx].vonSteinBelegt() & Spielbrett.brett[dy][dx].isEigenesStartfeld(spieler))
				punkteStart = 10;
			else
				if (GameData.optionSteineInErsterReihe == 1)
					punkteStart = 2;
				else
					punkteStart = 0.25f;
		}
	}
	void bewerteZufall() {
		// Random value in [0, 0.5) added to the total, so moves with equal ratings differ
		// slightly.
		punkteZufall = (float)(Math.random() * 0.5);
	}
	void bewerten() {

		bewerteEntfernung();
		bewertePosition();
		bewerteZiel();
		bewerteStart();
		bewerteZufall();

		punkte = punkteEntfernung + punktePosition + punkteZufall + punkteZiel + punkteStart;
	}

}
