package de.britelin.barricade;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

//FakeButton: Klasse für selbst gezeichnete und gehandelte Knöpfe

public class FakeButton {
	public Rect rect;
	public String text;
	public int id;
	public boolean visible;
	public boolean pressed;
	int tpx,tpy;  //berechnete Textposition
	int tdx,tdy;
	
	/**
	 * Shared by all buttons. Each measurement overwrites them, so a result must be used before the
	 * next measurement.
	 */
	static Paint tmpPaint=new Paint();  //nur für Texttöße, um zu wissen, wie gross der usgegeben Text wird
	static Rect tmpRect=new Rect();     //Rahmen dieses Textes, dazu nutzen, um den Text mittig zu positionieren
	
	
	//Konstruktor
	//gibt Startwerte mit
	public FakeButton(Rect rrect, String ttext, int iid)
	{ rect=rrect; text=ttext; id=iid; visible=true; pressed=false; calcTextPos(); }
	
	
	//Methode: calculate X Position for a text, so it is centered in x-axis
	int calcTextCenterX(String text, Rect rr)
	{
		// Text is measured at size 30. The centering only matches the drawn text if the Paint
		// passed to draw also uses size 30.
		tmpPaint.setTextSize(30);
		tmpPaint.getTextBounds(text, 0, text.length(), tmpRect);  // speichert in tmpRect, wie gross der Text wäre...
		// Left edge plus half the free width. For example, left 100, width 200, text width 80
		// gives 100+60=160.
		return (int)(rr.left+(rr.width()-tmpRect.width())*0.5f);
	}

	//Methode: calculate Y Position for a text, so it is centered in y-axis
	int calcTextCenterY(String text, Rect rr)
	{
		tmpPaint.setTextSize(30);
		tmpPaint.getTextBounds(text, 0, text.length(), tmpRect);  // speichert in tmpRect, wie gross der Text wäre...
		// This is the baseline: bottom minus half the free height. For example, bottom 150, height
		// 50, text height 20 gives 150-15=135.
		return (int)(rr.bottom-(rr.height()-tmpRect.height())*0.5f);
	}
	
	
	//Methode Calculate Position for the text (do after resize)
	void calcTextPos()
	{
		tpx=calcTextCenterX(text,rect);
		tpy=calcTextCenterY(text,rect);
	}
	
	//Methode: setRect
	void setRect(Rect rr)
	{ rect=rr;
	  // The text position is cached. Assigning rect directly without setRect leaves the text at
	  // the old position.
	  calcTextPos();
	}
	
	//Methode: liegt Punkt innerhalb des Buttons?
	public boolean innerhalb(float px,float py)
	{
		// Left and top are inclusive, right and bottom exclusive, so neighbouring buttons never
		// both claim a shared edge.
		if (px>=rect.left && py>=rect.top && px<rect.right && py<rect.bottom)
			return true;
		return false;
	}
	
	
	//Methode: Button zeichnen
	public void draw(Canvas c, Paint p, Bitmap bb)
	{
		if (visible) {
		//von innen nach außen
		//simulierter Button: gemalte Ränder um polygon
		
		if (id==2)  //hardcoded Button für Home-Knopf
		{
			// Bitmap layout: the top 100x50 area is the normal image, the 50 rows below it the
			// pressed image.
			Rect src=new Rect(0,0,100,50);
			if (pressed==true)
			{
				src.top+=50; src.bottom+=50;
			}
			p.setColor(0xffffffff);
			c.drawBitmap(bb,src,rect,p);
		}
		else
		if (id!=3)
		{ 
		p.setColor(0xffdddddd);
		c.drawRect(rect, p);
		p.setColor(0xff000000);
		c.drawText(text, tpx,tpy, p);
		int farbeOben=0xffffffff, farbeUnten=0xff000000;
		// Light upper-left and dark lower-right edges look raised; swapping them when pressed
		// makes the button look sunk.
		if (pressed==true) { farbeOben=0xff000000; farbeUnten=0xffffffff; }
		p.setColor(farbeOben);
		c.drawLine(rect.left, rect.bottom-2, rect.left, rect.top, p);    //links
		c.drawLine(rect.left,rect.top,rect.right-2,rect.top,p);          //oben
		p.setColor(farbeUnten);
		c.drawLine(rect.left+1,rect.bottom-1,rect.right,rect.bottom-1,p);         //unten
		c.drawLine(rect.right-1,rect.bottom-1,rect.right-1,rect.top+1,p);         //rechts
		}
		if (pressed)
		{ RectF rf=new RectF(rect);
		// The highlight extends 10 px past every side with corner radius 10. Alpha 0x7f keeps it
		// half transparent.
		int dd=10;
		rf.left-=dd; rf.top-=dd; rf.right+=dd; rf.bottom+=dd;
		p.setColor(0x7f61ccee);
		c.drawRoundRect(rf,dd,dd,p);
		}

		}
	}

	
}
