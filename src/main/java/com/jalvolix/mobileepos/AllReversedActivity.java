/*
 * Lists reversed transactions for a date range and opens the details of a chosen one. The refresh
 * action shows two date pickers in turn, which share one listener, one Calendar and the counter
 * field. The first pick stores the start date and opens the second picker; the second pick stores
 * the end date and calls getReversedTransactions. That method queries the database, fills the list
 * with one row per reversal and shows their count. Tapping a row reads its transaction id and
 * starts SingleReversedActivity with it under request code 60.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AllReversedActivity extends Activity {

	final DatabaseHandler db = new DatabaseHandler(this);
	ArrayList<String> arrTransactions;
	ListView lstTransactions;
	TextView total;
	TextView report_header;
	DatePickerDialog firstInput;
	DatePickerDialog secondInput;
	Boolean sameDate;
	/**
	 * A value of 1 means the next picked date is the start of the range, and 2 means it is the
	 * end. It is reset to 1 on each refresh and after the second pick.
	 */
	int counter = 1;
	
	/**
	 * Holds the start date in dd/MM/yyyy form, set by the first pick. dispDates holds the end date
	 * in the same form.
	 */
	String reportDates;
	String dispDates = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_all_reversed);
		
		reportDates = null;
		lstTransactions = (ListView) findViewById(R.id.listRevTrans);
		total = (TextView) findViewById(R.id.totalTransactions);
		report_header = (TextView) findViewById(R.id.llblHeader);

		lstTransactions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView trView = (TextView) view
						.findViewById(R.id.trans_rev_all);
				// The row's trans_rev_all text is parsed as an int id, so each list entry's view
				// must hold a number there.
				int transId = Integer.parseInt(trView.getText().toString());

				ShowDetails(transId);

			}
		});		
		
	}
	
	public void ShowDetails(int transId){
		Intent j = new Intent(this,SingleReversedActivity.class);
		j.putExtra("all", transId);
		startActivityForResult(j,60);
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_return_trans_all, menu);
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_return_refresh) {
			counter = 1;
			resetData();

			final Calendar myCalendar = Calendar.getInstance();

			// First pick sets the start date and opens the second picker; second pick runs the report
			DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			    @Override
			    public void onDateSet(DatePicker view, int year, int monthOfYear,
			            int dayOfMonth) {

			    	// Callbacks from a picker view that is not on screen are ignored.
			    	if(view.isShown()) {
			            myCalendar.set(Calendar.YEAR, year);
			            myCalendar.set(Calendar.MONTH, monthOfYear);
			            myCalendar.set(Calendar.DATE, dayOfMonth);
		                String myFormat = "dd/MM/yyyy";
		                // Locale.US fixes the digits used, so the later parse with the same
		                // pattern can read the string back.
		                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		                		                		            
			    		
			            if (counter == 2) {
			            	counter = 1;
			                dispDates = sdf.format(myCalendar.getTime());
			                getReversedTransactions(reportDates, dispDates);
			            } else {
			            	reportDates = sdf.format(myCalendar.getTime());
			            	counter++;
			                secondInput.show();
			                
			                try {
			                	
			                    //using date one to set minimum date of date two date picker 
			                    DateFormat formatMinDate = new SimpleDateFormat("dd/MM/yyyy");
			                    Date minDate = formatMinDate.parse(reportDates);
			                    secondInput.getDatePicker().setMinDate(minDate.getTime());
			                    
			                }catch (Exception ex){
			                        
			                }                			                            
			            }
			    	}
			    }
			};

			firstInput = new DatePickerDialog(this, date,
					   myCalendar.get(Calendar.YEAR),
					   myCalendar.get(Calendar.MONTH),
					   myCalendar.get(Calendar.DAY_OF_MONTH));
			firstInput.setMessage("First Date");
			firstInput.show();
		

			// secondInput is assigned here, after firstInput is shown but before any date can be
			// picked, so the listener finds it set when it calls secondInput.show().
			secondInput = new DatePickerDialog(this, date,
					   myCalendar.get(Calendar.YEAR),
					   myCalendar.get(Calendar.MONTH),
					   myCalendar.get(Calendar.DAY_OF_MONTH));
			secondInput.setMessage("Second Date");			


			return true;
		}else if (id == R.id.action_deleted_transaction) {
			Intent k = new Intent(this,SingleReversedActivity.class);
			startActivity(k);
			return true;
	} else if (id == R.id.action_all_deleted) {
		Intent m = new Intent(this,AllReversedActivity.class);
		startActivity(m);
		finish();
		return true;
	}
		return super.onOptionsItemSelected(item);

    }
	
	void resetData() {
		lstTransactions.setAdapter(null);
		// Clears the list and the header. The total shows 0.00 until a query replaces it with a
		// row count.
		total.setText("0.00");
		report_header.setText("");
	}
	
	void getReversedTransactions( String dateFrom, String dateTo) {
		resetData();
		String psDates = null;
		
		// When start and end are equal, the header shows one date and sameDate=true is passed to
		// the query. Otherwise the header reads "(start - end)".
		if (dateFrom.equals(dateTo)) {
			psDates = dispDates;
			sameDate = true;
		} else {
			psDates = dateFrom + " - " + dateTo;
			sameDate = false;
		}
		
		arrTransactions = db.getDayReversals(dateFrom, dateTo, sameDate);
				
		report_header.setText("("+psDates+")");
		
		if (arrTransactions.size() > 0) {
			
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
					R.layout.simple_list_item_rw, arrTransactions);
			lstTransactions.setAdapter(arrayAdapter);

			// The total is the number of reversals listed, not a money amount.
			total.setText(String.valueOf(arrTransactions.size()));
			
		} else {
			
			// An empty result leaves the list cleared and shows a toast naming the dates.
			String msg = "No data for " + psDates;
			Context context = getApplicationContext();
			int duration = Toast.LENGTH_SHORT;
			
			Toast toast = Toast.makeText(context, msg, duration);
			toast.show();
		}
	}
}
