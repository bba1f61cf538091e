/*
 * Shows a fullscreen diagnostic screen that prints facts about the device. When sendMessage runs,
 * it collects the scroll view's size in pixels and dp, the Android version fields, the Build
 * hardware fields and the maximum heap size into one string, then shows that string in the text
 * view. The call to GameData.initMain in onCreate supplies the display density that px2dp needs.
 */
package de.britelin.barricade;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class DebugActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_debug);
		// initMain stores the density that px2dp divides by. Without it, scale stays 0, the float
		// division gives Infinity, and the int cast turns that into Integer.MAX_VALUE.
		GameData.initMain(this);
	}

	
	public void sendMessage(View view)
	{
		TextView tv=(TextView) findViewById(R.id.textview_debug_main);
		String nl=System.getProperty("line.separator");  //was ist an Zeilenende System-abhängig...
		String tmp;

		//Screensize
		View vv=findViewById(R.id.scrollview_debug_main);
		// getWidth and getHeight return the laid-out size, so they read 0 if the view has not been
		// measured yet.
		tmp="Screen: "+Integer.toString(vv.getWidth())+" x "+Integer.toString(vv.getHeight())+"px"+nl;
		// Converts pixels to dp by dividing by the density. For example, 1080 px at density 2.0
		// gives 540 dp.
		tmp+=Integer.toString((int) GameData.px2dp(vv.getWidth()))+" x "+Integer.toString((int) GameData.px2dp(vv.getHeight()))+" dp"+nl;
		tmp+=nl;
		
		//Android Version
		tmp+="RELEASE: "+Build.VERSION.RELEASE+nl;
		tmp+="SDK_INT: "+Integer.toString(Build.VERSION.SDK_INT)+nl;
		tmp+="CODENAME: "+Build.VERSION.CODENAME+nl;
		tmp+="INCREMENTAL: "+Build.VERSION.INCREMENTAL+nl;
		tmp+=nl;
		
		//Hardware Board
		tmp+="BOARD: "+Build.BOARD+nl;
		tmp+="BRAND: "+Build.BRAND+nl;
		tmp+="CPU_ABI: "+Build.CPU_ABI+nl;
		tmp+="CPU_ABI2: "+Build.CPU_ABI2+nl;
		tmp+="DEVICE: "+Build.DEVICE+nl;
		tmp+="DISPLAY: "+Build.DISPLAY+nl;
		tmp+="HARDWARE: "+Build.HARDWARE+nl;
		tmp+="MANUFACTURER: "+Build.MANUFACTURER+nl;
		tmp+="MODEL: "+Build.MODEL+nl;
		tmp+="PRODUCT: "+Build.PRODUCT+nl;
		tmp+="USER: "+Build.USER+nl;
		tmp+=nl;
		
		//Runtime
		
		int maxMemory=(int) (Runtime.getRuntime().maxMemory()/1024);
		// maxMemory is in bytes, and dividing by 1024 gives KB. For example, 268435456 bytes shows
		// as 262144 KB.
		tmp+="maxMemory: "+Integer.toString(maxMemory)+" KB"+nl;
		
		// Replaces the whole text on each call, so pressing again shows fresh values rather than
		// appending.
		tv.setText(tmp);
	}

}
