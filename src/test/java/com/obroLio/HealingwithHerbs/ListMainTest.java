package com.obroLio.HealingwithHerbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListMainTest {

	@Test
	public void firstStartCopiesDatabaseAndListsRemediesWithNoteMarker() {
		List_main activity = Robolectric.buildActivity(List_main.class).setup().get();

		assertTrue(activity.getDatabasePath(Databasehelper.DB_NAME).exists());
		ListView list = (ListView) activity.findViewById(R.id.listView_main);
		ListAdapter adapter = list.getAdapter();
		String[] expected = {"Acne", "Anxiety", "Common Cold", "Headache", "Indigestion", "Insomnia"};
		assertEquals(expected.length, adapter.getCount());
		for (int i = 0; i < expected.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.text_stub)).getText().toString());
			int marker = expected[i].equals("Insomnia") ? View.VISIBLE : View.GONE;
			assertEquals(expected[i], marker, row.findViewById(R.id.marker).getVisibility());
		}
	}
}
