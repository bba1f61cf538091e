/*
 * Resolves the app's launcher activity through the package manager, drives it to a visible state
 * under Robolectric with native graphics, and drains the main looper so pending layout work runs.
 * The decor view is then drawn into an ARGB bitmap and the view tree walked depth-first.
 */
package de.britelin.barricade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone's launcher would, writes the screen to target/screen.png and
 * prints each button: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Without a launcher activity in the manifest this intent is null, and the next line
		// throws, failing the test.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("de.britelin.barricade");
		Class<? extends Activity> klasse = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(klasse, intent).setup().visible().get();
		// Runs queued main-thread tasks so the decor view has its final size before it is
		// measured.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// A zero width or height makes createBitmap throw.
		Bitmap bild = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bild));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bild.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		zeigen(root);
	}

	/**
	 * Visits children in index order, printing only Button instances; a Button is never descended
	 * into.
	 */
	void zeigen(View view) {
		if (view instanceof Button) {
			Button button = (Button) view;
			System.out.println(button.getText() + (button.isEnabled() ? " (enabled)" : " (disabled)"));
		} else if (view instanceof ViewGroup) {
			ViewGroup gruppe = (ViewGroup) view;
			for (int ii = 0; ii < gruppe.getChildCount(); ii++)
				zeigen(gruppe.getChildAt(ii));
		}
	}
}
