/*
 * Boots MainActivity under Robolectric with EngineShadow registered as a shadow, fires the
 * start-up callback, and then reports the result: the view tree with ids, sizes and visibility,
 * the strings recorded in EngineShadow.calls, and a PNG of the drawn screen. The order matters.
 * The activity must be set up before onStartedGame(), and the main looper must be drained before
 * anything is read, so that work queued on it has already run.
 */
package jp.co.welrovan.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/*
 * Starts the app in its host: Robolectric launches MainActivity from the manifest and this
 * example plays the engine's part for the start (onStartedGame(), as the engine calls it at
 * start-up). It prints what the screen holds and each call Java made into the engine, and saves
 * a screenshot. Run it with: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		// Sends android.util.Log output to the console, so app and library log lines appear next
		// to the printed report.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.onStartedGame();
		// Runs everything posted to the main looper so far, so the screen and the call list
		// reflect what onStartedGame() queued.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== screen");
		View decor = activity.getWindow().getDecorView();
		print(decor, "");
		System.out.println("== calls into the engine");
		for (String call : EngineShadow.calls) {
			System.out.println(call);
		}

		// Measuring and laying out at the decor's current size with EXACTLY specs keeps that size
		// while giving every child bounds before draw(). Native graphics mode is what makes the
		// drawn pixels real.
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory the test runs in.
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Prints one line per view, depth first, each child indented two spaces more than its parent.
	 * A line holds the class name, an optional #name, a size such as 480x800, and "(hidden)" when
	 * the view is INVISIBLE or GONE.
	 */
	private static void print(View view, String indent) {
		// Only views with an id get a name, looked up as the resource entry name; views without
		// one get nothing added.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight() + shown);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
