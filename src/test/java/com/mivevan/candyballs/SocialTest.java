/*
 * Opens each social screen the way the app reaches it: from the menu's high-score dialog, the
 * Share screen and the game's end dialog. It checks the intents those clicks start, the codes
 * passed as CALL_FRIEND and the messages shown. GoogleShare, MyListView, MoreApps and Dummy are
 * built from hand-made intents and checked for their toasts, rows and links. Facebook work is held
 * back: every task the SDK gives its executor is stored in a static list, so a test can count
 * queued requests or run one at a chosen moment.
 */
package com.mivevan.candyballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.widget.UserSettingsFragment;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The social screens, started and clicked as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	/**
	 * The alert text expected when Like is tried with no active network.
	 */
	static final String OFFLINE = "Unable to process the request, please check WIFI or GPRS settings and try again later.";

	Context app;

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		MenuOption.myTemp = null;
		MenuOption.soundOn = true;
		// CandyGame's statics persist across tests, so every flag is set false and level set to 0
		// before each test.
		CandyGame.completed = CandyGame.levelCompleted = CandyGame.endOfGame = CandyGame.dpEndOfGame = false;
		CandyGame.level = 0;
		app.getSharedPreferences("PUZZLE", 0).edit().clear().commit();
		requests.clear();
		// The list is cleared first because it is static. Once the executor is replaced, every
		// task handed over lands in the list and runs only when a test calls run() on it.
		Settings.setExecutor(requests::add);
	}

	/** Graph requests wait here instead of going out. */
	static final List<Runnable> requests = new ArrayList<Runnable>();

	/** A session opened with these permissions, as a finished login leaves it. */
	Session login(String... permissions) {
		// A fake access token with no expiry or refresh dates, marked as a test-user token and
		// carrying the given permissions, is opened as the active session without any login
		// screen.
		Session session = Session.openActiveSessionWithAccessToken(app, AccessToken.createFromExistingAccessToken(
				"token", null, null, AccessTokenSource.TEST_USER, Arrays.asList(permissions)), null);
		// Idled so work the open posted to the main looper has run before the session is used.
		shadowOf(Looper.getMainLooper()).idle();
		return session;
	}

	static Intent call(int code) {
		// CALL_FRIEND picks what FacebookActivity does. The codes used directly here are 3 for a
		// post, 4 for a like, 8 for a score submission and 11 for a gift. SCORE and the three
		// dtails entries give it something to send.
		return new Intent(RuntimeEnvironment.getApplication(), FacebookActivity.class).putExtra("CALL_FRIEND", code)
				.putExtra("SCORE", 500).putCharSequenceArrayListExtra("dtails",
						new ArrayList<CharSequence>(Arrays.asList("t", "m", "l")));
	}

	static FacebookActivity facebook(int code) {
		return Robolectric.buildActivity(FacebookActivity.class, call(code)).setup().get();
	}

	@Test
	public void highScoreDialogOpensBothLeaderboards() {
		MenuOption menu = Robolectric.buildActivity(MenuOption.class).setup().get();
		menu.findViewById(R.id.High_Score).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());

		((ImageButton) d.findViewById(R.id.Share)).performClick();
		IntentForResult fb = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), fb.intent.getComponent().getClassName());
		assertEquals(5, fb.intent.getIntExtra("CALL_FRIEND", 0));

		// Cleared so the intent read next can only come from the Submit click.
		shadowOf(menu).clearNextStartedActivities();
		((ImageButton) d.findViewById(R.id.Submit)).performClick();
		Intent google = shadowOf(menu).getNextStartedActivity();
		assertEquals(GoogleShare.class.getName(), google.getComponent().getClassName());
		// Submit leads to GoogleShare set to show the leaderboard rather than submit a score.
		assertTrue(google.getBooleanExtra("GOOGLE_GET_LEADERBOARD", false));
	}

	@Test
	public void shareScreenLikeShareInvite() {
		Share share = Robolectric.buildActivity(Share.class).setup().get();
		share.findViewById(R.id.FbLike).performClick();
		Intent like = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		// Like opens a page in a view intent while a network is active; the offline test covers
		// the other case.
		assertTrue(like.getDataString().startsWith("http://touch.facebook.com/pages/"));

		share.findViewById(R.id.FbShare).performClick();
		Intent post = shadowOf(share).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(3, post.getIntExtra("CALL_FRIEND", 0));
		// The post carries three dtails entries: a title, a message and the store link to this
		// app.
		List<CharSequence> dtails = post.getCharSequenceArrayListExtra("dtails");
		assertEquals("Share", dtails.get(0).toString());
		assertTrue(dtails.get(1).toString().startsWith("I want to play Candy Balls"));
		assertEquals("https://play.google.com/store/apps/details?id=com.mivevan.candyballs", dtails.get(2).toString());

		share.findViewById(R.id.FbInvite).performClick();
		Intent invite = shadowOf(share).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals(2, invite.getIntExtra("CALL_FRIEND", 0));
	}

	@Test
	public void gameDialogShareAndSubmit() {
		// Saved before the game is built, so it starts in puzzle mode on room 0, level 0.
		app.getSharedPreferences("PUZZLE", 0).edit().putInt("game", 1).putInt("room", 0).putInt("level", 0).commit();
		CandyBalls game = Robolectric.buildActivity(CandyBalls.class).setup().get();
		CandyBalls.score = 0;
		game.showMyDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.Share).performClick();
		assertEquals("You have scored 0 points. Please score something and then share.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		CandyBalls.score = 5;
		game.showMyDialog();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.Submit).performClick();
		IntentForResult submit = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), submit.intent.getComponent().getClassName());
		assertEquals(6, submit.intent.getIntExtra("CALL_FRIEND", 0));
		String high = ((TextView) d.findViewById(R.id.highScore)).getText().toString();
		// The dialog shows the score times 100, so a score of 5 reads 500. The same 500 goes out
		// as SCORE, with submit code 6.
		assertEquals("Highest Score: 500", high);
		assertEquals(500, submit.intent.getIntExtra("SCORE", -1));
	}

	@Test
	public void googleShareSignsInAndSubmits() throws Exception {
		Field signedIn = BaseGameActivity.class.getDeclaredField("signedIn");
		signedIn.setAccessible(true);
		// Static state is reset through reflection: signed out, and no best score stored for any
		// leaderboard.
		signedIn.setBoolean(null, false);
		Field best = Leaderboards.class.getDeclaredField("best");
		best.setAccessible(true);
		((Map<?, ?>) best.get(Games.Leaderboards)).clear();

		// The game dialog's Google button hands over the highest score, 15 shown times 100.
		app.getSharedPreferences("PUZZLE", 0).edit().putInt("game", 1).commit();
		CandyBalls game = Robolectric.buildActivity(CandyBalls.class).setup().get();
		CandyBalls.score = 15;
		game.showMyDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.gogle).performClick();
		GoogleShare first = Robolectric.buildActivity(GoogleShare.class, shadowOf(game).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// While signed out, the screen shows the sign-in bar and hides the sign-out bar.
		assertEquals(View.VISIBLE, first.findViewById(R.id.sign_in_bar).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.sign_out_bar).getVisibility());
		first.findViewById(R.id.sign_in_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Signing in submits 15 times 100, which is 1500, toasts the result and closes the screen.
		assertEquals("Your score = 1500 is successfully submited.", toastText());
		assertTrue(first.isFinishing());

		// Later screens get the score raw through the Score extra and get no sign-in click. 1200
		// is below the stored 1500 and is refused, and 0 is refused outright.
		googleShare(1200);
		assertEquals("You have already submitted a higher score.", toastText());
		googleShare(0);
		assertEquals("You can't submit Zero score.", toastText());
	}

	GoogleShare googleShare(int score) {
		// GOOGLE_GET_LEADERBOARD false makes the screen submit the score rather than show the
		// leaderboard.
		Intent in = new Intent(app, GoogleShare.class).putExtra("GOOGLE_GET_LEADERBOARD", false).putExtra("Score", score);
		GoogleShare share = Robolectric.buildActivity(GoogleShare.class, in).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return share;
	}

	static String toastText() {
		// The toast uses a custom view, so its text is read from the tostText view inside it.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tostText)).getText().toString();
	}

	@Test
	public void leaderboardListShowsRankNameScoreAvatar() {
		// Three parallel lists indexed by row, plus the row count in _TOTAL.
		Intent in = new Intent(app, MyListView.class)
				.putStringArrayListExtra("_IDS", new ArrayList<String>(Arrays.asList("11", "22")))
				.putStringArrayListExtra("_NAME", new ArrayList<String>(Arrays.asList("Ann", "Bob")))
				.putStringArrayListExtra("_SCORE", new ArrayList<String>(Arrays.asList("900", "800")))
				.putExtra("_TOTAL", 2);
		Activity list = Robolectric.buildActivity(MyListView.class, in).setup().get();
		ListView listview = (ListView) list.findViewById(R.id.listview);
		assertEquals(2, listview.getAdapter().getCount());
		View row = listview.getAdapter().getView(1, null, listview);
		// Five seconds of main-looper time are let pass before the row's image is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("Bob", ((TextView) row.findViewById(R.id.label)).getText().toString());
		// Rank is the row position plus one: row 1 shows 2 and row 0 shows 1.
		assertEquals("2", ((TextView) row.findViewById(R.id.rank)).getText().toString());
		assertEquals("800", ((TextView) row.findViewById(R.id.score)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.logo)).getDrawable());
		View top = listview.getAdapter().getView(0, null, listview);
		assertEquals("1", ((TextView) top.findViewById(R.id.rank)).getText().toString());
	}

	@Test
	public void moreAppsGridFromAssetOpensLink() {
		Activity more = Robolectric.buildActivity(MoreApps.class).setup().get();
		// The grid is found by a plain numeric id rather than by an R.id.
		GridView grid = (GridView) more.findViewById(2);
		// Two apps are listed. For the second, name, genre and price must show as text, and its
		// image must hold a bitmap.
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Apple Shoot", ((TextView) cell.findViewById(R.id.text)).getText().toString());
		assertEquals("Shooting game", ((TextView) cell.findViewById(R.id.text2)).getText().toString());
		assertEquals("Free", ((TextView) cell.findViewById(R.id.text3)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.button)).getDrawable()).getBitmap());

		grid.performItemClick(cell, 1, 0);
		Intent open = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// Tapping a cell opens that app's store page by its package name.
		assertEquals("market://details?id=com.mivevan.appleshoot", open.getDataString());
	}

	@Test
	public void offlineLikeShowsMessage() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network removed, Like shows the OFFLINE alert and starts nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		Share share = Robolectric.buildActivity(Share.class).setup().get();
		share.findViewById(R.id.FbLike).performClick();
		assertEquals(OFFLINE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(share).getNextStartedActivity());
	}

	@Test
	public void dummyDialogOpensSampleList() {
		Activity dummy = Robolectric.buildActivity(Dummy.class).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		// Dummy shows its dialog on start with a fixed sample score.
		assertEquals("Current Score: 999999900", ((TextView) d.findViewById(R.id.textScore)).getText().toString());
		d.findViewById(R.id.Common).performClick();
		Intent list = shadowOf(dummy).getNextStartedActivity();
		assertEquals(MyListView.class.getName(), list.getComponent().getClassName());
		// Common opens MyListView with ten sample rows, and the count matches the name list.
		assertEquals(10, list.getIntExtra("_TOTAL", 0));
		assertEquals(10, list.getStringArrayListExtra("_NAME").size());
	}

	@Test
	public void anOpenSessionRunsLikeGiftAndPostAtOnce() {
		login();
		// With a session already open, a like opens the page at once, with no login step.
		FacebookActivity like = facebook(4);
		assertEquals("http://touch.facebook.com/pages/SampleGamesStudio/YOUR_PAGE_ID",
				shadowOf(like).getNextStartedActivity().getDataString());

		FacebookActivity gift = facebook(11);
		assertNotNull(gift.findViewById(R.id.sendRequestButton));
		// The gift screen shows its request button, and its wait dialog is not showing.
		assertFalse(gift._dialog.isShowing());

		// The profile request of a post fails: the wait ends with a message.
		FacebookActivity post = Robolectric.buildActivity(FacebookActivity.class, call(3)).create().get();
		// create() alone queues the post's profile request, so the newest task in the list is
		// taken as that request.
		Runnable me = requests.get(requests.size() - 1);
		assertTrue(post._dialog.isShowing());
		// Closing the session before the request runs is what makes it fail.
		Session.getActiveSession().close();
		me.run();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the failure is delivered on the main looper, the wait dialog is gone and the screen
		// finishes.
		assertFalse(post._dialog.isShowing());
		assertTrue(post.isFinishing());
	}

	@Test
	public void grantedPermissionsSubmitTheScore() {
		login();
		FacebookActivity fb = facebook(8);
		// With a session that has no permissions, a score submission first sends the user to the
		// Facebook login screen.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(fb).getNextStartedActivityForResult().intent.getComponent().getClassName());
		Session granted = login("publish_actions", "user_friends");
		// Emptied so the count below shows only what the state change queues.
		requests.clear();
		// The state change is called directly, with the token-updated state and no error, in place
		// of a return from the login screen. With both permissions granted it queues exactly one
		// request.
		ReflectionHelpers.callInstanceMethod(fb, "onSessionStateChange", ClassParameter.from(Session.class, granted),
				ClassParameter.from(SessionState.class, SessionState.OPENED_TOKEN_UPDATED),
				ClassParameter.from(Exception.class, null));
		assertEquals(1, requests.size());
	}

	@Test
	public void giftReachesFacebookLoginAndReceiverIsRegistered() {
		Session.setActiveSession(null);
		Intent in = new Intent(app, FacebookActivity.class).putExtra("CALL_FRIEND", 11);
		// With no active session, the gift screen shows the Facebook user settings fragment and
		// stays open.
		FacebookActivity fb = Robolectric.buildActivity(FacebookActivity.class, in).setup().get();
		assertTrue(fb.getSupportFragmentManager().findFragmentById(R.id.settings_fragment) instanceof UserSettingsFragment);
		assertFalse(fb.isFinishing());

		List<android.content.pm.ResolveInfo> receivers = app.getPackageManager()
				.queryBroadcastReceivers(new Intent("com.facebook.platform.AppCallResultBroadcast"), 0);
		assertEquals(DigiFacebookBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
	}
}
