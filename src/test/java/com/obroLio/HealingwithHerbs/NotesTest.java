/*
 * Tests notes on remedies. Content's note menu item opens NoteDetails, which refuses an empty
 * note, saves one containing an apostrophe, and finishes. After that, the note icon and the main
 * list marker both show that the remedy has a note. NotesActivity lists the remedies that have
 * notes, opens one, and deletes it, which also clears that remedy's marker in the main list.
 */
package com.obroLio.HealingwithHerbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/**
	 * Selects the note item and builds NoteDetails from the intent it started for the current
	 * remedy.
	 */
	static NoteDetails openNote(Content content) {
		content.onOptionsItemSelected(FavouritesTest.menuOf(content).findItem(R.id.item_note));
		Intent intent = shadowOf(content).getNextStartedActivity();
		return Robolectric.buildActivity(NoteDetails.class, intent).setup().get();
	}

	static int noteIconOnMenuOpened(Content content) {
		Menu menu = FavouritesTest.menuOf(content);
		content.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		// Index 3 is the note item. onMenuOpened sets its icon to note or note_act depending on
		// whether the remedy has a note.
		return shadowOf(menu.getItem(3).getIcon()).getCreatedFromResId();
	}

	@Test
	public void noteIsSavedWithApostropheAndMarksTheRemedy() {
		Content content = ContentTest.openRemedy(3);
		assertEquals(R.drawable.note, noteIconOnMenuOpened(content));
		NoteDetails note = openNote(content);
		EditText text = (EditText) note.findViewById(R.id.editText1);
		assertEquals("", text.getText().toString());

		note.findViewById(R.id.imageButton_save).performClick();
		assertEquals("Please enter note!!!", ShadowToast.getTextOfLatestToast());
		assertFalse(note.isFinishing());
		// The apostrophe checks that the saved text reads back unchanged from the database.
		text.setText("Lie down, it's quiet");
		note.findViewById(R.id.imageButton_save).performClick();
		assertEquals("Note saved!", ShadowToast.getTextOfLatestToast());
		assertTrue(note.isFinishing());

		assertEquals(R.drawable.note_act, noteIconOnMenuOpened(content));
		note = openNote(content);
		assertEquals("Lie down, it's quiet", ((EditText) note.findViewById(R.id.editText1)).getText().toString());
		// Cancel finishes without changing the note. The main list row at position 3, Headache,
		// then shows its marker.
		note.findViewById(R.id.imageButton_cancel).performClick();
		assertTrue(note.isFinishing());
		List_main main = Robolectric.buildActivity(List_main.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listView_main);
		assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.marker).getVisibility());
	}

	@Test
	public void notesListOpensAndDeletesNotes() {
		Content content = ContentTest.openRemedy(0);
		NoteDetails note = openNote(content);
		((EditText) note.findViewById(R.id.editText1)).setText("Wash twice a day");
		note.findViewById(R.id.imageButton_save).performClick();

		List_main main = Robolectric.buildActivity(List_main.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.item_notes);
		NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) notes.findViewById(R.id.listView_fav);
		// Acne has the note just saved, and Insomnia has its bundled note.
		assertArrayEquals(new String[] {"Acne", "Insomnia"}, FavouritesTest.rows(list));
		note = ContentTest.tap(notes, R.id.listView_fav, 1, NoteDetails.class);
		// Row 1 is Insomnia, whose bundled note is this text.
		assertEquals("Valerian tea helps, but it's strong", ((EditText) note.findViewById(R.id.editText1)).getText().toString());

		// Edit reveals the delete buttons. Deleting Insomnia's note clears its marker in a newly
		// built main list, while Acne's marker stays.
		notes.findViewById(R.id.imageButton_edit).performClick();
		FavouritesTest.rowView(list, 1).findViewById(R.id.imageButton_fdelete).performClick();
		FavouritesTest.answer(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new String[] {"Acne"}, FavouritesTest.rows(list));
		main = Robolectric.buildActivity(List_main.class).setup().get();
		list = (ListView) main.findViewById(R.id.listView_main);
		assertEquals(View.GONE, list.getAdapter().getView(5, null, list).findViewById(R.id.marker).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.marker).getVisibility());
	}
}
