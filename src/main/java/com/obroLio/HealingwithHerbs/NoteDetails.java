/*
 * Edits the note for the title passed as the HeaderName extra, loading any stored text and saving
 * changes back through Databasehelper. Apostrophes are stored as "+++" and are converted back when
 * the note is loaded.
 */
package com.obroLio.HealingwithHerbs;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class NoteDetails extends AdmobActivity 
{
	EditText _note;
	ImageButton save,cancel;
	String headername;
	Databasehelper db = null;
	String str_note =null; 
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note);
        db = new Databasehelper(this);
        initControls();
    }
	 private void initControls() 
	 {
		headername = getIntent().getStringExtra("HeaderName");
		save=(ImageButton)findViewById(R.id.imageButton_save);
		cancel = (ImageButton)findViewById(R.id.imageButton_cancel);
		_note =(EditText)findViewById(R.id.editText1);
		
		db.openDataBase();
		Cursor c = db.getNote(headername);
		// Only column 0 of the first row is used; with no row, str_note stays null and the box is
		// left empty.
		if(c.getCount() !=0)
		{
			if(c.moveToFirst())
			{
				str_note = c.getString(0);
			}
		}
		c.close();
		db.close();
		
		if(str_note!=null)
		{
			if(str_note.contains("+++"))
			{
				// Undoes the save encoding, e.g. stored Don+++t shows as Don't.
				str_note =	str_note.replace("+++", "'");
			}
			_note.setText(str_note);
	        _note.setSelection(str_note.length());
		}
		else
		{
			_note.setText("");
		}
		save.setOnClickListener(l);
		cancel.setOnClickListener(l);
		
		
	 }
	 
	 /**
	  * One listener serves both buttons and tells them apart by view identity.
	  */
	 View.OnClickListener l = new View.OnClickListener() 
	 {
		 String passON =null;
		
		@Override
		public void onClick(View v) 
		{
			
			if(v == save)
			{
				passON =_note.getText().toString();
				// Empty text is refused with a toast and nothing is written.
				if(passON.length() != 0)
				{
					if(passON.contains("'"))
					{
						passON =	passON.replace("'", "+++");
					}
					db.openDataBase();
					db.setNote(headername,passON);
					db.close();
					Toast.makeText(NoteDetails.this, "Note saved!", Toast.LENGTH_SHORT).show();
					finish();
				}
				else
				{
					Toast.makeText(NoteDetails.this, "Please enter note!!!", Toast.LENGTH_SHORT).show();
				}
			}
			if(v== cancel)
			{
				finish();
			}
			
		}
	};

}
