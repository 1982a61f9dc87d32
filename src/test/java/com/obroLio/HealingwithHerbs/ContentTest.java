/*
 * Checks the remedy screen Content and the herb screen Content_extra, and provides helpers the
 * other tests reuse. tap clicks a list row and builds the activity from the intent it started.
 * openRemedy opens a remedy from List_main by its position. text and page read a text view or the
 * HTML last loaded into a web view. drawable returns the resource id a view's background was
 * created from.
 */
package com.obroLio.HealingwithHerbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	/** Taps row pos of the list and starts the activity that the tap asked for. */
	static <T extends Activity> T tap(Activity from, int listId, int pos, Class<T> next) {
		ListView list = (ListView) from.findViewById(listId);
		// pos is passed as both position and id, as a real click would pass them. The listener
		// then starts the next screen by intent.
		list.performItemClick(null, pos, pos);
		// getNextStartedActivity takes the intent the click started, so the new screen is built
		// with that intent's extras.
		return Robolectric.buildActivity(next, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static Content openRemedy(int pos) {
		List_main main = Robolectric.buildActivity(List_main.class).setup().get();
		return tap(main, R.id.listView_main, pos, Content.class);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String page(Activity activity, int id) {
		// getLastLoadData returns what loadData was last given, so characters escaped for loadData
		// appear as %23 and %25.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadData().data;
	}

	static int drawable(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void remedyScreenShowsDescriptionAndHerbsAndStepsThroughList() {
		// Position 3 in ListMainTest.ALL is Headache.
		Content content = openRemedy(3);
		assertEquals("Headache", text(content, R.id.textView_head2));
		// "#" and "%" reach the web view escaped once
		assertTrue(page(content, R.id.webView_dis).contains("Tip %231: drink"));
		assertTrue(page(content, R.id.webView_dis).contains("at 100%25 strength"));
		ListView herbs = (ListView) content.findViewById(R.id.listView_rem);
		assertEquals(2, herbs.getAdapter().getCount());
		View row = herbs.getAdapter().getView(1, null, herbs);
		assertEquals("Feverfew", ((TextView) row.findViewById(R.id.textView_sub)).getText().toString());
		// Row 1 of Headache's herbs is Feverfew, shown with its feverfew1 drawable.
		assertEquals(R.drawable.feverfew1, drawable(row.findViewById(R.id.imageView_list)));

		View next = content.findViewById(R.id.imageButton_next);
		View prev = content.findViewById(R.id.imageButton_prv);
		// Next steps through the remedies in list order. On the last one, Insomnia, the next
		// button is hidden.
		next.performClick();
		assertEquals("Indigestion", text(content, R.id.textView_head2));
		assertEquals(3, herbs.getAdapter().getCount());
		next.performClick();
		assertEquals("Insomnia", text(content, R.id.textView_head2));
		assertEquals(View.INVISIBLE, next.getVisibility());
		// Five steps back from Insomnia at index 5 reach Acne at index 0. There the previous
		// button hides and next shows again.
		for (int i = 0; i < 5; i++) {
			prev.performClick();
		}
		assertEquals("Acne", text(content, R.id.textView_head2));
		assertEquals(View.INVISIBLE, prev.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
	}

	@Test
	public void herbDetailShowsImageAndEachTabLoadsItsColumn() {
		// Position 2 is Common Cold. Its second herb is Ginger, so the heading joins herb and
		// remedy as Ginger(Common Cold).
		Content content = openRemedy(2);
		Content_extra herb = tap(content, R.id.listView_rem, 1, Content_extra.class);
		assertEquals("Ginger(Common Cold)", text(herb, R.id.textView_head3));
		assertEquals(R.drawable.ginger, shadowOf(((ImageView) herb.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		assertTrue(page(herb, R.id.webView_rem).contains("Zingiber officinale"));

		View tabs = herb.findViewById(R.id.linearLayout_main);
		int[] tabIds = {R.id.linearLayout_pro, R.id.linearLayout_app, R.id.linearLayout_prec, R.id.linearLayout_part};
		// Each tab swaps the tab bar background. tab_01 belongs to the last tab, whose
		// botanical-name column is also the page shown when the screen opens.
		int[] bars = {R.drawable.tab_02, R.drawable.tab_03, R.drawable.tab_04, R.drawable.tab_01};
		// "%232" is "#2" escaped once for the web view.
		String[] columns = {"Warming; settles nausea", "Recipe %232: slice", "may upset the stomach", "Zingiber officinale"};
		for (int i = 0; i < tabIds.length; i++) {
			// a second tap on a tab shows the same page
			herb.findViewById(tabIds[i]).performClick();
			herb.findViewById(tabIds[i]).performClick();
			assertEquals(bars[i], drawable(tabs));
			// The loaded page is passed as the failure message so that a mismatch shows what the
			// web view received.
			assertTrue(page(herb, R.id.webView_rem), page(herb, R.id.webView_rem).contains(columns[i]));
		}

		// a herb with no detail row opens with an empty page
		SQLiteDatabase data = SQLiteDatabase.openDatabase(content.getDatabasePath(Databasehelper.DB_NAME).getPath(), null, 0);
		data.execSQL("delete from Herbs where herbs=?", new Object[] {"Ginger"});
		data.close();
		// The remedy's herb list does not depend on that row, so row 1 is still Ginger.
		herb = tap(content, R.id.listView_rem, 1, Content_extra.class);
		assertEquals("Ginger(Common Cold)", text(herb, R.id.textView_head3));
		assertEquals("", page(herb, R.id.webView_rem));
	}
}
