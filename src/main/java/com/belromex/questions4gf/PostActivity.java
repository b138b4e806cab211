/*
 * Shows one post passed in through intent extras, lets the user share it or toggle it as a
 * favorite, and links to a random post. onCreate first raises the visit count and writes it back,
 * then fills the views, loads the post's image from the assets and reads a random row whose values
 * a tap passes to a new PostActivity. The share and favorite handlers change the fields loaded
 * from the extras and store them through the DAO. The random-post cursor stays open until
 * onDestroy because the tap handler reads it.
 */
package com.belromex.questions4gf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belromex.questions4gf.database.DAO;

import java.io.IOException;
import java.io.InputStream;

public class PostActivity extends Activity {

	private Cursor c;
	private DAO db;
	private Button buttonShare;
	private Button buttonFavorite;
	private TextView tvName;
	private TextView tvDescription;
	private ImageView ivPost;
	private String name;
	private String description;
	private String imagePost;
	private String idPost;
	private String note;
	private String programmed;
	/**
	 * share and visits are parsed as integers, so they must hold digits; the list activities and
	 * the random-post link default them to "0".
	 */
	private String share;
	private String favorite;
	private String visits;

	// Add Google ad
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_post);

		db = new DAO(this);
		db.open();

		idPost = getIntent().getStringExtra("PostId");
		name = getIntent().getStringExtra("PostName");
		description = getIntent().getStringExtra("PostDescription");
		note = getIntent().getStringExtra("PostNote");
		programmed = getIntent().getStringExtra("PostProgrammed");
		share = getIntent().getStringExtra("PostShare");
		favorite = getIntent().getStringExtra("PostFavorite");
		visits = getIntent().getStringExtra("PostVisits");
		// Counts this opening: an extra of "4" becomes "5", which addVisit then stores for this
		// post.
		visits = "" + (Integer.parseInt(visits) + 1);

		imagePost = getIntent().getStringExtra("PostImage");
		db.addVisit(idPost, visits);

		// Add Google ad
		adView = new AdView(this);
		adView.setAdUnitId(getResources()
				.getString(R.string.admob_banniere_id));
		adView.setAdSize(AdSize.BANNER);

		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads);
		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		tvName = (TextView) findViewById(R.id.tv_post_name);
		tvDescription = (TextView) findViewById(R.id.tv_post_description);
		ivPost = (ImageView) findViewById(R.id.iv_post);
		buttonShare = (Button) findViewById(R.id.button_share);
		buttonFavorite = (Button) findViewById(R.id.button_favorite);

		tvName.setText(name + ":");
		tvDescription.setText(description);

		// Any favorite value other than "0" is shown as already a favorite.
		if (favorite.equals("0")) {
			buttonFavorite.setText(R.string.favorite_add);
		} else {
			buttonFavorite.setText(R.string.favorite_remove);
		}

		// A null image name means the post has none and the view is hidden; otherwise the file is
		// read from posts_images in the assets.
		if (imagePost != null) {
			InputStream istr = null;
			try {
				AssetManager assetManager = getAssets();
				istr = assetManager.open("posts_images/" + imagePost);
			} catch (IOException e) {
				// When the file cannot be opened, istr stays null, the placeholder background is
				// set and the close below is skipped.
				ivPost.setBackgroundResource(R.drawable.no_image_available);
				e.printStackTrace();
			}
			Bitmap bmp = BitmapFactory.decodeStream(istr);
			ivPost.setImageBitmap(bmp);
			try {
				if (istr != null)
					istr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			ivPost.setVisibility(View.GONE);
		}

		// c is kept as a field and closed only in onDestroy, since the click handler below reads
		// the same row later.
		c = db.getRandomPost();

		// The row is read without a move call, so getRandomPost must return the cursor already on
		// a row.
		if (c.getCount() != 0) {
			TextView tvOnePostName;
			TextView tvOnePostDescription;
			tvOnePostName = (TextView) findViewById(R.id.tv_one_post_name);
			tvOnePostDescription = (TextView) findViewById(R.id.tv_one_post_description);

			// Uses the name, or else the trimmed description cut to 20 characters plus " ... "
			// once it is over 19: a 25-character description becomes its first 20 characters and "
			// ... ", and one of exactly 20 is kept whole with " ... " appended.
			tvOnePostName
					.setText(c.isNull(c.getColumnIndex("po_name")) ? (c
							.getString(c.getColumnIndex("po_description")).trim())
							.length() > 19 ? c
							.getString(c.getColumnIndex("po_description"))
							.trim().substring(0, 20) + " ... " : c.getString(
							c.getColumnIndex("po_description")).trim() : c
							.getString(c.getColumnIndex("po_name")).trim());
			// The second line shows the random post's po_language column, untrimmed.
			tvOnePostDescription.setText(c.isNull(c
					.getColumnIndex("po_language")) ? "" : c.getString(c
					.getColumnIndex("po_language")));

			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.test);

			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent m = new Intent(PostActivity.this,
							PostActivity.class);
					m.putExtra("PostId", c.isNull(c.getColumnIndex("_poid")) ?  null : c.getString(
									c.getColumnIndex("_poid")).trim());
					m.putExtra(
							"PostName",
							c.isNull(c.getColumnIndex("po_name")) ? (c
									.getString(
											c.getColumnIndex("po_description"))
									.trim()).length() > 19 ? c.getString(
									c.getColumnIndex("po_description")).trim()
									.substring(0, 20)
									+ " ... " : c.getString(
									c.getColumnIndex("po_description")).trim()
									: c.getString(c.getColumnIndex("po_name"))
											.trim());
					// Unlike the list activities, missing description, note and programmed values
					// are sent as null here, while favorite, share and visits still default to
					// "0".
					m.putExtra(
							"PostDescription",
							c.isNull(c.getColumnIndex("po_description")) ? null
									: c.getString(
											c.getColumnIndex("po_description"))
											.trim());
					m.putExtra(
							"PostNote",
							c.isNull(c.getColumnIndex("po_note")) ? null : c
									.getString(c.getColumnIndex("po_note"))
									.trim());
					m.putExtra(
							"PostProgrammed",
							c.isNull(c.getColumnIndex("po_programmed")) ? null : c
									.getString(
											c.getColumnIndex("po_programmed"))
									.trim());
					m.putExtra("PostFavorite", c.isNull(c
							.getColumnIndex("po_favorite")) ? "0" : c
							.getString(c.getColumnIndex("po_favorite")).trim());
					m.putExtra(
							"PostImage",
							c.isNull(c.getColumnIndex("po_image")) ? null : c
									.getString(c.getColumnIndex("po_image"))
									.isEmpty() ? null : c.getString(
									c.getColumnIndex("po_image")).trim());
					m.putExtra("PostShare", c.isNull(c
							.getColumnIndex("po_share")) ? "0" : c.getString(
							c.getColumnIndex("po_share")).trim());
					m.putExtra("PostVisits", c.isNull(c
							.getColumnIndex("po_visits")) ? "0" : c.getString(
							c.getColumnIndex("po_visits")).trim());
					startActivity(m);

				}
			});
		}

		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		buttonFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag between "0" and "1", sets the matching label and stores the new
				// value; any other value, such as "2", counts as favorite and becomes "0".
				if (favorite.equals("0")) {
					favorite = "1";
					buttonFavorite.setText(R.string.favorite_remove);
				} else {
					buttonFavorite.setText(R.string.favorite_add);
					favorite = "0";
				}
				db.addOrRemoveFavorites(idPost, favorite);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.post, menu);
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
			m = new Intent(PostActivity.this, MainActivity.class);
			startActivity(m);
			break;
		case R.id.action_favori:
			m = new Intent(PostActivity.this, FavoriteActivity.class);
			m.putExtra("postsType", 2);
			startActivity(m);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void share() {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, description);
		Intent i = Intent.createChooser(shareIntent, getResources().getString(
				R.string.share_chooser_title));
		startActivity(i);

		// The count rises as soon as the chooser is shown, whether or not a target is then picked:
		// "2" becomes "3" and is stored for this post.
		share = "" + (Integer.parseInt(share) + 1);
		db.addShare(idPost, share);
	}

	@Override
	protected void onResume() {
		db.open();
		super.onResume();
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

	@Override
	protected void onRestart() {
		// Relaunching the same intent reruns onCreate with the original extras, so the visit count
		// is recomputed from the same starting value and the favorite label again follows the
		// extra.
		Intent intent = getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		startActivity(intent);
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		// Closes the random-post cursor that was kept open for the click handler.
		c.close();
		db.closeDatabase();
		super.onDestroy();
	}

}
