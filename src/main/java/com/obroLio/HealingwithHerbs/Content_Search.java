/*
 * Search screen over the herb list in List_main.main_ar, which is both the list shown here and the
 * list Content pages through. A search replaces the contents of main_ar with the display names of
 * matching herbs. The clear button, or OK on the no-match dialog, reloads the full list from
 * getMainList. Each reload ends in setmainArrayList, which rebinds the ListView and its tap
 * handler, and a tap stores the row index in List_main.herb_pos before opening Content.
 */
package com.obroLio.HealingwithHerbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

public class Content_Search extends AdmobActivity{

	Databasehelper db = new Databasehelper(this);
	ImageButton search, doc;
	String word;
	EditText pass;
	ListView search_list; 
	static ArrayList<String> hb_ar = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_search);
		initControl();
	}
	
	private void initControl() {
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);		//To hide soft key board
		pass = (EditText)findViewById(R.id.editText_search);
		search_list = (ListView)findViewById(R.id.listView_search);
		search = (ImageButton)findViewById(R.id.imageButton_search);

		doc = (ImageButton)findViewById(R.id.imageButton_doc);
		search_list.setCacheColorHint(0);

		// The search and clear buttons swap places, so only one shows at a time: search before a
		// query, doc after it.
		search.setVisibility(View.VISIBLE);
		doc.setVisibility(View.INVISIBLE);

		setmainArrayList();
		search.setOnClickListener(new OnClickListener() {

			
			public void onClick(View arg0) {
				search.setVisibility(View.INVISIBLE);
				doc.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);
				// The buttons are already swapped at this point, so an empty field leaves the list
				// unchanged but still shows the clear button.
				word = pass.getText().toString();
				if(word != "" && word != null && word.length()!=0)
				{
					callForNewList();
				}
				else
					Log.v("here", "Enter some text");
		}
	});

		doc.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);
				pass.setText("");
				search.setVisibility(View.VISIBLE);
				doc.setVisibility(View.INVISIBLE);
				callAllForNewList();
			}
		});
	}

	private void setmainArrayList() {
		// A new adapter is built over main_ar itself each time, so the list shows whatever main_ar
		// holds right now.
		search_list.setAdapter(new ArrayAdapter<String>(Content_Search.this,R.layout.simple_list_item_1,List_main.main_ar));
		search_list.setOnItemClickListener(new OnItemClickListener() {														 

			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The position indexes main_ar as it stands now, filtered or full, and Content
				// uses it to find the herb and its neighbours.
				List_main.herb_pos= pos;
				Intent in = new Intent(Content_Search.this,Content.class);
				startActivity(in);
			}
		});

	}

	private void callForNewList() {
		List_main.main_ar.clear();
		hb_ar.clear();
		db.openDataBase();
		Cursor cr;
		// getContentSearch gives one value per match, and each value is then looked up with
		// getDisname for the name to show; a value with no name row is dropped.
		cr = db.getContentSearch(word);
		if(cr.getCount()!= 0)
		{
			if(cr.moveToFirst())
			{ 
				do
				{
					String post = cr.getString(0);
					hb_ar.add(post);
				}while(cr.moveToNext());
			}
		}
		cr.close();
		for(int i=0;i<hb_ar.size();i++)
		{
			String post = hb_ar.get(i);
			Cursor c;
			c = db.getDisname(post);
			if(c.getCount()!= 0)
			{
				if(c.moveToFirst())
				{ 
					List_main.main_ar.add(c.getString(0));
				}
			}
			c.close();
		}
		db.close();
		
		if(List_main.main_ar.isEmpty()){
			// With no matches, the dialog cannot be dismissed with back; its OK restores the full
			// list and resets the search field and buttons.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			  builder.setMessage("No match found!!!") 
					  .setCancelable(false).setNegativeButton("ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							callAllForNewList();
							pass.setText("");
							search.setVisibility(View.VISIBLE);
							doc.setVisibility(View.INVISIBLE);
							
						}
					});
			   AlertDialog alert = builder.create();
			   alert.show();
			   } 
			 
		
		// This runs whether or not the dialog opened, so an empty list stays bound behind the
		// dialog until OK is pressed.
		setmainArrayList();
	}

	private void callAllForNewList() {

		// main_ar is refilled in place, and since it is shared through List_main, Content also
		// pages through the full list again.
		List_main.main_ar.clear();
		db.openDataBase();
		Cursor cr;
		cr = db.getMainList();
		if(cr.getCount()!= 0)
		{
			if(cr.moveToFirst())
			{ 
				do
				{
					String post = cr.getString(0);
					List_main.main_ar.add(post);
				}while(cr.moveToNext());
			}
		}
		cr.close();
		db.close();
		setmainArrayList();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu5, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each option except the default closes this screen after starting its target; item_main
		// only closes it.
		switch (item.getItemId()) {

		case R.id.item_main:
			finish();
			return true;
		case R.id.item_fav:
			Intent in1 = new Intent(this,Fav_List.class);
			startActivity(in1);
			finish();
			return true;

		case R.id.item_info:
			Intent in = new Intent(this,info.class);
			startActivity(in);
			finish();
			return true;
			
		case R.id.item_notes:
			Intent in2 = new Intent(this,NotesActivity.class);
			startActivity(in2);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
