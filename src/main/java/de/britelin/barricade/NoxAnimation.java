/*
 * Drives the board's two kinds of animation from static state: a piece sliding along its path, and
 * the end-of-game panel. zugSetzen turns a move into pixel segments and calls start, which
 * prepares the state for the chosen modus. Each call to weiter then advances one step and sets
 * modus back to ANIMATION_NIX when the animation is done. For the end panel, calcLayout must run
 * before setEndSatz, because fitting and placing the text both use the layout sizes. endPicture
 * and endSatz must be set before drawSpielEndeAnimation draws.
 */
package de.britelin.barricade;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class NoxAnimation {
    static int modus = K.ANIMATION_NIX; //0=keine, 1=Strecke, 2=Reinfallen, 4=Runterfallen, 5=Ausblenden
    // Strecke
    static final int SCHRITTE_REINFALLEN = 120;
    /**
     * Pixel start and end points of the segments. There are six slots, so a move is animated over
     * at most six segments.
     */
    static float[] streckeSX = new float[6];
    static float[] streckeSY = new float[6];
    static float[] streckeDX = new float[6];
    static float[] streckeDY = new float[6];
    static int streckeAnz;
    static int streckeAkt;
    static int streckeSchritt;
    static float streckeAktX;
    static float streckeAktY;
    // Spielende-Animation
    static float gravity;
    static float endspeed;
    static float endpos;
    /**
     * ax1 stays 0 until calcLayout has run and then holds the view width, so it also marks whether
     * the layout is done.
     */
    static float ax1 = 0f, ay1, pdx, pdy, ax2, ax3, ay2, ay3, atdx, atdy;
    static int endcounter;
    static float reinfallenStartDY;
    static float reinfallenSchrittDY;
    static float schattenEcke;
    static float schattenBreite;
    static int endSchatten1, endSchatten2, endFS, modusBackup;
    static RectF schattenRect = new RectF();
    static Bitmap endPicture;
    static Rect sr = new Rect(0, 0, 32, 32), dr = new Rect();
    static String endSatz;
    static float atx, aty;
    static final int DELAY_ENDE_WARTEN = 50;

    public static void clearStrecken() {
        streckeAnz = 0;
    }

    /**
     * Fügt eine Strecke (in Feldkoordinaten) zu der Liste, welche die Animation darstellen soll, hinzu.
     *
     * @param sx startX
     * @param sy startY
     * @param dx zielX
     * @param dy zielY
     */
    public static void addStrecke(int sx, int sy, int dx, int dy) {
        // Converts a field index to its pixel centre: field 0 maps to 8 and field 3 to 32.
        streckeSX[streckeAnz] = sx * 8 + 8;
        streckeSY[streckeAnz] = sy * 8 + 8;
        streckeDX[streckeAnz] = dx * 8 + 8;
        streckeDY[streckeAnz] = dy * 8 + 8;
        streckeAnz++;
    }

    private static void calcPos() {
        float dx = streckeDX[streckeAkt], dy = streckeDY[streckeAkt], sx = streckeSX[streckeAkt], sy = streckeSY[streckeAkt];
        // Linear interpolation within the current segment: with sx 8, dx 16, four steps and step
        // 2, the result is 12.
        streckeAktX = ((dx - sx) / GameData.streckeSchritte) * streckeSchritt + sx;
        streckeAktY = ((dy - sy) / GameData.streckeSchritte) * streckeSchritt + sy;
    }

    public static void start(int art) {
        if (art == K.ANIMATION_FIGUR_ZIEHEN) {
            // zugSetzen adds segments from the target backwards, so the last one added begins at
            // the start field, and the animation walks the list from the end down to index 0.
            streckeAkt = streckeAnz - 1;
            streckeSchritt = 0;
            calcPos();
        } else if (art == K.ANIMATION_SPIELENDE_REINFALLEN) {
            // Counts up from minus the delay, so the panel waits above the screen before it starts
            // falling in.
            endcounter = -DELAY_ENDE_WARTEN;
        } else if (art == K.ANIMATION_SPIELENDE_RAUSFALLEN) {
            endspeed = 0;
            endpos = 0;
        } else if (art == K.ANIMATION_SPIELENDE_FADEOUT) {
            endcounter = 0;
        }
        modus = art;
    }

    public static void weiter() {
        if (modus == K.ANIMATION_FIGUR_ZIEHEN) {
            streckeSchritt++;
            if (streckeSchritt <= GameData.streckeSchritte) {
                calcPos();
            } else {
                streckeAkt--;
                // Step 0 of the next segment is the end point of the one just finished, so
                // counting starts at 1 to avoid showing that point twice.
                streckeSchritt = 1;
                if (streckeAkt >= 0) {
                    calcPos();
                } else {
                    modus = K.ANIMATION_NIX;
                }
            }
        } else if (modus == K.ANIMATION_SPIELENDE_REINFALLEN) {
            endcounter++;
            if (endcounter == SCHRITTE_REINFALLEN) {
                modus = K.ANIMATION_NIX;
            }
        } else if (modus == K.ANIMATION_SPIELENDE_RAUSFALLEN) {
            // Speed grows by gravity on each step, so after n steps the panel has moved
            // gravity·n(n+1)/2. The animation stops once the panel is below the view height.
            endspeed += gravity;
            endpos += endspeed;
            if (endpos > ay1) {
                modus = K.ANIMATION_NIX;
            }
        } else if (modus == K.ANIMATION_SPIELENDE_FADEOUT) {
            endcounter++;
            // drawSpielEndeAnimation uses endcounter times 4 as alpha, so the white overlay fades
            // in up to 252 over 64 steps.
            if (endcounter == 64) {
                modus = K.ANIMATION_NIX;
            }
        }
    }

    private static int reCalcWegX(int dx, int weg) {
        // The low two bits of weg give the direction of one step. From the step's end field, 1
        // leads back to x-1 and 3 to x+1, while 0 and 2 leave x unchanged.
        int i = weg & 3;
        if (i == 1) {
            dx--;
        } else if (i == 3) {
            dx++;
        }
        return dx;
    }

    private static int reCalcWegY(int dy, int weg) {
        // Uses the same two bits for y: 0 leads back to y+1 and 2 to y-1.
        int i = weg & 3;
        if (i == 0) {
            dy++;
        } else if (i == 2) {
            dy--;
        }
        return dy;
    }

    public static void zugSetzen(Zug zug) {
        NoxAnimation.clearStrecken();
        Spielbrett.animSpieler = zug.spieler;
        Spielbrett.animFigur = zug.figur;
        Spielbrett.animFigurDX = zug.dx;
        Spielbrett.animFigurDY = zug.dy;

        int dx, dy, sx = 0, sy = 0, weg;
        Figur figur = GameData.spieler[zug.spieler].figur[zug.figur];
        dx = zug.dx;
        dy = zug.dy;
        weg = zug.weg;
        // Weg rückwärts vom Zielfeld aus verfolgen, je 2 Bit pro Schritt
        for (int zz = 0; zz < zug.anzfelder; zz++) {
            // On the last step of a piece leaving its base, the start is the piece's own position
            // instead of a decoded neighbour.
            if (zz == zug.anzfelder - 1 & figur.aufBasis) {
                sx = figur.px;
                sy = figur.py;
            } else {
                sx = NoxAnimation.reCalcWegX(dx, weg);
                sy = NoxAnimation.reCalcWegY(dy, weg);
            }
            NoxAnimation.addStrecke(sx, sy, dx, dy);
            // Moves the next step's two bits into the low position.
            weg >>= 2;
            dx = sx;
            dy = sy;
        }
        // sx and sy now hold the move's start field, which is marked with -1. With anzfelder 0 the
        // loop adds no segment and field (0,0) is marked.
        Spielbrett.brett[sy][sx].belegt = -1;
        NoxAnimation.start(K.ANIMATION_FIGUR_ZIEHEN);
    }

    static public void calcLayout(int breite, int hoehe) {
        // Only the first call sets the layout; later calls with other sizes change nothing.
        if (ax1 == 0) {

            ax1 = breite;
            ay1 = hoehe;

            pdx = (int) (0.8f * breite);
            ax3 = (int) (0.05f * breite); // Balkenbreite
            ay3 = (int) (0.25f * breite); // Texthoehe
            //Shadow-Daten
            schattenBreite = GameData.dp2px(16);
            schattenEcke = GameData.dp2px(4);
            endSchatten1 = GameData.dp2px(4);
            endSchatten2 = GameData.dp2px(2);

            atdx = pdx;
            atdy = ay3 - ax3 - ax3;

            pdy = pdx;
            // Centres a panel whose width is the picture plus two borders and whose height is the
            // picture plus one border plus the text band. For example, 1000×1600 gives pdx 800,
            // ax3 50, ay3 250, ax2 50 and ay2 250, so the panel spans 50..950 by 250..1350.
            ax2 = (ax1 - pdx - ax3 * 2) * 0.5f;
            ay2 = (ay1 - pdy - ax3 - ay3) * 0.5f;

            // Equals the shadow's lower edge at rest, so an offset of minus this puts the whole
            // panel above the top edge. Over 120 steps the offset climbs to 0.
            reinfallenStartDY = ay1 - ay2 + schattenBreite;
            reinfallenSchrittDY = reinfallenStartDY / SCHRITTE_REINFALLEN;

            gravity = GameData.dp2px(2);

        }
    }

    public static void setEndSatz(String es, Paint paint) {
        endSatz = es;
        endFS = (int) atdy;
        // Measures with the same skew, shadow and serif face that drawing uses, then resets them.
        paint.setTextSkewX(-0.25f);
        paint.setShadowLayer(endSchatten1, endSchatten2, endSchatten2, 0xffaaaaaa);
        paint.setTypeface(Typeface.SERIF);

        // Schriftgröße verkleinern, bis der Satz in die Breite passt
        Rect br = new Rect();
        int dx = -1, ts = ((int) atdy) + 1;
        // Starts one above atdy so the first pass tries atdy itself, then shrinks by one pixel at
        // a time until the width fits within atdx.
        while ((dx == -1) | (dx > atdx)) {
            ts--;
            paint.setTextSize(ts);
            paint.getTextBounds(es, 0, es.length(), br);
            dx = br.width();
        }
        paint.setTextSkewX(0f);
        paint.clearShadowLayer();
        paint.setTypeface(Typeface.DEFAULT);
        endFS = ts;

        int dy = br.height();
        // Centres the text in the band below the picture. With the sizes above, the band spans
        // 1100..1350, and text 100 pixels high gets baseline 1300 − 25 = 1275.
        atx = ax2 + ax3 + (atdx - dx) * 0.5f;
        aty = ay2 + ax3 + pdy + ay3 - ax3 - (atdy - dy) * 0.5f;
    }

    public static void drawSpielEndeAnimation(Canvas canvas, Paint paint) {
        if (modus == K.ANIMATION_SPIELENDE_FADEOUT) {
            paint.setARGB((endcounter << 2), 255, 255, 255);
            canvas.drawRect(0, 0, ax1, ay1, paint);
        } else {
            // While falling in, the offset runs from far above the screen to 0; while falling out,
            // endpos moves the panel down.
            float dy = (reinfallenSchrittDY * endcounter) - reinfallenStartDY;
            if (modus == K.ANIMATION_SPIELENDE_RAUSFALLEN)
                dy = endpos;

            paint.setColor(0x7f000000);
            // The shadow is the panel shape shifted right and down by schattenBreite, drawn in
            // half-transparent black.
            schattenRect.left = ax2 + schattenBreite;
            schattenRect.top = ay2 + schattenBreite + dy;
            schattenRect.right = ax1 - ax2 + schattenBreite;
            schattenRect.bottom = ay1 - ay2 + schattenBreite + dy;
            canvas.drawRoundRect(schattenRect, schattenEcke, schattenEcke, paint);

            paint.setColor(0xffffffff);
            canvas.drawRect(ax2, ay2 + dy, ax1 - ax2, ay1 - ay2 + dy, paint);

            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(ax2, ay2 + dy, ax1 - ax2, ay1 - ay2 + dy, paint);
            paint.setStyle(Paint.Style.FILL);

            sr.right = endPicture.getWidth();
            sr.bottom = endPicture.getHeight();
            // The picture fills the area inside the border above the text band, pdx by pdy pixels,
            // and sr takes the whole bitmap on each frame.
            dr.left = (int) (ax2 + ax3);
            dr.right = (int) (ax1 - ax2 - ax3);
            dr.top = (int) (ay2 + ax3 + dy);
            dr.bottom = (int) (ay1 - ay2 - ay3 + dy);
            canvas.drawBitmap(endPicture, sr, dr, paint);

            paint.setTextSize(endFS);
            paint.setTextSkewX(-0.25f);
            // The text styles are set only for this call and reset afterwards, since the same
            // paint draws the other parts.
            paint.setShadowLayer(endSchatten1, endSchatten2, endSchatten2, 0xffaaaaaa);
            paint.setTypeface(Typeface.SERIF);
            canvas.drawText(endSatz, atx, aty + dy, paint);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSkewX(0f);
            paint.clearShadowLayer();
        }
    }
}
