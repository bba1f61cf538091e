/*
 * Draws a preview of the board, scaled to fit the view and centred. Until brettIsInitialized is
 * true, it only fills the view with blue. Each draw rebuilds the board through Spielbrett before
 * drawing it.
 */
package de.britelin.barricade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NoxImageView extends ImageView {
    Paint paint = new Paint();
    boolean isInitialized, brettIsInitialized;

    public NoxImageView(Context context) {
        super(context);
        initNoxView();
    }

    public NoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets a fixed 256×256 pixel size in place of any layout size from the attributes.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(256, 256);
        setLayoutParams(params);
        initNoxView();
    }

    void initNoxView() {
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        isInitialized = false;
        brettIsInitialized = false;
    }

    void init() {
        isInitialized = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!isInitialized) init();
        if (!brettIsInitialized) {
            canvas.drawColor(0xff0000ff);
        } else {
            int breite = getWidth(), hoehe = getHeight();

            float fx = 152f / breite;
            float fy = 152f / hoehe;

            // Brett (152x152) einpassen und zentrieren
            float zoom, startdx, startdy;
            // The larger ratio marks the side that limits the 152-unit board. For example, 304×456
            // gives fx 0.5, fy 0.33, zoom 2 and startdy 76.
            if (fx > fy) {
                zoom = 1f / fx;
                startdx = 0;
                startdy = (hoehe - (152f * zoom)) * 0.5f;
            } else {
                zoom = 1f / fy;
                startdy = 0;
                startdx = (breite - (152f * zoom)) * 0.5f;
            }

            Spielbrett.initSpielbrett();
            Spielbrett.aufbauen(true);
            canvas.save();
            canvas.scale(zoom, zoom);
            // Divided by zoom because, after the scale, the translation is in board units.
            canvas.translate(startdx / zoom, startdy / zoom);
            Spielbrett.draw(canvas, paint);
            canvas.restore();
        }
    }
}
