/*
 * Shows one herb from the remedy list under a four-tab header. The herb name is taken from
 * Content's shared rem_ar at the index Content.rem_pos held when the activity was built. Its Herbs
 * row supplies an image name and four HTML strings, and the first string is shown on open. Each
 * tab click swaps the tab-bar background and loads that tab's string into the WebView.
 */
package com.obroLio.HealingwithHerbs;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Content_extra extends AdmobActivity implements View.OnClickListener
{
	String img_name="";
	String part_str="",pro_str="",app_str="",prec_str="";
	/**
	 * position is copied from the static Content.rem_pos when the activity object is constructed,
	 * so later changes to rem_pos do not affect this screen.
	 */
	int resId,position=Content.rem_pos;
	ImageView img;
	WebView web_rem;
	LinearLayout part,pro,app,prec,tabbar;
	String head3;
	Databasehelper db=new Databasehelper(this);
	TextView head_rem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_extra);
		// Order matters: initControl sets head3, getRemContent queries by head3, and setData needs
		// the strings it loads.
		initControl();
		getRemContent();
		setData();
	}
	
	private void setData()
	{
		// getIdentifier looks the drawable up by the name stored in the row and yields 0 when none
		// matches, including when img_name stayed empty.
		resId = this.getResources().getIdentifier(img_name, "drawable","com.obroLio.HealingwithHerbs");
		img.setImageResource(resId);
		web_rem.clearView();
		web_rem.getSettings().setDefaultFontSize(18);
		// loadData reads the text as URL-encoded, so these three characters are percent-escaped. %
		// goes first so the %23 and %5C added next are not escaped again: "50% #1" becomes "50%25
		// %231".
		String data=part_str.replace("%", "%25");
		data=data.replace("#", "%23");
		data=data.replace("\\","%5C");
		web_rem.loadData(data, "text/html", "utf-8");
	}

	private void getRemContent()
	{
		db.openDataBase();
		Cursor cr=db.getRemDetails(head3);
		// When the herb has no row, every string stays empty.
		if(cr.getCount()!=0)
		{
			if(cr.moveToFirst())
			{
				// Column indexes follow the select in getRemDetails: imagename, botname, discprop,
				// therause, safety.
				img_name=cr.getString(0);
				part_str=cr.getString(1);
				pro_str=cr.getString(2);
				app_str=cr.getString(3);
				prec_str=cr.getString(4);
			}
		}
		cr.close();
		db.close();
	}
	
	private void initControl()
	{
		tabbar=(LinearLayout)findViewById(R.id.linearLayout_main);
		part=(LinearLayout)findViewById(R.id.linearLayout_part);
		pro=(LinearLayout)findViewById(R.id.linearLayout_pro);
		app=(LinearLayout)findViewById(R.id.linearLayout_app);
		prec=(LinearLayout)findViewById(R.id.linearLayout_prec);
		head_rem=(TextView)findViewById(R.id.textView_head3);
		web_rem=(WebView)findViewById(R.id.webView_rem);
		img=(ImageView)findViewById(R.id.imageView1);
		
		head3=Content.rem_ar.get(position);
		head_rem.setText(head3+"("+Content.heading+")");
		web_rem.setBackgroundColor(0);
		
		part.setOnClickListener(this);
		pro.setOnClickListener(this);
		app.setOnClickListener(this);
		prec.setOnClickListener(this);
	}

	/**
	 * Each branch matches a tab layout by reference. It sets the numbered tab background for that
	 * tab and reloads the WebView with the matching string, using the same escaping as setData.
	 */
	public void onClick(View v) 
	{
		if(v==part)
		{
			tabbar.setBackgroundResource(R.drawable.tab_01);
			web_rem.clearView();
			web_rem.getSettings().setDefaultFontSize(18);
			String data=part_str.replace("%", "%25");
			data=data.replace("#", "%23");
			data=data.replace("\\","%5C");
			web_rem.loadData(data, "text/html", "utf-8");
		}
		if(v==pro)
		{
			tabbar.setBackgroundResource(R.drawable.tab_02);
			web_rem.clearView();
			web_rem.getSettings().setDefaultFontSize(18);
			String data=pro_str.replace("%", "%25");
			data=data.replace("#", "%23");
			data=data.replace("\\","%5C");
			web_rem.loadData(data, "text/html", "utf-8");
		}
		if(v==app)
		{
			tabbar.setBackgroundResource(R.drawable.tab_03);
			web_rem.clearView();
			web_rem.getSettings().setDefaultFontSize(18);
			String data=app_str.replace("%", "%25");
			data=data.replace("#", "%23");
			data=data.replace("\\","%5C");
			web_rem.loadData(data, "text/html", "utf-8");
		}
		if(v==prec)
		{
			tabbar.setBackgroundResource(R.drawable.tab_04);
			web_rem.clearView();
			web_rem.getSettings().setDefaultFontSize(18);
			String data=prec_str.replace("%", "%25");
			data=data.replace("#", "%23");
			data=data.replace("\\","%5C");
			web_rem.loadData(data, "text/html", "utf-8");
		}
	}
}
