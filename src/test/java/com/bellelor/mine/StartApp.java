/*
 * Launches the app the way its manifest defines and prints the screen a user reaches. The launcher
 * activity is found through the package manager and built with the launch intent, and its first
 * started intent is followed. The activity that intent names is then built and its view tree is
 * printed. Because every step resolves names at run time, the output follows the manifest and not
 * fixed classes.
 */
package com.bellelor.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, whose splash hands
 * over to the start screen, then prints what that screen shows. Run it with the README's start
 * command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Limiting the query to the app's package leaves out other launchers; get(0) takes the
		// first match and throws if there is none.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		System.out.println("launcher: " + launcher.activityInfo.name);
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		Intent next = null;
		// There is no time limit: a splash that never starts anything keeps this run waiting.
		while (next == null) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		String name = splash.getPackageManager().resolveActivity(next, 0).activityInfo.name;
		System.out.println("splash opened: " + name);
		// The started intent becomes the screen's starting intent.
		Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next)
				.setup().get();
		print(screen.getWindow().getDecorView(), "");
	}

	/**
	 * Prints depth first, one view per line, indented two spaces per level; any TextView,
	 * subclasses included, shows its text in quotes.
	 */
	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
