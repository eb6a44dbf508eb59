/*
 * Drives MenuOption and the screens it leads to through clicks, back presses and activity results.
 * It checks which screen starts next, what lands in the PUZZLE and IN_APP_PREFS preference files,
 * and where the shared banner AdViewClass.myView sits. Billing is checked three ways: with no
 * store bound, through results handed straight to onActivityResult, and through a test store that
 * reports an owned item. Static fields on MenuOption carry over between tests, so each test starts
 * from the reset below.
 */
package com.mivevan.candyballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The main menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		MenuOption.myTemp = null;
		// Sound starts on, and the toggle test relies on this so its first click turns sound off.
		MenuOption.soundOn = true;
		app.getSharedPreferences("PUZZLE", 0).edit().clear().commit();
		// IN_APP_PREFS holds remove_ads, so clearing it keeps ads on unless a test buys them.
		app.getSharedPreferences("IN_APP_PREFS", 0).edit().clear().commit();
	}

	@Test
	public void soundButtonTogglesTheMusicAndTheGameSounds() {
		MenuOption menu = Robolectric.buildActivity(MenuOption.class).setup().get();
		Button sound = menu.findViewById(R.id.Sound);
		sound.performClick();
		assertFalse(CandyBalls.getSoundOn());
		// The label names what the next click will do: with sound off it reads Sound On.
		assertEquals("Sound On", sound.getText().toString());
		sound.performClick();
		assertTrue(CandyBalls.getSoundOn());
		assertEquals("Sound Off", sound.getText().toString());
	}

	@Test
	public void backAsksBeforeExitingAndRateUsOpensTheMarket() {
		MenuOption menu = Robolectric.buildActivity(MenuOption.class).setup().get();
		menu.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Neutral is the rate button. Dialog button clicks reach their listener through a handler
		// message, so the listener only runs once the main looper is idled.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.mivevan.candyballs",
				shadowOf(menu).getNextStartedActivity().getDataString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Negative dismisses the dialog without finishing. A second back press is then accepted
		// with positive, which finishes the menu.
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void newGameThenPuzzleOrArcadePicksTheMode() {
		ActivityController<MenuOption> controller = Robolectric.buildActivity(MenuOption.class).setup();
		MenuOption menu = controller.get();
		menu.findViewById(R.id.NewGame).performClick();
		// Paused before the next screen is built, because a screen gives up the shared banner on
		// pause and the next one takes it on resume.
		controller.pause();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(LeveOptionMenu.class.getName(), next.getComponent().getClassName());

		ActivityController<LeveOptionMenu> modes = Robolectric.buildActivity(LeveOptionMenu.class, next).setup();
		// Arcade saves game 2 and opens the level grid directly. Puzzle saves 1 and goes to the
		// room picker first.
		modes.get().findViewById(R.id.Arcade).performClick();
		modes.pause();
		assertEquals(Grid.class.getName(), shadowOf(modes.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, app.getSharedPreferences("PUZZLE", 0).getInt("game", 0));

		// Built again from the same intent, so the Puzzle click is tested on a screen that has
		// started nothing.
		modes = Robolectric.buildActivity(LeveOptionMenu.class, next).setup();
		modes.get().findViewById(R.id.Puzzle).performClick();
		assertEquals(GridRoom.class.getName(), shadowOf(modes.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, app.getSharedPreferences("PUZZLE", 0).getInt("game", 0));
	}

	@Test
	public void aboutUsOpensAndBackReturns() {
		MenuOption menu = Robolectric.buildActivity(MenuOption.class).setup().get();
		menu.findViewById(R.id.AboutUs).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		AboutUs about = Robolectric.buildActivity(AboutUs.class, next).setup().get();
		assertTrue(about.<android.widget.TextView>findViewById(R.id.about_text).getText().length() > 0);
		about.onBackPressed();
		assertTrue(about.isFinishing());
	}

	@Test
	public void bannerJoinsEachScreenOnResumeAndLeavesOnPause() {
		ActivityController<LeveOptionMenu> controller = Robolectric.buildActivity(LeveOptionMenu.class).setup();
		ViewGroup ad = controller.get().findViewById(R.id.ad);
		// The container's first child is the very banner instance held statically, not a copy.
		assertSame(AdViewClass.myView, ad.getChildAt(0));
		assertEquals(View.VISIBLE, AdViewClass.myView.getVisibility());
		controller.pause();
		// After the pause the container has no children, and the next screen shows the same
		// instance.
		assertEquals(0, ad.getChildCount());
		ActivityController<GridRoom> next = Robolectric.buildActivity(GridRoom.class).setup();
		assertSame(AdViewClass.myView, next.get().<ViewGroup>findViewById(R.id.ad).getChildAt(0));

		// Once Exit has destroyed the banner, the menu opened again builds a fresh one and asks it for an ad.
		next.pause();
		// Kept so it can be compared by identity once the menu has been exited and rebuilt.
		AdView exited = AdViewClass.myView;
		ActivityController<MenuOption> menu = Robolectric.buildActivity(MenuOption.class).setup();
		menu.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Run through to destroy, as a finished activity would be, before another menu is built.
		menu.pause().stop().destroy();
		Robolectric.buildActivity(MenuOption.class).setup();
		assertNotSame(exited, AdViewClass.myView);
		assertTrue(AdViewClass.myView.isLoading());
	}

	@Test
	public void theMenuRequestsAnInterstitialUnlessAdsAreRemoved() {
		// Both statics are reset so the state checked comes from this setup alone.
		MenuOption.fd = null;
		MenuOption.menuAddCounter = 0;
		Robolectric.buildActivity(MenuOption.class).setup();
		// With no purchase saved the state reads AD_CREATED. With remove_ads true it reads
		// AD_FAILED.
		assertEquals(Interstitials.AD_CREATED, MenuOption.fd.getAdSate());

		// remove_ads is saved before the second menu is built, so that menu sees it during setup.
		app.getSharedPreferences("IN_APP_PREFS", 0).edit().putBoolean("remove_ads", true).commit();
		MenuOption.fd = null;
		MenuOption.myTemp = null;
		Robolectric.buildActivity(MenuOption.class).setup();
		assertEquals(Interstitials.AD_FAILED, MenuOption.fd.getAdSate());
	}

	@Test
	public void withoutAStoreRemoveAdsLeavesTheAppUnpaid() {
		MenuOption menu = Robolectric.buildActivity(MenuOption.class).setup().get();
		// Idled so whatever the menu posted during setup has run before purchse is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// No billing service is registered with the shadow application here, unlike the
		// owned-purchase test, and proceed must still be true before the click.
		assertTrue(menu.purchse.proceed);
		menu.findViewById(R.id.removeAds).performClick();
		// The click saves nothing: remove_ads stays false, and both the button and the banner stay
		// visible.
		assertFalse(menu.readState("remove_ads", false));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.removeAds).getVisibility());
		assertEquals(View.VISIBLE, AdViewClass.myView.getVisibility());
	}

	@Test
	public void theStoresAnswerToABuySavesRemoveAds() {
		MenuOption menu = Robolectric.buildActivity(MenuOption.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent other = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"other\"}");
		// The result is fed in directly. Response 0 for a product other than remove_ads saves
		// nothing, while the same answer naming remove_ads saves it and hides the button.
		menu.onActivityResult(10001, Activity.RESULT_OK, other);
		assertFalse(menu.readState("remove_ads", false));
		Intent bought = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_ads\"}");
		menu.onActivityResult(10001, Activity.RESULT_OK, bought);
		assertTrue(menu.readState("remove_ads", false));
		assertEquals(View.GONE, menu.findViewById(R.id.removeAds).getVisibility());

		// Reset to false first, so the next check shows that a cancelled result carrying response
		// 7 sets remove_ads to true on its own.
		menu.saveState("remove_ads", false);
		menu.onActivityResult(10001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 7));
		assertTrue(menu.readState("remove_ads", false));
	}

	@Test
	public void anOwnedPurchaseHidesRemoveAdsAndTheBanner() {
		// The test's own store answers that the item is owned.
		IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				return 0;
			}

			// The owned list holds only remove_ads, under the item-list key.
			public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
				Bundle owned = new Bundle();
				ArrayList<String> items = new ArrayList<String>();
				items.add("remove_ads");
				owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
				return owned;
			}

			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
				return null;
			}
		};
		// The shadow application answers a bind to this action and package with the stub above, so
		// the menu talks to it instead of a real store.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "Billing"), store);

		ActivityController<MenuOption> controller = Robolectric.buildActivity(MenuOption.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Window focus is given after the bind has been idled through, and the owned state is
		// asserted only after both.
		controller.windowFocusChanged(true);
		MenuOption menu = controller.get();
		assertTrue(menu.readState("remove_ads", false));
		assertEquals(View.GONE, menu.findViewById(R.id.removeAds).getVisibility());
		// With remove_ads saved, the menu's banner container is left empty.
		assertEquals(0, menu.<ViewGroup>findViewById(R.id.ad).getChildCount());

		Robolectric.buildActivity(Share.class).setup();
		// A screen built afterwards keeps the banner but hides it.
		assertEquals(View.GONE, AdViewClass.myView.getVisibility());
		// A banner built once remove-ads is bought requests no ad.
		MenuOption.myTemp = null;
		Robolectric.buildActivity(LeveOptionMenu.class).setup();
		assertFalse(AdViewClass.myView.isLoading());
		assertEquals(View.GONE, AdViewClass.myView.getVisibility());
	}
}
