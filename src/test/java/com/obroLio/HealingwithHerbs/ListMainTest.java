/*
 * Tests the main List_main screen. On first start the bundled database is copied to the app's
 * database path, and the six remedies are listed with a marker on those that have a note. The
 * search box filters by prefix, and both done and the no-match dialog restore the full list and
 * clear the field. The more-apps button shows a loading dialog that is gone once the activity
 * resumes again.
 */
package com.obroLio.HealingwithHerbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ListMainTest {

	/**
	 * Remedy titles in the order the main list shows them. Other tests open remedies by their
	 * index here.
	 */
	static final String[] ALL = {"Acne", "Anxiety", "Common Cold", "Headache", "Indigestion", "Insomnia"};

	static String[] shown(ListView list) {
		ListAdapter adapter = list.getAdapter();
		String[] titles = new String[adapter.getCount()];
		for (int i = 0; i < titles.length; i++) {
			// Rows are custom views, so the title is read from text_stub and not from the adapter
			// item.
			titles[i] = ((TextView) adapter.getView(i, null, list).findViewById(R.id.text_stub)).getText().toString();
		}
		return titles;
	}

	@Test
	public void firstStartCopiesDatabaseAndListsRemediesWithNoteMarker() {
		List_main activity = Robolectric.buildActivity(List_main.class).setup().get();

		assertTrue(activity.getDatabasePath(Databasehelper.DB_NAME).exists());
		ListView list = (ListView) activity.findViewById(R.id.listView_main);
		org.junit.Assert.assertArrayEquals(ALL, shown(list));
		for (int i = 0; i < ALL.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The bundled data gives only Insomnia a note, so only its marker is visible.
			int marker = ALL[i].equals("Insomnia") ? View.VISIBLE : View.GONE;
			assertEquals(ALL[i], marker, row.findViewById(R.id.marker).getVisibility());
		}
	}

	@Test
	public void searchFindsPrefixAndDoneOrNoMatchRestoresWholeList() {
		List_main activity = Robolectric.buildActivity(List_main.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView_main);
		EditText field = (EditText) activity.findViewById(R.id.editText1);
		View search = activity.findViewById(R.id.imageButton_search);
		View done = activity.findViewById(R.id.imageButton_do);

		search.performClick();
		org.junit.Assert.assertArrayEquals("an empty field leaves the list", ALL, shown(list));

		// "In" is a prefix of Indigestion and Insomnia only. Insomnia keeps its note marker at row
		// 1 of the filtered list.
		field.setText("In");
		search.performClick();
		org.junit.Assert.assertArrayEquals(new String[] {"Indigestion", "Insomnia"}, shown(list));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.marker).getVisibility());
		// While a filter is shown, done takes the search button's place.
		assertEquals(View.VISIBLE, done.getVisibility());
		assertEquals(View.INVISIBLE, search.getVisibility());
		done.performClick();
		org.junit.Assert.assertArrayEquals(ALL, shown(list));
		assertEquals("", field.getText().toString());

		field.setText("Zz");
		search.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No match found!!!", shadowOf(dialog).getMessage().toString());
		// The negative button of the no-match dialog restores the list and clears the field.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		org.junit.Assert.assertArrayEquals(ALL, shown(list));
		assertEquals("", field.getText().toString());
	}

	@Test
	public void moreAppsShowsLoadingUntilTheListReturns() {
		ActivityController<List_main> controller = Robolectric.buildActivity(List_main.class).setup();
		controller.get().findViewById(R.id.imageButton_more).performClick();
		// The click shows a ProgressDialog at once and logs the more-apps request.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());
		assertTrue(ShadowLog.getLogsForTag("ChartBoost").toString().contains("more apps page for YOUR_CHARTBOOST_APP_ID"));

		// Leaving the activity and returning to it dismisses the loading dialog.
		controller.pause().stop().restart().start().resume();
		assertFalse(loading.isShowing());
	}
}
