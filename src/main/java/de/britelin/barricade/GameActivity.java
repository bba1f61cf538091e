/*
 * Runs one game session. onCreate either loads a saved game or copies new-game options from the
 * intent extras. It then builds shared data and the board, attaches gameHandler to the
 * NoxZoomView, and starts both the view loop and the turn loop by sending messages. gameHandler
 * either leaves for another activity or posts mUpdateTimeTask. mUpdateTimeTask is a state machine
 * driven by GameData.gameModus: it advances to the next player, steps through the dice phase using
 * gameModus2, rolls the die, and then waits for the human's input or lets the AI pick and animate
 * a move.
 */
package de.britelin.barricade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import java.io.FileInputStream;

public class GameActivity extends Activity {
	Context context;

	/**
	 * Some values repeat, for example MESSAGE_WEITER and MESSAGE_START_VIEWRUNNABLE are both 1.
	 * They are told apart only because gameHandler and zv.viewHandler each receive their own set.
	 */
	static final int MESSAGE_MENU_BUTTON=2;
	static final int MESSAGE_PORTRAIT_BUTTON=3;
	static final int MESSAGE_WEITER=1;  //wenn Spiel wieder weiter geht
	static final int MESSAGE_START_VIEWRUNNABLE=1;
	static final int MESSAGE_STOP_VIEWRUNNABLE=3;
	static final int MESSAGE_CONTINUE_VIEWRUNNABLE=2;
	static final int MESSAGE_START_GAME=4;
	static final int MESSAGE_CONTINUE_GAME=5;
	static final int MESSAGE_END_GAME=6;
	
	private NoxZoomView zv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// Created before the first load, which sets fakeButton[3] that only this constructor fills.
		zv=new NoxZoomView(this);

		Intent intent=getIntent();
		// A value of 1 resumes a saved game. The default of 0 starts a new game from the option
		// extras below.
		int continuegame=intent.getIntExtra("de.britelin.barricade.PARAM_CONTINUEGAME", 0);
		if (continuegame==1) //alten Spielstand laden
		{
			Speicher.loadSpielstand(context);
		}
		else
		{
		// Each option falls back to a default when its extra is absent, for example 4 players, 5
		// pieces each and 1 piece needed to win.
		GameData.optionBrett=intent.getIntExtra("de.britelin.barricade.PARAM_BRETT", 0);
		GameData.optionAnzahlSpieler=intent.getIntExtra("de.britelin.barricade.PARAM_ANZSPIELER", 4);
		GameData.optionFigurenProSpieler=intent.getIntExtra("de.britelin.barricade.PARAM_ANZFIGUREN", 5);
		GameData.optionStartPosition=intent.getIntExtra("de.britelin.barricade.PARAM_STARTPOSITION", 0);
		GameData.optionSteineInErsterReihe=intent.getIntExtra("de.britelin.barricade.PARAM_STEINEINERSTERREIHE", 0);
		GameData.optionFigurenToWin=intent.getIntExtra("de.britelin.barricade.PARAM_FIGURENTOWIN", 1);
		GameData.optionTeams=intent.getIntExtra("de.britelin.barricade.PARAM_TEAMS", 0);
		}
		
		// init creates the four Spieler objects that the following steps use, for example
		// Figur.setzen indexes GameData.spieler. init also reads the speed setting that sets the
		// delays.
		GameData.init(this);
		Spielbrett.initSpielbrett();
		// The board is built up fresh only for a new game, where continuegame is 0.
		Spielbrett.aufbauen(continuegame==0);
		
		Spielbrett.drawModus=0;  //wechsel zwischen wuerfelfeld und aufgebautem feld...

		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(zv);
		// The view needs this handler to report button presses such as menu and portrait.
		zv.gameHandler=gameHandler;
		
		//load own playerpicture
		String filename="playerpic";
		// Replaces the default picture set by init with the saved file. If the file is missing,
		// openFileInput throws, the exception is caught, and the default picture stays.
		try {
			FileInputStream inputStream = openFileInput(filename);
			Bitmap bmp=BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			GameData.spieler[0].bild=bmp;
		} catch (Exception e)
		{ e.printStackTrace(); }
		
		GameData.spieler[0].name=Speicher.loadSpielerName(this);
		
		if (continuegame==1)
		{ Speicher.loadSpielstand(context);
		  zv.updateLeiste();
		  // Starts the view loop together with the turn loop, in either branch.
		  zv.viewHandler.sendEmptyMessage(MESSAGE_CONTINUE_VIEWRUNNABLE);
		  gameHandler.sendEmptyMessage(MESSAGE_CONTINUE_GAME);
		}
		else
		{
		zv.viewHandler.sendEmptyMessage(MESSAGE_START_VIEWRUNNABLE);
		gameHandler.sendEmptyMessage(MESSAGE_START_GAME);
		}
		
		
	}
	

	@Override
	protected void onDestroy() {

		// Stop the view loop and the turn loop before the activity is torn down.
		zv.viewHandler.sendEmptyMessage(MESSAGE_STOP_VIEWRUNNABLE);
		// Removes any pending postAtTime of the turn task, so a scheduled step cannot run after
		// the activity is gone.
		gameHandler.removeCallbacks(mUpdateTimeTask);
		super.onDestroy();
	}


	
	//gameHandler: hier werden die Nachrichten verarbeitet
	public Handler gameHandler = new Handler() {
		  // Messages with other what values are ignored. MESSAGE_MENU_BUTTON and MESSAGE_END_GAME
		  // act the same way: each opens MainActivity and finishes this activity.
		  public void handleMessage(Message msg) {
			  if (msg.what==MESSAGE_MENU_BUTTON)
			  {
				  Intent intent = new Intent(context, MainActivity.class);
				  intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				  startActivity(intent); 
				  finish();
			  }
			  else
			  if (msg.what==MESSAGE_PORTRAIT_BUTTON)
			  {
				  Intent intent = new Intent(context, SettingsActivity.class);
				  intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				  // Passes the continue flag to SettingsActivity.
				  intent.putExtra("de.britelin.barricade.PARAM_CONTINUEGAME",1);
				  startActivity(intent); 
				  finish();
			  }
			  else
			  if (msg.what==MESSAGE_END_GAME)
			  {
				  Intent intent = new Intent(context, MainActivity.class);
				  intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				  startActivity(intent); 
				  finish();
			  }
			  else
			  if (msg.what==MESSAGE_WEITER)
			  {
				  // Resumes the turn loop at once, for example after a move has ended.
				  post(mUpdateTimeTask);
			  }
			  else
			  if (msg.what==MESSAGE_START_GAME)
			  {
				  GameData.gameModus=K.GAMEMODUS_START_SPIELER;
				  // A new game always begins with player 0, the human.
				  NoxZoomView.aktspieler=0;
				  post(mUpdateTimeTask);
			  }
			  else
			  if (msg.what==MESSAGE_CONTINUE_GAME)
			  {
				  post(mUpdateTimeTask);
			  }
			  
		  }
		};

		private Runnable mUpdateTimeTask = new Runnable() {
			@Override
			public void run() {
				// Takes the time once, so every postAtTime below is scheduled relative to the
				// start of this run.
				long ms = SystemClock.uptimeMillis();
				
				// This if and the next one are separate, so NEXT_SPIELER moves straight into
				// START_SPIELER within the same run.
				if (GameData.gameModus==K.GAMEMODUS_NEXT_SPIELER)  //kurze Pause vorbei, ausführen
				{ NoxZoomView.leisteShowWuerfel=-1;  //Würfelzahl in Anzeigeleiste wieder ausblenden
					
					// Board markings are cleared when the turn passes from player 0, the human.
					if (NoxZoomView.aktspieler==0) Spielbrett.markierungenLoeschen();
					
					// Wraps around the players. For example, with 3 players, player 2 is followed
					// by 0.
					NoxZoomView.aktspieler=(NoxZoomView.aktspieler+1)%GameData.optionAnzahlSpieler;
					GameData.gameModus=K.GAMEMODUS_START_SPIELER;	
				}
				    
				// Resets the sub-step counter, which the WUERFELN branch increments on each run.
				if (GameData.gameModus==K.GAMEMODUS_START_SPIELER)
				{ GameData.gameModus=K.GAMEMODUS_WUERFELN; GameData.gameModus2=0;
				  zv.updateLeiste();
				  gameHandler.postAtTime(this, GameData.delay_wuerfeln+ms);
				}
				else
				if (GameData.gameModus==K.GAMEMODUS_WUERFELN)
				{
					//Modus: gameModus2 zählt weiterm Start bei 0
					//spielt wuerfeltext etc.
					GameData.gameModus2++;
					// gameModus2 steps 1 and 2 only refresh the bar after a delay. Step 3 rolls
					// the die, and step 4 runs the AI.
					if (GameData.gameModus2<3)
					{ zv.updateLeiste();
				      gameHandler.postAtTime(this, GameData.delay_wuerfeln+ms);
					}
					else
					if (GameData.gameModus2==4)  ///KI beginnt
					{
						// Lists every legal move for the current player and die value into
						// Spielbrett.zug, and sets the count in Spielbrett.anzzuege.
						Spielbrett.kiCalcAlleZuege(NoxZoomView.aktspieler,NoxZoomView.wuerfel);
						if (Spielbrett.anzzuege>0)
						{ Spielbrett.kiBewerteAlleZuege();  //enthält Zug mit berechneten Werten (bzw zumindest mit Bewertungen)
						  int zugindex=Spielbrett.kiBesterZug();  //aus den Zügen den besten aussuchen
					      
						  Spielbrett.aktzug=zugindex;
					
					      // Keeps a copy of the chosen move in GameData.debugZug.
					      GameData.debugZug.kopieren(Spielbrett.zug[zugindex]);
						  GameData.gameModus=K.GAMEMODUS_FIGUR_ZIEHT;
						  zv.updateLeiste();
						  
						  // This branch posts nothing more, so the loop stops until gameHandler
						  // gets a message that posts the task again.
						  NoxAnimation.zugSetzen(Spielbrett.zug[zugindex]);
						}
					    else
					    {
					      //gibt keinen weiteren Zug, Spieler ist fertig, keine weiteren figuren mehr zu bewegen...
						  GameData.gameModus=K.GAMEMODUS_AUSSETZEN_KI;
						  // The bar is drawn while the mode is AUSSETZEN_KI, and only then is the
						  // mode switched to NEXT_SPIELER.
						  zv.updateLeiste();
						  GameData.gameModus=K.GAMEMODUS_NEXT_SPIELER;
						  gameHandler.postAtTime(this, GameData.delay_zugende+ms);
					    }
					    	
					}
					else
					{   //gameModus2 ==3
						// Math.random returns a value in [0,1), so the result is 1 to 6. For
						// example, 0.99 gives 5.94, which truncates to 5, plus 1 gives 6.
						int ww=1+(int)(Math.random()*6);
						
						NoxZoomView.wuerfel=ww; NoxZoomView.leisteShowWuerfel=ww;
						
						// For the human player, nothing is reposted. The loop waits in
						// SELEKT_STARTFELD until the player picks a piece.
						if (NoxZoomView.aktspieler==0) //spieler ist an der reihe, keine animation, sondern in den modus springen und markierungen darstellen
						{
							NoxZoomView.selX=-1; NoxZoomView.selY=-1;
							GameData.gameModus=K.GAMEMODUS_SELEKT_STARTFELD;
							Spielbrett.markiereFelder(GameData.gameModus,ww,NoxZoomView.selX,NoxZoomView.selY);
							zv.updateLeiste();  //Hintergrundfarbe setzen, damit gut zu sehen welcher Spieler aktiv ist
						}
						else
						{
						zv.updateLeiste();
						  
						gameHandler.postAtTime(this, GameData.delay_wuerfeln+ms);
					}
				}
	}
			}
		};
	
	
}
