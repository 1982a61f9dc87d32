/*
 * Shows one favourite remedy at a time from Fav_List.fav_ar, starting at Fav_List.fav_pos, with
 * its HTML description and a list of herbs that treat it. initControl clears the static lists in
 * Content, getAllContent refills them from the database, and setData renders the result. The next
 * and previous buttons move pos and rerun that whole chain. Tapping a herb stores its index in
 * Content.rem_pos and opens Fav_Content_extra, which reads the same shared lists and the static
 * head. The options menu shares the plain-text description, opens the note screen, and picks a
 * note icon from the remedy's noteflag.
 */
package com.obroLio.HealingwithHerbs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obroLio.FaceBook.PostFaceBook;

import java.util.List;

import org.jsoup.Jsoup;

public class Fav_Content extends AdmobActivity implements View.OnClickListener
{
	/**
	 * Index of the last favourite, fixed when the activity is built. With three favourites it is
	 * 2, so pos runs from 0 to 2.
	 */
	int sub_pos=Fav_List.fav_ar.size()-1;
	/**
	 * Static so Fav_Content_extra can show the current remedy name in its header.
	 */
	static String head=null;
	int pos=Fav_List.fav_pos,noteflag,resId;
	ImageButton _prv,_next;
	ListView list_rem;
	ListitemAdapter ad=null;
	String dis_details,txt_details;
	Databasehelper db=new Databasehelper(this);
	WebView web_herb;
	TextView head2;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_content);
		initControl();
	}

	private void setData() 
	{
		// Jsoup reduces the HTML to plain text for the share and email items before dis_details is
		// percent-escaped for the WebView.
		txt_details = Jsoup.parse(dis_details).text();
		web_herb.clearView();
		web_herb.getSettings().setDefaultFontSize(18);
		// loadData treats the text as URL-encoded. Escaping % first keeps the %23 and %5C added
		// after it intact.
		dis_details=dis_details.replace("%", "%25");
		dis_details=dis_details.replace("#", "%23");
		dis_details=dis_details.replace("\\","%5C");
		web_herb.loadData(dis_details, "text/html", "utf-8");
		// rem_listitem only sets the row count; getView reads each row's name and image from
		// rem_ar and img_ar at the same position.
		ad=new ListitemAdapter(Content.rem_listitem);
		list_rem.setAdapter(ad);
		list_rem.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				Content.rem_pos=position;
				Intent in=new Intent(Fav_Content.this,Fav_Content_extra.class);
				startActivity(in);
			}
		});
	}

	private void getAllContent()
	{
		// Buttons are only hidden here. onClick makes both visible again after each move, then
		// hides the one at an end.
		if(pos==0)
		{
			_prv.setVisibility(View.INVISIBLE);
		}
		if(pos==sub_pos)
		{
			_next.setVisibility(View.INVISIBLE);
		}
		db.openDataBase();
		Cursor cdis=db.getMainContent(head);
		if(cdis.getCount()!=0)
		{
			if(cdis.moveToFirst())
			{
				  dis_details=cdis.getString(0);
			}
		}
		cdis.close();

		Cursor crem=db.getRemList(head);
		if(crem.getCount()!=0)
		{
			if(crem.moveToFirst())
			{
				 do
				 {
					  // rem_ar was cleared in initControl, so it holds only this remedy's herbs.
					  Content.rem_ar.add(crem.getString(0));
				 }
				 while(crem.moveToNext());
			}
		}
		crem.close();
		// img_ar and rem_listitem take a null for a herb with no Herbs row, so getView finds
		// rem_ar and img_ar aligned at each position.
		for(int i=0; i < Content.rem_ar.size(); i++)
		 {
			 final String post=Content.rem_ar.get(i);
			 Cursor c=db.getImgName(post);
			 if(c.getCount()!=0)
			 {
				 if(c.moveToFirst())
				 {
					 Content.img_ar.add(c.getString(0));
					 Content.rem_listitem.add(c.getString(0));
				 }
			 }
			 else
			 {
				 Content.img_ar.add(null);
				 Content.rem_listitem.add(null);
			 }
			 c.close();
		}
		db.close();
		setData();
	}
	
	private void initControl()
	{
		head2=(TextView)findViewById(R.id.textView_head2);
		list_rem=(ListView)findViewById(R.id.listView_rem);
		web_herb=(WebView)findViewById(R.id.webView_dis);
		_next=(ImageButton)findViewById(R.id.imageButton_next);
		_prv=(ImageButton)findViewById(R.id.imageButton_prv);
		
		_next.setOnClickListener(this);
		_prv.setOnClickListener(this);
		list_rem.setCacheColorHint(0);
		web_herb.setBackgroundColor(0);
		
		head=Fav_List.fav_ar.get(pos);
		head2.setText(head);
		// The static lists are cleared before each load because getAllContent appends to them.
		// Without this, moving to another remedy would keep the previous herbs.
		Content.rem_ar.clear();
		Content.img_ar.clear();
		Content.rem_listitem.clear();
		getAllContent();
	}

	private class ListitemAdapter extends ArrayAdapter<Object>
	{
		String img_name;
		ViewHolder holder;
		
		public ListitemAdapter(List<Object> items)
		{
			super(Fav_Content.this, android.R.layout.simple_list_item_2, items);
		}

		public View getView(final int position,View convertView,ViewGroup parent)
		{
			// A fresh row is inflated on every call rather than reusing convertView.
			View view=getLayoutInflater().inflate(R.layout.rem_list, null);
			holder=new ViewHolder();
			holder.txt=(TextView)view.findViewById(R.id.textView_sub);
			holder.img=(ImageView)view.findViewById(R.id.imageView_list);
			
			view.setTag(holder);
			holder.txt.setText(Content.rem_ar.get(position));
			img_name=Content.img_ar.get(position);

			// Row images use the drawable named by the herb's image name plus "1"; getIdentifier
			// gives 0 when no such drawable exists.
			img_name=img_name+"1";
			resId=getResources().getIdentifier(img_name,"drawable","com.obroLio.HealingwithHerbs");
			holder.img.setBackgroundResource(resId);
			return view;
		}

		private class ViewHolder
		{
			TextView txt;
			ImageView img;
		}
	}
	
	public void onClick(View v)
	{
		if(v==_next)
		{
			// pos changes before initControl so the reload reads fav_ar at the new index. From pos
			// 1 with sub_pos 2, next sets pos to 2, loads that remedy and hides _next.
			if(pos>=sub_pos)
			{
				_next.setVisibility(View.INVISIBLE);
			}
			else
			{
				pos++;
				initControl();
				_next.setVisibility(View.VISIBLE);
				_prv.setVisibility(View.VISIBLE);
				if(pos==sub_pos)
				{
					_next.setVisibility(View.INVISIBLE);
				}
			}
		}
		if(v==_prv)
		{
			if(pos==0)
			{
				_prv.setVisibility(View.INVISIBLE);
			}
			else
			{
				pos--;
				initControl();
				_prv.setVisibility(View.VISIBLE);
				_next.setVisibility(View.VISIBLE);
				if(pos==0)
				{_prv.setVisibility(View.INVISIBLE);}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu4, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId())
	    {
		case R.id.item_facebook:
			PostFaceBook pfb=new PostFaceBook(this);
			// The shared text is the plain description followed by the herb list in List.toString
			// form, such as [Aloe, Garlic].
			String pass1=txt_details+"\n \n Remedies: "+ "\n" + Content.rem_ar.toString();
			pfb.openFaceBook(pass1);
			break;	
	        
		case R.id.item_email:
			String email_title=head+" "+"Healing with Herbs ";
			String description=txt_details+"\n \n Remedies: "+ "\n" + Content.rem_ar.toString();
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, email_title);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, description + "\n \n Sent from my Android");
			try 
			{   startActivity(Intent.createChooser(emailIntent, "Send Mail..."));
			} 
			catch (ActivityNotFoundException ex)
			{   Log.v("BBUtils", "Exception while sending email. " + ex);
			}
			break;
		case R.id.item_note:
			{
				// The note screen receives the current remedy name as the HeaderName extra.
				Intent note = new Intent(this,NoteDetails.class).putExtra("HeaderName",head);
		        startActivity(note);
				break;
			}
		default:return super.onOptionsItemSelected(item);
	    }
	    return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) 
	{
		// The flag is read fresh on every menu open, so a note saved on the note screen shows its
		// icon on return.
		noteflag=0;
		db.openDataBase();
		Cursor c=db.getNoteFlag(head);
		if(c.getCount()!=0)
		{
			if(c.moveToFirst())
			{
				// When no row matches, noteflag stays 0.
				noteflag=c.getInt(0);
			}
		}
		c.close();
		db.close();
		if(noteflag==1)
		{
			// The item at index 2 of menu4 gets the active icon when the remedy's noteflag is 1,
			// and the plain icon otherwise.
			menu.getItem(2).setIcon(R.drawable.note_act);
		}
		else
		{
			menu.getItem(2).setIcon(R.drawable.note);
		}
		return super.onMenuOpened(featureId, menu);
	}
	
}
