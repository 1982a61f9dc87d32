/*
 * Shows one herb's detail page: its HTML description in a WebView and a list of its remedies with
 * images, all read through Databasehelper for the herb at List_main.main_ar[pos]. initControl
 * picks the heading, clears the shared static lists and calls getAllContent, which queries the
 * database and then calls setData to fill the views. The next and previous buttons change pos and
 * rerun that chain. The options menu shares the text, toggles the heading in Fav_List's static
 * lists and opens NoteDetails, and onMenuOpened sets the favourite and note icons from that same
 * state.
 */
package com.obroLio.HealingwithHerbs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obroLio.FaceBook.PostFaceBook;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class Content extends AdmobActivity implements OnClickListener{
	Databasehelper db = new Databasehelper(this);
	/**
	 * heading and the lists below are static, so they keep the last herb shown until initControl
	 * clears and reloads them.
	 */
	static String heading = null;
	/**
	 * rem_ar, img_ar and rem_listitem stay index-parallel: entry i of each belongs to remedy i,
	 * and the adapter relies on that.
	 */
	static ArrayList<String> rem_ar = new ArrayList<String>();
	static ArrayList<String> img_ar = new ArrayList<String>();
	static List<Object> rem_listitem = new ArrayList<Object>();
	ListView list_rem;
	ListitemAdapter ad = null;
	/**
	 * Both are read once, when the activity is built. sub_pos is the last index of main_ar, so 5
	 * herbs give sub_pos 4, and pos starts at the herb tapped in the list.
	 */
	int resId, sub_pos = List_main.main_ar.size()-1,pos=List_main.herb_pos;
	ImageButton _next,_prv;	
	String dis_details, txt_details;
	TextView head2;
	WebView web_herb;
	/**
	 * rem_pos keeps the index of the tapped remedy after Content_extra is started.
	 */
	static int rem_pos;	
	 boolean f;
	 int noteflag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		initControl();
	}

	private void setData() {
		 // txt_details is the description with its HTML stripped, and it becomes the body of the
		 // email and Facebook shares.
		 txt_details = Jsoup.parse(dis_details).text();

		web_herb.clearView();
		web_herb.getSettings().setDefaultFontSize(18);
		// "%" is encoded first so the escapes added afterwards are not encoded again
		dis_details = dis_details.replace("%", "%25");
		// '#' and '\' are escaped because loadData reads the text as a data URL, where an
		// unescaped '#' would cut the content short.
		dis_details = dis_details.replace("#", "%23");
		dis_details = dis_details.replace("\\", "%5C");
		web_herb.loadData(dis_details, "text/html", "utf-8");
		
		
		// The adapter takes its row count from rem_listitem, but getView reads the name and image
		// for each position from rem_ar and img_ar.
		ad = new ListitemAdapter(rem_listitem);
		list_rem.setAdapter(ad);

		list_rem.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				rem_pos = position;
				Intent in = new Intent(Content.this,Content_extra.class);
				startActivity(in);
			}
		});
	}

	private void getAllContent() {

		// These checks only hide buttons; onClick makes them visible again after a move.
		if(pos==0)
		{		
			_prv.setVisibility(View.INVISIBLE);
		}

		if(pos==sub_pos){

			_next.setVisibility(View.INVISIBLE);
		}
		db.openDataBase();

		//------------get main content description-----------------------
		Cursor cdis;
		// If no description row is found, dis_details keeps the text of the herb shown before.
		cdis = db.getMainContent(heading);
		if(cdis.getCount()!= 0)
		{
			if(cdis.moveToFirst())
			{ 
				dis_details = cdis.getString(0);
			}
		}
		cdis.close();
		//---------------------END-----------------------------------------

		//--------------get remedies list---------------
		Cursor crem;
		// Remedy names are appended in cursor order, and that order sets the row order of the
		// list.
		crem = db.getRemList(heading);
		if(crem.getCount()!= 0)
		{
			if(crem.moveToFirst())
			{ 
				do
				{
					String post = crem.getString(0);
					rem_ar.add(post);
				}while(crem.moveToNext());
			}
		}
		crem.close();	
		//-------------END---------------------------------

		//-----------get image list------------------------
		for(int i=0;i<rem_ar.size();i++)
		{
			String post = rem_ar.get(i);
			Cursor c;
			// A remedy with an image row adds the first row's name to both img_ar and
			// rem_listitem, so both lists stay aligned with rem_ar.
			c = db.getImgName(post);
			if(c.getCount()!= 0)
			{
				if(c.moveToFirst())
				{ 
					img_ar.add(c.getString(0));
					rem_listitem.add(c.getString(0));
				}
			}
			else
			{
				// A herb with no image row keeps its place: its drawable "null1" is not found.
				img_ar.add(null);
				rem_listitem.add(null);
			}
			c.close();		
		}
		//------------------------END-------------------------
		db.close();
		// The database is already closed here, because setData only touches the views and the
		// lists filled above.
		setData();
	}

	private void initControl() {	

		head2 = (TextView)findViewById(R.id.textView_head2);
		list_rem = (ListView) findViewById(R.id.listView_rem);
		web_herb = (WebView)findViewById(R.id.webView_dis);
		_next = (ImageButton)findViewById(R.id.imageButton_next);
		_prv = (ImageButton)findViewById(R.id.imageButton_prv);

		_next.setOnClickListener(this);
		_prv.setOnClickListener(this);

		list_rem.setCacheColorHint(0);			//To remove cursor colour while clicking
		web_herb.setBackgroundColor(0);

		heading = List_main.main_ar.get(pos);
		head2.setText(heading);
		// Next and previous rerun this method for the new pos, so the old herb's entries must be
		// cleared or they would stay at the top of the list.
		rem_ar.clear();
		img_ar.clear();
		rem_listitem.clear();
		getAllContent();
	}

	@Override
	public void onClick(View v) {		//next and previous buttons 
		if(v == _next){
			if(pos>=sub_pos){

				_next.setVisibility(View.INVISIBLE);
			}else{
				// Example with sub_pos 4 and pos 3: pos becomes 4, getAllContent hides _next, the
				// lines below show it again, and the last check hides it once more.
				pos = pos+1;
				initControl();
				_next.setVisibility(View.VISIBLE);
				_prv.setVisibility(View.VISIBLE);
				if(pos==sub_pos){

					_next.setVisibility(View.INVISIBLE);
				}
			}
		}

		if(v == _prv){

			// This mirrors the next branch: at pos 0 the back button stays hidden.
			if(pos==0)
			{
				_prv.setVisibility(View.INVISIBLE);
			}

			else{
				pos = pos-1;
				initControl();	
				_prv.setVisibility(View.VISIBLE);
				_next.setVisibility(View.VISIBLE);
				if(pos==0)
				{
					_prv.setVisibility(View.INVISIBLE);
				}
			}


		}

	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {

		case R.id.item_email://Tap of email
			String email_title = heading+" Healing with Herbs ";
			// rem_ar.toString() lists the remedies inside brackets, separated by commas.
			String description = txt_details+"\n \n Remedies: \n"+rem_ar.toString();
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, email_title);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, description+"\n \n Sent from my Android");
			// If no app can handle the chooser, the failure is only logged.
			try {
				startActivity(Intent.createChooser(emailIntent, "Send Mail..."));

			}catch(ActivityNotFoundException ex){
				Log.v("BBUtils","Exception while sending email. "+ex);
			}
			return true;

		case R.id.item_facebook:

			PostFaceBook pfb = new PostFaceBook(this);
			String pass1 = txt_details+"\n \n Remedies: \n"+rem_ar.toString();
			pfb.openFaceBook(pass1);
			return true;

		case R.id.item_fav:

			f= false;
			if(Fav_List.fav_ar.size()>0){											//Add to favourite list

				// A matching entry is removed from fav_ar and fav_listitem at the same index,
				// which keeps the two lists paired.
				for(int i =0;i<Fav_List.fav_ar.size();i++){
					String b = Fav_List.fav_ar.get(i);
					if(heading.equals(b)){
						f= true;
						Fav_List.fav_ar.remove(i);
						Fav_List.fav_listitem.remove(i);
					}
				}
				if(f){
					AlertDialog.Builder alertbox1 = new AlertDialog.Builder(this);
					alertbox1.setMessage("Removed from favourites");
					alertbox1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							item.setIcon(R.drawable.btn_star);
							f= false;
						}
					});

					alertbox1.show();
				}else{
					AlertDialog.Builder alertbox2 = new AlertDialog.Builder(this);
					alertbox2.setMessage("Added to Favourites");

					// The heading is added only when OK is pressed, so closing the dialog any
					// other way leaves both lists unchanged.
					alertbox2.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							Fav_List.fav_ar.add(heading);
							Fav_List.fav_listitem.add(heading);
							item.setIcon(R.drawable.btn_star_added);
						}
					});
					alertbox2.show();
				}

			}else{
				// With an empty favourites list there is nothing to remove, so this path can only
				// add.
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("Added to Favourites");
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Fav_List.fav_ar.add(heading);
						Fav_List.fav_listitem.add(heading);
						item.setIcon(R.drawable.btn_star_added);		//making favourite icon to yellow
					}
				});
				alertbox.show();
			}    
			return true;
		case R.id.item_note:
			
			Intent note = new Intent(this,NoteDetails.class).putExtra("HeaderName", heading);
			startActivity(note);
			return true;



		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {				//To select the favourite icon on Menu
		// Icons are picked by position in menu2: index 1 is the favourite item and index 3 is the
		// note item.
		menu.getItem(1).setIcon(R.drawable.btn_star);

		noteflag = 0;
		db.openDataBase();
		Cursor c;
		// The first column of getNoteFlag decides the note icon: a value of 1 shows the active
		// icon, and anything else shows the plain one.
		c = db.getNoteFlag(heading);
		if(c.getCount()!= 0)
		{
			if(c.moveToFirst())
			{ 
				// noteflag was reset to 0 above, so with no row the plain icon shows.
				noteflag = c.getInt(0);

			}
		}
		c.close();
		db.close();

		if(noteflag==1)
		{
			menu.getItem(3).setIcon(R.drawable.note_act);
		}
		else
			menu.getItem(3).setIcon(R.drawable.note);

		// The star starts plain and turns to the added icon if heading appears anywhere in fav_ar.
		if(Fav_List.fav_ar.size()>0){
			for(int i =0;i<Fav_List.fav_ar.size();i++){
				String b = Fav_List.fav_ar.get(i);
				if(heading.equals(b)){
					menu.getItem(1).setIcon(R.drawable.btn_star_added);
				}
			}
		}else{
			menu.getItem(1).setIcon(R.drawable.btn_star);
		}
		return super.onMenuOpened(featureId, menu);
	}	
	//----------------To Show remedies list---------------------------
	private class ListitemAdapter extends ArrayAdapter<Object> {

		String img_name; 			// giving the front of image name to fetch images

		public ListitemAdapter(List<Object> rem_listitem) {

			super(Content.this,android.R.layout.simple_list_item_2,rem_listitem);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflter = getLayoutInflater();
			View listItem = inflter.inflate(R.layout.rem_list, null);

			ViewHolder holder = new ViewHolder();
			holder.txt = (TextView) listItem.findViewById(R.id.textView_sub);
			holder.img = (ImageView)listItem.findViewById(R.id.imageView_list);
			listItem.setTag(holder);
			holder.txt.setText(rem_ar.get(position));

			img_name = img_ar.get(position);
			img_name = img_name+"1";
			// getIdentifier looks up the name plus the suffix "1" among the package's drawables
			// and returns 0 when none exists, which leaves the row with no background image.
			resId = getResources().getIdentifier(img_name, "drawable",
					"com.obroLio.HealingwithHerbs");
			holder.img.setBackgroundResource(resId);

			return listItem;
		}
		private class ViewHolder {

			TextView txt;
			ImageView img;

		}

	}
}
