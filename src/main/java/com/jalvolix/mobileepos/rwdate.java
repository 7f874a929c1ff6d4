package com.jalvolix.mobileepos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * This class outputs the current date
 * down to day, as an int in yyyyMMdd form
 * 
 * usage - 
 * rwdate ddt = new rwdate();
 * ddt.getDate();
 */

public class rwdate {
	int repDate;
	
	public int getDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
		SimpleDateFormat sdfDB = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		sdf.format(new Date());  
		String currDate = sdfDB.format(new Date());  
		
		String day = currDate.substring(0, 2);
		String month = currDate.substring(3, 5);
		String year = currDate.substring(6, 10);
		
		repDate = Integer.parseInt(year + month + day);
		
		return repDate;
	}
}
