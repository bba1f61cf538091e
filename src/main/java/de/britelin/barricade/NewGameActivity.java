/*
 * Lets the player choose the options of a new game with radio groups whose buttons carry their
 * integer value as a String tag. onCreate checks one default button per group, then copies the
 * selection into the static GameData option fields so the NoxImageView preview can draw the chosen
 * board. changeBrett and changeAnzahlSpieler copy the options again and redraw the preview. The
 * start button reads the same groups and passes them as intent extras to GameActivity, with
 * K.PARAM_CONTINUEGAME 0 for a new game.
 */
package de.britelin.barricade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class NewGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_game);
		// A button must be checked in every group before getRadioGroupSelectedTag runs: with none
		// checked, getCheckedRadioButtonId returns -1, findViewById finds no view, and reading its
		// tag fails.
		RadioButton rb;
		rb = (RadioButton) findViewById(R.id.radiobutton_newgame_anzahlspieler4);
		rb.setChecked(true);
		rb = (RadioButton) findViewById(R.id.radiobutton_newgame_anzahlfiguren5);
		rb.setChecked(true);
		rb = (RadioButton) findViewById(R.id.radiobutton_newgame_figurentowin1);
		rb.setChecked(true);
		rb = (RadioButton) findViewById(R.id.radiobutton_newgame_startposition1);
		rb.setChecked(true);
		rb = (RadioButton) findViewById(R.id.radiobutton_newgame_brett0);
		rb.setChecked(true);
		rb = (RadioButton) findViewById(R.id.radiobutton_newgame_steineinersterreihenein);
		rb.setChecked(true);
		rb = (RadioButton) findViewById(R.id.radiobutton_newgame_teamskeine);
		rb.setChecked(true);

		GameData.init(this);
		
		// Daten setzten
		setGameDataOptions();
		// NoxImageView-Brett initialisieren
		NoxImageView niv = (NoxImageView) findViewById(R.id.noximageview_newgame_brett);
		niv.brettIsInitialized = true;
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	// Set in onStart, so the value is applied again each time this screen becomes visible, not
    	// only on creation.
    	Spielbrett.drawModus = 1;
    }
    
    
    
    /* Alle Optionen nach GameData uebertragen */
    void setGameDataOptions() {
		GameData.optionBrett = getRadioGroupSelectedTag(R.id.radiogroup_newgame_brett);
		GameData.optionAnzahlSpieler = getRadioGroupSelectedTag(R.id.radiogroup_newgame_anzahlspieler);
		GameData.optionFigurenProSpieler = getRadioGroupSelectedTag(R.id.radiogroup_newgame_anzahlfiguren);
		GameData.optionFigurenToWin = getRadioGroupSelectedTag(R.id.radiogroup_newgame_figurentowin);
		GameData.optionStartPosition = getRadioGroupSelectedTag(R.id.radiogroup_newgame_startposition);
		GameData.optionSteineInErsterReihe = getRadioGroupSelectedTag(R.id.radiogroup_newgame_steineinersterreihe);
		GameData.optionTeams = getRadioGroupSelectedTag(R.id.radiogroup_newgame_teams);
    }

	// Brett ist angeklickt: Optionen uebernehmen und Brett-NoxImageView neu zeichnen
	public void changeBrett(View view) {
		setGameDataOptions();
		NoxImageView niv = (NoxImageView) findViewById(R.id.noximageview_newgame_brett);
		niv.invalidate();
	}

	public void changeAnzahlSpieler(View view) {
		// RadioButton fuer Anzahl Spieler ist angeklickt: Werte fuer Team und Startposition veraendern		
		int anzsp = Integer.parseInt((String) view.getTag());
		RadioButton rb1 = (RadioButton) findViewById(R.id.radiobutton_newgame_startposition1);
		View v3 = findViewById(R.id.radiobutton_newgame_startposition3);
		View v4 = findViewById(R.id.radiobutton_newgame_startposition4);
		RadioButton t0 = (RadioButton) findViewById(R.id.radiobutton_newgame_teamskeine);
		View t2 = findViewById(R.id.radiobutton_newgame_teams12);
		View t3 = findViewById(R.id.radiobutton_newgame_teams123);
		// Four players show every start position and team option; three hide start position 4 and
		// the 123 teams; two hide start positions 3 and 4 and both team buttons. Any other count
		// leaves visibility unchanged. INVISIBLE keeps the space of hidden buttons, so the layout
		// does not shift.
		if (anzsp == 4) {
			v3.setVisibility(View.VISIBLE);
			v4.setVisibility(View.VISIBLE);
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.VISIBLE);
		} else if (anzsp == 3) {
			v3.setVisibility(View.VISIBLE);
			v4.setVisibility(View.INVISIBLE);
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.INVISIBLE);
		} else if (anzsp == 2) {
			v3.setVisibility(View.INVISIBLE);
			v4.setVisibility(View.INVISIBLE);
			t2.setVisibility(View.INVISIBLE);
			t3.setVisibility(View.INVISIBLE);
		}
		// Resets start position and teams to their first choice so a button hidden above cannot
		// stay checked, for example start position 4 after switching from four to two players.
		rb1.setChecked(true);
		t0.setChecked(true);
		// changeBrett copies the reset options into GameData and redraws the preview.
		changeBrett(view);
	}


	/* Startet neues Spiel mit Parametern aus den Optionen */
	public void sendMessage(View view) {
		int id = view.getId();
		if (id == R.id.button_newgame_start) {
			// Read straight from the radio groups rather than from GameData, so the extras always
			// match the buttons shown as checked.
			int brett = getRadioGroupSelectedTag(R.id.radiogroup_newgame_brett);
			int anzsp = getRadioGroupSelectedTag(R.id.radiogroup_newgame_anzahlspieler);
			int anzfig = getRadioGroupSelectedTag(R.id.radiogroup_newgame_anzahlfiguren);
			int figtowin = getRadioGroupSelectedTag(R.id.radiogroup_newgame_figurentowin);
			int startpos = getRadioGroupSelectedTag(R.id.radiogroup_newgame_startposition);
			int steineinersterreihe = getRadioGroupSelectedTag(R.id.radiogroup_newgame_steineinersterreihe);
			int teams = getRadioGroupSelectedTag(R.id.radiogroup_newgame_teams);
			Intent intent = new Intent(this, GameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(K.PARAM_CONTINUEGAME,0);
			intent.putExtra(K.PARAM_BRETT, brett);
			intent.putExtra(K.PARAM_ANZSPIELER, anzsp);
			intent.putExtra(K.PARAM_ANZFIGUREN, anzfig);
			intent.putExtra(K.PARAM_FIGURENTOWIN, figtowin);
			intent.putExtra(K.PARAM_STARTPOSITION, startpos);
			intent.putExtra(K.PARAM_STEINEINERSTERREIHE, steineinersterreihe);
			intent.putExtra(K.PARAM_TEAMS, teams);
			startActivity(intent);
		}
		if (id == R.id.button_newgame_back) {
			this.onBackPressed();
		}
	}


	/* returnt den Int-Wert des Tags der ausgewaehlten RadioButton aus der RadioGroup */
	int getRadioGroupSelectedTag(int viewid) {
    	// Looks up the checked button by its id and parses its tag; a group whose checked button
    	// has tag "3" yields 3.
    	RadioGroup rg = (RadioGroup) findViewById(viewid);
    	int id = rg.getCheckedRadioButtonId();
    	RadioButton rb = (RadioButton) findViewById(id);
    	return Integer.parseInt((String) rb.getTag());
	}
}
