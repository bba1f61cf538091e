/*
 * Holds one player's name, colours, picture and figures, and answers figure lookups and the win
 * check from the GameData options.
 */
package de.britelin.barricade;

import android.graphics.Bitmap;

public class Spieler
{
	public String name;
	public int farbe, farbeHell, farbeDunkel;
	public int startPosition;
	public Figur[] figur = new Figur[6];

	public Bitmap bild;
	
	
	/**
	 * Always allocates six figures, passing the player number to each; the methods below only
	 * examine the first optionFigurenProSpieler of them.
	 */
	public Spieler(int nummer)
	{
		for ( int i=0 ; i<6 ; ++i )
		{
			figur[i] = new Figur(nummer);
		}
	}

	public int getFigurIndex(int px, int py)
	{
		for ( int i=0 ; i<GameData.optionFigurenProSpieler ; ++i )
		{
			if ( (figur[i].px == px) & (figur[i].py == py) )
			{
				return i;
			}
		}
		// -1 means no counted figure stands on that field.
		return -1;
	}
	
	public int figurenImZiel()
	{
		int anz=0;
		for ( int i=0 ; i<GameData.optionFigurenProSpieler ; ++i )
		{
			if ( figur[i].imZiel )
			{
				++anz;
			}
		}
		return anz;
	}
	
	/**
	 * With optionFigurenToWin 1 one figure in the goal wins; any other value needs every counted
	 * figure, so 3 of 5 wins only in mode 1.
	 */
	public boolean hatGewonnen()
	{
		boolean won = true;
		
		if ( GameData.optionFigurenToWin == 1 )
		{
			if ( figurenImZiel() <= 0 )
			{
				won = false;
			}
		}
		else
		{
			if ( figurenImZiel() != GameData.optionFigurenProSpieler )
			{
				won = false;
			}
		}
		return won;
	}
}
