/*
 * Drives the search screen opened from List_main's search menu item. A search word lists the
 * remedies of the herbs whose columns contain it, and the doc button brings back the whole list. A
 * word with no match raises a dialog whose negative button also restores the list. Tapping a
 * result row opens that remedy's Content screen.
 */
package com.obroLio.HealingwithHerbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentSearchTest {

	/**
	 * Unlike ListMainTest.shown, this reads the adapter items directly, because this list's items
	 * are the title strings themselves.
	 */
	static String[] shown(ListView list) {
		ListAdapter adapter = list.getAdapter();
		String[] titles = new String[adapter.getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = (String) adapter.getItem(i);
		}
		return titles;
	}

	@Test
	public void herbSearchListsRemediesOfMatchingHerbsAndOpensOne() {
		List_main main = Robolectric.buildActivity(List_main.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.item_search);
		Content_Search search = Robolectric.buildActivity(Content_Search.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) search.findViewById(R.id.listView_search);
		EditText field = (EditText) search.findViewById(R.id.editText_search);
		// Before any search the whole remedy list is shown, in the same order as the main screen.
		assertArrayEquals(ListMainTest.ALL, shown(list));

		// "marigold" stands only in Calendula's botanical column
		field.setText("marigold");
		search.findViewById(R.id.imageButton_search).performClick();
		assertArrayEquals(new String[] {"Acne"}, shown(list));
		search.findViewById(R.id.imageButton_doc).performClick();
		assertArrayEquals(ListMainTest.ALL, shown(list));

		field.setText("nowhere");
		search.findViewById(R.id.imageButton_search).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No match found!!!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets work posted by the dialog's button run before the list is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(ListMainTest.ALL, shown(list));

		field.setText("sedative");
		search.findViewById(R.id.imageButton_search).performClick();
		// "sedative" matches only herbs for Anxiety, so row 0 of the results opens that remedy.
		Content content = ContentTest.tap(search, R.id.listView_search, 0, Content.class);
		assertEquals("Anxiety", ContentTest.text(content, R.id.textView_head2));
	}
}
