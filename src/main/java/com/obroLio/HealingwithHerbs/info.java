/*
 * Shows the raw text resource "info", read as UTF-8, in this screen's text view at text size 13.
 */
package com.obroLio.HealingwithHerbs;

import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class info extends AdmobActivity {
	
	TextView info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.info);
		// The raw resource is found by name at runtime; if no such resource exists, the id is 0
		// and openRawResource throws.
		int resId = this.getResources().getIdentifier("info", "raw", "com.obroLio.HealingwithHerbs");
	    InputStream iFile = this.getResources().openRawResource(resId);
	    info = (TextView)findViewById(R.id.textView_info);
	    
	    // If reading fails, strFile stays null and that null is what setText receives.
	    String strFile = null;
		try {
			strFile = InputStreamToString(iFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    info.setText(strFile);
	    info.setTextSize(13);
	}
	
	// Reads the whole stream line by line, ending each line with "\n"
	private String InputStreamToString(InputStream is) throws IOException{
		StringBuffer sBuffer = new StringBuffer();
        BufferedReader dataIO = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String strLine = null;
        // readLine strips "\r\n" or "\n", so every line, including an unterminated last one, ends
        // with a single "\n".
        while((strLine = dataIO.readLine()) != null){
                sBuffer.append(strLine+"\n");
        }       
        dataIO.close();
        is.close();
    
    return sBuffer.toString();
	}

}
