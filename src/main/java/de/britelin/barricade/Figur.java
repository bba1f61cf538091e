package de.britelin.barricade;

public class Figur {
	public int px;
	public int py;
	public boolean imZiel;
	public boolean aufBasis;
	public int spieler;
	
	//Konstruktor
	public Figur(int i)
	{
		spieler=i;
	}
	
	public void setzen(int ppx,int ppy)
	{
		px=ppx; py=ppy;
		imZiel=false;  if (Spielbrett.brett[py][px].boden==Spielfeld.BODEN_ZIELFELD) imZiel=true;
		aufBasis=false;  if (Spielbrett.brett[py][px].boden==Spielfeld.BODEN_BASIS) aufBasis=true;
		
		//erst Figur eventuell auf Basis setzen...
		int sp=Spielbrett.brett[py][px].belegt;
		// 0..5 means a piece stands here. It is sent to the first free base field of its owner.
		if (sp>=0 & sp<=5)  //nur wenn Figur tatsaechlich geschlagen
		{
			int fig=GameData.spieler[sp].getFigurIndex(px, py);
			int bi=0;
			while (Spielbrett.basisFeldBesetzt(sp,bi)) ++bi;  //bi enthält jetzt das freie basisfeld
			int bx=Spielbrett.basisfeldX[sp][bi];  //freie basisfeld in x,y umrechnen
			int by=Spielbrett.basisfeldY[sp][bi];
			GameData.spieler[sp].figur[fig].setzen(bx, by);
		}
		
		//jetzt den auf das Feld gehhörenden Spieler eintragen.
		//... außer, wenn die Figur im Ziel gelandet ist und der Spieler noch weitere Figuren auf dem Spielfeld hat.
		if (GameData.spieler[spieler].hatGewonnen() | !imZiel)
			Spielbrett.brett[py][px].belegt=(byte) spieler;
	}

}
