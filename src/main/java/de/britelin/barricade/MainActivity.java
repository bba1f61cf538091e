/*
 * Shows the start menu in full screen and turns each button press into a screen change: a quick
 * new game with fixed options, the option screen, continuing a saved game, settings, a store page,
 * or quitting. onStart enables the continue button only when the saved-game flag read through
 * Speicher equals 1. Every game start opens GameActivity with K.PARAM_CONTINUEGAME set to 0 for a
 * new game or 1 to resume.
 */
package de.britelin.barricade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws, so
		// this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

    }

    @Override
    protected void onStart() {
    	super.onStart();
		// Checked in onStart rather than onCreate so the button state is refreshed each time the
		// menu becomes visible again, for example on return from a game.
		Button button = (Button) findViewById(R.id.button_continuegame);
		// Button ContinueGame ist nur selektierbar, wenn ein laufendes Spiel vorhanden ist
		int vorhanden = Speicher.loadInt(this,K.SAVE_VORHANDEN, 0);
		button.setEnabled(vorhanden == 1);
    }

	/**
	 * Turns a missing target activity into false, so the rate button can try the next address
	 * instead of crashing.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		boolean ok = true;
		try {
			startActivity(aIntent);
		} catch (ActivityNotFoundException e) {
			ok = false;
		}
		return ok;
	}

	/* wird von den Buttons aufgerufen */
    public void sendMessage(View view) {
    	int id = view.getId();
   		if (id == R.id.button_newgame) {
    		Intent intent = new Intent(this, GameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Quick start sends fixed options: board 0, 4 players, 5 figures each, 1 figure to
			// win, and 0 for start position, first-row stones and teams.
			intent.putExtra(K.PARAM_CONTINUEGAME,0);
			intent.putExtra(K.PARAM_BRETT,0);
			intent.putExtra(K.PARAM_ANZSPIELER,4);
			intent.putExtra(K.PARAM_ANZFIGUREN,5);
			intent.putExtra(K.PARAM_FIGURENTOWIN,1);
			intent.putExtra(K.PARAM_STARTPOSITION,0);
			intent.putExtra(K.PARAM_STEINEINERSTERREIHE,0);
			intent.putExtra(K.PARAM_TEAMS,0);
    		startActivity(intent);
    	} else if (id == R.id.button_newgame2) {
    		Intent intent = new Intent(this, NewGameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		startActivity(intent);
    	} else if (id == R.id.button_continuegame) {
    		Intent intent = new Intent(this, GameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(K.PARAM_CONTINUEGAME,1);
    		startActivity(intent);
    	} else if (id == R.id.button_settings) {
    		Intent intent = new Intent(this, SettingsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(K.PARAM_CONTINUEGAME,0);
    		startActivity(intent);
    	} else if (id == R.id.button_rate) {
			// wenn market:// nicht geoeffnet werden kann, die Web-Adresse versuchen
			Intent intent =  new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + "de.britelin.barricade"));

			if (!MyStartActivity(intent)) {
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "de.britelin.barricade"));
				if (!MyStartActivity(intent)) {
					Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (id == R.id.button_quit) {
            finish();
			// finish alone only closes this screen; System.exit then ends the whole process.
			System.exit(0);
    	}
    }
}
