/*
 * Shows the favourites held in the static list fav_ar and lets the user open or delete them. The
 * adapter is built over fav_listitem, a list of placeholder objects, so refreshlist must rebuild
 * that list to the same length as fav_ar before each rebind; rows then read their text from fav_ar
 * by position. The edit and done buttons flip flag, which decides whether getView shows a delete
 * button on each row, and each flip rebinds the list. Tapping a row stores its index in fav_pos
 * and starts Fav_Content, and both onStart and onResume call refreshlist.
 */
package com.obroLio.HealingwithHerbs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class Fav_List extends AdmobActivity
{
	ListView favlist;
	/**
	 * Position of the tapped row in the sorted fav_ar order, kept static so it is shared at class
	 * level rather than held per instance.
	 */
	static int fav_pos;
	/**
	 * Favourite names; row text comes from here by index, and refreshlist sorts it in place, so
	 * indexes always refer to the sorted order.
	 */
	static ArrayList<String> fav_ar = new ArrayList<String>();
	boolean flag;
	TextView header;
	ImageButton done,edit;
	ListitemAdapter ad =null;
	/**
	 * One plain Object per favourite; only its length matters, since it sets the adapter's row
	 * count.
	 */
	static List<Object> fav_listitem = new ArrayList<Object>();
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_list);
        initControl();
    }

	private void initControl() 
	{
		favlist=(ListView)findViewById(R.id.listView_fav);
		done=(ImageButton)findViewById(R.id.imageButton_done);
		edit=(ImageButton)findViewById(R.id.imageButton_edit);
		header = (TextView)findViewById(R.id.header);
		header.setText("Favourites");
		favlist.setCacheColorHint(0);
		setfavlist();
	}
    
	private void setfavlist()
	{
		ad = new ListitemAdapter(fav_listitem);
		favlist.setAdapter(ad);
		
		favlist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) 
			{
				fav_pos=pos;
				Intent in = new Intent(Fav_List.this, Fav_Content.class);
				startActivity(in);
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flag=true;				
				edit.setVisibility(View.INVISIBLE);
				done.setVisibility(View.VISIBLE);
				refreshlist();
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flag =false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.INVISIBLE);
				refreshlist();
			}
		});
	}
	public void refreshlist()
	{
		if(fav_ar.size() ==0)
		{
			edit.setVisibility(View.INVISIBLE);
			done.setVisibility(View.INVISIBLE);	
		}
		// Rebuilds the placeholders so the row count matches fav_ar, e.g. two names give two
		// objects and so two rows.
		fav_listitem.clear();
		for (int i = 0; i < fav_ar.size(); i++) 
		{
			Object obj= new Object();
			fav_listitem.add(obj);
		}
		
		// Sorting after the placeholders are built still works because only the count was taken;
		// ["Mint","Basil"] becomes ["Basil","Mint"], so row 0 shows Basil.
		Collections.sort(fav_ar);
		ad = new ListitemAdapter(fav_listitem);
		favlist.setAdapter(ad);
	}
	
	private class ListitemAdapter extends ArrayAdapter<Object> 
	{
		
		public ListitemAdapter(List<Object> items) 
		{
			super(Fav_List.this, android.R.layout.simple_list_item_1, items);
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
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// gets its own listener and its own button visibility.
			convertView = getLayoutInflater().inflate(R.layout.fev_note_list, null);
			holder = new ViewHolder();
			holder.txt = (TextView) convertView.findViewById(R.id.textView_sub);
			holder.del =(ImageButton) convertView.findViewById(R.id.imageButton_fdelete);
			convertView.setTag(holder);
			
			if(flag)
			{
				// Copied into a final local so the dialog callback deletes the row that was
				// tapped.
				final int p = position;
				holder.txt.setText(fav_ar.get(position));
				holder.del.setVisibility(View.VISIBLE);
				holder.del.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						AlertDialog.Builder alertbox = new AlertDialog.Builder(Fav_List.this);
				        alertbox.setMessage("Permission For Delete Item");
				        alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener()
				        {

				        	public void onClick(DialogInterface dialog, int which) 
				        	{
				        		// With one item left, this delete empties the list, so both mode
				        		// buttons are hidden.
				        		if(fav_ar.size() ==1)
								{
									edit.setVisibility(View.INVISIBLE);
									done.setVisibility(View.INVISIBLE);	
								}
				        		// Both lists lose the same index so they stay the same length
				        		// before the rebind.
				        		fav_ar.remove(p);
								fav_listitem.remove(p);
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
				holder.txt.setText(fav_ar.get(position));
				holder.del.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu3, menu);
	    return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Every handled choice except item_main starts another screen and finishes this one;
	    // item_main only finishes.
	    switch (item.getItemId()) 
	    {
	    case R.id.item_search:
	    	Intent in =new Intent(Fav_List.this, Content_Search.class);
		 	startActivity(in);
		 	finish();
	    	return true;
	    	
	    case R.id.item_notes:
	    	Intent in_note = new Intent(Fav_List.this,NotesActivity.class);
		 		startActivity(in_note);
		 		finish();
	    	return true;
	    	
	    case R.id.item_info:
	    	Intent in_notes = new Intent(Fav_List.this,info.class);
		 		startActivity(in_notes);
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
		refreshlist();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		refreshlist();
	}
	

}
