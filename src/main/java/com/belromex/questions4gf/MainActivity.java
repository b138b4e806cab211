/*
 * Lists every post returned by getPosts, with a banner ad, and opens a post's detail screen when a
 * row is tapped, in the same way as FavoriteActivity. Each cursor row is copied into a string map,
 * with defaults for null columns, before the cursor is closed. Every onCreate also raises a shared
 * counter and shows an interstitial ad on every third creation. The list is read once per
 * instance, since onRestart does not rebuild it.
 */
package com.belromex.questions4gf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belromex.questions4gf.adapters.AdapterListPosts;
import com.belromex.questions4gf.database.DAO;
import com.belromex.questions4gf.database.Variables;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity {
	private HashMap<String, String> map;
	private ArrayList<HashMap<String, String>> postsList;
	private AdapterListPosts adapter;
	private ListView list;
	private DAO db;
	private Cursor c;
	private InterstitialAd interstitialAd;

	// Add Google ad
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_list);

		// Add Google ad
		adView = new AdView(this);
		adView.setAdUnitId(getResources()
				.getString(R.string.admob_banniere_id));
		adView.setAdSize(AdSize.SMART_BANNER);

		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads);
		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		db = new DAO(this);
		db.open();

		c = db.getPosts();

		// With no rows, the list gets no adapter and the empty-result text is shown instead.
		if (c.getCount() != 0) {

			postsList = new ArrayList<HashMap<String, String>>();

			// The loop reads the current row before its first moveToNext, so getPosts must return
			// the cursor already on its first row.
			do {
				map = new HashMap<String, String>();
				map.put("_poid",
						c.isNull(c.getColumnIndex("_poid")) ? null : c.getString(
								c.getColumnIndex("_poid")).trim());
				// A post without a name is labelled by its trimmed description, cut to 30
				// characters plus " ... " when longer: a 40-character description becomes its
				// first 30 characters and " ... ".
				map.put(
						"po_name",
						c.isNull(c.getColumnIndex("po_name")) ? (c.getString(
								c.getColumnIndex("po_description")).trim())
								.length() > 30 ? c.getString(
										c.getColumnIndex("po_description"))
										.trim().substring(0, 30) + " ... "
								: c.getString(
										c.getColumnIndex("po_description"))
										.trim() : c.getString(
								c.getColumnIndex("po_name")).trim());
				map.put(
						"po_description",
						c.isNull(c.getColumnIndex("po_description")) ? "" : c
								.getString(c.getColumnIndex("po_description"))
								.trim());
				map.put(
						"po_note",
						c.isNull(c.getColumnIndex("po_note")) ? "" : c
								.getString(c.getColumnIndex("po_note")).trim());
				map.put(
						"po_programmed",
						c.isNull(c.getColumnIndex("po_programmed")) ? "" : c
								.getString(c.getColumnIndex("po_programmed"))
								.trim());
				map.put("po_language", c.isNull(c
						.getColumnIndex("po_language")) ? null : c.getString(
						c.getColumnIndex("po_language")).trim());
				// The "0" defaults keep PostActivity's comparison with "0" and its integer parsing
				// of the share and visit counts working.
				map.put("po_favorite", c.isNull(c
						.getColumnIndex("po_favorite")) ? "0" : c.getString(
						c.getColumnIndex("po_favorite")).trim());
				map.put(
						"po_image",
						c.isNull(c.getColumnIndex("po_image")) ? null : c
								.getString(c.getColumnIndex("po_image"))
								.isEmpty() ? null : c.getString(
								c.getColumnIndex("po_image")).trim());
				map.put("po_share", c.isNull(c
						.getColumnIndex("po_share")) ? "0" : c.getString(
						c.getColumnIndex("po_share")).trim());
				map.put("po_visits", c.isNull(c
						.getColumnIndex("po_visits")) ? "0" : c.getString(
						c.getColumnIndex("po_visits")).trim());
				postsList.add(map);
			} while (c.moveToNext());

			list = (ListView) findViewById(R.id.list_posts);

			adapter = new AdapterListPosts(MainActivity.this, postsList);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent m;
					map = postsList.get(position);
					m = new Intent(MainActivity.this, PostActivity.class);
					// These extra keys must match the ones PostActivity reads in its onCreate.
					m.putExtra("PostId", map.get("_poid"));
					m.putExtra("PostName", map.get("po_name"));
					m.putExtra("PostDescription", map.get("po_description"));
					m.putExtra("PostNote", map.get("po_note"));
					m.putExtra("PostProgrammed", map.get("po_programmed"));
					m.putExtra("PostImage", map.get("po_image"));
					m.putExtra("PostFavorite", map.get("po_favorite"));
					m.putExtra("PostShare", map.get("po_share"));
					m.putExtra("PostVisits", map.get("po_visits"));
					startActivity(m);
				}
			});
		} else {
			TextView tvNullResult;
			tvNullResult = (TextView) findViewById(R.id.tv_null_result);
			tvNullResult.setVisibility(View.VISIBLE);
		}
		// The maps hold their own strings, so the cursor can be closed here.
		c.close();

		// countAds is reached through the class, so it counts every MainActivity creation in the
		// process, not only this instance's: on creations 3, 6 and 9 the remainder is 0 and ads()
		// runs.
		Variables.countAds++;

		if (Variables.countAds % 3 == 0) {
			ads();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		Intent m;
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch (id) {
		case R.id.action_home:
			// Starts a new MainActivity, whose onCreate also counts toward the interstitial
			// counter.
			m = new Intent(MainActivity.this, MainActivity.class);
			startActivity(m);
			break;
		case R.id.action_favori:
			m = new Intent(MainActivity.this, FavoriteActivity.class);
			startActivity(m);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onResume() {
		// Reopens the database that onPause closed.
		db.open();
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		db.closeDatabase();
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void ads() {

		// A new interstitial is built on each call; the listener shows it as soon as it has
		// loaded, and after a load failure nothing is shown.
		this.interstitialAd = new InterstitialAd(MainActivity.this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.admob_interstitiel_id));

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

		});
	}

}
