/*
 * Walks splash, then home, then the licence dialog if one is showing. It stops at the dialog
 * unless the accept system property is true. Rendering uses Robolectric's native graphics mode on
 * a 360×640 dp xhdpi screen, so the saved bitmaps hold real drawn pixels.
 */
package com.torlatra.smartconverter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torlatra.smartconverter.activity.HomeActivity;
import com.torlatra.smartconverter.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the phone launcher's part and no more. Run it with
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Daccept=true]
 * Each screen reached is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
	/**
	 * Numbers files in the order they are saved: 1-splash, then 2-converter-licence or
	 * 2-converter, then 3-converter after accepting.
	 */
	private int shot;

	@Test
	public void launch() throws IOException {
		SplashActivity splash = Host.launchSplash();
		save(splash, null, "splash");
		HomeActivity home = Host.openHome(splash);
		AlertDialog licence = Host.licence();
		if (licence != null && licence.isShowing()) {
			save(home, licence, "converter-licence");
			// Boolean.getBoolean is true only when the property equals "true", ignoring case.
			// Without -Daccept=true the run ends on the licence shot.
			if (!Boolean.getBoolean("accept"))
				return;
			Host.tap(licence.getButton(AlertDialog.BUTTON_POSITIVE));
		}
		save(home, null, "converter");
	}

	private void save(Activity activity, Dialog dialog, String name) throws IOException {
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. At xhdpi the 360 dp width is 720
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		// The dialog lives in its own window, outside the activity's decor view, so it is drawn
		// over the screen separately.
		if (dialog != null) {
			View box = dialog.getWindow().getDecorView();
			// Centres the dialog. A 600 px box on a 720 px screen is shifted 60 px right.
			canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
			box.draw(canvas);
		}
		File file = new File("target/screens/" + (++shot) + "-" + name + ".png");
		// Creates target/screens relative to the working directory on the first save; the result
		// is not checked.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}
}
