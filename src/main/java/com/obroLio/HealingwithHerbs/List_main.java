/*
 * Lists herb names read from the database, marks those that have a note, and filters them by a
 * title search. Rows come from two static lists kept in step by index, main_ar for names and
 * noteflg for the marker, filled from cursor columns 0 and 1. initControls clears main_ar and
 * setMainList clears noteflg, so onStart, onResume and the done button call them in that order to
 * replace rows rather than append them. Tapping a row stores its index in herb_pos and opens
 * Content.
 */
package com.obroLio.HealingwithHerbs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chartboost.sdk.ChartBoost;

import java.io.IOException;
import java.util.ArrayList;

public class List_main extends AdmobActivity 
{
	ListView herb_list;
	EditText search_et;
	String word;
	ImageButton done,search,more;
	TextView header;
	ListitemAdapter adapter =null;
	Databasehelper db = new Databasehelper(this);
	static ArrayList<String> main_ar = new ArrayList<String>();
	static ArrayList<Integer> noteflg = new ArrayList<Integer>();
	static int herb_pos;
	ProgressDialog _p=null;
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Any IOException is printed and ignored, and setup continues.
        try { db.createDataBase(); } catch (IOException e) { e.printStackTrace(); }
        initControls();
        setMainList();
    }

	private void setMainArray() 
	{
		adapter = new ListitemAdapter(main_ar);
        herb_list.setAdapter(adapter);
        herb_list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) 
			{
				herb_pos=pos;
				Intent in = new Intent(List_main.this, Content.class);
				startActivity(in);
			}
		});
	}
	
	/**
	 * main_ar is not cleared here; callers run initControls first, which clears it, otherwise
	 * every name would be added again.
	 */
	private void setMainList() 
	{
		noteflg.clear();
		db.openDataBase();
		Cursor cr = db.getMainList();
		if(cr.getCount() != 0)
		{
			if(cr.moveToFirst())
			{
				do 
				{
					// Both lists grow together, so index i in main_ar and in noteflg describes the
					// same row.
					main_ar.add(cr.getString(0));
					noteflg.add(cr.getInt(1));
				} while (cr.moveToNext());
			}
		}
		cr.close();
		db.close();
		setMainArray();
	}

	private void initControls() 
	{
		header= (TextView)findViewById(R.id.textView_head);
		herb_list=(ListView)findViewById(R.id.listView_main);
		search_et=(EditText)findViewById(R.id.editText1);
		done=(ImageButton)findViewById(R.id.imageButton_do);
		search=(ImageButton)findViewById(R.id.imageButton_search);
		search.setVisibility(View.VISIBLE);
		done.setVisibility(View.INVISIBLE);
		more=(ImageButton)findViewById(R.id.imageButton_more);
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The loading dialog stays up until onStart or onResume dismisses it when this
				// screen is shown again.
				_p = new ProgressDialog(List_main.this);
				_p.setMessage("Loading...");
				_p.show();
				
				// Sets up the ChartBoost SDK, then asks it to cache and show its more-apps screen.
				ChartBoost _cb = ChartBoost.getSharedChartBoost(List_main.this);
				_cb.setAppId("YOUR_CHARTBOOST_APP_ID");
				_cb.setAppSignature("YOUR_CHARTBOOST_APP_SIGNATURE");
				_cb.install();
				
				_cb.cacheMoreApps();
				_cb.showMoreApps();
				
			} 
		});
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Swaps search for done so the user can clear the filter; initControls later makes
				// search visible again.
				search.setVisibility(View.INVISIBLE);
				done.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
				imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
				word=search_et.getText().toString();
				// Only non-empty text runs a search; an empty box just swaps the buttons.
				if(word != "" && word != null && word.length() != 0)
				callForTitleSearch();
			}
		});
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
				imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
				search_et.setText("");
				// Clears main_ar and rebinds the listeners before setMainList reloads the full
				// list.
				initControls();
				setMainList();
				setMainArray();
			}
		});
		header.setText("Healing with Herbs");
		herb_list.setCacheColorHint(0);
		main_ar.clear();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu1, menu);
	    return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Each handled item opens its screen while this one stays underneath; unhandled items go
	    // to the superclass.
	    switch (item.getItemId()) 
	    {
	    	case R.id.item_search:
	    		 Intent in2 =new Intent(List_main.this,Content_Search.class);
	   		startActivity(in2);
	    		return true;
	    	case R.id.item_info:
	    		 Intent in =new Intent(List_main.this,info.class);
	   		 startActivity(in);
			    return true;        
	    	case R.id.item_allfav:
	    		Intent in1 = new Intent(List_main.this,Fav_List.class);
	   		startActivity(in1);
	    	return true;
	    	case R.id.item_notes:
	    		Intent in3 = new Intent(List_main.this,NotesActivity.class);
	    		startActivity(in3);
				return true;        
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();

		// Closes the loading dialog left by the more button when the user returns.
		if(_p != null)
		{
			_p.dismiss();
		}
		initControls();
        setMainList();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		if(_p != null)
		{
			_p.dismiss();
		}
		initControls();
        setMainList();
	}
	private void callForTitleSearch()
	{
		// Unlike setMainList, this clears both lists itself, so it does not depend on initControls
		// running first.
		main_ar.clear();
		noteflg.clear();
		db.openDataBase();
		Cursor cr = db.getSearch(word);
		
		if(cr.getCount() != 0){
			if(cr.moveToFirst()){
				do {
					main_ar.add(cr.getString(0));
					noteflg.add(cr.getInt(1));
				} while (cr.moveToNext());
			}
		}
		cr.close();
		db.close();
		setMainArray();
		// With no matches the list is empty; the dialog cannot be cancelled, and its ok button
		// clears the box and reloads the full list.
		if(main_ar.isEmpty())
		{
			 AlertDialog.Builder builder = new AlertDialog.Builder(List_main.this);
			 builder.setMessage("No match found!!!")
			 	.setCancelable(false)
			 	.setNegativeButton("ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                search_et.setText("");
			                initControls();
			                setMainList();
			           }
			    });
			 AlertDialog alert = builder.create();
			 alert.show();
		}
		setMainArray();
	}
	public class ListitemAdapter extends ArrayAdapter<String>
	{
		public ListitemAdapter(ArrayList<String> items) 
		{
			super(List_main.this, android.R.layout.simple_list_item_1, items);
		}
		
		private class ViewHolder
		{
			TextView txt;
			ImageView arrow;
			ImageView marker;
		}
		ViewHolder holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Rows are recycled: a new view is inflated only when none is given, otherwise its
			// ViewHolder is taken back from the tag.
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.list_item_stub, null);
				holder = new ViewHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.text_stub);
				holder.marker = (ImageView) convertView.findViewById(R.id.marker);
				holder.arrow =(ImageView) convertView.findViewById(R.id.imageView2);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt.setText(main_ar.get(position));
			
			// A flag of 1 shows the marker; any other value hides it with GONE so it takes no
			// space, e.g. flags [1,0] mark only the first row.
			if(noteflg.get(position) == 1)
			{
				holder.marker.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.marker.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
}
