/*
 * Persists settings and a full game snapshot as key/value pairs in one private SharedPreferences
 * file named "SAVE_FILE". The int and string helpers open the file on each call, and every save
 * commits synchronously, so a value is on disk when the call returns. Booleans are stored through
 * the int helpers. saveSpielstand copies static fields of GameData, Spielbrett, NoxZoomView and
 * NoxAnimation into keys, and loadSpielstand writes the same keys back into those fields, so both
 * key lists must stay identical.
 */
package de.britelin.barricade;

import android.content.Context;
import android.content.SharedPreferences;

public class Speicher 
{
	static int loadInt(Context context, String name, int def)
	{
		// A missing key yields def; a key stored with another type makes getInt throw
		// ClassCastException.
		SharedPreferences sharedPref = context.getSharedPreferences("SAVE_FILE", Context.MODE_PRIVATE);
		return sharedPref.getInt(name, def);
	}
	
	static void saveInt(Context context, String name, int wert)
	{
		SharedPreferences sharedPref = context.getSharedPreferences("SAVE_FILE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(name, wert);
		// commit blocks until the value is written; its success result is not checked.
		editor.commit();
	}
	
	static boolean loadBoolean(Context context, String name, boolean def)
	{
		// Booleans share the int storage, so a key read here should only ever be written by
		// saveBoolean.
		return TN.i2b(loadInt(context, name, TN.b2i(def)));
	}
	
	static void saveBoolean(Context context, String name, boolean wert)
	{
		saveInt(context, name, TN.b2i(wert));
	}
	
	static String loadString(Context context, String name, String def)
	{
		SharedPreferences sharedPref = context.getSharedPreferences("SAVE_FILE", Context.MODE_PRIVATE);
		return sharedPref.getString(name, def);
	}
	
	static void saveString(Context context, String name, String wert)
	{
		SharedPreferences sharedPref = context.getSharedPreferences("SAVE_FILE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(name, wert);
		editor.commit();
	}
	
	static String loadSpielerName(Context context)
	{
		// Until a name is saved, the default_playername string resource is returned, the same text
		// the reset button puts in the field.
		return loadString(context, "PLAYER_NAME", context.getString(R.string.default_playername));
	}
	
	public static void saveSpielerName(Context context, String name)
	{
		saveString(context, "PLAYER_NAME", name);
	}
	
	public static int loadSettingSpeed(Context context)
	{
		// Defaults to 1 when no speed was saved, which SettingsActivity shows as the speed1
		// button.
		return loadInt(context, "SETTING_SPEED", 1);
	}
	
	public static void saveSettingSpeed(Context context, int speed)
	{
		saveInt(context, "SETTING_SPEED", speed);
	}
	
	public static void saveSpielstand(Context context)
	{
		saveInt(context, "SAVE_VORHANDEN", 1); // 0 = kein spielstand, 1 = spielstand verfügbar
		
		saveInt(context, "SAVE_OPTION_BRETT", GameData.optionBrett);
		saveInt(context, "SAVE_OPTION_ANZAHLSPIELER", GameData.optionAnzahlSpieler);
		saveInt(context, "SAVE_OPTION_FIGURENPROSPIELER", GameData.optionFigurenProSpieler);
		saveInt(context, "SAVE_OPTION_STARTFIGUREN", GameData.optionStartPosition);
		saveInt(context, "SAVE_OPTION_STEINEINERSTERREIHE", GameData.optionSteineInErsterReihe);
		saveInt(context, "SAVE_OPTION_FIGURENTOWIN", GameData.optionFigurenToWin);
		saveInt(context, "SAVE_OPTION_TEAMS", GameData.optionTeams);

		// prepareSave must run before the reads below because it fills the Spielbrett save fields
		// that are then stored; otherwise whatever those fields held before would be written.
		Spielbrett.prepareSave();
		saveInt(context, "SAVE_STEINE_ANZAHL", Spielbrett.saveSteineAnzahl);
		saveString(context, "SAVE_STEINE_POSITION", Spielbrett.saveSteinePosition);
		// Exactly four player slots are written regardless of optionAnzahlSpieler, so
		// saveFigurenSpieler needs at least four entries.
		saveString(context, "SAVE_FIGUREN_SPIELER0", Spielbrett.saveFigurenSpieler[0]);
		saveString(context, "SAVE_FIGUREN_SPIELER1", Spielbrett.saveFigurenSpieler[1]);
		saveString(context, "SAVE_FIGUREN_SPIELER2", Spielbrett.saveFigurenSpieler[2]);
		saveString(context, "SAVE_FIGUREN_SPIELER3", Spielbrett.saveFigurenSpieler[3]);
		
		saveString(context, "SAVE_BRETT_SELEKTBAR", Spielbrett.saveBrettSelektbar);
		saveString(context, "SAVE_BRETT_EFFEKT", Spielbrett.saveBrettEffekt);
		
		saveInt(context, "SAVE_GAMEDATA_GAMEMODUS", GameData.gameModus);
		saveInt(context, "SAVE_GAMEDATA_GAMEMODUS2", GameData.gameModus2);
		saveBoolean(context, "SAVE_NOXZOOMVIEW_LEISTESHOWSTEIN", NoxZoomView.leisteShowStein);
		saveInt(context, "SAVE_NOXZOOMVIEW_LEISTESHOWWUERFEL", NoxZoomView.leisteShowWuerfel);
		saveInt(context, "SAVE_NOXZOOMVIEW_AKTSPIELER", NoxZoomView.aktspieler);
		saveInt(context, "SAVE_NOXZOOMVIEW_WUERFEL", NoxZoomView.wuerfel);
		// The animation mode is saved from modusBackup, while loadSpielstand restores it into
		// modus.
		saveInt(context, "SAVE_NOXANIMATION_MODUS", NoxAnimation.modusBackup);
		saveInt(context, "SAVE_SPIELBRETT_ANIMSPIELER", Spielbrett.animSpieler);
		saveInt(context, "SAVE_SPIELBRETT_ANIMFIGUR", Spielbrett.animFigur);
		saveInt(context, "SAVE_SPIELBRETT_ANIMFIGURDX", Spielbrett.animFigurDX);
		saveInt(context, "SAVE_SPIELBRETT_ANIMFIGURDY", Spielbrett.animFigurDY);
		
		// fakeButton[3] must already exist when saving and loading, or this line throws.
		saveBoolean(context, "SAVE_NOXZOOMVIEW_FAKEBUTTON3VISIBLE", NoxZoomView.fakeButton[3].visible);
		
		saveInt(context, "SAVE_NOXZOOMVIEW_SELX", NoxZoomView.selX);
		saveInt(context, "SAVE_NOXZOOMVIEW_SELY", NoxZoomView.selY);
	}
	
	/**
	 * Each default applies when a key was never saved, so a fresh install yields 4 players with 5
	 * figures each and one figure needed to win. Only static fields are filled, and SAVE_VORHANDEN
	 * is not read here.
	 */
	static final void loadSpielstand(Context context)
	{
		GameData.optionBrett = loadInt(context, "SAVE_OPTION_BRETT", 0);
		GameData.optionAnzahlSpieler = loadInt(context, "SAVE_OPTION_ANZAHLSPIELER", 4);
		GameData.optionFigurenProSpieler = loadInt(context, "SAVE_OPTION_FIGURENPROSPIELER", 5);
		GameData.optionStartPosition = loadInt(context, "SAVE_OPTION_STARTFIGUREN", 0);
		GameData.optionSteineInErsterReihe = loadInt(context, "SAVE_OPTION_STEINEINERSTERREIHE", 0);
		GameData.optionFigurenToWin = loadInt(context, "SAVE_OPTION_FIGURENTOWIN", 1);
		GameData.optionTeams = loadInt(context, "SAVE_OPTION_TEAMS", 0);
		
		Spielbrett.saveSteineAnzahl = loadInt(context, "SAVE_STEINE_ANZAHL", 0);
		// An empty string stands for board and figure data that was never saved.
		Spielbrett.saveSteinePosition = loadString(context, "SAVE_STEINE_POSITION", "");
		Spielbrett.saveFigurenSpieler[0] = loadString(context, "SAVE_FIGUREN_SPIELER0", "");
		Spielbrett.saveFigurenSpieler[1] = loadString(context, "SAVE_FIGUREN_SPIELER1", "");
		Spielbrett.saveFigurenSpieler[2] = loadString(context, "SAVE_FIGUREN_SPIELER2", "");
		Spielbrett.saveFigurenSpieler[3] = loadString(context, "SAVE_FIGUREN_SPIELER3", "");
		
		Spielbrett.saveBrettSelektbar = loadString(context, "SAVE_BRETT_SELEKTBAR", "");
		Spielbrett.saveBrettEffekt = loadString(context, "SAVE_BRETT_EFFEKT", "");


		GameData.gameModus = loadInt(context, "SAVE_GAMEDATA_GAMEMODUS", 0);
		GameData.gameModus2 = loadInt(context, "SAVE_GAMEDATA_GAMEMODUS2", 0);
		NoxZoomView.leisteShowStein = loadBoolean(context, "SAVE_NOXZOOMVIEW_LEISTESHOWSTEIN", false);
		NoxZoomView.leisteShowWuerfel = loadInt(context, "SAVE_NOXZOOMVIEW_LEISTESHOWWUERFEL", 0);
		NoxZoomView.aktspieler = loadInt(context, "SAVE_NOXZOOMVIEW_AKTSPIELER", 0);
		NoxZoomView.wuerfel = loadInt(context, "SAVE_NOXZOOMVIEW_WUERFEL", 0);
		NoxAnimation.modus = loadInt(context, "SAVE_NOXANIMATION_MODUS", 0);
		Spielbrett.animSpieler = loadInt(context, "SAVE_SPIELBRETT_ANIMSPIELER", 0);
		Spielbrett.animFigur = loadInt(context, "SAVE_SPIELBRETT_ANIMFIGUR", 0);
		Spielbrett.animFigurDX = loadInt(context, "SAVE_SPIELBRETT_ANIMFIGURDX", 0);
		Spielbrett.animFigurDY = loadInt(context, "SAVE_SPIELBRETT_ANIMFIGURDY", 0);
		
		NoxZoomView.fakeButton[3].visible = loadBoolean(context, "SAVE_NOXZOOMVIEW_FAKEBUTTON3VISIBLE", false);
		
		NoxZoomView.selX = loadInt(context, "SAVE_NOXZOOMVIEW_SELX", 0);
		NoxZoomView.selY = loadInt(context, "SAVE_NOXZOOMVIEW_SELY", 0);
	}
}
