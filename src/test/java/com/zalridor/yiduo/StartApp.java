/*
 * Starts the app once under Robolectric and prints its first visible screen. The launcher class is
 * read from the package's launch intent rather than named, so it follows the manifest. The backend
 * is stopped in finally even if the launch throws.
 */
package com.zalridor.yiduo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.server.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

/**
 * The start example (README): Robolectric stands in for the device. It starts the backend stand-in,
 * lets Android create MyApplication, launches the manifest's launcher activity and prints the views
 * of the first screen. Not part of the test run (pom.xml excludes it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The port is taken from ReqUtil.IP_PORT so the app's requests reach this backend.
		BackendStub backend = BackendStub.start(new URL(ReqUtil.IP_PORT).getPort(), BackendStub.DEFAULT_EXPIRY);
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			System.out.println("Started " + launcher.getSimpleName() + ", backend stand-in on " + ReqUtil.IP_PORT);
			print(activity.getWindow().getDecorView(), "");
		} finally {
			backend.stop();
		}
	}

	/**
	 * Depth-first walk with two spaces of indent per level; a view that is not VISIBLE is skipped
	 * along with all of its children.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		// Only ids with 0x7f in the top byte, the app's own resources, are looked up by name; all
		// others print without a name.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// A view with neither id nor text prints nothing, but its children are still walked.
		if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
