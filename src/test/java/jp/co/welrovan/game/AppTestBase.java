/*
 * Base for the Robolectric tests of MainActivity: before each test it clears the call records that
 * EngineShadow keeps in static lists, builds the activity through its start-up lifecycle and
 * drains the main looper so work posted during start-up has run. Tests then call the activity's
 * static entry points and read back what reached the engine, what a tag logged, or which views
 * exist.
 */
package jp.co.welrovan.game;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/*
 * Launches MainActivity from the manifest, with the engine played by EngineShadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public abstract class AppTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void launch() {
		// The lists are static, so without clearing them a call recorded in an earlier test would
		// satisfy called().
		EngineShadow.calls.clear();
		EngineShadow.offUiThread.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/* Runs the UI thread until the engine gets a call that another thread makes, for up to 5 s. */
	protected static boolean waitFor(String call) throws InterruptedException {
		// 500 rounds of 10 ms give the 5 s limit; draining the queue each round lets work that a
		// background thread posted back to the UI thread run.
		for (int i = 0; i < 500 && !EngineShadow.called(call); i++) {
			Thread.sleep(10);
			idle();
		}
		return EngineShadow.called(call);
	}

	/* The views of a type in a view's tree. */
	protected static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/* The messages that a tag logged. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
