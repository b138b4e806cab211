/*
 * Drives the app's screens under Robolectric against the database the DAO copies from the bundled
 * asset, and checks both what the screens show and what they write back. The helpers share that
 * one database file: column reads a single field and closes again, execSQL edits the file directly
 * to set up a case, and home, tapRow and openPost start screens the way the launcher and list
 * clicks do. The expected values come from the bundled rows, such as four posts, post 1 with 4
 * visits and post 4 as the only favourite.
 */
package com.belromex.questions4gf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.questions4gf.database.DAO;
import com.belromex.questions4gf.database.Variables;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * startCopiesTheBundledDatabaseOnceAndKeepsWrites asserts the database file is absent when a
	 * test begins, so each test starts from the bundled data.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Each call opens a new connection; a caller that keeps the DAO holds it open alongside the
	 * ones that column opens and closes.
	 */
	private DAO dao() {
		DAO dao = new DAO(app);
		dao.open();
		return dao;
	}

	/**
	 * The cursor is read without being moved, so getOnePost must leave it on the post's row; on an
	 * id with no row this call throws instead of returning null.
	 */
	private String column(String id, String column) {
		DAO dao = dao();
		Cursor c = dao.getOnePost(id);
		String value = c.getString(c.getColumnIndex(column));
		dao.closeDatabase();
		return value;
	}

	/** Changes the copied database behind the app's back, as a test's own setup. */
	private void execSQL(String sql) {
		// Opening a DAO first makes sure the asset has been copied before the file is edited; it
		// is closed at once, so only the raw connection below writes.
		dao().closeDatabase();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("questions4gf.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql);
		db.close();
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views are filled by the
	 * time this returns.
	 */
	private <T extends Activity> T start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private MainActivity home() {
		// Resolving the manifest's launcher entry, rather than naming MainActivity, makes the
		// assertion fail if the launcher points at another activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return start(MainActivity.class, launch);
	}

	private Intent tapRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list_posts);
		// Position serves as both position and id and no row view is passed; the intent the
		// listener starts is captured by the shadow, not launched.
		list.performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * PostActivity gets exactly the intent the home row produced, so it reads the extras the list
	 * really sends.
	 */
	private PostActivity openPost(int position) {
		return start(PostActivity.class, tapRow(home(), position));
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startCopiesTheBundledDatabaseOnceAndKeepsWrites() {
		assertFalse(app.getDatabasePath("questions4gf.db").exists());
		assertEquals("4", column("1", Variables.POST_VISITS));
		// addVisit stores the value it is given: 9 replaces 4 rather than being added to it.
		dao().addVisit("1", "9");
		assertEquals("9", column("1", Variables.POST_VISITS));
	}

	@Test
	public void homeListsEveryPostNumberedWithTitleSubtitleAndFavoriteColour() {
		ListView list = (ListView) home().findViewById(R.id.list_posts);
		assertEquals(4, list.getAdapter().getCount());
		String[][] expected = {
				{ "01", "سؤال الذكريات", "العربية" },
				{ "02", "لو سافرنا غداً، إلى أين تحبين  ... ", "العربية" },
				{ "03", "ما لونك المفضل؟", null },
				{ "04", "سؤال الأحلام", null } };
		for (int i = 0; i < expected.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.tv_one_post_name);
			TextView subtitle = (TextView) row.findViewById(R.id.tv_one_post_description);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.tv_one_post_number)).getText().toString());
			assertEquals(expected[i][1], name.getText().toString());
			// Post 4, the bundled favourite, has a white title; the others are black.
			assertEquals(i == 3 ? Color.WHITE : Color.BLACK, name.getCurrentTextColor());
			if (expected[i][2] == null)
				assertEquals(View.GONE, subtitle.getVisibility());
			else
				assertEquals(expected[i][2], subtitle.getText().toString());
		}
		// Row 2's view has its subtitle hidden; reusing it for row 0 checks the adapter makes the
		// subtitle visible again.
		View recycled = list.getAdapter().getView(0, list.getAdapter().getView(2, null, list), list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_one_post_description).getVisibility());
	}

	@Test
	public void emptyListsShowTheNoResultText() {
		// With no favourites the favourites screen shows the no-result text; with no posts at all,
		// home does too.
		execSQL("UPDATE posts SET po_favorite = 0");
		FavoriteActivity favorites = start(FavoriteActivity.class, null);
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.tv_null_result).getVisibility());
		execSQL("DELETE FROM posts");
		assertEquals(View.VISIBLE, home().findViewById(R.id.tv_null_result).getVisibility());
	}

	@Test
	public void openingAPostShowsItAndCountsTheVisit() {
		PostActivity post = openPost(0);
		assertEquals("سؤال الذكريات:", text(post, R.id.tv_post_name));
		assertEquals("ما هي أجمل ذكرى جمعتنا معاً حتى اليوم؟", text(post, R.id.tv_post_description));
		// Opening post 1 raises its bundled count from 4 to 5.
		assertEquals("5", column("1", Variables.POST_VISITS));
		ImageView image = (ImageView) post.findViewById(R.id.iv_post);
		// 64 is the width of the bundled image of post 1.
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void postImageFallsBackToPlaceholderOrIsHidden() {
		// A name not in the assets yields a drawable with no bitmap and the placeholder as
		// background, while post 2, shown after it, has its image view hidden.
		execSQL("UPDATE posts SET po_image = 'missing.png' WHERE _poid = 1");
		ImageView image = (ImageView) openPost(0).findViewById(R.id.iv_post);
		assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		assertEquals(R.drawable.no_image_available, shadowOf(image.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, openPost(1).findViewById(R.id.iv_post).getVisibility());
	}

	@Test
	public void favoriteButtonTogglesLabelAndDatabase() {
		PostActivity post = openPost(0);
		View button = post.findViewById(R.id.button_favorite);
		assertEquals(post.getString(R.string.favorite_add), text(post, R.id.button_favorite));
		button.performClick();
		assertEquals(post.getString(R.string.favorite_remove), text(post, R.id.button_favorite));
		// The flag is stored as 1 when added and 0 when removed.
		assertEquals("1", column("1", Variables.POST_FAVORITE));
		button.performClick();
		assertEquals(post.getString(R.string.favorite_add), text(post, R.id.button_favorite));
		assertEquals("0", column("1", Variables.POST_FAVORITE));
	}

	@Test
	public void shareOpensAChooserWithTheDescriptionAndCountsTheShare() {
		PostActivity post = openPost(0);
		post.findViewById(R.id.button_share).performClick();
		Intent chooser = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(post.getString(R.string.share_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("ما هي أجمل ذكرى جمعتنا معاً حتى اليوم؟", send.getStringExtra(Intent.EXTRA_TEXT));
		// One share raises post 1's stored count to 3.
		assertEquals("3", column("1", Variables.POST_SHARE));
	}

	@Test
	public void randomSuggestionShowsAnotherPostAndOpensIt() {
		// Keeping only post 2 makes the random suggestion predictable; its name is cut shorter
		// here than on the home list.
		execSQL("DELETE FROM posts WHERE _poid <> 2");
		PostActivity post = openPost(0);
		assertEquals("لو سافرنا غداً، إلى  ... ", text(post, R.id.tv_one_post_name));
		assertEquals("العربية", text(post, R.id.tv_one_post_description));
		post.findViewById(R.id.test).performClick();
		Intent next = shadowOf(post).getNextStartedActivity();
		assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
		// These extras, PostId and PostName, are what a started PostActivity receives.
		assertEquals("2", next.getStringExtra("PostId"));
		assertEquals("لو سافرنا غداً، إلى  ... ", next.getStringExtra("PostName"));
	}

	@Test
	public void favoritesListOnlyFavoritesAndOpenThem() {
		PostActivity post = openPost(0);
		post.findViewById(R.id.button_favorite).performClick();
		FavoriteActivity favorites = start(FavoriteActivity.class, null);
		assertEquals("المفضلة", favorites.getActionBar().getTitle());
		ListView list = (ListView) favorites.findViewById(R.id.list_posts);
		// Post 4 plus post 1, just added; row 1 is post 4, so favourites keep home's order.
		assertEquals(2, list.getAdapter().getCount());
		Intent open = tapRow(favorites, 1);
		assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("4", open.getStringExtra("PostId"));
	}

	@Test
	public void menusLeadHomeAndToFavoritesOnEachScreen() {
		// The same two menu ids must lead to the same screens from all three activities.
		for (Activity screen : Arrays.asList(home(), start(FavoriteActivity.class, null), openPost(0))) {
			RoboMenu menu = new RoboMenu(screen);
			screen.onCreateOptionsMenu(menu);
			screen.onOptionsItemSelected(menu.findItem(R.id.action_home));
			assertEquals(MainActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			screen.onOptionsItemSelected(menu.findItem(R.id.action_favori));
			assertEquals(FavoriteActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void eachScreenAddsABannerAndHomeCountsItsCreations() {
		// countAds is static and outlives a single test, so only the change is checked. Home is
		// created twice, once directly and once inside openPost, so the count rises by 2.
		int countAds = Variables.countAds;
		for (Activity screen : Arrays.asList(home(), start(FavoriteActivity.class, null), openPost(0))) {
			LinearLayout ads = (LinearLayout) screen.findViewById(R.id.layout_ads);
			assertTrue(ads.getChildAt(0) instanceof AdView);
		}
		assertEquals(countAds + 2, Variables.countAds);
	}

	@Test
	public void daoLooksUpOnePostTheCountAndARandomId() {
		DAO dao = dao();
		assertEquals("ما لونك المفضل؟", column("3", Variables.POST_DESCRIPTION));
		// An unknown id gives an empty cursor, not null.
		assertEquals(0, dao.getOnePost("99").getCount());
		execSQL("UPDATE posts SET po_description = NULL WHERE _poid = 4");
		// With post 4's description set to null the count is 3, so only posts with a description
		// are counted.
		assertEquals(Integer.valueOf(3), dao.getPostsCount());
		int id = dao.getRandomPostId();
		// column throws when no row has that id, so this also checks the random id belongs to an
		// existing post.
		assertNotNull(column(String.valueOf(id), Variables.POST_ID));
	}

}
