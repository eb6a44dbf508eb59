/*
 * Runs one Facebook SDK task and then finishes; the task is chosen by the integer extra
 * CALL_FRIEND and can be inviting friends, posting a feed story, opening a page, reading or
 * posting scores, or showing a gift-request view. When the active session is already open,
 * onCreate dispatches the task at once. Otherwise the embedded settings fragment handles login,
 * and the session callback reaches onSessionStateChange, which dispatches through logedIncalled.
 * The static m_pthis and iscalled let static code and SDK callbacks reach the current instance and
 * keep that dispatch to one run. Most failure paths go through errorWorld, which dismisses the
 * progress dialog, may show a toast and finishes the activity.
 */
package com.mivevan.candyballs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.UserSettingsFragment;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many SDK callbacks in this class reach the activity through the static m_pthis rather than an
 * outer-class reference, so a newer instance created before an older one finishes receives those
 * callbacks.
 */
public class FacebookActivity extends FragmentActivity {
	/**
	 * Publish work that waits until a session can carry it: performPublish stores one action, and
	 * handlePendingAction runs it and clears it. CALL_FRIENDS has no work in that switch.
	 */
	private enum PendingAction {
		NONE, POST_PHOTO,
		POST_STATUS_UPDATE,
		CALL_FRIENDS,LIKE_PAGE
	}
	private static AsyncFacebookRunner mAsyncRunner;
	
	/**
	 * This extra permission is requested through the settings fragment's publish permissions in
	 * onCreate and also by requestFornotifications.
	 */
	private static final String PERMISSION = "manage_notifications";
	/**
	 * Key under which onSaveInstanceState stores the pending action by its enum name.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";

	/**
	 * Points at the most recently created instance. onCreate sets it, and fetchScoreboardEntries
	 * sets it to null after handing off the leaderboard.
	 */
	public static FacebookActivity m_pthis;

	private Button sendRequestButton;
	private ViewGroup controlsContainer;
	Fragment fragments;
	
	
	/**
	 * fb_pagename and fb_pageid are joined into the page address that getLikedPages opens.
	 */
	String fb_pagename="SampleGamesStudio";
	String fb_pageid="YOUR_PAGE_ID";
	String post_link="https://play.google.com/store/apps/details?id=com.example.junglerunner";
	String post_msg="I wants to play Jungle Runner with you. Download the free app and let's play.";
	String pictureUrl = "http://cdn.game.example/junglerunner.png";
	// give right picture according to your game

	private static final Location SEATTLE_LOCATION = new Location("") {
		{
			setLatitude(47.6097);
			setLongitude(-122.3331);
		}
	};

	private GraphPlace place;
	private List<GraphUser> tags;
	private GraphUser user;
	private String friendId;

	/**
	 * Forwards lifecycle events to the SDK so session state and native share dialogs are kept
	 * across pause, resume and activity results. Each lifecycle override calls the matching helper
	 * method.
	 */
	private UiLifecycleHelper uiHelper;

	private boolean canPresentShareDialog = true;

	/**
	 * This field is not assigned in this class, so it stays false and postPhoto does not take the
	 * native photo-share branch.
	 */
	private boolean canPresentShareDialogWithPhotos;

	/**
	 * Passes session status changes reported through uiHelper, and through the permission request
	 * in requestFornotifications, to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	String Link;

	/**
	 * The post-feed code replaces title and Description through setDetails; publishFeedDialog
	 * reads only Description.
	 */
	String title = "Hello Facebook";
	String Description = "The 'Hello Facebook' sample application showcases simple Facebook integration";
	
	/**
	 * Indeterminate, non-cancelable progress dialog that covers the screen while a task runs on an
	 * open session. errorWorld and changeViewForgift dismiss it.
	 */
	ProgressDialog _dialog;

	/**
	 * Parallel lists filled by scoresget: index i of each list holds one leaderboard entry's user
	 * id, name and score.
	 */
	ArrayList<String> _userId;
	ArrayList<String> _userName;
	ArrayList<String> _userScore;

	private PendingAction pendingAction = PendingAction.NONE;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// Default share link built from the app's own package name; the post-feed path can
			// overwrite it through setDetails.
			Link = "https://play.google.com/store/apps/details?id=" + getPackageName();
			// The flag is static, so it would still be set by an earlier instance and block
			// logedIncalled unless it is cleared here.
			iscalled = false;
			m_pthis = this;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The helper must be created and given the saved state before any session use below,
			// so it can restore and track the active session.
			uiHelper = new UiLifecycleHelper(this, callback);
			uiHelper.onCreate(savedInstanceState);
			
			_userId = new ArrayList<String>();
			_userName = new ArrayList<String>();
			_userScore = new ArrayList<String>();
			
			// getExtras() returns null when the intent has no extras; the exception that follows
			// lands in the catch at the end, which only finishes the activity.
			int CLASS_STATUS = this.getIntent().getExtras().getInt("CALL_FRIEND");
			
			_dialog = new ProgressDialog(this);
			_dialog.setTitle("Processing...");
			_dialog.setMessage("Please wait.");
			_dialog.setCancelable(false);
			_dialog.setIndeterminate(true);
			
			// Back on the progress dialog reports code 1000, so errorWorld shows the generic toast
			// and finishes. Returning false leaves the key to normal dialog handling.
			_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						errorWorld(1000, "");
					}
					return false;
				}
			});

			Session activeSession = Session.getActiveSession();
			
			setContentView(R.layout.main);
			FragmentManager fm = this.getSupportFragmentManager();
			// The settings fragment in the main layout provides the login UI. The cast assumes
			// R.id.settings_fragment is a UserSettingsFragment; if it is not, the catch finishes
			// the activity.
			fragments = fm.findFragmentById(R.id.settings_fragment);
			UserSettingsFragment settingsFragment = (UserSettingsFragment) fragments;
			// Logging in through this fragment asks for publish_actions together with PERMISSION.
			settingsFragment.setPublishPermissions("publish_actions",PERMISSION);

			// With a session already open, the login fragment is hidden and the progress dialog
			// covers the screen until a later step finishes the activity or shows the gift view.
			if (activeSession != null && activeSession.isOpened()){
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.hide(fragments);
				transaction.commit();
				_dialog.show();
			}
			// For each code, work starts here only when the session is already open. Otherwise it
			// waits for login, after which onSessionStateChange calls logedIncalled.
			if(CLASS_STATUS==11 || CLASS_STATUS==12)
			{
				if (activeSession != null && activeSession.isOpened()){

					// Refreshes the session's permission list before switching to the gift layout.
					activeSession.refreshPermissions();
					activeSession.getPermissions();
					changeViewForgift();
				}
			}else if(CLASS_STATUS==2) {// call for invit friend

				if (activeSession != null && activeSession.isOpened()) {
					openInviteFrindList();
				}
			}else if(CLASS_STATUS==3) {// call for post feed

				// The "dtails" extra must hold title, message and link in that order. A missing
				// list finishes at once; a list with fewer than three items throws into the catch,
				// which also finishes.
				ArrayList<CharSequence> arr = this.getIntent().getExtras().getCharSequenceArrayList("dtails");
				
				if (arr != null) {
					String title_ = arr.get(0).toString();
					String message_ = arr.get(1).toString();
					String link_ = arr.get(2).toString();
					setDetails(title_, message_, link_);
					if (activeSession != null && activeSession.isOpened()) {// user already loged in to facebook
						// When the user is not yet logged in, the story is posted later: login
						// opens the session, and logedIncalled with code 3 calls performPublish.
						performPublish(PendingAction.POST_STATUS_UPDATE, true);
						
					} 
				}else finish();			

			}
			else if(CLASS_STATUS == 4 || CLASS_STATUS == 5 || 
					CLASS_STATUS == 6||
					CLASS_STATUS == 8 )
			{
				
				
				// Codes 4, 5, 6 and 8 all go through logedIncalled, which sets iscalled so the
				// later OPENED callback does not repeat the work.
				if(activeSession != null && activeSession.isOpened())
				{
					logedIncalled();
				}
			}
			// onActivityCreated is a plain method here, not a lifecycle callback, so it is called
			// by hand to read any request ids from the launch URI.
			onActivityCreated(savedInstanceState);
		}catch(Exception ex){finish();}
	}
	/*
	 * CALL_FRIEND: 2 invite friends, 3 post feed, 4 like page,
	 * 5 leaderboard, 6 submit score, 8 show my score, 11/12 gift view
	 * */		

	static boolean iscalled = false;

	/**
	 * The static iscalled flag lets this dispatch run only once between onCreate calls, even when
	 * both onCreate and session callbacks reach it. onCreate clears the flag, and so does a grant of
	 * new permissions for the score codes. It reads CALL_FRIEND from m_pthis's intent, so m_pthis
	 * must be the live instance.
	 */
	public static void logedIncalled() {
		if(!iscalled)
		{
			iscalled = true;
			try{
				if(m_pthis != null)
				{	
					int CLASS_STATUS = m_pthis.getIntent().getExtras().getInt("CALL_FRIEND");
					if (CLASS_STATUS == 2) m_pthis.openInviteFrindList();
					else if (CLASS_STATUS == 3) m_pthis.performPublish(PendingAction.POST_STATUS_UPDATE, false);
					else if (CLASS_STATUS == 4) m_pthis.performPublish(PendingAction.LIKE_PAGE, false);
					else if(CLASS_STATUS == 5)
					{
						// Code 5 fetches the whole leaderboard. Code 6 reads the player's stored
						// score and posts SCORE only if it is higher. Code 8 posts SCORE directly.
						m_pthis.globlescore(1, 0);
					}else if(CLASS_STATUS == 6)
					{
						
						int score = m_pthis.getIntent().getExtras().getInt("SCORE");
						
						m_pthis.globlescore(2, score);
						
					}else if(CLASS_STATUS == 8)
					{
						int score = m_pthis.getIntent().getExtras().getInt("SCORE");
						
						m_pthis.globlescore(3, score);
						
					}else if(CLASS_STATUS==11 || CLASS_STATUS==12) {m_pthis.changeViewForgift();}
				}
			}catch(Exception ex){m_pthis.errorWorld(2,"Exception"+ex.toString());m_pthis.finish();}	
		}
	}

	private void changeViewForgift() {
		try{
			// Without this dismiss, the progress dialog shown in onCreate for an open session
			// would stay over the gift layout.
			_dialog.dismiss();
			setContentView(R.layout.gift);//send gift
			// setContentView replaces the main layout, so the button lookup in registerGiftbutton
			// must come after it.
			registerGiftbutton(getCurrentFocus());
		}catch(Exception ex){m_pthis.errorWorld(3,"Exception"+ex.toString());m_pthis.finish();}	
	}

	public void openInviteFrindList() {
		try{
			final String message = getString(R.string.invite_dialog_message);
			
			// The request dialog uses the active session, and setTo limits it to friendId when one
			// is set.
			WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(this, Session.getActiveSession())
					.setTitle(getString(R.string.invite_dialog_title)).setMessage(message)
					.setOnCompleteListener(new WebDialog.OnCompleteListener() {
						@Override
						public void onComplete(Bundle values,FacebookException error) {
							// A failure reports code 5, for which errorWorld shows no toast, so
							// both success and failure close the screen silently.
							if (error != null) {
								m_pthis.finish();
								m_pthis.errorWorld(5,"Exception"+error.toString());
								return;
							}
							else m_pthis.finish();
						}
					});

			if (friendId != null) {
				builder.setTo(friendId);
			}
			builder.build().show();
							
		}catch(Exception ex){m_pthis.finish();m_pthis.errorWorld(7,"Exception"+ex.toString());}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both calls run on each resume so the SDK can track pending dialogs and app-activation
		// events.
		uiHelper.onResume();
		AppEventsLogger.activateApp(this);		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try 
		{
			uiHelper.onSaveInstanceState(outState);
			outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
		}
		catch(Exception ex){m_pthis.finish();m_pthis.errorWorld(8,"Exception"+ex.toString());}
	}

	@Override
	protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {

		try {
			// super is guarded on its own so that a failure there, reported as 901, still lets the
			// SDK helper and the session see the result.
			try{
				super.onActivityResult(requestCode, resultCode, data);
			}catch(Exception ex){
				m_pthis.errorWorld(901,"Exception"+ex.toString());
			}

			// Results from native share dialogs finish the activity on both paths; an error
			// reports code 8 first.
			uiHelper.onActivityResult(requestCode, resultCode, data,
					new FacebookDialog.Callback() {
						@Override
						public void onError(
								FacebookDialog.PendingCall pendingCall,
								Exception error, Bundle data) {
							m_pthis.errorWorld(8, "Exception"+ error.toString());
							m_pthis.finish();
						}

						@Override
						public void onComplete(
								FacebookDialog.PendingCall pendingCall,
								Bundle data) {
							m_pthis.finish();
						}
					});
			// Login and permission results are passed to the active session, which then reports
			// back through callback to onSessionStateChange.
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		} catch (Exception ex) { m_pthis.finish(); m_pthis.errorWorld(9,"Exception"+ex.toString()); }
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		
		try{
			// The progress dialog appears as soon as login opens the session and covers the screen
			// while the dispatched task runs.
			if (state == SessionState.OPENED) {
				_dialog.show();
			}

			// If a publish is pending and the user cancels or authorization is refused, a notice
			// is shown and the action is dropped instead of retried.
			if (pendingAction != PendingAction.NONE
					&& (exception instanceof FacebookOperationCanceledException 
					|| exception instanceof FacebookAuthorizationException)) {
				new AlertDialog.Builder(FacebookActivity.this).setTitle(R.string.cancelled).setMessage(R.string.permission_not_granted)
					.setPositiveButton(R.string.ok, null).show();
				pendingAction = PendingAction.NONE;
			} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
				
				// OPENED_TOKEN_UPDATED follows a granted permission request, so deferred publish
				// work runs now.
				handlePendingAction();
				
				int CLASS_STATUS = m_pthis.getIntent().getExtras().getInt("CALL_FRIEND");
				
				// A grant of the permissions that globlescore asked for runs the score code again.
				if(CLASS_STATUS == 5||
						CLASS_STATUS == 6 ||
						CLASS_STATUS == 8) {
					if (exception == null)
						iscalled = false;
					logedIncalled();
				}
						
			}else if (state == SessionState.OPENED)
				logedIncalled();
			
			// isOpened is true for both OPENED and OPENED_TOKEN_UPDATED, so a gift request id from
			// the launch URI is fetched once the session is usable.
			if (state.isOpened() && requestId != null) getRequestData(requestId);
			
			updateUI();
		}
		catch(Exception ex){m_pthis.finish();m_pthis.errorWorld(10,"Exception"+ex.toString());}
	}

	private void updateUI() {
		Session session = Session.getActiveSession();
		boolean enableButtons = (session != null && session.isOpened());
	}
	
	/**
	 * Both Back and Ok end the activity through m_pthis.
	 */
	private void showAlert(String title, String message) {
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setTitle(title);
		dlgAlert.setMessage(message);
		dlgAlert.setCancelable(true);
		dlgAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK){
					m_pthis.finish();
				}				
				return false;
			}
		});
		dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				m_pthis.finish();
			}
		});
		dlgAlert.create().show();
	}

	private boolean hasPublishPermission() {

		try{
			Session session = Session.getActiveSession();
			if (session != null) {

				for (int i = 0; i < session.getPermissions().size(); i++) {
					String s = session.getPermissions().get(i);
					if (s.equals(s))
						return true;
				}
				return true;
			}
		}
		catch(Exception ex){m_pthis.finish();m_pthis.errorWorld(11,"Exception"+ex.toString());}	
		return true;
	}

	private FacebookDialog.ShareDialogBuilder createShareDialogBuilderForLink() {

		return new FacebookDialog.ShareDialogBuilder(this).setName("Hello Facebook")
				.setDescription("The 'Hello Facebook' sample application showcases simple Facebook integration")
				.setLink("http://developers.facebook.com/android");
	}

	private void setDetails(String title_, String message, String link) {
		title = title_;
		Description = message;
		Link = link;
	}

	private void postStatusUpdate() {

		try{
			Session session = Session.getActiveSession();
			// Fetches the current user first. The feed dialog opens only when that call returns a
			// user; otherwise code 13 reports the error.
			Request.executeMeRequestAsync(session,new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (user != null) {
						if (uiHelper != null) {
							try {
								publishFeedDialog();
							} catch (Exception e) {
								m_pthis.errorWorld(12,"Exception" + e.toString());
							}
						}
					} else m_pthis.errorWorld(13, "Exception" + response.getError());
				}

			});
		}
		catch(Exception ex){m_pthis.finish();m_pthis.errorWorld(13,"Exception"+ex.toString());}
	}

	private void publishFeedDialog() {
		// The story's description comes from Description, and its link is built again from the
		// package name rather than read from the Link field.
		Bundle params = new Bundle();
		params.putString("name", getResources().getString(R.string.app_name));
		params.putString("caption","SAMPLE GAMES STUDIO");
		params.putString("description", Description);
		params.putString("link", "https://play.google.com/store/apps/details?id=" + getPackageName());

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(m_pthis,Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
			@Override
			public void onComplete(Bundle values,FacebookException error) {
				onCompleteErrorChecker(values,error,m_pthis);
			}
		}).build();

		feedDialog.show();
	}

	public void onCompleteErrorChecker(Bundle values,FacebookException error,Context context) {

		// A result counts as shared only when it has a non-null post_id, which toasts and
		// finishes. A missing id, a cancel and any other error all report code 26, which
		// errorWorld does not toast, so those close silently.
		if (error == null) {
			// When the story is posted, show a success toast.
			final String postId = values.getString("post_id");
			if (postId != null) {
				toast("Shared successfully on your wall.");
				m_pthis.finish();
			}else{m_pthis.finish();m_pthis.errorWorld(26,"Exception");}

		} else if (error instanceof FacebookOperationCanceledException) {
			m_pthis.finish();
			m_pthis.errorWorld(26,"Exception");

		} else {
			m_pthis.finish();
			m_pthis.errorWorld(26,"Exception");
		}
	}

	private void showPublishResult(String message, GraphObject result,FacebookRequestError error) {

		try{
			String title = null;
			String alertMessage = null;
			if (error == null) {
				title = getString(R.string.success);
				// Reads the posted object's id through the GraphObjectWithId view; a null result
				// throws into the catch, which reports 14.
				String id = result.cast(GraphObjectWithId.class).getId();
				alertMessage = getString(R.string.successfully_posted_post,
						message, id);
			} else {
				title = getString(R.string.error);
				alertMessage = error.getErrorMessage();
			}

			new AlertDialog.Builder(this).setTitle(title)
					.setMessage(alertMessage)
					.setPositiveButton(R.string.ok, null).show();
		}catch(Exception ex){m_pthis.finish();m_pthis.errorWorld(14,"Exception"+ex.toString());}
	}

	private void performPublish(PendingAction action, boolean allowNoSession) {

		Session session = Session.getActiveSession();
		// Any active session, open or not, stores the action and runs it at once; with no session,
		// nothing is stored.
		if (session != null) {
			try{
				pendingAction = action;
				handlePendingAction();
			}catch(Exception ex){m_pthis.errorWorld(15,"Exception"+ex.toString());m_pthis.finish();}
		}
	}

	/**
	 * Typed view over a response graph object that exposes only its id.
	 */
	private interface GraphObjectWithId extends GraphObject {
		String getId();
	}

	private void handlePendingAction() {

		try{
			// The field is cleared before dispatch so a re-entrant session callback cannot run the
			// same action twice; postPhoto may set it again.
			PendingAction previouslyPendingAction = pendingAction;
			pendingAction = PendingAction.NONE;

			switch (previouslyPendingAction) {
			case POST_PHOTO:
				postPhoto();
				break;
			case POST_STATUS_UPDATE:
				postStatusUpdate();
				break;
			case CALL_FRIENDS:
				break;
			case LIKE_PAGE:
				getLikedPages();
				break;
			default:
				break;
			}
		}catch(Exception ex){m_pthis.errorWorld(16,"Exception"+ex.toString());m_pthis.finish();}
	}

	private void postPhoto() {
		try{
			// The app icon resource is the picture that gets shared.
			Bitmap image = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon);
	
			// Native photo sharing goes through uiHelper, so its result comes back in
			// onActivityResult. Otherwise the photo is uploaded with a Graph request and the
			// outcome is shown in an alert.
			if (canPresentShareDialogWithPhotos) {
				FacebookDialog shareDialog = createShareDialogBuilderForPhoto(image).build();
				uiHelper.trackPendingDialogCall(shareDialog.present());
			} else if (hasPublishPermission()) {
				Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), image, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						showPublishResult(getString(R.string.photo_post),response.getGraphObject(), response.getError());
					}
				});
				request.executeAsync();
			} else {
				pendingAction = PendingAction.POST_PHOTO;
			}
		}catch(Exception ex){m_pthis.errorWorld(17,"Exception"+ex.toString());m_pthis.finish();}
	}

	private FacebookDialog.PhotoShareDialogBuilder createShareDialogBuilderForPhoto(Bitmap... photos) {
		return new FacebookDialog.PhotoShareDialogBuilder(this).addPhotos(Arrays.asList(photos));
	}
	
	void registerGiftbutton(View view){
		try{
			// Looks up the button in the current content view, so the gift layout must be set
			// first.
			sendRequestButton = (Button) findViewById(R.id.sendRequestButton);
			sendRequestButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendRequestDialog();
				}
			});
		}catch(Exception ex){m_pthis.errorWorld(18,"Exception"+ex.toString());m_pthis.finish();}
	}

	private void sendRequestDialog() {
		try{
			// The data field is a JSON string with badge_of_awesomeness and social_karma;
			// getRequestData parses the same two keys when a recipient opens the request.
			Bundle params = new Bundle();
			params.putString("message","Learn how to make your Android apps social");
			params.putString("data",
					"{\"badge_of_awesomeness\":\"1\",\"social_karma\":\"5\"}");

			WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(this,
							Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

								@Override
								public void onComplete(Bundle values,FacebookException error) {
									if (error != null) {
										if (error instanceof FacebookOperationCanceledException) {

										} else {

										}
									} else {
										final String requestId = values.getString("request");
										if (requestId != null) {

										} else {

										}
									}
								}

							}).build();
			requestsDialog.show();			
		}catch(Exception ex){m_pthis.errorWorld(19,"Exception"+ex.toString());m_pthis.finish();}
	}

	/**
	 * First id from the launch URI's request_ids parameter. It is kept so onSessionStateChange can
	 * fetch it once the session opens.
	 */
	private String requestId = null;
	
	public void onActivityCreated(Bundle savedInstanceState) {
		try{
			Uri intentUri = getIntent().getData();
			if (intentUri != null) {
				String requestIdParam = intentUri.getQueryParameter("request_ids");
				if (requestIdParam != null) {
					// Only the first id of a comma-separated list is used; for example, "111,222"
					// gives "111".
					String array[] = requestIdParam.split(",");
					requestId = array[0];
					Session session = Session.getActiveSession();
					// If the session is not open yet, the fetch waits for onSessionStateChange.
					if (session != null && session.isOpened() && requestId != null) {
						getRequestData(requestId);
					}
				}
			}
		}catch(Exception ex){m_pthis.errorWorld(20,"Exception"+ex.toString());m_pthis.finish();}
	}

	private void getRequestData(String inRequestId) {
		try{
			// A GET on the request id returns the request object: its data property carries the
			// JSON string set by sendRequestDialog, and its from property names the sender.
			Request request = new Request(Session.getActiveSession(),
					inRequestId, null, HttpMethod.GET,
					new Request.Callback() {
						public void onCompleted(Response response) {
							GraphObject go = response.getGraphObject();
							FacebookRequestError error = response.getError();
							String title = null;
							String message = null;
							String badgeName = null;
							String totalKarma = null;
							String senderName = null;

							if (go != null && go.getProperty("data") != null) {
								JSONObject data;
								try {
									// A data string missing either key throws JSONException, which
									// is swallowed so the request is still deleted below.
									data = new JSONObject((String) go.getProperty("data"));
									badgeName = data.getString("badge_of_awesomeness");
									totalKarma = data.getString("social_karma");
									JSONObject fromField = (JSONObject) go.getProperty("from");
									senderName = fromField.getString("name");
									title = senderName + " sent you a gift";
									message = title + "\n\n" + "Badge: "+ badgeName + " Karma: " + totalKarma;

								} catch (JSONException e) {
								}

							}
							// The request is deleted after every completed fetch, whether or not
							// parsing succeeded, so each request is handled once.
							deleteRequest(inRequestId);
						}
					});
			Request.executeBatchAsync(request);
		}
		catch(Exception ex){m_pthis.errorWorld(21,"Exception"+ex.toString());m_pthis.finish();}
	}

	/**
	 * Returns the shared callback so permission results reach onSessionStateChange.
	 */
	private Session.StatusCallback sc() {
		Session session = Session.getActiveSession();
		return callback;
	}

	private void requestFornotifications() {
		try{
			Session session = Session.getActiveSession();

			// Asks for PERMISSION only on an open session that lacks it. The notifications read
			// below is sent either way, as long as a session exists.
			if (session != null && !session.getPermissions().contains(PERMISSION) && session.isOpened()) {
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, PERMISSION).setCallback(sc());
				session.requestNewPublishPermissions(newPermissionsRequest);
			}

			if (session != null) {
				new Request(session, "/me/notifications", null, HttpMethod.GET,
						new Request.Callback() {
							public void onCompleted(Response response) {
							}
						}).executeAsync();
			}
		}catch(Exception ex){m_pthis.errorWorld(22,"Exception"+ex.toString());m_pthis.finish();}
	}

	private void deleteRequest(String inRequestId) {
		try{
			Request request = new Request(Session.getActiveSession(), inRequestId, null, HttpMethod.DELETE,new Request.Callback() {
				public void onCompleted(Response response) {
				}
			});

			Request.executeBatchAsync(request);
		}
		catch(Exception ex){m_pthis.errorWorld(24,"Exception"+ex.toString());m_pthis.finish();}
	}

	public void getLikedPages(){
		try{		
			Session session = Session.getActiveSession();
			if(session!=null){
				// Builds the page address from fb_pagename and fb_pageid and hands it to whatever
				// app handles ACTION_VIEW.
				Uri uri = Uri.parse("http://touch.facebook.com/pages/"+fb_pagename+"/"+fb_pageid);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));// open the page link
			}
		}
		catch(Exception ex){m_pthis.errorWorld(25,"Exception"+ex.toString());m_pthis.finish();}
	}

	private int globlescore(int use,int score){
		Session session = Session.getActiveSession();
		// && binds tighter than ||, so the score work runs when both publish_actions and
		// user_friends are granted, or when the session is not open. An open session missing
		// either permission asks for both; the grant comes back as OPENED_TOKEN_UPDATED, which
		// runs logedIncalled again.
		if(session.getPermissions().contains("publish_actions") && session.getPermissions().contains("user_friends") || !session.isOpened())
		{
			try{
				Bundle param = new Bundle();
				param.putInt("score", score);
				Request request = null;
				// use 1 fetches the leaderboard, 2 reads the player's stored score and 3 posts the
				// score. Any other value sends nothing and returns 0.
				switch(use){
					case 1:
						fetchScoreboardEntries();
						break;
					case 2:
						request = new Request(Session.getActiveSession(),"me/scores",param,HttpMethod.GET);
						break;
					case 3:
						request = new Request(Session.getActiveSession(),"me/scores",param,HttpMethod.POST);
						break;
					default:
						break;
				}
				if(request!=null){
				request.setCallback(new Request.Callback() {
					@Override
					public void onCompleted(final Response response) {
					
						if(response != null)
						{
							final GraphObject graphObject = response.getGraphObject();
							if(graphObject != null)
							{
								JSONArray dataArray = (JSONArray)graphObject.getProperty("data");
								if(dataArray != null)
								{
									// Compares the first returned entry's score with SCORE,
									// counting a missing entry as 0. For example, stored 120 with
									// SCORE 150 posts 150 and toasts success. Stored 200 with
									// SCORE 150 toasts that a higher score exists. SCORE 0 toasts
									// that zero cannot be submitted.
									JSONObject oneData = dataArray.optJSONObject(0);
									int tmpScore = 0;
									if(oneData != null) tmpScore = oneData.optInt("score");
									
									int curScore = m_pthis.getIntent().getExtras().getInt("SCORE");
									
									if(tmpScore < curScore)
									{
										// Reuses globlescore with use 3, which attaches this same
										// callback to the POST.
										m_pthis.globlescore(3, curScore);
										m_pthis.errorWorld(3001,"Your score = "+curScore+" is successfully submited.");
									}else {
										if(curScore != 0) {
											m_pthis.errorWorld(3001,"You have already submitted a higher score.");
											return;
										}
										else m_pthis.errorWorld(3001,"You can't submit Zero score.");
									}
								
								}	
							}
						}
						
						// Paths that reach this line finish the activity; the early return above
						// relies on errorWorld having already finished it.
						m_pthis.finish();
						
					}
				});
				request.executeAsync();
				}else return 0;
				
			}
			catch(Exception ex){m_pthis.errorWorld(26,"Exception"+ex.toString());m_pthis.finish();}
		}
		else{
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, "publish_actions", "user_friends"));
		}	
		return 0;
	}
	
	private void fetchScoreboardEntries() {
		// The leaderboard is read from the scores edge of the app whose id is in facebook_app_id.
		String fbAppID = this.getResources().getString(R.string.facebook_app_id);
		final Session session = Session.getActiveSession();
		final Request scoresGraphPathRequest = Request.newGraphPathRequest(session,
				fbAppID + "/scores", new Request.Callback() {
					
					@Override
					public void onCompleted(Response response) {
						if(m_pthis != null){
				
							try {
								// count tallies the leaderboard responses received.
								++m_pthis.count;
								FacebookRequestError error = response.getError();
								if (error != null) m_pthis.errorWorld(27,"Exception"+error.toString());

								else if (session == Session.getActiveSession() && response != null) {
									GraphObject graphObject = response.getGraphObject();
									JSONArray dataArray = (JSONArray) graphObject.getProperty("data");
									// The hand-off happens only when facebookuse.m_pMainActivity
									// is set. The list screen then opens, this activity finishes,
									// and m_pthis is cleared so later callbacks skip their work.
									if (facebookuse.m_pMainActivity != null)
									{
										scoresget(dataArray);

										m_pthis.finish();
										m_pthis = null;
									}

								}
							} catch (Exception e) {
								if(m_pthis != null) m_pthis.errorWorld(271,"Exception"+e.toString()); 
							} 
						}
						
					}
				}
			);
		Request.executeBatchAsync(scoresGraphPathRequest);
	}
	

	int count;
	
	////// code for score Button and score design
	private Button showleaderboard;
	private Button submittscore;
	private Button showmyscore;
	private EditText mEdit;
	

	void registerButtonsOnleaderboard(){

		try{ 	
			// The score box starts at "0", and the submit handler parses its text as an int.
			mEdit = (EditText) findViewById(R.id.scoreText);
			mEdit.setText("0");

			showleaderboard = (Button) findViewById(R.id.showleaderboard);
			showleaderboard.setOnClickListener(new View.OnClickListener() { // showleaderboard
				@Override
				public void onClick(View arg0) {
				}
			});
			
			submittscore = (Button) findViewById(R.id.updatescore);
			submittscore.setOnClickListener(new View.OnClickListener() { // submitt score
				@Override
				public void onClick(View arg0) {
					int score = 0;
					if(mEdit != null && mEdit.getText().toString() != null) score = Integer.parseInt(mEdit.getText().toString());
				}
			});
			
			showmyscore = (Button) findViewById(R.id.myscore);
			showmyscore.setOnClickListener(new View.OnClickListener() { // showmyscore
				@Override
				public void onClick(View arg0) {
				    
				}
			});
		}
		catch (Exception ex){m_pthis.errorWorld(28,"Exception" + ex.toString()); m_pthis.finish();}
	}
	////// code for score Button end
	
	public native static void error(String msg);

	/**
	 * Codes other than 3001 replace the message with a generic one, and codes 5 and 26 show no
	 * toast. For example, errorWorld(3001, "You can't submit Zero score.") toasts that text, while
	 * errorWorld(12, ...) toasts "Something went wrong!". It then finishes m_pthis, which is not
	 * necessarily this instance.
	 */
	void errorWorld(int rcode,String msg) {	
		
		_dialog.dismiss();
		
		if(rcode != 3001) msg = "Something went wrong!";
		
		if(rcode !=5 && rcode != 26) toast(msg);
		
		m_pthis.finish();
	}

	@Override
	public void onBackPressed() {
		// The default handling finishes the activity; if a session exists but is still closed, the
		// generic toast is shown as well.
		super.onBackPressed();
		if ((Session.getActiveSession() != null) && (!Session.getActiveSession().isOpened()))
		{
			finish();
			errorWorld(100, "abc");
		}
	}
	
	//////////////////////////////////////////////////////////////////////////
	// Code To Handle The Opration of FacebookGlobleScore
	//////////////////////////////////////////////////////////////////////////
	
	public void scoresget(JSONArray dataArray)
	{
		
		// An entry without a user object makes userObj null and throws; fetchScoreboardEntries
		// catches this as code 271.
		int TotalscoreList = dataArray.length();
		
		if(TotalscoreList>0)
		{
			int i; 

			for (i = 0;i<TotalscoreList; i++)
			{
				
			JSONObject oneData = dataArray.optJSONObject(i);
			
			String score = oneData.optString("score");
			
			JSONObject userObj = oneData.optJSONObject("user");
			String userID = userObj.optString("id");
			String userName = userObj.optString("name");
			
			// The lists are created once per instance in onCreate, so entries are appended to
			// whatever earlier calls added.
			_userId.add(userID);
			_userName.add(userName);
			_userScore.add(score);
		
			}
			// The three lists and the entry count go to MyListView under the keys _IDS, _NAME,
			// _SCORE and _TOTAL.
			Intent list = new Intent(this,MyListView.class);
			list.putStringArrayListExtra("_IDS", _userId);
			list.putStringArrayListExtra("_NAME", _userName);
			list.putStringArrayListExtra("_SCORE", _userScore);
			 
			list.putExtra("_TOTAL",TotalscoreList);
			startActivity(list);
			
		}else {toast("There is no entry on leaderboard");}	
		
	}	
	
	public void toast(String str) {
		LayoutInflater inflater = getLayoutInflater();
		// Inflates the custom toast layout and shows it centered on screen for the short duration.
		View layout = inflater.inflate(R.layout.toast,null);
		TextView text = (TextView) layout.findViewById(R.id.tostText);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		text.setText(str);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
}
