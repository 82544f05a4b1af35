/*
 * Launches the activity that the manifest names as the package's launcher, as the system launcher
 * would, and prints which activity and which dialog end up showing. It then draws the activity's
 * window into a bitmap, adds any showing dialog centered on top, and saves the result as a PNG.
 * Native graphics mode makes this drawing produce real pixels.
 */
package it.BrareRix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as Android does: the launcher activity named by the manifest, with the app's own
 * Application. Prints what shows and writes the screen to target/start.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("it.BrareRix");
		// The intent is resolved against the manifest; get(0) throws and fails the run if no
		// activity declares the launcher filter.
		List<ResolveInfo> found = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		String name = found.get(0).activityInfo.name;
		// The intent becomes explicit but stays the same object, so the activity receives it from
		// getIntent.
		launcher.setClassName("it.BrareRix", name);
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher)
				.setup().get();
		// Posted work, such as showing a dialog, runs here before the code looks for the latest
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("Activity showing: " + activity.getClass().getName());
		System.out.println("Dialog showing: " + (dialog != null && dialog.isShowing()
				? shadowOf(dialog).getTitle() : "none"));

		View screen = activity.getWindow().getDecorView().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			// The dialog has its own window, so it is drawn separately and shifted to the center;
			// for example, a 360-wide screen and a 300-wide dialog give a horizontal shift of 30.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		// The path is relative to the working directory, and the stream is closed even if
		// compressing fails.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/start.png");
	}
}
