/*
 * Imports items from a comma-separated text file on external storage into the database, while an
 * untitled screen that cannot be dismissed shows progress. onCreate reads the "status" extra, sets
 * up the layout and calls loadData directly, so the whole import runs inside onCreate. loadData
 * parses each line into an ItemQuantity, decides for each item whether to insert it, and hands the
 * batch to DatabaseHandler.importItems. The activity then closes with a toast on success, on a
 * missing file or on any exception.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImportLoadingActivity extends Activity {
	
	final DatabaseHandler db = new DatabaseHandler(this);
	TextView progress;
	int pending = 0;
	int count;
	Context context;
	boolean isSet;
	String pendingValue;
	boolean disp;
	int counter;
	String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The value "confirm" lets items whose code already exists be replaced. Any other value
		// keeps the stored rows.
		status = getIntent().getStringExtra("status");
		
		super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// Touches outside the window do not close it. Since Back is also ignored, the screen
			// ends only through rClose.
			setFinishOnTouchOutside(false);
			
			isSet = false;
			pendingValue = "skip";
			
			setContentView(R.layout.activity_import_loading);
			
			progress = (TextView) findViewById(R.id.loading_progress);
			
			count = 0;
			
			context = this;
			
			isSet = false;
			
			disp = true;
			
		loadData();
			
	}
	
	void loadData(){
		File sdcard = Environment.getExternalStorageDirectory();
		// Path is external storage, then the app name with spaces removed, then
		// /import/upload.txt. For example, a name "My Shop" gives MyShop/import/upload.txt.
		File file = new File(sdcard,getString(R.string.app_name).replaceAll(" ", "")+"/import/upload.txt");

		    List<ItemQuantity> itemList = new ArrayList<ItemQuantity>();
			
		try{
			String str = getString(R.string.app_name).replaceAll(" ", "");
		File importDir = new File(Environment.getExternalStorageDirectory()+"/"+str+"/import");

          // Creates the import folder when it is absent so upload.txt has a place to go. The file
          // check below still fails on that run.
          if (!importDir.exists()) {
          	importDir.mkdirs();
          }

		if (file.exists()) {
			BufferedReader br = null;
			try {
			    br = new BufferedReader(new FileReader(file));
			    String line;
			    counter = 0;

			    // each line: code,name,quantity,price
			    while ((line = br.readLine()) != null) {
			    	
			    	 String[] values = line.split(",");
			    	 
			    	 // Fields are read by position: code, name, integer quantity, decimal price.
			    	 // For example, "A1,Soap,10,2.50" gives code A1, quantity 10 and price 2.5. A
			    	 // line with fewer than four fields or a non-numeric value throws into the
			    	 // outer catch.
			    	 ItemQuantity item = new ItemQuantity(values[0], values[1],Integer.parseInt(values[2]),Double.parseDouble(values[3]));
			    	 
			    	 itemList.add(item);
			    	 
			    	 counter++;
			    }
			}
			catch (IOException e) {
				dispToast("Data import error");
			}
			finally {
				// A parse error goes on to the outer catch; the file is closed first.
				if (br != null) br.close();
			}
			
			
			List<ItemQuantity> insItems = new ArrayList<ItemQuantity>();				
			for(int i = 0; i < itemList.size(); i++){
				String code = itemList.get(i)._code;
				String name = itemList.get(i)._name;
				int qtty = itemList.get(i)._quantity;
				Double cost = itemList.get(i)._price;
				
				ItemQuantity item = new ItemQuantity(code, name, qtty,cost);
				
				// existing items are only replaced when the import was confirmed
				int val = db.getItemCountQuantity(code);
				// A code already in the database is deleted and re-added only when status is
				// "confirm". Otherwise it is left out of the batch and its stored row stays as it
				// was.
				if(val > 0){
					if(status.equals("confirm")){
						
						db.deleteItem(item);
						insItems.add(item);	
						// counter holds the number of lines read, so the third of five items shows
						// "Item 3/5".
						progress.setText("Item " + String.valueOf(i+1) + "/"+counter);
						
					}
				}
				else{
					insItems.add(item);	
					progress.setText("Item " + String.valueOf(i+1) + "/"+counter);
				}
			}
			
			// Accepted items are written together in one call after the loop, while the deletions
			// above are made one by one during it.
			db.importItems(insItems);
			Toast.makeText(getApplicationContext(), "loading completed", Toast.LENGTH_SHORT).show();
			rClose();			   
		} 
		else
		{		
			rClose();
			Toast.makeText(getApplicationContext(), "upload file not found", Toast.LENGTH_SHORT).show();
		}		
		}
		catch (Exception e) {
			// Any exception, including a malformed line, closes the screen and shows a generic
			// message.
			rClose();
			Toast.makeText(getApplicationContext(), "system error", Toast.LENGTH_SHORT).show();
		}
	}
	
	void dispToast(String msg){		
		Context context = getApplicationContext();
		CharSequence text = msg;
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
	
	void rClose(){		
		finish();		
	}
	
	void simulate(){
		new Handler().postDelayed(new Runnable(){  
            public void run(){
            }  			  
        }, 1000);
	}
	
	@Override
	public void onBackPressed() {
	    // Back is ignored so the import screen cannot be left partway through.
	    return;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_import_loading, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
