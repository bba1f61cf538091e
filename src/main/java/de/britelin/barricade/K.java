/*
 * Holds the shared integer and string constants of the game: outcome codes, game-mode and
 * animation codes, keys for saved values, and names of the extras that start a game. MainActivity
 * reads K.SAVE_VORHANDEN through Speicher.loadInt to decide whether an unfinished game can be
 * continued. MainActivity and NewGameActivity put the K.PARAM_ values into the intent that opens
 * GameActivity. All members are package-private static final, so only classes in this package can
 * use them, and their int and String values are compile-time constants copied into the code that
 * uses them.
 */
package de.britelin.barricade;

public class K {
	/**
	 * The eight LOSE and WIN codes run without gaps from 0 to 7, so a new outcome code needs a
	 * value outside this range.
	 */
	static final int LOSE1 = 0;
	static final int LOSE12 = 1;
	static final int LOSE123 = 2;
	static final int WIN1 = 3;
	static final int WIN2 = 4;
	static final int WIN3 = 5;
	static final int WIN12 = 6;
	static final int WIN123 = 7;
	
	/**
	 * Game-mode codes fall in two blocks, 1 to 3 and 10 to 19, and each value is distinct, so a
	 * new mode needs a value not already used here.
	 */
	static final int GAMEMODUS_START_SPIELER = 1;
	static final int GAMEMODUS_NEXT_SPIELER = 2;
	static final int GAMEMODUS_WUERFELN = 3;
	static final int GAMEMODUS_SELEKT_STARTFELD = 10;
	static final int GAMEMODUS_SELEKT_ZIELFELD = 11;
	static final int GAMEMODUS_SELEKT_ZIELFELD_STEIN = 12;
	static final int GAMEMODUS_FIGUR_ZIEHT = 13;
	static final int GAMEMODUS_AUSSETZEN = 14;
	static final int GAMEMODUS_AUSSETZEN_KI = 15;
	static final int GAMEMODUS_SPIELENDE_REINFALLEN = 16;
	static final int GAMEMODUS_SPIELENDE_WARTEN = 17;
	static final int GAMEMODUS_SPIELENDE_RAUSFALLEN = 18;
	static final int GAMEMODUS_SPIELENDE_FADEOUT = 19;

	/**
	 * Animation codes are distinct values from 0 to 7, with 3 not assigned.
	 */
	static final int ANIMATION_NIX = 0;
	static final int ANIMATION_FIGUR_ZIEHEN = 1;
	static final int ANIMATION_SPIELENDE_REINFALLEN = 2;

	static final int ANIMATION_SPIELENDE_RAUSFALLEN = 4;
	static final int ANIMATION_SPIELENDE_FADEOUT = 5;
	static final int ANIMATION_MENU_BUTTON = 6;
	static final int ANIMATION_PORTRAIT_BUTTON = 7;
	
	/**
	 * The string values, not the constant names, are the keys handed to the storage calls. For
	 * example, SAVE_OPTION_STARTPOSITION uses the text SAVE_OPTION_STARTFIGUREN, so renaming a
	 * constant is harmless, while editing a string value changes the key under which data is read
	 * and written.
	 */
	static final String SAVE_VORHANDEN = "SAVE_VORHANDEN";
	static final String SAVE_SETTINGS_CONTINUEGAME = "SAVE_SETTINGS_CONTINUEGAME";

	static final String SAVE_OPTION_BRETT = "SAVE_OPTION_BRETT";
	static final String SAVE_OPTION_ANZAHLSPIELER = "SAVE_OPTION_ANZAHLSPIELER";
	static final String SAVE_OPTION_FIGURENPROSPIELER = "SAVE_OPTION_FIGURENPROSPIELER";
	static final String SAVE_OPTION_FIGURENTOWIN = "SAVE_OPTION_FIGURENTOWIN";
	static final String SAVE_OPTION_STARTPOSITION = "SAVE_OPTION_STARTFIGUREN";
	static final String SAVE_OPTION_STEINEINERSTERREIHE = "SAVE_OPTION_STEINEINERSTERREIHE";
	static final String SAVE_OPTION_TEAMS = "SAVE_OPTION_TEAMS";

	static final String SAVE_BRETT_EFFEKT = "SAVE_BRETT_EFFEKT";
	static final String SAVE_BRETT_SELEKTBAR = "SAVE_BRETT_SELEKTBAR";
	static final String SAVE_FIGUREN_SPIELER0 = "SAVE_FIGUREN_SPIELER0";
	static final String SAVE_FIGUREN_SPIELER1 = "SAVE_FIGUREN_SPIELER1";
	static final String SAVE_FIGUREN_SPIELER2 = "SAVE_FIGUREN_SPIELER2";
	static final String SAVE_FIGUREN_SPIELER3 = "SAVE_FIGUREN_SPIELER3";

	static final String SAVE_SPIELBRETT_ANIMSPIELER = "SAVE_SPIELBRETT_ANIMSPIELER";
	static final String SAVE_SPIELBRETT_ANIMFIGUR = "SAVE_SPIELBRETT_ANIMFIGUR";
	static final String SAVE_SPIELBRETT_ANIMFIGURDX = "SAVE_SPIELBRETT_ANIMFIGURDX";
	static final String SAVE_SPIELBRETT_ANIMFIGURDY = "SAVE_SPIELBRETT_ANIMFIGURDY";

	static final String SAVE_STEINE_ANZAHL = "SAVE_STEINE_ANZAHL";
	static final String SAVE_STEINE_POSITION = "SAVE_STEINE_POSITION";

	static final String SAVE_GAMEDATA_GAMEMODUS = "SAVE_GAMEDATA_GAMEMODUS";
	static final String SAVE_GAMEDATA_GAMEMODUS2 = "SAVE_GAMEDATA_GAMEMODUS2";

	static final String SAVE_NOXZOOMVIEW_ANIMMODUS = "SAVE_NOXZOOMVIEW_ANIMMODUS";
	static final String SAVE_NOXZOOMVIEW_FAKEBUTTON3VISIBLE = "SAVE_NOXZOOMVIEW_FAKEBUTTON3VISIBLE";
	static final String SAVE_NOXZOOMVIEW_LEISTESHOWWUERFEL = "SAVE_NOXZOOMVIEW_LEISTESHOWWUERFEL";
	static final String SAVE_NOXZOOMVIEW_LEISTESHOWSTEIN = "SAVE_NOXZOOMVIEW_LEISTESHOWSTEIN";
	static final String SAVE_NOXZOOMVIEW_AKTSPIELER = "SAVE_NOXZOOMVIEW_AKTSPIELER";
	static final String SAVE_NOXZOOMVIEW_WUERFEL = "SAVE_NOXZOOMVIEW_WUERFEL";
	static final String SAVE_NOXZOOMVIEW_SELX = "SAVE_NOXZOOMVIEW_SELX";
	static final String SAVE_NOXZOOMVIEW_SELY = "SAVE_NOXZOOMVIEW_SELY";

	static final String SAVE_NOXANIMATION_MODUS = "SAVE_NOXANIMATION_MODUS";

	/**
	 * Extra names carry the package name as a prefix, the usual Android form that keeps them apart
	 * from extras of other apps; both menu screens send them as int extras.
	 */
	static final String PARAM_CONTINUEGAME = "de.britelin.barricade.PARAM_CONTINUEGAME";
	static final String PARAM_BRETT = "de.britelin.barricade.PARAM_BRETT";
	static final String PARAM_ANZSPIELER = "de.britelin.barricade.PARAM_ANZSPIELER";
	static final String PARAM_ANZFIGUREN = "de.britelin.barricade.PARAM_ANZFIGUREN";
	static final String PARAM_FIGURENTOWIN = "de.britelin.barricade.PARAM_FIGURENTOWIN";
	static final String PARAM_STARTPOSITION = "de.britelin.barricade.PARAM_STARTPOSITION";
	static final String PARAM_STEINEINERSTERREIHE = "de.britelin.barricade.PARAM_STEINEINERSTERREIHE";
	static final String PARAM_TEAMS = "de.britelin.barricade.PARAM_TEAMS";

}
