/*
 * Runs a game board view split into a zoomable, pannable board area at the top and a resizable
 * bottom strip (leiste) holding the active player's image, three text lines, a die or stone
 * indicator and four FakeButtons. onTouchEvent routes each touch by where it lands: in the strip
 * it presses a button or drags the strip height through button 1, and on the board it picks the
 * nearest selectable field and steps GameData.gameModus through start field, target field and
 * stone placement. calcLayout must run before any touch or board drawing, and onDraw does this on
 * the first frame while viewWidth is still 0. viewHandler starts and stops viewRunnable, which
 * ticks every 33 ms to advance NoxAnimation, finish moves and the end-of-game sequence, and report
 * to gameHandler. Much of the state is static and shared with Spielbrett, GameData and
 * NoxAnimation.
 */
package de.britelin.barricade;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Maps board coordinates to screen as screen = board * startzoom * userzoom + startdx + userdx,
 * with the inverse in rueckprojektionX/Y; projektion*, zoomCalc and onDraw's canvas transform must
 * all use this same formula.
 */
public class NoxZoomView extends View {

	private Paint paint = new Paint();
	
	/**
	 * Board space in its own units: 17 fields of 8 units plus one 8-unit border on each side gives
	 * (17+2)*8 = 152.
	 */
	private Rect userRect = new Rect(0, 0, 152, 152);
	private Rect viewRect;
	private float userRectWidth;
	private float userRectHeight;
	private float viewRectWidth;
	private float viewRectHeight;
	private float userRectMx;
	private float userRectMy;
	private float viewRectMx;
	private float viewRectMy;
	/**
	 * startzoom/startdx/startdy fit the whole board into viewRect and are set only by calcLayout;
	 * userzoom/userdx/userdy are the gesture zoom and pan layered on top.
	 */
	private float startzoom;
	private float startdx;
	private float startdy;
	private float userzoom;	
	private float userdx;
	private float userdy;
	// The ‘active pointer’ is the one currently moving our object.
	private int mActivePointerId = INVALID_POINTER_ID;


	/**
	 * Stays 0 until the first onDraw, which uses that value to trigger the initial calcLayout.
	 */
	private int viewWidth = 0;
	private int viewHeight;

	// padding leiste
	private int leistePadding;
	
	// render leiste
	private Rect leisteRect;
	
	// view teilen
	private int leisteTop;
	/**
	 * leisteHeight is always kept within leisteMinHeight..leisteMaxHeight by calcLayout and by the
	 * slider drag.
	 */
	private int leisteHeight;
	private int leisteMaxHeight, leisteMinHeight;
	private int leisteInnerSize;
	
	/**
	 * TOUCHMODE_NONE is the only mode in which board pans and pinch zoom are applied;
	 * TOUCHMODE_LEISTE blocks both until the finger lifts.
	 */
	final static int TOUCHMODE_NONE = 0;
	final static int TOUCHMODE_LEISTE = 1;
	final static int TOUCHMODE_BUTTON = 2;
	final static int TOUCHMODE_SCHIEBER = 9;
	/**
	 * touchModeButton holds the index into fakeButton of the button under the finger, or -1 when
	 * none is pressed.
	 */
	int touchMode = TOUCHMODE_NONE;
	int touchModeButton = -1;
	
	/**
	 * Used as the background of the debug move list in onDraw.
	 */
	final static int FARBE_LEISTE  = 0xFFDDDDDD; // Hintergrundfarbe Spieler-Leiste

	/**
	 * Slider drag state: finger Y and strip height at ACTION_DOWN on button 1, so each move
	 * computes the height from the drag start rather than adding up steps.
	 */
	private float schieberStartY = 0;
	private int schieberStartPosY;
	private float schieberDeltaY = 0;
		
	/**
	 * Static, so each new view replaces the shared buttons. Index 0 carries the fakebutton_menu
	 * label, 1 is the strip slider, 2 covers the player image and 3 carries the fakebutton_ok
	 * label.
	 */
	static FakeButton fakeButton[] = new FakeButton[4];
	private int anzFakeButton;

	/**
	 * Die value passed to Spielbrett.markiereFelder when a start field is chosen or released.
	 */
	public static int wuerfel;
	public static int leisteShowWuerfel = -1; // Wuerfel anzeigen (-1=kein Wuerfel anzeigen)
	public static boolean leisteShowStein = false; // Stein anzeigen
	private int leisteTextHoehe, leisteTextBreiteW, leisteTextBreiteS;
	private float leisteWuerfelX, leisteWuerfelY;
	private float leisteSteinX, leisteSteinY;
	
	public String zeile1=new String();
	public String zeile2=new String();
	public String zeile3=new String();
	
	// Misc
	private Rect tmpRect = new Rect(); // fuer Text-Groesse
	String tmpString;

	/**
	 * Result of calcSelection: the chosen field indices and its distance in field units, all -1
	 * when no field is selectable.
	 */
	int calcSelX=-1, calcSelY=-1; // Kandidaten fuer Selektion
	float calcSelEntfernung;
	/**
	 * MIN_ZOOM of 1 keeps the user from zooming out past the fitted start view.
	 */
	static final float MIN_ZOOM = 1.0f;
	static final float MAX_ZOOM = 5.0f;
	public static int aktspieler=0; // Index des aktiven Spielers

	// Lokale Selektion
	static int selX, selY;

	/**
	 * Receives MESSAGE_WEITER, MESSAGE_END_GAME, MESSAGE_MENU_BUTTON and MESSAGE_PORTRAIT_BUTTON;
	 * it must be assigned before any of those paths runs.
	 */
	public Handler gameHandler; // Callback
	
	/**
	 * Button rectangles set here are placeholders; calcLayout replaces all four once the view size
	 * is known.
	 */
	public NoxZoomView(Context context) {
		super(context);

		paint.setAntiAlias (true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		fakeButton[0] = new FakeButton(new Rect( 0, 0, 64, 32),getResources().getString(R.string.fakebutton_menu), 1);
		fakeButton[1] = new FakeButton(new Rect(0,64,32,96),"", 2);
		fakeButton[2] = new FakeButton(new Rect(0,128,32,160),"", 3);
		// Buttons 1 and 2 are hit-tested without their visible flag, so only buttons 0 and 3
		// depend on it for touches.
		fakeButton[2].visible = true;
		fakeButton[3] = new FakeButton(new Rect(0,0,128,32),getResources().getString(R.string.fakebutton_ok), 4); // OK-Button beim Stein setzen
		fakeButton[3].visible = false; // erst beim auswaehlen sichtbar machen
		anzFakeButton = fakeButton.length;
		
		// Resets the shared animation mode so viewRunnable starts in no animation branch.
		NoxAnimation.modus=K.ANIMATION_NIX;
	}
	
	/**
	 * Adds 0.5 to round to the nearest pixel for positive values, e.g. scale 3 and 80 dp gives
	 * 240.5, truncated to 240.
	 */
	static int dp2px(float dp) {
		return (int) (GameData.scale * dp + 0.5f);
	}
	static float px2dp(int px) {
		return px / GameData.scale;
	}
	
	/**
	 * Recomputes every layout value from the view size and the requested strip height. Worked
	 * example: 1080x1920 at scale 3 with leisteHoehe = dp2px(128) = 384 gives leisteTop 1536,
	 * padding 24 and an inner image size of 336.
	 */
	void calcLayout(int leisteHoehe) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		leisteMinHeight = dp2px(80);
		// The strip may only grow until the board area above is square; in landscape this
		// difference is negative, so the minimum takes over.
		leisteMaxHeight = viewHeight - viewWidth;		
		if (leisteMaxHeight<leisteMinHeight)
			leisteMaxHeight = leisteMinHeight;
		// The max clamp comes first and the min clamp second, so the minimum wins if both apply.
		leisteHeight = leisteHoehe;		
		if (leisteHeight>leisteMaxHeight)
			leisteHeight = leisteMaxHeight;
		if (leisteHeight<leisteMinHeight)
				leisteHeight = leisteMinHeight;
		// The strip is anchored to the bottom, so a taller strip moves leisteTop up and shrinks
		// viewRect.
		leisteTop = viewHeight - leisteHeight;
		leistePadding = dp2px(8);
		// Inner size is the square side for the player image: strip height minus padding above and
		// below, e.g. 384 - 24 - 24 = 336.
		leisteInnerSize = leisteHeight - leistePadding - leistePadding;
		
		viewRect = new Rect(0, 0, viewWidth, leisteTop);
        leisteRect = new Rect(0, leisteTop, viewWidth, viewHeight);

		// These sizes and centres are cached for calcGrenzen, which runs on every pan and zoom
		// step.
		userRectWidth = userRect.right - userRect.left;
		userRectHeight = userRect.bottom - userRect.top;
		viewRectWidth = viewRect.right - viewRect.left;
		viewRectHeight = viewRect.bottom - viewRect.top;
		userRectMx = (userRect.left+userRect.right)*0.5f;
		userRectMy = (userRect.top+userRect.bottom)*0.5f;
		viewRectMx = (viewRect.left+viewRect.right)*0.5f;
		viewRectMy = (viewRect.top+viewRect.bottom)*0.5f;

		// Picks the axis whose ratio is larger so the whole board fits. For 152 units in a
		// 1080x1536 area, fx = 0.141 > fy = 0.099, so startzoom = 1080/152 ≈ 7.105 and startdy =
		// (1536 - 1080)/2 = 228 centres the board vertically.
		float fx = (float)userRect.width() / viewRect. width();
		float fy = (float)userRect.height() / viewRect. height();

		if (fx>fy) {
			// Verhaeltnis X groesser, also an x original-rect anpassen
			// dann ist die Breite gleich (0..1)
			startzoom = 1/fx;
			startdx = 0;
			startdy = (viewRect.height()-userRect.height()*startzoom) / 2;
		} else {
			// Verhaeltnis Y groesser, also an y original-rect anpassen
			// dann ist hoehe gleich (0..1)
			startzoom = 1/fy;
			startdy = 0;
			startdx = (viewRect.width()-userRect.width()*startzoom) / 2;
		}
		// Resets user zoom and pan on every call, so dragging the strip height also snaps the
		// board back to the fitted view.
		userzoom=1;
		userdx = 0;
		userdy = 0;
		
		// Button width is half of the space right of the player image, capped at 100 dp: (1080 -
		// 24 - 336 - 24 - 24) >> 1 = 336, capped to 300 at scale 3.
		int bdx=(((viewWidth - leistePadding - leisteInnerSize - leistePadding - leistePadding) >> 1));
		if (bdx>dp2px(100)) bdx = dp2px(100);
		int bdy=dp2px(40);
		int sdx=dp2px(50);
		int sdy=sdx>>1;
		
		// Button 0 sits at the bottom-right corner of the strip.
		fakeButton[0].setRect(new Rect(viewWidth -bdx,viewHeight -bdy,viewWidth ,viewHeight ));
		// Button 1, the slider grip, sits at the top right of the strip, one pixel below
		// leisteTop, clear of the separator line.
		fakeButton[1].setRect(new Rect(viewWidth -sdx,leisteTop +1,viewWidth , leisteTop +1+sdy));
		// Button 2 covers exactly the player image square drawn by drawLeiste.
		fakeButton[2].setRect(new Rect(leistePadding     ,leisteTop +leistePadding     ,leistePadding +leisteInnerSize,leisteTop +leistePadding +leisteInnerSize));
		// Button 3 starts right of the player image at the strip's bottom edge.
		fakeButton[3].setRect(new Rect(leistePadding +leisteInnerSize +leistePadding,viewHeight -bdy,leistePadding +leisteInnerSize+ leistePadding +bdx,viewHeight));
		
		// Wuerfel-Koordinaten fuer Leiste
		leisteWuerfelX = leistePadding + leisteInnerSize + leistePadding + leisteTextBreiteW; 
		// The die or stone starts 1.5 text heights below the padded top, so its 2-text-height box
		// spans the second text line, whose baseline lies at 3 text heights. The X positions use
		// the label widths measured in onDraw, so those must be measured before calcLayout runs.
		leisteWuerfelY = leisteTop + leistePadding + leisteTextHoehe*1.5F;
		leisteSteinX = leistePadding + leisteInnerSize + leistePadding + leisteTextBreiteS; 
		leisteSteinY = leisteWuerfelY;
	}
	
	/**
	 * Half-open test: left and top edges count as inside, right and bottom edges do not.
	 */
	boolean pointInRect(float px, float py, Rect rect) {
		if (px>=rect.left && py>=rect.top && px<rect.right && py<rect.bottom)
			return true;
		return false;
	}
	
	/**
	 * Example with startzoom 7.105, startdy 228 and no user zoom: board y 76 (the centre) maps to
	 * 7.105 * 76 + 228 ≈ 768, the middle of a 1536-pixel viewRect.
	 */
	float projektionX(float px) {
		return (startzoom*px*userzoom)+startdx+userdx;
	}
	
	float projektionY(float py) {
		return (startzoom*py*userzoom)+startdy+userdy;
	}
	
	/**
	 * Exact inverse of projektionX; startzoom * userzoom is never 0 once calcLayout has run, since
	 * userzoom stays at least MIN_ZOOM.
	 */
	float rueckprojektionX(float px) {
            return (px-userdx-startdx)/(startzoom*userzoom);
	}
	
	float rueckprojektionY(float py) {
            return (py-userdy-startdy)/(startzoom*userzoom);
	}
	
	/**
	 * Each field is 8 units wide after one border field, e.g. board x 20 gives 2.5, truncated to
	 * 2, minus 1 gives field 1; the border yields -1.
	 */
	int getFeldX(float px) {
            return (int)(rueckprojektionX(px)/8.0f)-1;
	}
	
	int getFeldY(float py) {
            return (int)(rueckprojektionY(py)/8.0f)-1;
	}
	
	/**
	 * Scans all 17x17 fields and keeps the selectable one whose centre lies closest to the touch,
	 * measured in field units.
	 */
	void calcSelection(float px, float py) {
            float rpx = rueckprojektionX(px);
            float rpy = rueckprojektionY(py);
            // Field xx covers units 8(xx+1) to 8(xx+2), centred at 8xx+12, so this shift puts
            // field centres on whole numbers, e.g. board x 28 gives 3.5 - 1.5 = 2, the centre of
            // field 2.
            float rx = rpx/8.0f - 1.5f; // mitte des 4x4 ausschnitts
            float ry = rpy/8.0f - 1.5f; // mitte des 4x4 ausschnitts
            float entf;
            calcSelX = -1;
            calcSelY = -1;
            calcSelEntfernung = -1;
            // If no field is selectable, calcSelX stays -1 and the caller ignores the touch.
            for (int yy=0;yy<17;yy++)
                for (int xx=0;xx<17;xx++) {
                    if (!Spielbrett.brett[yy][xx].selektbar) continue;				
                    entf = (float) Math.sqrt((xx-rx)*(xx-rx) + (yy-ry)*(yy-ry));
                    // The first selectable field is always taken; after that, only a strictly
                    // smaller distance replaces it, so ties keep the field found first in row
                    // order.
                    if (calcSelX==-1 | entf<calcSelEntfernung) {
                            calcSelX = xx;
                            calcSelY = yy;
                            calcSelEntfernung = entf;
                    }
            }
                
	}
	
	/**
	 * Adjusts userdx/userdy after a pan or zoom. An axis narrower than the view is centred;
	 * otherwise the board edges are pushed out so no gap appears inside viewRect.
	 */
	void calcGrenzen() {
		float px, py;
		// With the fitted startzoom and userzoom 1, the width equals the view width, which is not
		// smaller, so the clamp branch runs and finds nothing to correct.
		if (userRectWidth * startzoom * userzoom < viewRectWidth) {
			// beide seiten nicht im view -> mitte an mittelpunkt ausrichten
			// mitte des gezoomten objekts soll an mittelpunkt view bei x sein
			px = projektionX(userRectMx);
			userdx += viewRectMx-px;
		} else {
			// links im view,bzw rechts im view
			px = projektionX(userRect.left);
			// A left edge right of 0 would show an empty gap, so the board is pulled left by that
			// amount.
			if (px > 0) {
				userdx -= px;
			}
			px = projektionX(userRect.right);
			if (px<viewRect.right) {
				userdx += viewRect.right-px;
			}
		}
		// The vertical bound is viewRect.bottom, i.e. leisteTop, so the board never shows a gap
		// above the strip.
		if (userRectHeight * startzoom * userzoom < viewRectHeight) {
			// beide seiten nicht im view -> mitte an mittelpunkt ausrichten
			// mitte des gezoomten objekts soll an mittelpunkt view bei y sein
			py = projektionY(userRectMy);
			userdy += viewRectMy-py;
		} else {
			// oben im view,bzw unten im view
			py = projektionY(userRect.top);
			if (py > 0) {
				userdy -= py;
			}
			py = projektionY(userRect.bottom);
			if (py<viewRect.bottom) {
				userdy += viewRect.bottom-py;
			}
		}
	}	
	
	/**
	 * Returns true for every event so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerIndex;
		int pointerId;
		float px, py;
		// Redraws on every event so button presses, pans and selections show at once.
		invalidate();

		// Waehrend Spielende-Animation ausgeschaltet
		if (((GameData.gameModus == K.GAMEMODUS_SPIELENDE_REINFALLEN) | (GameData.gameModus == K.GAMEMODUS_SPIELENDE_RAUSFALLEN) | (GameData.gameModus == K.GAMEMODUS_SPIELENDE_FADEOUT))) return true;		
		
		// The masked action separates secondary-pointer events (ACTION_POINTER_UP) from the
		// pointer index bits.
		final int action = MotionEventCompat.getActionMasked(event);
		
		switch (action) {
		
			case MotionEvent.ACTION_DOWN: {
							
				// Wartet auf Tap fuer der Sieger-Anzeige
				if ((GameData.gameModus==K.GAMEMODUS_SPIELENDE_WARTEN)) {
					// A tap while the winner display waits starts the closing animation and skips
					// all other handling, including the scale detector.
					GameData.gameModus=K.GAMEMODUS_SPIELENDE_RAUSFALLEN; // Abschluss-Animation
					NoxAnimation.start(K.ANIMATION_SPIELENDE_RAUSFALLEN);
					return true;
				}
				
                // The down position seeds mLastTouchX/Y so the first ACTION_MOVE pans by a real
                // delta instead of jumping.
                pointerIndex = MotionEventCompat.getActionIndex(event);
                px = MotionEventCompat.getX(event, pointerIndex);
                py = MotionEventCompat.getY(event, pointerIndex);

                
                // Merken fuer Pan
				mLastTouchX = px;
				mLastTouchY = py;

				// Save the ID of this pointer (erster Finger)
				mActivePointerId = MotionEventCompat.getPointerId(event, 0);
				
				// Leiste Touch    
                if (pointInRect(px, py, leisteRect)) {
                        // Checked in order 0, 1, 2, 3; the first button hit wins, and a touch on
                        // no button makes the strip swallow the gesture as TOUCHMODE_LEISTE.
                        if (fakeButton[0].visible & fakeButton[0].innerhalb(px, py)) {
                        	touchMode=TOUCHMODE_BUTTON;
                        	touchModeButton = 0;
                            fakeButton[0].pressed = true;
                        } else
                        if (fakeButton[1].innerhalb(px, py)) {
                        	touchMode=TOUCHMODE_SCHIEBER;
                        	touchModeButton = 1;
                            fakeButton[1].pressed = true;
                            schieberStartY = py;
                            schieberDeltaY = 0;
                            schieberStartPosY = leisteHeight;
                        } else
						if (fakeButton[2].innerhalb(px, py)) {
							touchMode=TOUCHMODE_BUTTON;
							touchModeButton = 2;
							fakeButton[2].pressed = true;							
						} else
						if (fakeButton[3].visible & fakeButton[3].innerhalb(px, py)) {
							touchMode=TOUCHMODE_BUTTON;
							touchModeButton = 3;
							fakeButton[3].pressed = true;							
                        } else {
                            // TOUCHMODE_LEISTE blocks panning and zooming until ACTION_UP or
                            // ACTION_CANCEL resets it.
                            touchMode=TOUCHMODE_LEISTE;
                        }
						// Leaves the switch so strip touches never reach board selection.
						break;
                }
                
				// Touch in den Zoom rein ist aktiv
				calcSelection(px, py);                
				// A touch counts only if the nearest selectable field is within
				// GameData.MAX_SELECT_ENTFERNUNG field units.
				if (((calcSelX != -1) & (calcSelEntfernung < GameData.MAX_SELECT_ENTFERNUNG))) { 
					int fx = calcSelX;
					int fy = calcSelY;
					// Restarts the counter that viewRunnable increments each frame.
					Spielbrett.anim256=0; // fuer Selektions Flash

					// Ersten Stein waehlen
					if (GameData.gameModus==K.GAMEMODUS_SELEKT_STARTFELD) {
						// First pick: remembers the start field and moves on to choosing the
						// target.
						selX=fx; selY=fy;
						GameData.gameModus=K.GAMEMODUS_SELEKT_ZIELFELD;
						updateLeiste();
						Spielbrett.markiereFelder(GameData.gameModus, wuerfel,selX,selY);
						if (GameData.debugZuege) {
							Spielbrett.kiBewerteAlleZuege();
							GameData.debugBesterZug = Spielbrett.kiBesterZug();
						}
					} else if (GameData.gameModus==K.GAMEMODUS_SELEKT_ZIELFELD_STEIN) {
						// In stone placement, tapping the chosen field again clears it and hides
						// OK; any other field becomes the choice and shows OK, so OK is visible
						// only with a field chosen.
						if ((selX==fx&selY==fy)) {
							selX=-1; selY=-1;
							fakeButton[3].visible=false;
						} else {
							selX=fx; selY=fy;
							fakeButton[3].visible=true;
						}
						Spielbrett.markiereFelder(GameData.gameModus, wuerfel,selX,selY);
					} else if (GameData.gameModus==K.GAMEMODUS_SELEKT_ZIELFELD) {
						// Tapping the start field again releases it and returns to start-field
						// selection.
						if ((fx==selX&fy==selY)) { 
							// Stein von Startfeld wieder loesen
							selX=-1; selY=-1;
							GameData.gameModus=K.GAMEMODUS_SELEKT_STARTFELD;
							updateLeiste();
							Spielbrett.markiereFelder(GameData.gameModus, wuerfel,selX,selY);
						} else {
							// A field with effekt 0 becomes the new start field; a nonzero effekt
							// makes the tap a target, and the move runs.
							if (Spielbrett.brett[fy][fx].effekt==0) {
								selX=fx; selY=fy;
								Spielbrett.markiereFelder(GameData.gameModus, wuerfel,selX,selY);
								if (GameData.debugZuege) {
									Spielbrett.kiBewerteAlleZuege();
									GameData.debugBesterZug = Spielbrett.kiBesterZug();
								}
							} else {
								// Ziel gewaehlt -> Zug ausfuehren
								selX=-1; selY=-1;
								// Clears the selection and markings before the move animation, and
								// updates the strip text from the Zug that Spielbrett.findZug
								// returns for the target.
								GameData.gameModus=K.GAMEMODUS_FIGUR_ZIEHT;
								Spielbrett.markierungenLoeschen();
								Spielbrett.aktzug=Spielbrett.findZug(fx,fy);
								Zug aktzug = Spielbrett.zug[Spielbrett.aktzug];
								updateLeiste();
								NoxAnimation.zugSetzen(aktzug);
							}
						}
					}
				}
				break;
			}
				
	        case MotionEvent.ACTION_MOVE: {
                // Uses the active pointer ID rather than index 0, so a second finger landing does
                // not take over the pan.
                pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                px = MotionEventCompat.getX(event, pointerIndex);
                py = MotionEventCompat.getY(event, pointerIndex);

                // Pans by the finger delta, then calcGrenzen pulls the board back inside the view.
                if (touchMode==TOUCHMODE_NONE) {                	
					// Zoom pan
					userdx += px - mLastTouchX ;
					userdy += py - mLastTouchY ;
					mLastTouchX = px;
					mLastTouchY = py;
					calcGrenzen();
                } else if (touchMode==TOUCHMODE_BUTTON) {                
                	// Sliding off a pressed button cancels it and downgrades to TOUCHMODE_LEISTE,
                	// so lifting the finger later triggers nothing.
                	if (!fakeButton[touchModeButton].innerhalb(px, py)) {
                            fakeButton[touchModeButton].pressed = false;
                    	touchModeButton=-1;
                    	touchMode=TOUCHMODE_LEISTE;
                    }
                } else if (touchMode==TOUCHMODE_SCHIEBER) {
            		mLastTouchY = py;
            		schieberDeltaY = (py - schieberStartY); // negativ=hoeher
            		// Dragging up makes the delta negative and the strip taller, e.g. start height
            		// 384 with the finger moved from 1540 to 1490 gives 384 + 50 = 434 before
            		// clamping.
            		int neuy = schieberStartPosY - (int)schieberDeltaY;
            		if (neuy<leisteMinHeight)
            			neuy=leisteMinHeight;            		
            		if (neuy>leisteMaxHeight)
            			neuy=leisteMaxHeight;
            		// Relayout only on a real change, because calcLayout also resets the user zoom
            		// and pan.
            		if (neuy!=leisteHeight)
            			calcLayout(neuy);
            	}
	                break;
	        }
	        
	        case MotionEvent.ACTION_UP: {
	    		mActivePointerId = INVALID_POINTER_ID;
	    		touchMode=TOUCHMODE_NONE;
	    		 
	    		// A button fires only if it is still pressed at lift-off; button 1 is just
	    		// released.
	    		if (touchModeButton!=-1) {
	    			// Button gedrueckt -> Modus setzen
                    if (touchModeButton == 0) {
                        NoxAnimation.modusBackup = NoxAnimation.modus;
                        NoxAnimation.modus = K.ANIMATION_MENU_BUTTON;
                    } else if (touchModeButton == 2) {
                            NoxAnimation.modusBackup = NoxAnimation.modus;
                            NoxAnimation.modus = K.ANIMATION_PORTRAIT_BUTTON;
                    } else if (touchModeButton==3) {
                            // Stein setzen am Ende oder Zug uebersprungen
                    	if (GameData.gameModus!=K.GAMEMODUS_AUSSETZEN) {
                             // In stone placement OK can only be pressed with a field chosen, so
                             // selX/selY are valid here; in AUSSETZEN mode OK is shown without a
                             // field, and this write is skipped.
                             Spielbrett.brett[selY][selX].belegt=6;
                             selX = -1; selY = -1;
                             leisteShowStein=false;
                            }

                            // Both OK paths end the turn and ask gameHandler to continue.
                            GameData.gameModus = K.GAMEMODUS_NEXT_SPIELER;
                            fakeButton[3].visible=false;
                            updateLeiste();
                            Spielbrett.markierungenLoeschen();
                            gameHandler.sendEmptyMessage(GameActivity.MESSAGE_WEITER);
                    }
                    fakeButton[touchModeButton].pressed=false;
	    		}
	    		touchModeButton=-1;
        		break;
	    	}
	    	    
	        case MotionEvent.ACTION_CANCEL: {
	    		mActivePointerId = INVALID_POINTER_ID;
	    		touchMode=TOUCHMODE_NONE;
	    		break;
	        }
	        case MotionEvent.ACTION_POINTER_UP: {	        
                // When the active finger lifts, the other finger of the first two becomes active
                // and the last position is reset to it, so the pan continues without a jump.
                pointerIndex = MotionEventCompat.getActionIndex(event);
                pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
	            if (pointerId == mActivePointerId) {
	                // This was our active pointer going up. Choose a new
	                // active pointer and adjust accordingly.
	                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                mLastTouchX = MotionEventCompat.getX(event, newPointerIndex);
	                mLastTouchY = MotionEventCompat.getY(event, newPointerIndex);
	                mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
	            }
				break;
	        }
	    	    					
	    }
	    
	    // Run touch event handle
		detector.onTouchEvent(event);
	    // The scale detector sees every event, including strip touches, but ScaleListener applies
	    // zoom only in TOUCHMODE_NONE.
	    return true;
	}

	// Zoom
	private float mLastTouchX;
	private float mLastTouchY;
	static final int INVALID_POINTER_ID = -1;	
	/**
	 * Field initializers run after super(context), so getContext() is already set here.
	 */
	private ScaleGestureDetector detector = new ScaleGestureDetector(getContext(), new ScaleListener());
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Pinch zoom is ignored while a strip or button gesture is active.
			if (touchMode==TOUCHMODE_NONE)
				zoomCalc(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			return true;
	    }
	}
	
	// Allgemein:
	// space = projektion(wert), projektion ist offset zoom
	// wert = rueckprojektion(space), rueckprojektion ist offset zoom
	public void zoomCalc(float faktor, float zx, float zy) {
		// welcher wert wird von der faktor transformation verschont?
		float ux = (zx-userdx-startdx)/(startzoom*userzoom);
		// ux/uy are the board point under the pinch focus; the zoom keeps it at the same screen
		// position.
		float uy = (zy-userdy-startdy)/(startzoom*userzoom);		
		// The new zoom is clamped to 1..5 before use.
		userzoom=Math.max(MIN_ZOOM, Math.min(userzoom*faktor,MAX_ZOOM));
		// Example: startzoom 7.105, no offsets, zoom 1 to 2 at focus x 540: ux = 76, nx = 1080, so
		// userdx becomes -540 and board x 76 stays at 540.
		float nx=(startzoom*ux*userzoom)+startdx+userdx;
		float ny=(startzoom*uy*userzoom)+startdy+userdy;		
		// Shifts the offset by how far the focus point drifted, then calcGrenzen may still move it
		// to avoid gaps.
		userdx += zx-nx;
		userdy += zy-ny;
		calcGrenzen();
	}
	
	/**
	 * Draws a die face as a dx-sized square at (px, py): 20% corner radius, pips of radius 11%
	 * placed 25% from the centre. It leaves paint in FILL style.
	 */
	public void drawWuerfel(int zahl, float px, float py, float dx, Canvas canvas, Paint paint) {
		float mx;
		float my;
		float dx2p=11;
		float dx3p=20;
		float dx4p=25;
		// mx/my is the centre of the face, which every pip position is measured from.
		mx = px + dx * 0.5f;
		my = py + dx * 0.5f;
		float dx2 = dx2p * dx * 0.01f;
		float dx3 = dx3p * dx * 0.01f;
		float dx4 = dx4p * dx * 0.01f;

		RectF rf = new RectF(px, py, px+dx, py+dx);
		paint.setColor(0xFFFFFFFF);
		canvas.drawRoundRect(rf, dx3, dx3, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF000000);
		canvas.drawRoundRect(rf, dx3, dx3, paint);
		paint.setStyle(Paint.Style.FILL);
		// Every face except 1 has the top-left/bottom-right diagonal pair.
		if (zahl!=1) {
			canvas.drawCircle(mx -dx4, my -dx4, dx2, paint);
			canvas.drawCircle(mx +dx4, my +dx4, dx2, paint);			
		}
		// Faces 4 to 6 add the other diagonal, so 4 gives exactly the four corners.
		if (zahl>3) {
			canvas.drawCircle(mx +dx4, my -dx4, dx2, paint);
			canvas.drawCircle(mx -dx4, my +dx4, dx2, paint);
		}
		// Only 6 adds the middle-row pair, giving two columns of three.
		if (zahl==6) {
			canvas.drawCircle(mx -dx4, my, dx2, paint);
			canvas.drawCircle(mx +dx4, my, dx2, paint);
		}
		// Odd faces (1, 3, 5) add the centre pip.
		if ((zahl==5) | (zahl==1) | (zahl==3))
			canvas.drawCircle(mx, my, dx2, paint);
	}
	
	/**
	 * Draws the stone marker: a filled circle in player colour 6, the stone icon from
	 * GameData.icons inset by one pixel, then a black outline.
	 */
	public void drawStein(float px, float py, float dx, Canvas canvas, Paint paint) {
		float dr=dx*0.5f;
		paint.setColor(Spielfeld.FARBE_SPIELER[6]);
		canvas.drawCircle(px+dr, py+dr, dr, paint);
		// Writes into the shared Spielfeld.steinDestRect rather than allocating a new rectangle.
		Spielfeld.steinDestRect.left=(int)px+1;
		Spielfeld.steinDestRect.top=(int)py+1;
		Spielfeld.steinDestRect.right=(int)(px+dx)-1;
		Spielfeld.steinDestRect.bottom=(int)(py+dx)-1;
		canvas.drawBitmap(GameData.icons, Spielfeld.steinSourceRect, Spielfeld.steinDestRect, paint);
		paint.setColor(0xFF000000);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(px+dr, py+dr, dr, paint);
		// Restores the paint style this view normally uses.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}
	
    /**
     * Draws the board under the zoom transform, then the strip, the end-of-game overlay and the
     * optional debug move list.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // frameCounter counts every drawn frame across all views, since it is static.
        frameCounter++;
        
        // Layout-Berechnungen
        if (viewWidth==0) {
        	// Canvas steht gleich zur Verfuegung
        	paint.setTextSize(32); // fixe groesse fuer leiste
        	// Text metrics need the fixed 32-pixel size and must be measured before calcLayout,
        	// which places the die and stone after the label widths.
        	paint.getTextBounds("Z", 0, 1, tmpRect);
        	leisteTextHoehe = tmpRect.height();
        	tmpString = getString(R.string.leiste_hat_gewuerfelt_x);
        	leisteTextBreiteW = (int) paint.measureText(tmpString);
        	tmpString = getString(R.string.leiste_stein_setzen_x);
        	leisteTextBreiteS = (int) paint.measureText(tmpString);
        	// Initial strip height is 128 dp, clamped by calcLayout.
        	calcLayout(dp2px(128));
        	NoxAnimation.calcLayout(viewWidth, viewHeight);
        }
        
        // The clip keeps the zoomed board from drawing over the strip.
        canvas.save();
        canvas.clipRect(viewRect);
        float zoom = startzoom*userzoom;
        canvas.scale(zoom, zoom);
        // The translate comes after the scale, so offsets are divided by zoom; the net mapping x *
        // zoom + startdx + userdx matches projektionX.
        canvas.translate((startdx+userdx)/zoom, (startdy+userdy)/zoom);
    	Spielbrett.draw(canvas, paint);
        canvas.restore();
        drawLeiste(canvas, paint);
		// All four end-of-game modes draw the overlay on top of board and strip.
		if ((
			(GameData.gameModus==K.GAMEMODUS_SPIELENDE_REINFALLEN) |
			(GameData.gameModus==K.GAMEMODUS_SPIELENDE_WARTEN) |
			(GameData.gameModus==K.GAMEMODUS_SPIELENDE_RAUSFALLEN) |
			(GameData.gameModus==K.GAMEMODUS_SPIELENDE_FADEOUT))) {
			NoxAnimation.drawSpielEndeAnimation(canvas,paint);
		}
    
        // Debug move list, shown only when debugZuege is set, aktspieler is 0 and a target field
        // is being chosen.
        if ((GameData.debugZuege & (aktspieler==0) & (GameData.gameModus==K.GAMEMODUS_SELEKT_ZIELFELD) )) {
        	paint.setColor(FARBE_LEISTE);
        	// Each move row is 32 pixels, after a header row and some padding.
        	canvas.drawRect(0,0,viewWidth,Spielbrett.anzzuege*32 + 32 + 4*4,paint);
        	paint.setTextSize(30);
        	paint.setColor(0xFF000000);
        	Zug.drawHeader(canvas, paint);
        	for (int zz=0; zz<Spielbrett.anzzuege; zz++) {
        		if (zz==GameData.debugBesterZug)
        			paint.setColor(0xFF0000FF);
        		else
        			paint.setColor(0xFF000000);
        		Spielbrett.zug[zz].draw(zz, (zz+2)*32, canvas, paint);
        	}
        }
    }

    /**
     * Paints the strip in screen pixels: player colour, separator line, player image with bevel,
     * three text lines, the die or stone, and the buttons.
     */
    void drawLeiste(Canvas canvas, Paint paint) {
    	final int d=leistePadding;
    	
    	// Spieler Farbe anzeigen
    	paint.setColor(GameData.spieler[NoxZoomView.aktspieler].farbeHell);
    	// Background uses the active player's light colour, so the strip changes colour with the
    	// turn.
    	canvas.drawRect(0,leisteTop,viewWidth,viewHeight,paint);
    	
        paint.setColor(0xFF000000);
        // A black line at leisteTop with a white line one pixel below forms the top edge.
        canvas.drawLine(0, leisteTop, viewWidth, leisteTop, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawLine(0, leisteTop+1, viewWidth, leisteTop+1, paint);
    	
    	// Spieler Bild anzeigen
        Rect dr = new Rect(d, leisteTop+d, (d+leisteInnerSize), (leisteTop+d+leisteInnerSize));
		// The whole player image is drawn, also a photo smaller than 256x256.
		canvas.drawBitmap(GameData.spieler[NoxZoomView.aktspieler].bild, null, dr, paint);

        // Rand Bild
        paint.setColor(0xFF000000); // shadow black
        // Black lines on the left and top edges, just outside the image.
        canvas.drawLine(d-1, leisteTop+d+leisteInnerSize, d-1, leisteTop+d-1, paint);
        canvas.drawLine(d-1, leisteTop+d-1, d+leisteInnerSize, leisteTop+d-1, paint);
        paint.setColor(0xFFFFFFFF); // highlight white
        // White lines on the bottom and right edges complete the bevel.
        canvas.drawLine(d, leisteTop+d+leisteInnerSize, d+leisteInnerSize, leisteTop+d+leisteInnerSize, paint);
        canvas.drawLine(d+leisteInnerSize, leisteTop+d+leisteInnerSize, d+leisteInnerSize, leisteTop+d, paint);
        
        // Statische Zeilen einzeichnen
        paint.setColor(0xFF000000);
        paint.setTextSize(32);
        int th = leisteTextHoehe;
        // Baselines are 1, 3 and 5 text heights below the padded top, leaving one text height
        // between lines.
        canvas.drawText(zeile1, d+leisteInnerSize+d, leisteTop+d+th, paint);
        canvas.drawText(zeile2, d+leisteInnerSize+d, leisteTop+d+th+th+th, paint);
        canvas.drawText(zeile3, d+leisteInnerSize+d, leisteTop+d+th+th+th+th+th, paint);
        
        // Sonder-Anzeigen
        if (leisteShowWuerfel>0)
        	drawWuerfel(leisteShowWuerfel, leisteWuerfelX, leisteWuerfelY, leisteTextHoehe*2, canvas, paint);
        // Both 0 and -1 hide the die, since it is drawn only for values above 0.
        if (leisteShowStein)
        	drawStein(leisteSteinX, leisteSteinY, leisteTextHoehe*2, canvas, paint);
        
        // Buttons
        for (int zz=0; zz<anzFakeButton; zz++)                                                                                                                  
        	fakeButton[zz].draw(canvas, paint, GameData.icons);
    }
	
	/**
	 * Shorthand for reading string resources.
	 */
	String getString(int id) {
		return getResources().getString(id);
	}
    
    /**
     * Rebuilds the three strip text lines from aktspieler and GameData.gameModus. Callers must set
     * the new mode before calling it, and in the end-of-game mode it also prepares the end picture
     * and sentence.
     */
    void updateLeiste() {
    	String tmp;
    	
    	// Zeile1 fest (Spielername)
    	tmp=GameData.spieler[aktspieler].name;
    	// With optionTeams 2, players 1 and 2 get a team suffix; with optionTeams 3, every player
    	// except 0 does.
    	if ((GameData.optionTeams == 2) & ((aktspieler==1) | (aktspieler==2)))
    		tmp=tmp+" "+getString(R.string.leiste_team_mk);
    	if ((GameData.optionTeams == 3) & (aktspieler!=0))
    		tmp=tmp+" "+getString(R.string.leiste_team_mky);
    	// zeile2 first gets the rolled-die label whenever a die is shown, and the mode branches
    	// below may overwrite it.
    	zeile1=tmp;
    	
    	// Zeile2
    	if (leisteShowWuerfel!=-1)
    		zeile2=getString(R.string.leiste_hat_gewuerfelt);

    	// The checks are exclusive; a mode matching no branch falls to the last else.
    	if (GameData.gameModus==K.GAMEMODUS_START_SPIELER) {
    		zeile2="";
    		zeile3="";
    	} else if (GameData.gameModus==K.GAMEMODUS_SELEKT_STARTFELD) {
    		// Figur Auswahl
    		zeile3=getString(R.string.leiste_figur_waehlen);
    	} else if (GameData.gameModus==K.GAMEMODUS_SELEKT_ZIELFELD) {
    		// Zielfeld Auswahl
    		zeile3=getString(R.string.leiste_zielfeld_waehlen);
    	} else if (GameData.gameModus == K.GAMEMODUS_SELEKT_ZIELFELD_STEIN) {
    		// Stein setzen Auswahl
    		zeile2=getString(R.string.leiste_stein_setzen);
    		zeile3="";
    	} else if (GameData.gameModus==K.GAMEMODUS_WUERFELN) {
    		// Wuerfel Animation
    		if (leisteShowWuerfel==-1) {
	    		// One dot plus one per gameModus2 step, e.g. gameModus2 = 2 gives three dots.
	    		tmp=getString(R.string.leiste_wuerfeln)+".";
	    		// Shown only while no die is displayed, so the text stops changing once the die
	    		// appears.
	    		for (int zz=0; zz<GameData.gameModus2; zz++)
	    			tmp=tmp+".";
	    		zeile2=tmp;
	    		zeile3="";
	    	}
    	} else if (GameData.gameModus==K.GAMEMODUS_FIGUR_ZIEHT) {
    		// Figur zieht
    		int px=Spielbrett.zug[Spielbrett.aktzug].dx;
    		// The message is chosen by what occupies the move's target field: own piece leaves
    		// zeile3 unchanged, then target field, empty (-1), stone (6), or an opposing player
    		// whose name is found by the belegt index.
    		int py=Spielbrett.zug[Spielbrett.aktzug].dy;
    		// The own-piece check runs first, so it takes precedence even on a target field.
    		if (Spielbrett.brett[py][px].belegt == aktspieler) {
    			// eigene Figur -> leer lassen
    		} else if (Spielbrett.brett[py][px].isZielfeld()) {
    			zeile3=getString(R.string.leiste_zieht_ins_ziel)+"...";
    		} else if (Spielbrett.brett[py][px].belegt==-1) {
    			zeile3=getString(R.string.leiste_zieht_figur)+"...";
    		} else if (Spielbrett.brett[py][px].belegt==6) {
    			zeile3=getString(R.string.leiste_schlaegt_stein)+"...";
    		} else {
    			// gegnerische Figur
    			zeile3=getString(R.string.leiste_schlaegt_spieler)+" "+GameData.spieler[Spielbrett.brett[py][px].belegt].name+"...";
    		}
    	} else if (GameData.gameModus==K.GAMEMODUS_AUSSETZEN) {
    		// Aussetzen mit OK-Button
    		fakeButton[3].visible=true;
    		// The OK button shown here later ends the turn through ACTION_UP without placing a
    		// stone.
    		zeile3=getString(R.string.leiste_aussetzen);
    	} else if (GameData.gameModus==K.GAMEMODUS_AUSSETZEN_KI) {
    		zeile3=getString(R.string.leiste_aussetzen);
    	} else if (GameData.gameModus==K.GAMEMODUS_SPIELENDE_REINFALLEN) {
    		// Sieg-Meldung
    		zeile3=zeile3.substring(0,zeile3.length()-3)+"!";

    		// Each constant picks one end picture and sentence pair below.
    		final int SIEG_U=0, SIEG_UR=1, SIEG_URDL=2, SIEG_R=3, SIEG_D=4, SIEG_L=5, SIEG_URD=6, SIEG_DL=7;
    		// ge starts at SIEG_U, so any player and team combination not matched below keeps it.
    		int ge=0; // game ending
    		int rid=0; // resource id
    		String ss=" "; // Spruch
    		
    		// Spielmodus ermitteln
    		if (aktspieler==0) {                      
    			// For player 0 the ending depends only on the player count, 2 giving SIEG_U and 3
    			// giving SIEG_UR; the team checks below never change it, since each needs
    			// aktspieler != 0.
    			if (GameData.optionAnzahlSpieler==2) ge=SIEG_U;
    			else if (GameData.optionAnzahlSpieler==3) ge=SIEG_UR;
    			else ge=SIEG_URDL;
    		}
    		// For other winners the team option decides, e.g. optionTeams 2 with aktspieler 2
    		// gives SIEG_URD and the zwin12 picture.
    		if (GameData.optionTeams==0) {
    			// ohne team
    			if (aktspieler==1) ge=SIEG_R;
    			else if (aktspieler==2) ge=SIEG_D;
    			else if (aktspieler==3) ge=SIEG_L;
    		} else if (GameData.optionTeams==2) {
    			// team mode
    			if (aktspieler==1|aktspieler==2) ge=SIEG_URD;
    			else if (aktspieler==3) ge=SIEG_L;
    		} else if (GameData.optionTeams==3) {
    			// team mode modus 2
    			if (aktspieler!=0) ge=SIEG_DL;
    		}
			
    		// Bild und Spruch finden
			if (ge==SIEG_U) { rid=R.drawable.zlose1; ss=getResources().getString(R.string.satz_lose1); ss=GameData.spieler[0].name+" "+ss;
			} else if (ge==SIEG_UR) { rid=R.drawable.zlose12; ss=getResources().getString(R.string.satz_lose12); ss=GameData.spieler[0].name+" "+ss;
			} else if (ge==SIEG_URDL) { rid=R.drawable.zlose123; ss=getResources().getString(R.string.satz_lose123); ss=GameData.spieler[0].name+" "+ss;
			} else if (ge==SIEG_R) { rid=R.drawable.zwin1; ss=getResources().getString(R.string.satz_win1);
			} else if (ge==SIEG_D) { rid=R.drawable.zwin2; ss=getResources().getString(R.string.satz_win2);
			} else if (ge==SIEG_L) { rid=R.drawable.zwin3; ss=getResources().getString(R.string.satz_win3);
			} else if (ge==SIEG_URD) { rid=R.drawable.zwin12; ss=getResources().getString(R.string.satz_win12);
			} else if (ge==SIEG_DL) { rid=R.drawable.zwin123; ss=getResources().getString(R.string.satz_win123);
			}

			// Spielende-Informationen setzen fuer Animation
			NoxAnimation.endPicture=BitmapFactory.decodeResource(getResources(), rid);
			// The picture and sentence must be set before NoxAnimation.start draws them.
			NoxAnimation.setEndSatz(ss,paint);
			
		} else {
    		// Any other mode hides the die and clears zeile3.
    		leisteShowWuerfel=-1;
    		zeile2="xxx";
    		zeile3="";
    	}
        
    }

	/**
	 * START and CONTINUE both set animModus to 1 and post viewRunnable; STOP clears it and removes
	 * pending runs, so the loop ends with no frame left queued.
	 */
	public Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 1/2: Animation starten, 3: Animation anhalten
			if (msg.what==GameActivity.MESSAGE_START_VIEWRUNNABLE) {
				// animModus must be nonzero before posting, or the runnable would run once and not
				// reschedule.
				animModus=1;
				post(viewRunnable);
			} else
			if (msg.what==GameActivity.MESSAGE_CONTINUE_VIEWRUNNABLE) {
				animModus=1;
				post(viewRunnable);
			} else
			if (msg.what==GameActivity.MESSAGE_STOP_VIEWRUNNABLE) {
				animModus=0;
				removeCallbacks(viewRunnable);
			}
        }
    };

	/**
	 * frameMillis has no reads or writes here.
	 */
	static int frameCounter=0;
	static int frameMillis = 0;
    /**
     * viewRunnable reschedules itself only while animModus is nonzero.
     */
    static int animModus=0; // 0= ausgeschaltet
	/**
	 * One animation frame, about 30 per second: advances the selection flash counter, drives the
	 * active NoxAnimation mode, and acts when an animation finishes by returning
	 * NoxAnimation.modus to ANIMATION_NIX.
	 */
	private Runnable viewRunnable = new Runnable() {
		public void run() {
			// The time is read before any work, so the next frame is due 33 ms after this one
			// started.
			long now = SystemClock.uptimeMillis();			
			
			// The counter wraps from 255 back to 0.
			Spielbrett.anim256 = (Spielbrett.anim256+1)&255;
			
			// Only one animation branch runs per frame, chosen by NoxAnimation.modus.
			if (NoxAnimation.modus==K.ANIMATION_FIGUR_ZIEHEN) {
				NoxAnimation.weiter();
				// The move is finished; its target field is read from Spielbrett.animFigurDX/DY.
				if (NoxAnimation.modus==K.ANIMATION_NIX) {
					// Stein animation fertig
					int px=Spielbrett.animFigurDX;
					int py=Spielbrett.animFigurDY;
					// belegt is read before figur.setzen is called, so the check sees what stood
					// on the target field beforehand.
					if (Spielbrett.brett[py][px].belegt==6) {
						// Zielfeld mit Stein -> Stein neu setzen
						if (aktspieler==0) {
							// For player 0, the view enters stone placement, showing the stone in
							// the strip and marking fields with die value 0.
							selX=-1; selY=-1;
							leisteShowWuerfel=-1;
							leisteShowStein=true;
							GameData.gameModus = K.GAMEMODUS_SELEKT_ZIELFELD_STEIN;
							GameData.spieler[Spielbrett.animSpieler].figur[Spielbrett.animFigur].setzen(px,py);
							updateLeiste();
							if (GameData.debugZuege) {
								Spielbrett.kiBewerteAlleSteinfelder(aktspieler);
							}																										
							Spielbrett.markiereFelder(GameData.gameModus, 0,selX,selY);
						} else {
							// Computer setzt den Stein
							GameData.spieler[Spielbrett.animSpieler].figur[Spielbrett.animFigur].setzen(px,py);
							// Other players place the stone through Spielbrett.kiSteinSetzen and
							// pass the turn straight away.
							Spielbrett.kiSteinSetzen(2, aktspieler);
							GameData.gameModus = K.GAMEMODUS_NEXT_SPIELER;
							gameHandler.sendEmptyMessage(GameActivity.MESSAGE_WEITER);
						}
					} else {
						// normaler spielzug beendet
						selX=-1; selY=-1;
						// The piece is placed before hatGewonnen checks for a win.
						GameData.spieler[Spielbrett.animSpieler].figur[Spielbrett.animFigur].setzen(px,py);
						// On a win the save flag is set to 0 and the end sequence starts.
						if (GameData.spieler[aktspieler].hatGewonnen()) {
							// Spielstand loeschen
							Speicher.saveInt(getContext(),"SAVE_VORHANDEN",0);	
							// The mode must be set before updateLeiste, which picks the win text
							// and picture by this mode.
							GameData.gameModus=K.GAMEMODUS_SPIELENDE_REINFALLEN;				
							// Must come before NoxAnimation.start, because updateLeiste loads
							// the end picture.
							updateLeiste(); // msg in leiste setzen
							NoxAnimation.start(K.ANIMATION_SPIELENDE_REINFALLEN);
						} else {
							updateLeiste();
							Spielbrett.markierungenLoeschen();
							GameData.gameModus=K.GAMEMODUS_NEXT_SPIELER;						
							gameHandler.sendEmptyMessage(GameActivity.MESSAGE_WEITER);
						}
					}
				}
				
			} else if (NoxAnimation.modus==K.ANIMATION_SPIELENDE_REINFALLEN) {
				// Animation beim Spielende
				NoxAnimation.weiter();
				if (NoxAnimation.modus==K.ANIMATION_NIX) {
					// End sequence: REINFALLEN ends in WARTEN, where a tap in onTouchEvent starts
					// RAUSFALLEN, then FADEOUT, then END_GAME.
					GameData.gameModus=K.GAMEMODUS_SPIELENDE_WARTEN; // Antippen zum Fortsetzen
				}
				
			} else if (NoxAnimation.modus==K.ANIMATION_SPIELENDE_RAUSFALLEN) {
				// Animation beim Spielende
				NoxAnimation.weiter();
				if (NoxAnimation.modus==K.ANIMATION_NIX) {
					// Starts the fade-out directly, with no tap needed.
					GameData.gameModus=K.GAMEMODUS_SPIELENDE_FADEOUT;
					NoxAnimation.start(K.ANIMATION_SPIELENDE_FADEOUT);
				}
				
			} else if (NoxAnimation.modus==K.ANIMATION_SPIELENDE_FADEOUT) {
				// Animation beim Spielende
				NoxAnimation.weiter();
				if (NoxAnimation.modus==K.ANIMATION_NIX) {
					// Stops the loop before telling gameHandler that the game is over.
					animModus=0;					
					gameHandler.sendEmptyMessage(GameActivity.MESSAGE_END_GAME);
				}
				
			} else if (NoxAnimation.modus==K.ANIMATION_MENU_BUTTON) {
				// Spielstand speichern
				Speicher.saveSpielstand(getContext());				
				// Saving ends the frame loop, and the message tells gameHandler which button led to
				// it.
				animModus=0;
				// ANIMATION_MENU_BUTTON is set by ACTION_UP on button 0, so the save and message
				// happen on the next frame rather than inside the touch handler.
				gameHandler.sendEmptyMessage(GameActivity.MESSAGE_MENU_BUTTON);
				
			} else if (NoxAnimation.modus==K.ANIMATION_PORTRAIT_BUTTON) {
				// Spielstand speichern
				Speicher.saveSpielstand(getContext());				
				// Same save and stop for button 2, with its own message.
				animModus=0;
				gameHandler.sendEmptyMessage(GameActivity.MESSAGE_PORTRAIT_BUTTON);
			}

			// Invalidate and reschedule only while running; any branch that set animModus to 0
			// ends the loop after this frame.
			if (animModus != 0) {
				invalidate();
				// postAtTime uses an absolute uptime, so the work time of this frame does not
				// delay the next one.
				long next = now + 33;
				viewHandler.postAtTime(this, next);
			}
		}
	};
}
