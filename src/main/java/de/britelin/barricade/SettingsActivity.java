/*
 * Settings screen that edits the stored player name, the player picture and a speed setting, and
 * decides where the back button leads. onCreate stores the continue-game flag from its intent,
 * then initContent fills every widget from Speicher and the private file "playerpic". Button
 * clicks arrive in sendMessage, which switches on the view id. The photo button starts the camera
 * with request code 42, and onActivityResult crops the returned thumbnail to a square, writes it
 * to "playerpic" and rebuilds the screen. Name and speed are persisted only when the back or photo
 * button is pressed.
 */
package de.britelin.barricade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class SettingsActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Kept in preferences so the back button in sendMessage can read it later; a missing extra
		// stores 0, which makes back simply return.
		int continuegame = getIntent().getIntExtra("de.britelin.barricade.PARAM_CONTINUEGAME", 0);
		Speicher.saveInt(this, "SAVE_SETTINGS_CONTINUEGAME", continuegame);
		
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_settings);

		initContent();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only the camera request started from sendMessage is handled; a cancelled capture leaves
		// the screen unchanged.
		if (requestCode == 42 && resultCode == RESULT_OK ) 
		{
			// Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the
			// "data" extra.
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			
			// The square's side is the shorter edge of the thumbnail.
			int groesse = bmp.getWidth();
			if ( bmp.getHeight() < groesse )
				groesse = bmp.getHeight();
			
			Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
			Bitmap bmp2 = Bitmap.createBitmap(groesse, groesse, conf); 
			
			Canvas canvas = new Canvas(bmp2);
			
			// crop the centre square of the photo
			int px=0,py=0;
			// For a 160x120 thumbnail, groesse is 120, px becomes (160-120)/2 = 20 and py stays 0,
			// so the source rect is (20,0)-(140,120); a portrait image shifts py instead.
			if ( bmp.getWidth() > bmp.getHeight() )
				px = (bmp.getWidth() - groesse) / 2;
			else
				py = (bmp.getHeight() - groesse) / 2;

			Rect sr = new Rect(px, py, px + groesse, py + groesse);
			Rect dr = new Rect(0, 0, groesse, groesse);
	        Paint paint = new Paint();
	        canvas.drawBitmap(bmp, sr, dr, paint);

			String filename = "playerpic";
			try
			{
				// MODE_PRIVATE replaces any earlier picture; a failed write is only printed and
				// the screen is rebuilt anyway.
				FileOutputStream outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
				bmp2.compress(Bitmap.CompressFormat.PNG, 6, outputStream);
				outputStream.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Rebuilding reloads the picture and also reloads the name from storage, which is why
			// the photo button saves the name before starting the camera.
			setContentView(R.layout.activity_settings);
			initContent();
		}
	}
	
	/**
	 * MATCH_DEFAULT_ONLY limits the query to activities accepting CATEGORY_DEFAULT, the ones an
	 * implicit start can reach, so true means the capture intent has a handler.
	 */
	public static boolean isIntentAvailable(Context context, String action) 
	{
	    final PackageManager packageManager = context.getPackageManager();
	    final Intent intent = new Intent(action);
	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}
	
	public void initContent()
	{
		// Disabled when no camera activity exists, so the click never starts an intent nobody can
		// resolve.
		Button button = (Button) findViewById(R.id.button_settings_takephoto);
		button.setEnabled(isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE));

		EditText et = (EditText) findViewById(R.id.edittext_settings_name);
		String name = Speicher.loadSpielerName(this);
		et.setText(name);
		
		Button debugButton = (Button) findViewById(R.id.button_settings_debug);
		// The debug button appears only when the stored name is exactly "debug"; INVISIBLE keeps
		// its layout space.
		if ( name.equals("debug") )
			debugButton.setVisibility(View.VISIBLE);
		else
			debugButton.setVisibility(View.INVISIBLE);
			
		
		String filename = "playerpic";
		// The stored picture is scaled, not cropped, to 256x256; any exception, such as the file
		// not existing yet, falls back to the spieler0 drawable.
		try
		{
	        FileInputStream inputStream = openFileInput(filename);
	        Bitmap bmp = BitmapFactory.decodeStream(inputStream);
	        inputStream.close();
	        
	        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
			Bitmap bmp2 = Bitmap.createBitmap(256, 256, conf); 
			
			Canvas canvas = new Canvas(bmp2);
			
			Rect sr = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			Rect dr = new Rect(0, 0, bmp2.getWidth(), bmp2.getHeight());
	        Paint paint = new Paint();
	        canvas.drawBitmap(bmp, sr, dr, paint);

	        
			ImageView iv = (ImageView) findViewById(R.id.imageview_settings_photo);
			iv.setImageDrawable(new BitmapDrawable(getResources(), bmp2));
		}
		catch (Exception e)
		{
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.spieler0);
	
			ImageView iv = (ImageView) findViewById(R.id.imageview_settings_photo);
			iv.setImageDrawable(new BitmapDrawable(getResources(), bmp));
		}
		
		// Speed 0 and 1 select their own buttons and any other value selects speed2; Speicher
		// returns 1 when nothing was saved.
		int speed = Speicher.loadSettingSpeed(this);
		int rbid = R.id.radiobutton_settings_speed1;
		if ( speed == 0 )
			rbid = R.id.radiobutton_settings_speed0;
		else if ( speed == 1 )
			rbid = R.id.radiobutton_settings_speed1;
		else
			rbid = R.id.radiobutton_settings_speed2;
			
		RadioButton rb = (RadioButton) findViewById(rbid);
		rb.setChecked(true);
	}
	
	public void sendMessage(View view) 
	{
		int id = view.getId();
		
		// Only the text field changes; the default name is stored once back or the photo button is
		// pressed.
		if ( id == R.id.button_settings_resetname )
		{
			((EditText)findViewById(R.id.edittext_settings_name)).setText(R.string.default_playername);
		}
		else if ( id == R.id.button_settings_takephoto )
		{
			EditText et = (EditText) findViewById(R.id.edittext_settings_name);
			String name = et.getText().toString();
			Speicher.saveSpielerName(this, name);

			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(takePictureIntent, 42);
		}
		else if ( id == R.id.button_settings_resetpicture )
		{
			File dir = getFilesDir();
			File file = new File(dir, "playerpic");
			// Deleting a missing file is harmless; initContent then fails to open it and shows the
			// default picture.
			file.delete();
			
			initContent();
		}
		else if ( id == R.id.button_settings_back )
		{
			EditText et = (EditText) findViewById(R.id.edittext_settings_name);
			String name = et.getText().toString();
			Speicher.saveSpielerName(this, name);

			// The checked button's tag becomes the stored speed that initContent maps back to a
			// button.
			int speed = getRadioGroupSelectedTag(R.id.radiogroup_settings_speed);
			Speicher.saveSettingSpeed(this, speed);

			int continuegame = Speicher.loadInt(this, "SAVE_SETTINGS_CONTINUEGAME", 0);
			// With 0 the screen returns to whatever launched it; otherwise GameActivity is started
			// and told to continue, and SINGLE_TOP only reuses an instance already at the top of
			// the task.
			if ( continuegame == 0 )
			{
				onBackPressed();

			}
			else
			{
				Intent intent = new Intent(this,GameActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
				intent.putExtra("de.britelin.barricade.PARAM_CONTINUEGAME", 1);
				startActivity(intent);
			}

		}
		else if ( id == R.id.button_settings_debug )
		{
			Intent intent = new Intent(this,DebugActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Returns the checked radio button's tag as an int; the tag must be a numeric string or
	 * parseInt throws NumberFormatException.
	 */
	int getRadioGroupSelectedTag(int viewId)
	{
		RadioGroup rg = (RadioGroup) findViewById(viewId);
		int rbid = rg.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) findViewById(rbid);
		return Integer.parseInt((String)rb.getTag());
	}
}
