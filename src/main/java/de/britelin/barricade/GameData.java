/*
 * Holds static state shared by the activities: the context, display density, player colours, speed
 * tables, the four players, game options and the current game mode. initMain stores the context
 * and density. init calls initMain and then also creates the players, loads the icons and picks
 * delays from the saved speed setting. dp2px, px2dp and getString depend on the values that
 * initMain stores, so initMain must run before they are used.
 */
package de.britelin.barricade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class GameData {
	static int OS_VERSION; //device OS version
	static float scale;
	/**
	 * Holds the context from the most recent initMain call, and each new call replaces it.
	 */
	private static Context context;
	
	static final float MAX_SELECT_ENTFERNUNG=2.0f;
	
	
	//Farbendefinitionen
	static final int FARBE_ANDROID_SELECT=0xff61ccee;
	/**
	 * One row per player index from 0 to 3. The columns are light, normal and dark, and init
	 * copies them into farbeHell, farbe and farbeDunkel.
	 */
	static final int[][] FARBESPIELER=
	{
		{0xffffaaaa,0xffff0000,0xff7f0000},
		{0xffaaffaa,0xff00ff00,0xff007f00},
		{0xffffffaa,0xffffff00,0xff7f7f00},
		{0xffaaaaff,0xff0000ff,0xff00007f},
	};

	/**
	 * The three tables are read at the same index, settingSpeed, from 0 to 2. For example, speed 1
	 * gives 500, 1000 and 9.
	 */
	static final int[] DELAY_WUERFELN = {150,500,1000}; //lasche, mittel, träge
	static final int[] DELAY_ZUGENDE  = {150,1000,2000};
	static final int[] STRECKE_SCHRITTE={7,  9,   14};
	

	/**
	 * Always has four slots, whatever optionAnzahlSpieler is. init fills every slot.
	 */
	public static Spieler[] spieler=new Spieler[4]; //Spielerinstanzen...
	
	public static Bitmap icons;

	static int optionAnzahlSpieler; //3..4 Spieler
	static int optionFigurenProSpieler; //3..9 Figuren
	static int optionBrett; //0 = klein, 1=mittel, 2=groß
	static int optionStartPosition; //0=3 Figuren auf Basis, 1=alle auf Basis
	static int optionSteineInErsterReihe; //0-4
	static int optionFigurenToWin; //1-6, 0=alle, 1=singlemode, 2=duellmode, 3=tripplemode...
	static int optionTeams; //0=ffa, 1=2vs2, 2=1und2, 3=1und3

	static int delay_wuerfeln;
	static int delay_zugende;
	static int streckeSchritte;
	static int settingSpeed; //0=Turtle, 1=Average Joe, 2=Speedracer

	
	//hauptdatamodel des spiels
	public static int gameModus=-1; //aktueller spielmodus
	/**
	 * Counts the steps within the WUERFELN mode, and each run of the turn task increments it.
	 */
	public static int gameModus2;
	
	static boolean debugZuege;
	static Zug debugZug=new Zug();
	static int debugBesterZug;
	
	static void init(Context tmpContext)
	{
		initMain(tmpContext);
		
		//spieler anlegen
		spieler[0]=new Spieler(0); //mensch
		spieler[0].name=Speicher.loadSpielerName(tmpContext);
		spieler[0].bild=BitmapFactory.decodeResource(context.getResources(), R.drawable.spieler0);
		spieler[1]=new Spieler(1); //computer 1 - knut
		spieler[1].name="Knut";
		spieler[1].bild=BitmapFactory.decodeResource(context.getResources(), R.drawable.spieler1);
 		spieler[2]=new Spieler(2); //computer 2 - Minnie
 		spieler[2].name="Minnie";
		spieler[2].bild=BitmapFactory.decodeResource(context.getResources(), R.drawable.spieler2);
 		spieler[3]=new Spieler(3); //computer 3 - yeti
 		spieler[3].name="Yeti";
		spieler[3].bild=BitmapFactory.decodeResource(context.getResources(), R.drawable.spieler3);
		for( int zz=0; zz<4; zz++ )
		{
			spieler[zz].farbeHell=FARBESPIELER[zz][0];
			spieler[zz].farbe=FARBESPIELER[zz][1];
			spieler[zz].farbeDunkel=FARBESPIELER[zz][2];
		}
		
		icons=BitmapFactory.decodeResource(tmpContext.getResources(), R.drawable.icons);
		
		//GameSettings
		settingSpeed=Speicher.loadSettingSpeed(tmpContext);
		
		// A settingSpeed outside 0 to 2 would throw ArrayIndexOutOfBoundsException here.
		delay_wuerfeln=DELAY_WUERFELN[settingSpeed];
		delay_zugende=DELAY_ZUGENDE[settingSpeed];
		streckeSchritte=STRECKE_SCHRITTE[settingSpeed];
	}

	//Methode: static Gamedata init
	static void initMain(Context tmpContext)
	{
		context=tmpContext;
		
		OS_VERSION=Build.VERSION.SDK_INT;
		
		// The density is the pixels per dp, for example 2.0. dp2px and px2dp rely on it.
		scale=context.getResources().getDisplayMetrics().density;
		
	
	}
	
	static int dp2px(float dp)
	{
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at a scale
		// of 1.5 gives 4.5, plus 0.5 is 5.0, so the result is 5.
		return (int) (dp*scale+0.5f);
	}
	
static float px2dp(int px)
{
	// Does no rounding. If scale is still 0, the result is Infinity.
	return (px/scale);
}
	

	static String getString(int id)
	{
		// Resolves the string through the context last passed to initMain.
		return context.getResources().getString(id);
	}
	
}
