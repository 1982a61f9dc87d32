/*
 * Checks the options menus of the list screens. Each item either starts the screen named in
 * assertOpens or, when null is passed, finishes the current activity. The info screen's text
 * begins with the app title.
 */
package com.obroLio.HealingwithHerbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * clickMenuItem returns whether the activity handled the item. The started intent's component
	 * class is then compared by name.
	 */
	static void assertOpens(Class<? extends Activity> screen, int item, Class<? extends Activity> opened) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		assertTrue(shadowOf(activity).clickMenuItem(item));
		if (opened == null) {
			assertTrue(activity.isFinishing());
		} else {
			assertEquals(opened.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void eachMenuItemOpensItsScreen() {
		Robolectric.buildActivity(List_main.class).setup();
		assertOpens(List_main.class, R.id.item_search, Content_Search.class);
		assertOpens(List_main.class, R.id.item_allfav, Fav_List.class);
		assertOpens(List_main.class, R.id.item_notes, NotesActivity.class);
		assertOpens(List_main.class, R.id.item_info, info.class);
		assertOpens(Fav_List.class, R.id.item_search, Content_Search.class);
		assertOpens(Fav_List.class, R.id.item_notes, NotesActivity.class);
		assertOpens(Fav_List.class, R.id.item_info, info.class);
		// null means the item leaves the screen by finishing it instead of starting another one.
		assertOpens(Fav_List.class, R.id.item_main, null);
		assertOpens(Content_Search.class, R.id.item_main, null);
		assertOpens(Content_Search.class, R.id.item_fav, Fav_List.class);
		assertOpens(Content_Search.class, R.id.item_info, info.class);
		assertOpens(Content_Search.class, R.id.item_notes, NotesActivity.class);
		assertOpens(NotesActivity.class, R.id.item_search, Content_Search.class);
		assertOpens(NotesActivity.class, R.id.item_info, info.class);
		assertOpens(NotesActivity.class, R.id.item_fav, Fav_List.class);
		assertOpens(NotesActivity.class, R.id.item_main, null);
	}

	@Test
	public void infoScreenShowsInfoText() {
		info screen = Robolectric.buildActivity(info.class).setup().get();
		String text = ContentTest.text(screen, R.id.textView_info);
		// The text is passed as the failure message so that a mismatch shows what the screen
		// holds.
		assertTrue(text, text.startsWith("Healing with Herbs\n\nBrowse common complaints"));
	}
}
