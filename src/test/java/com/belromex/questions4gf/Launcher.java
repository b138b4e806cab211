package com.belromex.questions4gf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does, from the manifest's launcher, with Robolectric as the host,
 * and prints what the home screen lists. It asserts nothing and is kept out of the test run: it is
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

		System.out.println("Started " + launcher.getSimpleName() + ": " + home.getTitle());
		TextView nullResult = (TextView) home.findViewById(R.id.tv_null_result);
		if (nullResult.getVisibility() == View.VISIBLE) {
			System.out.println(nullResult.getText());
			return;
		}
		ListView list = (ListView) home.findViewById(R.id.list_posts);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView subtitle = (TextView) row.findViewById(R.id.tv_one_post_description);
			System.out.println(((TextView) row.findViewById(R.id.tv_one_post_number)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.tv_one_post_name)).getText()
					+ (subtitle.getVisibility() == View.VISIBLE ? "  (" + subtitle.getText() + ")" : ""));
		}
	}

}
