/*
 * Tests adding and removing favourites from the remedy screen's menu, and browsing and deleting
 * them in Fav_List. menuOf builds a real options menu by running the activity's
 * onCreateOptionsMenu on a PopupMenu's menu. select and answer trigger an item and click a button
 * of the dialog it shows. starOnMenuOpened runs onMenuOpened, which sets the star icon for the
 * current remedy.
 */
package com.obroLio.HealingwithHerbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Before
	public void noFavourites() {
		// fav_ar and fav_listitem are static, so without this they would carry favourites from one
		// test into the next.
		Fav_List.fav_ar.clear();
		Fav_List.fav_listitem.clear();
	}

	/** The activity's options menu, built by its own onCreateOptionsMenu. */
	static Menu menuOf(Activity activity) {
		// A PopupMenu supplies an empty Menu without needing an action bar, and the activity then
		// fills it.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Selects the menu item and answers the dialog that it asks with the given button. */
	static String select(Activity activity, Menu menu, int itemId, int button) {
		activity.onOptionsItemSelected(menu.findItem(itemId));
		return answer(button);
	}

	/** Answers the latest dialog with the given button and returns its message. */
	static String answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling runs what the button click posted before the dialog's message is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(dialog).getMessage().toString();
	}

	static int starOnMenuOpened(Activity activity, Menu menu) {
		activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		// Index 1 is the favourite item in the menu that onCreateOptionsMenu builds. Its icon
		// shows whether the current remedy is a favourite.
		return shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId();
	}

	@Test
	public void favouriteItemAddsAndRemovesWithItsStar() {
		Content content = ContentTest.openRemedy(3);
		Menu menu = menuOf(content);
		MenuItem star = menu.findItem(R.id.item_fav);
		assertEquals(R.drawable.btn_star, starOnMenuOpened(content, menu));

		// The neutral button and, at the next step, the positive button both keep the addition,
		// and the star switches at once.
		assertEquals("Added to Favourites", select(content, menu, R.id.item_fav, AlertDialog.BUTTON_NEUTRAL));
		assertEquals(R.drawable.btn_star_added, shadowOf(star.getIcon()).getCreatedFromResId());
		// Next moves to Indigestion, which is not yet a favourite, so the star resets.
		content.findViewById(R.id.imageButton_next).performClick();
		assertEquals(R.drawable.btn_star, starOnMenuOpened(content, menu));
		assertEquals("Added to Favourites", select(content, menu, R.id.item_fav, AlertDialog.BUTTON_POSITIVE));
		assertEquals(R.drawable.btn_star_added, starOnMenuOpened(content, menu));
		// fav_ar keeps remedy names in the order they were added.
		assertEquals(java.util.Arrays.asList("Headache", "Indigestion"), Fav_List.fav_ar);

		content.findViewById(R.id.imageButton_prv).performClick();
		assertEquals(R.drawable.btn_star_added, starOnMenuOpened(content, menu));
		// Selecting the item on a remedy that is already a favourite removes it, leaving only
		// Indigestion.
		assertEquals("Removed from favourites", select(content, menu, R.id.item_fav, AlertDialog.BUTTON_POSITIVE));
		assertEquals(R.drawable.btn_star, shadowOf(star.getIcon()).getCreatedFromResId());
		assertEquals(java.util.Arrays.asList("Indigestion"), Fav_List.fav_ar);
		assertEquals(R.drawable.btn_star, starOnMenuOpened(content, menu));
	}

	static String[] rows(ListView list) {
		String[] titles = new String[list.getAdapter().getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ((TextView) rowView(list, i).findViewById(R.id.textView_sub)).getText().toString();
		}
		return titles;
	}

	static View rowView(ListView list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	@Test
	public void favouritesListOpensStepsAndDeletes() {
		// Insomnia (position 5) is added first, then Acne (position 0). The favourites list still
		// shows Acne first.
		Content content = ContentTest.openRemedy(5);
		select(content, menuOf(content), R.id.item_fav, AlertDialog.BUTTON_NEUTRAL);
		content = ContentTest.openRemedy(0);
		select(content, menuOf(content), R.id.item_fav, AlertDialog.BUTTON_POSITIVE);

		List_main main = Robolectric.buildActivity(List_main.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.item_allfav);
		Fav_List favs = Robolectric.buildActivity(Fav_List.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) favs.findViewById(R.id.listView_fav);
		assertArrayEquals(new String[] {"Acne", "Insomnia"}, rows(list));

		// Fav_Content steps only through favourites. From Insomnia, previous reaches Acne, and at
		// each end that direction's button is hidden.
		Fav_Content fav = ContentTest.tap(favs, R.id.listView_fav, 1, Fav_Content.class);
		assertEquals("Insomnia", ContentTest.text(fav, R.id.textView_head2));
		assertEquals(View.INVISIBLE, fav.findViewById(R.id.imageButton_next).getVisibility());
		fav.findViewById(R.id.imageButton_prv).performClick();
		assertEquals("Acne", ContentTest.text(fav, R.id.textView_head2));
		assertEquals(View.INVISIBLE, fav.findViewById(R.id.imageButton_prv).getVisibility());
		fav.findViewById(R.id.imageButton_next).performClick();
		// After stepping back to Insomnia, row 0 of its herbs is Valerian.
		Fav_Content_extra herb = ContentTest.tap(fav, R.id.listView_rem, 0, Fav_Content_extra.class);
		assertEquals("Valerian(Insomnia)", ContentTest.text(herb, R.id.textView_head3));

		View edit = favs.findViewById(R.id.imageButton_edit);
		View done = favs.findViewById(R.id.imageButton_done);
		// Delete buttons on rows stay hidden until edit is pressed, and done appears in edit mode.
		assertEquals(View.INVISIBLE, rowView(list, 0).findViewById(R.id.imageButton_fdelete).getVisibility());
		edit.performClick();
		assertEquals(View.VISIBLE, done.getVisibility());
		rowView(list, 0).findViewById(R.id.imageButton_fdelete).performClick();
		// The negative button of the delete dialog keeps the row.
		assertEquals("Permission For Delete Item", answer(AlertDialog.BUTTON_NEGATIVE));
		assertArrayEquals(new String[] {"Acne", "Insomnia"}, rows(list));
		rowView(list, 0).findViewById(R.id.imageButton_fdelete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new String[] {"Insomnia"}, rows(list));
		rowView(list, 0).findViewById(R.id.imageButton_fdelete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// Deleting the last favourite empties the list and hides both edit and done.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, edit.getVisibility());
		assertEquals(View.INVISIBLE, done.getVisibility());
	}
}
