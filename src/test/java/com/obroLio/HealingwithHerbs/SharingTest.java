/*
 * Checks that the email and Facebook menu items on Content and on Fav_Content for the same remedy
 * start share intents with identical text. Both tests loop over the two screens from
 * headacheScreens. noFavourites empties Fav_List's static lists first, so favourites from one test
 * do not carry into the next.
 */
package com.obroLio.HealingwithHerbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	/**
	 * This is the expected shared body: remedy text, a blank line, then the remedies in brackets.
	 * The email test expects a sign-off appended to it, while the Facebook test expects it
	 * unchanged.
	 */
	static final String HEADACHE_TEXT = "Tip #1: drink a glass of water first. A cool peppermint compress on the temples often "
			+ "brings relief within 30 minutes; a tea made at 100% strength is too bitter, so dilute it.\n \n Remedies: \n"
			+ "[Peppermint, Feverfew]";

	@Before
	public void noFavourites() {
		Fav_List.fav_ar.clear();
		Fav_List.fav_listitem.clear();
	}

	/** The remedy screens that share: Content, and Fav_Content for the same remedy. */
	static Activity[] headacheScreens() {
		Content content = ContentTest.openRemedy(3);
		// Favouriting the remedy through the menu and the dialog's neutral button must leave it at
		// row 0 of the Fav_List built next, or the tap below opens a different remedy.
		FavouritesTest.select(content, FavouritesTest.menuOf(content), R.id.item_fav, AlertDialog.BUTTON_NEUTRAL);
		Fav_List favs = org.robolectric.Robolectric.buildActivity(Fav_List.class).setup().get();
		return new Activity[] {content, ContentTest.tap(favs, R.id.listView_fav, 0, Fav_Content.class)};
	}

	@Test
	public void emailOffersChooserWithSubjectAndText() {
		for (Activity screen : headacheScreens()) {
			screen.onOptionsItemSelected(FavouritesTest.menuOf(screen).findItem(R.id.item_email));
			// getNextStartedActivity removes the intent it returns, so each screen is checked only
			// against what its own menu click started.
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("Headache Healing with Herbs ", send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(HEADACHE_TEXT + "\n \n Sent from my Android", send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void facebookSendsTheTextToTheFacebookApp() {
		for (Activity screen : headacheScreens()) {
			screen.onOptionsItemSelected(FavouritesTest.menuOf(screen).findItem(R.id.item_facebook));
			Intent send = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("com.facebook.katana", send.getPackage());
			assertEquals(HEADACHE_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}
}
