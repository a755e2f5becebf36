/*
 * The text after the first slash of -Ddoctor is the password. The loop advances the main looper in
 * 100 ms steps, and any activity started since the last step is built and becomes the current
 * screen. The loop ends after 40 steps in a row with no new start. Only visible views are searched
 * for texts, and the saved picture is at least one pixel on each side.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.PrefManager;
import com.galvoro.app.doct.service.PrefManagerICare;

/**
 * Starts the app as a user would, under Robolectric (its host here) with the stand-in server running: the manifest's
 * LAUNCHER activity, then every activity the start flow opens. Prints the screen it reached with the texts on it and
 * saves a picture of it to target/start.png. With -Ddoctor=phone/password the doctor is stored as logged in before.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		String doctor = System.getProperty("doctor");
		if (doctor != null && doctor.contains("/")) {
			UserInfo u = new UserInfo();
			u.phone = doctor.substring(0, doctor.indexOf('/'));
			u.password = doctor.substring(doctor.indexOf('/') + 1);
			PrefManager.saveUsername(app, u.phone);
			PrefManagerICare.saveToPre(app, u);
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(intent);
		for (long quiet = 0; quiet < 4000; quiet += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				screen = open(next);
				quiet = 0;
			}
		}
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Reached " + screen.getClass().getName() + " titled \"" + screen.getTitle() + "\"");
		System.out.println("Texts on screen:" + texts);
		Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("Opened " + c.getName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
