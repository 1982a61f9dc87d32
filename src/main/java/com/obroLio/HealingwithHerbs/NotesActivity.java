/*
 * Lists the titles of saved notes, opens a chosen one in NoteDetails and lets the user delete
 * notes. It reuses the favourites layout and its edit and done buttons, which flip flag so that
 * getView shows a delete button on each row. Titles are read from the database once, through
 * getData in onCreate; refreshlist only sorts and rebinds noteONrem and makes no new query. A
 * delete removes the note from the database by title and then from noteONrem before the rebind.
 */
package com.obroLio.HealingwithHerbs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotesActivity extends AdmobActivity
{
	ListView notelist;
	/**
	 * Note titles, in sorted display order after each refreshlist; row positions index into this
	 * list.
	 */
	ArrayList<String> noteONrem = new ArrayList<String>();
	boolean flag;
	TextView header;
	ImageButton done,edit;
	ListitemAdapter ad =null;
	Databasehelper db = null;
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_list);
        db = new Databasehelper(this);
        initControl();
    }

	private void initControl() 
	{
		notelist=(ListView)findViewById(R.id.listView_fav);
		done=(ImageButton)findViewById(R.id.imageButton_done);
		edit=(ImageButton)findViewById(R.id.imageButton_edit);
		header = (TextView)findViewById(R.id.header);
		header.setText("Notes");
		notelist.setCacheColorHint(0);
		getData();
		setfavlist();
	}
	/**
	 * Appends without clearing, so it relies on running once, on a new and empty list.
	 */
	private void getData() 
	{
		db.openDataBase();
		Cursor c= db.getAllNotesTitleList();
		if(c.getCount() !=0)
		{
			if(c.moveToFirst())
			{
				do {
					noteONrem.add(c.getString(0));
				} while (c.moveToNext());
			}
		}
		c.close();
		db.close();
	}
    
	private void setfavlist()
	{
		ad = new ListitemAdapter(noteONrem);
		notelist.setAdapter(ad);
		
		notelist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) 
			{
				// The title is passed under HeaderName, the key NoteDetails reads to load the
				// note.
				Intent in = new Intent(NotesActivity.this, NoteDetails.class)
					.putExtra("HeaderName", noteONrem.get(pos));
				startActivity(in);
			}
		});
		edit.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				flag=true;				
				edit.setVisibility(View.INVISIBLE);
				done.setVisibility(View.VISIBLE);
				refreshlist();
			}
		});
		done.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				flag =false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.INVISIBLE);
				refreshlist();
			}
		});
	}
	public void refreshlist()
	{
		// This only hides the mode buttons when the list is empty; it never makes them visible
		// again.
		if(noteONrem.size() ==0)
		{
			edit.setVisibility(View.INVISIBLE);
			done.setVisibility(View.INVISIBLE);	
		}
		// Sorted in place, so the positions given to getView and to delete match the order shown,
		// e.g. [Sage, Aloe] shows Aloe first.
		Collections.sort(noteONrem);
		ad = new ListitemAdapter(noteONrem);
		notelist.setAdapter(ad);
	}
	
	private class ListitemAdapter extends ArrayAdapter<String> 
	{
		
		public ListitemAdapter(List<String> items) 
		{
			super(NotesActivity.this, android.R.layout.simple_list_item_1, items);
		}
		private class ViewHolder 
		{
			TextView txt;
			ImageButton del;
			
		}
		ViewHolder holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Each call inflates a new row, so every row gets its own delete listener.
			convertView = getLayoutInflater().inflate(R.layout.fev_note_list, null);
			holder = new ViewHolder();
			holder.txt = (TextView) convertView.findViewById(R.id.textView_sub);
			holder.del =(ImageButton) convertView.findViewById(R.id.imageButton_fdelete);
			convertView.setTag(holder);
			
			if(flag)
			{
				// Final copy of the position for use in the dialog callback.
				final int p = position;
				holder.txt.setText(noteONrem.get(position));
				holder.del.setVisibility(View.VISIBLE);
				holder.del.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						AlertDialog.Builder alertbox = new AlertDialog.Builder(NotesActivity.this);
				        alertbox.setMessage("Permission For Delete Item");
				        alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener()
				        {

				        	public void onClick(DialogInterface dialog, int which) 
				        	{
				        		if(noteONrem.size() ==1)
								{
									edit.setVisibility(View.INVISIBLE);
									done.setVisibility(View.INVISIBLE);	
								}
				        		// The database row is removed by title first, while
				        		// noteONrem.get(p) still names the tapped note.
				        		db.openDataBase();
				        		db.removeNotes(noteONrem.get(p));
				        		db.close();
				        		// The same index then leaves the list, and refreshlist rebinds it.
				        		noteONrem.remove(p);
								refreshlist();
				        	}
				        });
				        alertbox.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which)
				            { 
				                // do nothing
				            }
				        });
				        alertbox.show();
					}
				});
			}
			else
			{
				holder.txt.setText(noteONrem.get(position));
				holder.del.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu7, menu);
	    return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Each handled item except item_main starts another screen and finishes this one;
	    // item_main only finishes.
	    switch (item.getItemId()) 
	    {
	    case R.id.item_search:
	    	Intent in1 =new Intent(NotesActivity.this, Content_Search.class);
		 	startActivity(in1);
		 	finish();
	    	return true;
	    	
	    case R.id.item_info:
	    	Intent in_notes = new Intent(NotesActivity.this,info.class);
		 		startActivity(in_notes);
		 		finish();
	    	return true;
	    	
	    case R.id.item_fav:
	    		Intent in =new Intent(NotesActivity.this, Fav_List.class);
		 	startActivity(in);
		 	finish();
	    	return true;     
	    	
	    case R.id.item_main:
	    	finish();
	    	return true; 
	    	
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Re-sorts and rebinds the titles already loaded; no new query is made here.
		refreshlist();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		refreshlist();
	}
}
