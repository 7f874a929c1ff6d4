/*
 * Keeps an Android point-of-sale app's data in one SQLite database through SQLiteOpenHelper. The
 * data covers stock items, completed, parked and reversed sales, deleted items, users, the shop
 * name, used transaction ids and an audit trail. Most methods get the helper's database, run one
 * or a few statements, and map cursor rows onto row objects by column index, so those indexes must
 * keep following the CREATE TABLE strings below. A sale goes from reserveSale (ReserveTransaction)
 * to addItemSales, which moves it into Sales, lowers stock and drops the parked copy.
 * reverseTransaction later copies it to ReversedTransactions, puts the stock back and deletes it
 * from Sales. Dates appear both as dd-MM-yyyy text for exact day, month or year matches and as
 * yyyyMMdd integers for range queries.
 */
package com.jalvolix.mobileepos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.jalvolix.mobileepos.rows.credList;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DatabaseHandler extends SQLiteOpenHelper {
	 /**
	  * Changing this makes SQLiteOpenHelper run onUpgrade on existing installs, and that drops
	  * every table, so stored sales, users and stock are lost.
	  */
	 private static final int DATABASE_VERSION = 1;
	 private static final String DATABASE_NAME = "rwMobileEpos0010";
	 /**
	  * Stock table: one row per item code with its current quantity and unit price; most item
	  * lookups and updates match on Code, not on id.
	  */
	 private static final String TABLE_QUANTITY = "ItemQuantity";
     private static final String TABLE_DELETED_ITEMS = "DeletedItems";
     private static final String TABLE_SALES = "Sales";
     private static final String TABLE_USERS = "SystemUsers";
     private static final String TABLE_REVERSED_TRANSACTIONS = "ReversedTransactions";
     private static final String TABLE_RESERVE_TRANSACTION = "ReserveTransaction";
	 private static final String TABLE_SHOP = "Shop";
	 /**
	  * Holds one row per sale line written by reserveSale or addItemSales; getTransId takes the
	  * largest TransId here to pick the next one.
	  */
	 private static final String TABLE_CURR_TRANSID = "TransactionId";
     private static final String TABLE_AUDIT_TRAIL = "AuditTrail";
     // Quantity column names table 1
	 private static final String KEY_CODE = "Code";
	 private static final String KEY_NAME = "Name";
	 private static final String KEY_QUANTITY = "Quantity";
	 private static final String KEY_PRICE = "ItemPrice";
	 private static final String KEY_ID = "id";
     // Deleted Items Columns Names table 2
     private static final String DEL_ITEMS_USER = "DeletedBy";
     private static final String DEL_ITEMS_DATE = "DateDeleted";
     // Sales Columns Names table 3
     private static final String CL_TRANS_ID = "TransID";
     private static final String CL_SHOP = "ShopName";
     private static final String CL_REMARKS = "Remarks";
     private static final String CL_REVERSED_BY = "ReversedBy";
     private static final String CL_REVERSE_DATE = "ReverseDate";
     private static final String CL_QUANTITY = "Quantity";
     private static final String CL_PRICE = "Price";
     private static final String CL_TOTAL_VALUE = "TotalValue";
     private static final String CL_TENDERED = "AmountTendered";
     private static final String CL_CHANGE = "Change";
     private static final String CL_TRANS_DATE = "TransDate";
     private static final String CL_TRANS_REPORTDATE = "ReportDate";
     private static final String CL_SALES_PERSONEL = "IssuedBy";
     //Users Columns Names table 4
     private static final String USER_USERNAME = "Username";
     private static final String USER_PASSWORD = "Password";
     private static final String USER_ACCTYPE = "AccType";
     private static final String USER_STATUS = "AccStatus";
     ItemQuantity sQuantity;
     //TransactionId Columns Names table 7
     private static final String TRANSID = "TransId";
    //AuditTrail Columns Names table 8
    private static final String AT_DATE = "Date";
     private static final String AT_EVENT = "Event";
     private static final String AT_USER = "User";

    /**
     * Column order matters: getSingleItem and the item list readers use index 0 id, 1 Code, 2
     * Name, 3 Quantity, 4 ItemPrice. An INTEGER PRIMARY KEY aliases the rowid, so inserts that
     * leave out id get one assigned.
     */
    private static final String CREATE_TABLE_QUANTITY = "CREATE TABLE " + TABLE_QUANTITY + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CODE
				+ " TEXT," + KEY_NAME + " TEXT," + KEY_QUANTITY
				+ " INT," + KEY_PRICE + " REAL" + ")";

     /**
      * Keeps a snapshot of a removed item (code, name, price, who and when) with no quantity
      * column, so getAllDeletedItems reads price from index 3.
      */
     private static final String CREATE_TABLE_DELETED_ITEMS = "CREATE TABLE " + TABLE_DELETED_ITEMS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CODE
             + " TEXT," + KEY_NAME + " TEXT," + KEY_PRICE + " REAL," +  DEL_ITEMS_USER + " TEXT," + DEL_ITEMS_DATE + " TEXT"+ ")";

     /**
      * Quantity and Price are TEXT here, so readers parse them with parseInt and parseDouble.
      * TransDate holds the dd-MM-yyyy text used for day, month and year matches, and ReportDate
      * holds the yyyyMMdd integer used for range queries.
      */
     private static final String CREATE_TABLE_SALES = "CREATE TABLE " + TABLE_SALES + "(" + KEY_ID + " INTEGER PRIMARY KEY," + CL_TRANS_ID
             + " INT," + KEY_CODE + " TEXT," + KEY_NAME + " TEXT," + CL_QUANTITY + " TEXT," +CL_PRICE
             + " TEXT," + CL_TOTAL_VALUE + " REAL," + CL_TENDERED + " REAL," + CL_CHANGE + " REAL," + CL_TRANS_DATE + " TEXT," + CL_TRANS_REPORTDATE + " INT,"+ CL_SALES_PERSONEL + " TEXT"+")";

     /**
      * Same columns and order as Sales, so a parked transaction is read back with the same index
      * mapping as a completed one.
      */
     private static final String CREATE_TABLE_RESERVE = "CREATE TABLE " + TABLE_RESERVE_TRANSACTION + "(" + KEY_ID + " INTEGER PRIMARY KEY," + CL_TRANS_ID
             + " INT," + KEY_CODE + " TEXT," + KEY_NAME + " TEXT," + CL_QUANTITY + " TEXT," +CL_PRICE
             + " TEXT," + CL_TOTAL_VALUE + " REAL," + CL_TENDERED + " REAL," + CL_CHANGE + " REAL," + CL_TRANS_DATE + " TEXT," + CL_TRANS_REPORTDATE + " INT,"+ CL_SALES_PERSONEL + " TEXT"+")";

     private static final String CREATE_TABLE_TRANS = "CREATE TABLE " + TABLE_CURR_TRANSID + "(" + KEY_ID + " INTEGER PRIMARY KEY," + TRANSID
             + " INT" + ")";

     private static final String CREATE_TABLE_USERS = "CREATE TABLE " + TABLE_USERS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + USER_USERNAME
             + " TEXT," + USER_PASSWORD + " TEXT," + USER_ACCTYPE + " TEXT," + USER_STATUS + " TEXT"+")";

     private static final String CREATE_TABLE_SHOP = "CREATE TABLE " + TABLE_SHOP + "(" + KEY_ID + " INTEGER PRIMARY KEY," + CL_SHOP
             + " TEXT" +")";

     /**
      * Like Sales but without ReportDate and with Remarks, ReversedBy and ReverseDate added at the
      * end. Indexes 9 and 10 are therefore TransDate and IssuedBy, and 11 to 13 hold the reversal
      * fields.
      */
     private static final String CREATE_TABLE_REVERSED_TRANSACTIONS = "CREATE TABLE " + TABLE_REVERSED_TRANSACTIONS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + CL_TRANS_ID
             + " INT," + KEY_CODE + " TEXT," + KEY_NAME + " TEXT," + CL_QUANTITY + " TEXT," +CL_PRICE
             + " TEXT," + CL_TOTAL_VALUE + " REAL," + CL_TENDERED + " REAL," + CL_CHANGE + " REAL," + CL_TRANS_DATE + " TEXT," + CL_SALES_PERSONEL + " TEXT," + CL_REMARKS + " TEXT," + CL_REVERSED_BY + " TEXT,"+ CL_REVERSE_DATE + " TEXT"+")";

     /**
      * Date is an INT column; addAuditTrail stores whatever integer the caller passes.
      */
     private static final String CREATE_TABLE_AUDIT = "CREATE TABLE " + TABLE_AUDIT_TRAIL + "(" + KEY_ID + " INTEGER PRIMARY KEY," + AT_DATE
             + " INT," + AT_EVENT + " TEXT," + AT_USER + " TEXT"+")";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {	
		//creating required tables
		db.execSQL(CREATE_TABLE_QUANTITY);
        db.execSQL(CREATE_TABLE_DELETED_ITEMS);
        db.execSQL(CREATE_TABLE_SALES);
        db.execSQL(CREATE_TABLE_USERS);
        db.execSQL(CREATE_TABLE_REVERSED_TRANSACTIONS);
        db.execSQL(CREATE_TABLE_SHOP);
        db.execSQL(CREATE_TABLE_TRANS);
        db.execSQL(CREATE_TABLE_RESERVE);
        db.execSQL(CREATE_TABLE_AUDIT);
	}
	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUANTITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DELETED_ITEMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SALES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REVERSED_TRANSACTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURR_TRANSID);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESERVE_TRANSACTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUDIT_TRAIL);
        // Create tables again
	    onCreate(db);
	 }

     /**
      * Appends one audit row; nothing is deduplicated, and rows are removed only by clearAudit.
      */
     public void addAuditTrail(int Date,String Event,String User){
         SQLiteDatabase db = this.getWritableDatabase();

         ContentValues values = new ContentValues();
         values.put(AT_DATE, Date);
         values.put(AT_EVENT, Event);
         values.put(AT_USER,User);

         // Inserting Row
         db.insert(TABLE_AUDIT_TRAIL, null, values);
     }

     /**
      * Returns every audit row with the id column skipped (indexes 1 to 3). With no ORDER BY, the
      * order is whatever SQLite returns.
      */
     public List<ItemAudit> getAuditTrail()
     {
         List<ItemAudit> itemAudit = new ArrayList<ItemAudit>();
         String selectQuery = "SELECT * FROM " + TABLE_AUDIT_TRAIL;

         SQLiteDatabase db = this.getWritableDatabase();
         Cursor cursor = db.rawQuery(selectQuery, null);

         if (cursor.moveToFirst()) {
             do {
                 ItemAudit item = new ItemAudit();
                 item.setDate(cursor.getInt(1));
                 item.setEvent(cursor.getString(2));
                 item.setUser(cursor.getString(3));

                 itemAudit.add(item);
             } while (cursor.moveToNext());
         }

         cursor.close();
         return itemAudit;
     }

    /**
     * Loads the parked lines of one transaction with the same index mapping as
     * getTransactionDetails; an unknown id gives an empty list.
     */
    public List<ItemSales> getSavedTransaction(int transID)
    {
        List<ItemSales> itemList = new ArrayList<ItemSales>();
        String selectQuery = "SELECT * FROM " + TABLE_RESERVE_TRANSACTION + " WHERE " + CL_TRANS_ID + "=" + transID ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ItemSales item = new ItemSales();
                item.setID(Integer.parseInt(cursor.getString(0)));
                item.setTransId(Integer.parseInt(cursor.getString(1)));
                item.setCode(cursor.getString(2));
                item.setName(cursor.getString(3));
                item.setQuantity(Integer.parseInt(cursor.getString(4)));
                item.setPrice(Double.parseDouble(cursor.getString(5)));
                item.setTotalValue(Double.parseDouble(cursor.getString(6)));
                item.setTendered(Double.parseDouble(cursor.getString(7)));
                item.setChange(Double.parseDouble(cursor.getString(8)));
                item.setDate(cursor.getString(9));
                item.setReportDate(cursor.getInt(10));
                item.setSalesPersonel(cursor.getString(11));

                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }

    /**
     * Parks a transaction without touching stock. It first deletes any rows already parked under
     * the first line's TransID, so parking the same transaction again replaces it. The list must
     * not be empty because its first element is read for that id.
     */
    public void reserveSale(List<ItemSales> sales){
        SQLiteDatabase db = this.getWritableDatabase();
        String delSQL = "DELETE FROM " + TABLE_RESERVE_TRANSACTION + " WHERE " + CL_TRANS_ID + "=" + sales.get(0).getTransId();
        db.execSQL(delSQL);
        // Each line also records its TransID in TransactionId, so getTransId moves past a parked
        // id even before the sale is completed.
        for(int i = 0;i < sales.size();i++) {
            ContentValues values = new ContentValues();
            values.put(CL_TRANS_ID, sales.get(i).getTransId());
            values.put(KEY_CODE, sales.get(i).getCode());
            values.put(KEY_NAME, sales.get(i).getName());
            values.put(CL_QUANTITY, sales.get(i).getQuantity());
            values.put(CL_PRICE, sales.get(i).getPrice());
            values.put(CL_TOTAL_VALUE, sales.get(i).getTotalValue());
            values.put(CL_TENDERED, sales.get(i).getTendered());
            values.put(CL_CHANGE, sales.get(i).getChange());
            values.put(CL_SALES_PERSONEL, sales.get(i).getSalesPersonel());
            values.put(CL_TRANS_DATE, sales.get(i).getDate());
            values.put(CL_TRANS_REPORTDATE, sales.get(i).getReportDate());
            // Inserting Row
            db.insert(TABLE_RESERVE_TRANSACTION, null, values);

            ContentValues trans = new ContentValues();
            trans.put(TRANSID, sales.get(i).getTransId());
            db.insert(TABLE_CURR_TRANSID, null, trans);
        }

    }

    /**
     * Appends a row rather than replacing one; delShop clears the table for a new name, and
     * getShop reads back the last row its cursor visits.
     */
    public void addShop(String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CL_SHOP, name);

        // Inserting Row
        db.insert(TABLE_SHOP, null, values);
    }
    /**
     * Removes every shop row, leaving getShop to return null until addShop runs again.
     */
    public void delShop(){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "DELETE FROM " + TABLE_SHOP;
        db.execSQL(sql);
    }
    /**
     * Deletes every user row with that exact username, so duplicated names all go together.
     */
    public void delUser(String user){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USERS, USER_USERNAME + " = ?", new String[]{user});
    }

    /**
     * Keeps the value from each row in turn, so the result is the last row read, or null when the
     * table is empty.
     */
    public String getShop() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " +  CL_SHOP + " FROM " + TABLE_SHOP;
        String shop = null;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                shop = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return shop;
    }

    /**
     * Reads the sale lines first, then for each line copies it into ReversedTransactions with the
     * given remarks, reverser and date, and adds its sold quantity back to stock. For
     * getDayReversals to find it, reverseDate must be a yyyyMMdd integer. Example: a line that
     * sold 3 of an item now at 7 in stock sets it to 10.
     */
    public void reverseTransaction(int transId,String remarks,String reversedBy, int reverseDate){

        // The lines are taken into a list before any delete, so removing the Sales rows inside the
        // loop does not shorten what the loop walks over.
        List<ItemSales> rowItems  = getTransactionDetails(transId);
        SQLiteDatabase db = this.getWritableDatabase();

        for(int i=0;i<rowItems.size();i++) {
            ContentValues values = new ContentValues();
            values.put(CL_TRANS_ID, rowItems.get(i).getTransId());
            values.put(KEY_CODE, rowItems.get(i).getCode());
            values.put(KEY_NAME, rowItems.get(i).getName());
            values.put(CL_QUANTITY, rowItems.get(i).getQuantity());
            values.put(CL_PRICE, rowItems.get(i).getPrice());
            values.put(CL_TOTAL_VALUE, rowItems.get(i).getTotalValue());
            values.put(CL_TENDERED, rowItems.get(i).getTendered());
            values.put(CL_CHANGE, rowItems.get(i).getChange());
            values.put(CL_TRANS_DATE, rowItems.get(i).getDate());
            values.put(CL_SALES_PERSONEL, rowItems.get(i).getSalesPersonel());
            values.put(CL_REMARKS, remarks);
            values.put(CL_REVERSED_BY, reversedBy);
            values.put(CL_REVERSE_DATE, reverseDate);

            // Inserting Row
            db.insert(TABLE_REVERSED_TRANSACTIONS, null, values);

            ItemQuantity iq = getSingleItem(rowItems.get(i).getCode());
            ContentValues item = new ContentValues();

            // Return the sold quantity to stock; a deleted item has no stock row and is skipped
            if (iq != null)
                changeQuantity(rowItems.get(i).getCode(), rowItems.get(i).getQuantity() + iq.getQuantity());
            // Delete the transaction from sales
            db.delete(TABLE_SALES, CL_TRANS_ID + " = " + transId, null);
        }
    }

    // get LOW Inventory Items
    public int getLowInventoryItems(int quantity){
        int nItems = -1;
        String selectQuery = "SELECT COUNT(" + KEY_CODE + ") FROM " + TABLE_QUANTITY + " WHERE " + KEY_QUANTITY + " <" + quantity;
        String selectQueryAll = "SELECT COUNT(" + KEY_CODE + ") FROM " + TABLE_QUANTITY + " WHERE " + KEY_QUANTITY + " > 0";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // COUNT yields exactly one row, so this loop runs once.
                nItems = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        int potentialLowItems = 0;
        Cursor cursorAll = db.rawQuery(selectQueryAll,null);

        if (cursorAll.moveToFirst()) {
            do {
                potentialLowItems = cursorAll.getInt(0);
            } while (cursorAll.moveToNext());
        }
        int howMany = getAllItemCountQuantity();
        if (howMany == 0)
            nItems = -2;
        if(potentialLowItems == 0)
            nItems = -50;

        cursor.close();
        cursorAll.close();
        return nItems;
    }

    /**
     * Builds a per-item sales summary: one row per Code with total quantity and total value,
     * highest quantity first. When sameDate is true only dateFrom is used, matched as text against
     * TransDate. Otherwise both dates are taken as inclusive ReportDate bounds.
     */
    public List<ItemsSalesReport> getDayTransaction(String dateFrom,String dateTo,Boolean sameDate)
    {
        List<ItemsSalesReport> itemList = new ArrayList<ItemsSalesReport>();
        String selectQuery;
        String[] selectionArgs = null;
            if(sameDate) {
                selectQuery = "SELECT Code,SUM(Quantity),SUM(TotalValue) FROM " + TABLE_SALES + " WHERE " + CL_TRANS_DATE + "=?" + " GROUP BY " + KEY_CODE + " ORDER BY SUM(Quantity)" + " DESC";
                selectionArgs = new String[]{dateFrom};
            }
            else
            {
                //16-05-2016
                String dayFrom = dateFrom.substring(0, 2);
                String monthFrom = dateFrom.substring(3, 5);
                String yearFrom = dateFrom.substring(6, 10);

                String dayTo = dateTo.substring(0, 2);
                String monthTo = dateTo.substring(3, 5);
                String yearTo = dateTo.substring(6, 10);

                int from = Integer.parseInt(yearFrom + monthFrom + dayFrom);
                int to = Integer.parseInt(yearTo + monthTo + dayTo);

                selectQuery = "SELECT Code,SUM(Quantity),SUM(TotalValue) FROM " + TABLE_SALES + " WHERE (" + CL_TRANS_REPORTDATE + ">=" + from + " AND " + CL_TRANS_REPORTDATE + "<=" + to + ") " + "GROUP BY " + KEY_CODE + " ORDER BY SUM(Quantity)" + " DESC";
            }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ItemsSalesReport item = new ItemsSalesReport();
                // The item name comes from the newest Sales row for the code rather than from
                // stock, so items deleted since the sale still get a name; this costs one extra
                // query per group.
                item.setName(getSoldName(cursor.getString(0)));
                // SUM over the TEXT Quantity column still totals numbers, because SQLite converts
                // numeric text when summing.
                item.setQuantity(cursor.getInt(1));
                item.setPrice(cursor.getDouble(2));
                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }

    /**
     * Returns the distinct TransIDs reversed on one day or in an inclusive range, compared against
     * ReverseDate. dateFrom is always parsed, and dateTo only when sameDate is false.
     */
    public ArrayList<String> getDayReversals(String dateFrom,String dateTo,Boolean sameDate)
    {
        ArrayList<String> arrTrans = new ArrayList<String>();
        String selectQuery = "";
        //16-05-2016
        String dayFrom = dateFrom.substring(0, 2);
        String monthFrom = dateFrom.substring(3, 5);
        String yearFrom = dateFrom.substring(6, 10);

        // Same dd-MM-yyyy to yyyyMMdd conversion as getDayTransaction; ReverseDate must have been
        // stored in that form to match.
        int from = Integer.parseInt(yearFrom + monthFrom + dayFrom);
            if(sameDate)
            {
                selectQuery = "SELECT DISTINCT " + CL_TRANS_ID + " FROM " + TABLE_REVERSED_TRANSACTIONS + " WHERE " + CL_REVERSE_DATE + "=" + from;

            }
            else
            {
                //16-05-2016

                String dayTo = dateTo.substring(0, 2);
                String monthTo = dateTo.substring(3, 5);
                String yearTo = dateTo.substring(6, 10);

                int to = Integer.parseInt(yearTo + monthTo + dayTo);

                selectQuery = "SELECT DISTINCT " + CL_TRANS_ID + " FROM " + TABLE_REVERSED_TRANSACTIONS + " WHERE (" + CL_REVERSE_DATE + ">=" + from + " AND " + CL_REVERSE_DATE + "<=" + to + ")";
            }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                arrTrans.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrTrans;
    }

    // The name an item was last sold under: a deleted item is no longer in ItemQuantity
    private String getSoldName(String code) {
        // Sorting by id descending with LIMIT 1 picks the most recently inserted sale row for the
        // code; null comes back when no sale of it exists.
        String selectQuery = "SELECT " + KEY_NAME + " FROM " + TABLE_SALES + " WHERE " + KEY_CODE + "=? ORDER BY " + KEY_ID + " DESC LIMIT 1";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{code});
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }

    public List<ItemsSalesReport> getMonthTransaction(String MM_YYYY)
    {
        List<ItemsSalesReport> itemList = new ArrayList<ItemsSalesReport>();
        // SQLite substr is 1-based and, with no length, runs to the end. On a dd-MM-yyyy
        // TransDate, substr(..., 4) leaves MM-yyyy, so the argument must be in that exact form.
        String selectQuery = "SELECT "  + "Code,SUM(Quantity),SUM(TotalValue)" +  " FROM " + TABLE_SALES + " WHERE substr(" + CL_TRANS_DATE + ",4)=?" + " GROUP BY Code ORDER BY SUM(Quantity)" + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{MM_YYYY});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ItemsSalesReport item = new ItemsSalesReport();

                item.setName(getSoldName(cursor.getString(0)));
                item.setQuantity(cursor.getInt(1));
                item.setPrice(cursor.getDouble(2));
                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }

    public List<ItemsSalesReport> getYearTransaction(String YYYY)
    {
        List<ItemsSalesReport> itemList = new ArrayList<ItemsSalesReport>();
        // substr(..., 7) on dd-MM-yyyy leaves the four-digit year, so YYYY must be exactly that
        // text.
        String selectQuery = "SELECT "  + "Code,SUM(Quantity),SUM(TotalValue)" +  " FROM " + TABLE_SALES + " WHERE substr(" + CL_TRANS_DATE + ",7)=?" + " GROUP BY Code ORDER BY SUM(Quantity)" + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{YYYY});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ItemsSalesReport item = new ItemsSalesReport();

                item.setName(getSoldName(cursor.getString(0)));
                item.setQuantity(cursor.getInt(1));
                item.setPrice(cursor.getDouble(2));
                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }


    /**
     * Groups by date and code on a single date, so the row count is the number of distinct item
     * codes sold that day; a day with no sales gives 0.
     */
    public int getDayTransItemCount(String date){
        String countQuery = "SELECT " + CL_TRANS_DATE + "," + KEY_CODE + "," + "SUM(Quantity),SUM(TotalValue) FROM " + TABLE_SALES + " WHERE " + CL_TRANS_DATE + "=?" + " GROUP BY " + CL_TRANS_DATE + "," + KEY_CODE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{date});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Replaces the stored password with a new salted hash and returns the number of rows updated,
     * which is 0 for an unknown username. The username is written back unchanged.
     */
    public int modifyCredentials(String username,String password){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_USERNAME, username);
        values.put(USER_PASSWORD,hashPassword(password));
        // updating row
        return db.update(TABLE_USERS, values, USER_USERNAME + " = ?",
                new String[] {username});
    }

    // A password is stored as "PBKDF2WithHmacSHA1:salt:hash", never as plain text
    private static final String PW_HASH = "PBKDF2WithHmacSHA1";

    /**
     * Derives a 256-bit (32-byte) key with 10000 iterations; the checked GeneralSecurityException
     * is rethrown as an unchecked IllegalStateException.
     */
    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance(PW_HASH).generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new 16-byte random salt per call means the same password hashes to a different string each
     * time, so stored values can only be checked with checkPassword, not compared directly.
     * NO_WRAP keeps line breaks out, and the Base64 alphabet has no colon, so the three-field
     * split stays unambiguous.
     */
    private static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return PW_HASH + ":" + Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(pbkdf2(password, salt), Base64.NO_WRAP);
    }

    // Checks a typed password against a stored one; a row saved before hashing holds it plain
    public static boolean checkPassword(String password, String stored) {
        // Anything that does not split into exactly three fields with the algorithm name first is
        // treated as a plain stored password and compared directly.
        String[] parts = stored.split(":");
        if (parts.length != 3 || !parts[0].equals(PW_HASH))
            return stored.equals(password);
        // Recomputes the key with the stored salt and compares it to the stored key;
        // MessageDigest.isEqual takes the same time whatever byte first differs.
        return MessageDigest.isEqual(pbkdf2(password, Base64.decode(parts[1], Base64.NO_WRAP)), Base64.decode(parts[2], Base64.NO_WRAP));
    }

    /**
     * Stores a salted hash of the password, never the typed text. Nothing here rejects a username
     * that already exists; userExists answers that.
     */
    public void addUser(String name,String password,String type,String status){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_USERNAME, name);
        values.put(USER_PASSWORD,hashPassword(password));
        values.put(USER_ACCTYPE, type);
        values.put(USER_STATUS,status);

        // Inserting Row
        db.insert(TABLE_USERS, null, values);
    }

   /**
    * Changes only the account type (the username is rewritten with itself) and returns the number
    * of rows updated, 0 for an unknown user.
    */
   public int changeAccType(String name,String newType){
       SQLiteDatabase db = this.getWritableDatabase();

       ContentValues values = new ContentValues();
       values.put(USER_USERNAME, name);
       values.put(USER_ACCTYPE, newType);
       return db.update(TABLE_USERS, values, USER_USERNAME + " = ?",new String[] {name});
   }

    /**
     * Changes only the status value and returns the updated row count. The count methods below
     * match status on the literal Active and Inactive.
     */
    public int editUserStatus(String name,String newStatus){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_USERNAME, name);
        values.put(USER_STATUS,newStatus);

        // updating row
        return db.update(TABLE_USERS, values, USER_USERNAME + " = ?",    new String[] {name});
    }

    /**
     * True when at least one row has exactly this username; the match is parameterised, so any
     * characters in the name are taken literally.
     */
    public boolean userExists(String userName){
        boolean exist = false;
        String countQuery = "SELECT  * FROM " + TABLE_USERS +" WHERE " + USER_USERNAME + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{userName});
        int count = cursor.getCount();
        if(count > 0)
            exist =  true;
        else
            exist = false;

        cursor.close();
        return exist;
    }

    /**
     * Lists every user sorted by username. The password field carries the stored hash string, or
     * plain text for rows saved before hashing.
     */
    public List<credList> getAllUsers() {
        List<credList> itemList = new ArrayList<credList>();
        String selectQuery = "SELECT  * FROM " + TABLE_USERS + " ORDER BY " + USER_USERNAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                credList item = new credList();
                item.setUsername(cursor.getString(1));
                item.setPassword(cursor.getString(2));
                item.setAccType(cursor.getString(3));
                item.setAccStatus(cursor.getString(4));

                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }

    /**
     * COUNT always returns one row, so the loop reads it once; users with any status other than
     * Active are left out.
     */
    public int getActiveUsersCount(){
        int active = 0;
        String selectQuery = "SELECT COUNT(" + USER_USERNAME + ") FROM " + TABLE_USERS + " WHERE " + USER_STATUS + "= 'Active'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                active = Integer.parseInt(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return active;
    }

    public int getDisabledUsersCount(){
        int disabled = 0;
        String selectQuery = "SELECT COUNT(" + USER_USERNAME + ") FROM " + TABLE_USERS + " WHERE " + USER_STATUS + "= 'Inactive'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                disabled = Integer.parseInt(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return disabled;
    }

    /**
     * Counts Normal accounts whatever their status, unlike getAdminUsersCount, which also requires
     * Active.
     */
    public int getNormalUsersCount(){
        int normal = 0;
        String selectQuery = "SELECT COUNT(" + USER_USERNAME + ") FROM " + TABLE_USERS + " WHERE " + USER_ACCTYPE + "= 'Normal'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                normal = Integer.parseInt(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return normal;
    }

    /**
     * Counts only admins that are both Admin and Active.
     */
    public int getAdminUsersCount(){
        int admins = 0;
        String selectQuery = "SELECT COUNT(" + USER_USERNAME + ") FROM " + TABLE_USERS + " WHERE " + USER_ACCTYPE + "= 'Admin' AND " + USER_STATUS + "= 'Active'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                admins = Integer.parseInt(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return admins;
    }
    /**
     * Returns every row with that username, so the list is empty for an unknown user and can hold
     * more than one entry when names repeat.
     */
    public List<credList> getUserDetails(String userName) {
        List<credList> itemList = new ArrayList<credList>();
        String selectQuery = "SELECT  * FROM " + TABLE_USERS + " WHERE " + USER_USERNAME + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{userName});

        if (cursor.moveToFirst()) {
            do {
                credList item = new credList();
                item.setUsername(cursor.getString(1));
                item.setPassword(cursor.getString(2));
                item.setAccType(cursor.getString(3));
                item.setAccStatus(cursor.getString(4));

                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    /**
     * Maps Sales columns by position: 0 id, 1 TransID, 2 Code, 3 Name, 4 Quantity, 5 Price, 6
     * TotalValue, 7 AmountTendered, 8 Change, 9 TransDate, 10 ReportDate, 11 IssuedBy. An unknown
     * id gives an empty list.
     */
    public List<ItemSales> getTransactionDetails(int transId){
        List<ItemSales> itemList = new ArrayList<ItemSales>();
        String selectQuery = "SELECT * FROM " + TABLE_SALES + " WHERE " + CL_TRANS_ID + "=" + transId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ItemSales item = new ItemSales();
                item.setID(Integer.parseInt(cursor.getString(0)));
                item.setTransId(Integer.parseInt(cursor.getString(1)));
                item.setCode(cursor.getString(2));
                item.setName(cursor.getString(3));
                item.setQuantity(Integer.parseInt(cursor.getString(4)));
                item.setPrice(Double.parseDouble(cursor.getString(5)));
                item.setTotalValue(Double.parseDouble(cursor.getString(6)));
                item.setTendered(Double.parseDouble(cursor.getString(7)));
                item.setChange(Double.parseDouble(cursor.getString(8)));
                item.setDate(cursor.getString(9));
                item.setReportDate(cursor.getInt(10));
                item.setSalesPersonel(cursor.getString(11));

                itemList.add(item);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }

    /**
     * Follows the ReversedTransactions layout. TransDate and IssuedBy at 9 and 10 are not copied,
     * and ReverseDate at 13 is parsed as an integer.
     */
    public List<ItemSalesDelete> getReversedTransaction(int transId){
        List<ItemSalesDelete> itemList = new ArrayList<ItemSalesDelete>();
        String selectQuery = "SELECT * FROM " + TABLE_REVERSED_TRANSACTIONS + " WHERE " + CL_TRANS_ID + "=" + transId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ItemSalesDelete item = new ItemSalesDelete();
                item.setID(Integer.parseInt(cursor.getString(0)));
                item.setTransId(Integer.parseInt(cursor.getString(1)));
                item.setCode(cursor.getString(2));
                item.setName(cursor.getString(3));
                item.setQuantity(Integer.parseInt(cursor.getString(4)));
                item.setPrice(Double.parseDouble(cursor.getString(5)));
                item.setTotalValue(Double.parseDouble(cursor.getString(6)));
                item.setTendered(Double.parseDouble(cursor.getString(7)));
                item.setChange(Double.parseDouble(cursor.getString(8)));
                item.setRemarks(cursor.getString(11));
                item.setReversedBy(cursor.getString(12));
                item.setReverseDate(Integer.parseInt(cursor.getString(13)));

                itemList.add(item);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }

    /**
     * Completes a sale line by line: it sets stock to the current quantity minus the sold
     * quantity, inserts the Sales row, records the TransID and removes any parked copy of the
     * transaction. Each code must have a stock row, because the looked-up item is used without a
     * null check. Example: stock 10 with 3 sold leaves 7, and nothing stops it going below zero.
     */
    public void addItemSales(List<ItemSales> sales){
        SQLiteDatabase db = this.getWritableDatabase();

        for(int i = 0;i < sales.size();i++) {
            ContentValues values = new ContentValues();
            values.put(CL_TRANS_ID, sales.get(i).getTransId());
            values.put(KEY_CODE, sales.get(i).getCode());
            values.put(KEY_NAME, sales.get(i).getName());
            values.put(CL_QUANTITY, sales.get(i).getQuantity());
            values.put(CL_PRICE, sales.get(i).getPrice());
            values.put(CL_TOTAL_VALUE, sales.get(i).getTotalValue());
            values.put(CL_TENDERED, sales.get(i).getTendered());
            values.put(CL_CHANGE, sales.get(i).getChange());
            values.put(CL_SALES_PERSONEL, sales.get(i).getSalesPersonel());
            values.put(CL_TRANS_DATE, sales.get(i).getDate());
            values.put(CL_TRANS_REPORTDATE, sales.get(i).getReportDate());

            String code = sales.get(i).getCode();
            ItemQuantity searchResult = getSingleItem(code);
            int cQty = searchResult.getQuantity();
            int nQty = cQty - sales.get(i).getQuantity();

            changeQuantity(code,nQty);

            // Inserting Row
            db.insert(TABLE_SALES, null, values);

            ContentValues trans = new ContentValues();
            trans.put(TRANSID, sales.get(i).getTransId());
            db.insert(TABLE_CURR_TRANSID, null, trans);

            //Deleting saved item set.
            db.delete(TABLE_RESERVE_TRANSACTION, CL_TRANS_ID + " = ?",new String[]{String.valueOf(sales.get(i).getTransId())});


        }
    }

    /**
     * Scans every TransactionId row and returns the largest id plus one, so repeated rows from
     * multi-line sales do no harm. Example: rows 3, 5, 5 and 4 give 6, and an empty table gives 1.
     * Null ids are skipped.
     */
    public int getTransId() {
        int curr = 0;
       String selectQuery = "SELECT * FROM " + TABLE_CURR_TRANSID;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                    String id = cursor.getString(1);
                    if (id != null) {
                        curr = Math.max(curr, Integer.parseInt(id));
                    }

            } while (cursor.moveToNext());
        }
        int next = curr + 1;
        cursor.close();
        return next;
    }

    /**
     * Sets an absolute quantity, not a change, on every row with this code; a code with no row
     * updates nothing and raises no error.
     */
    public void changeQuantity(String code,int qty){
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = "Code=?";
        ContentValues args = new ContentValues();
        args.put(KEY_QUANTITY, qty);
        db.update(TABLE_QUANTITY, args, strFilter, new String[]{code});
    }

	 /**
	  * Inserts without checking for an existing code; getItemCountQuantity tells whether the code
	  * is already taken.
	  */
	 public void addItemQuantity(ItemQuantity quantity) {
		 SQLiteDatabase db = this.getWritableDatabase();
		 
	     ContentValues values = new ContentValues();
	     values.put(KEY_CODE, quantity.getCode()); 
	     values.put(KEY_NAME, quantity.getName()); 
	     values.put(KEY_QUANTITY, quantity.getQuantity());          
	     values.put(KEY_PRICE, quantity.getPrice()); 
	     
	     // Inserting Row
	     db.insert(TABLE_QUANTITY, null, values);	        
	 }

    /**
     * Appends every item in the list; existing rows are kept, so importing a code already present
     * gives two rows with that code.
     */
    public void importItems(List<ItemQuantity> quantity) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < quantity.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(KEY_CODE, quantity.get(i).getCode());
            values.put(KEY_NAME, quantity.get(i).getName());
            values.put(KEY_QUANTITY, quantity.get(i).getQuantity());
            values.put(KEY_PRICE, quantity.get(i).getPrice());
            // Inserting Row
            db.insert(TABLE_QUANTITY, null, values);
        }
    }

    /**
     * Returns the last matching row when a code is repeated, or null when there is none; callers
     * such as reverseTransaction rely on that null.
     */
    public ItemQuantity getSingleItem(String code) {
        ItemQuantity itemList = null;
        String selectQuery = "SELECT * FROM " + TABLE_QUANTITY + " WHERE " + KEY_CODE + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{code});

        if (cursor.moveToFirst()) {
            do {
                ItemQuantity item = new ItemQuantity();
                item.setID(cursor.getInt(0));
                item.setCode(cursor.getString(1));
                item.setName(cursor.getString(2));
                item.setQuantity(cursor.getInt(3));
                item.setPrice(cursor.getDouble(4));

                itemList = item;

            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }

    /**
     * Matches any name containing the text (LIKE with a % on each side, case-insensitive for ASCII
     * in SQLite). The list is never empty, because a miss yields one placeholder item.
     */
    public List<ItemQuantity> getItemByName(String name){
    	List<ItemQuantity> itemList = new ArrayList<ItemQuantity>();
        String selectQuery = "SELECT  * FROM " + TABLE_QUANTITY + " WHERE " + KEY_NAME + " LIKE ?";

    	SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + name + "%"});
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ItemQuantity item = new ItemQuantity();
				item.setID(Integer.parseInt(cursor.getString(0)));
                item.setCode(cursor.getString(1));
                item.setName(cursor.getString(2));
				item.setQuantity(cursor.getInt(3));
				item.setPrice(cursor.getDouble(4));
				itemList.add(item);
			} while (cursor.moveToNext());
		} else {
			// placeholder entry marking that nothing matched
			ItemQuantity item = new ItemQuantity();
			item.setID(-1);
			item.setCode(null);
            item.setName(null);
			// The placeholder carries id -1, quantity -1 and price -1.1 with null code and name,
			// values that no real row is expected to have.
			item.setQuantity(-1);
			item.setPrice(-1.1);
			itemList.add(item);
		}
		cursor.close();
		return itemList;
    }
    
    /**
     * Exact code match; unlike getItemByName, a miss returns an empty list.
     */
    public List<ItemQuantity> getItemByCode(String code){
    	List<ItemQuantity> itemList = new ArrayList<ItemQuantity>();
        String selectQuery = "SELECT  * FROM " + TABLE_QUANTITY + " WHERE " + KEY_CODE + " = ?";

    	SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{code});
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ItemQuantity item = new ItemQuantity();
				item.setID(Integer.parseInt(cursor.getString(0)));
                item.setCode(cursor.getString(1));
                item.setName(cursor.getString(2));
				item.setQuantity(cursor.getInt(3));
				item.setPrice(cursor.getDouble(4));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemList;
    }

    /**
     * DeletedItems has no quantity column, so quantity is set to 0 and price comes from index 3.
     */
    public List<ItemQuantity> getAllDeletedItems() {
        List<ItemQuantity> itemList = new ArrayList<ItemQuantity>();
        String selectQuery = "SELECT  * FROM " + TABLE_DELETED_ITEMS + " ORDER BY " + KEY_CODE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ItemQuantity item = new ItemQuantity();
                item.setID(Integer.parseInt(cursor.getString(0)));
                item.setCode(cursor.getString(1));
                item.setName(cursor.getString(2));
                item.setQuantity(0);
                item.setPrice(cursor.getDouble(3));
                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }

	 /**
	  * Every stock row sorted by code, with the same index mapping as getSingleItem.
	  */
	 public List<ItemQuantity> getAllItemsQuantity() {
		    List<ItemQuantity> itemList = new ArrayList<ItemQuantity>();
		    String selectQuery = "SELECT  * FROM " + TABLE_QUANTITY + " ORDER BY " + KEY_CODE;
	 
		    SQLiteDatabase db = this.getWritableDatabase();
		    Cursor cursor = db.rawQuery(selectQuery, null);
	 
		    if (cursor.moveToFirst()) {
		        do {
		            ItemQuantity item = new ItemQuantity();
                    item.setID(Integer.parseInt(cursor.getString(0)));
                    item.setCode(cursor.getString(1));
                    item.setName(cursor.getString(2));
                    item.setQuantity(cursor.getInt(3));
                    item.setPrice(cursor.getDouble(4));
		            itemList.add(item);
		        } while (cursor.moveToNext());
		    }

		    cursor.close();
		    return itemList;
		} 

    /**
     * Removes every stock row with this code; it does not record the item in DeletedItems, which
     * DeletedItemAdd does separately.
     */
    public void deleteQuantityItem(ItemQuantity item){
		    SQLiteDatabase db = this.getWritableDatabase();
		    db.delete(TABLE_QUANTITY, KEY_CODE + " = ?",
		            new String[] { String.valueOf(item.getCode()) });
    }

    /**
     * Writes code, name and quantity but leaves the price as stored; returns the number of rows
     * changed, 0 if the code is missing.
     */
    public int setItemQuantity(ItemQuantity item){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CODE, item.getCode());
        values.put(KEY_NAME, item.getName());
        values.put(KEY_QUANTITY, item.getQuantity());
        return db.update(TABLE_QUANTITY, values, KEY_CODE + " = ?",
                new String[]{item.getCode()});
    }

    /**
     * Writes code, name and price but leaves the quantity as stored; returns the updated row
     * count.
     */
    public int setItemPrice(ItemQuantity item){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CODE, item.getCode());
        values.put(KEY_NAME, item.getName());
        values.put(KEY_PRICE, item.getPrice());
        return db.update(TABLE_QUANTITY, values, KEY_CODE + " = ?",
                new String[]{item.getCode()});
    }

    /**
     * Overwrites all four item fields for the matching code and returns how many rows changed.
     */
    public int updateQuantity(ItemQuantity item) {
        SQLiteDatabase db = this.getWritableDatabase();
       
        ContentValues values = new ContentValues();
        values.put(KEY_CODE, item.getCode());
        values.put(KEY_NAME, item.getName());
        values.put(KEY_QUANTITY, item.getQuantity());
        values.put(KEY_PRICE, item.getPrice());

        // updating row
        return db.update(TABLE_QUANTITY, values, KEY_CODE + " = ?",
                new String[]{String.valueOf(item.getCode())});
    }

    public void deleteItem(ItemQuantity item){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_QUANTITY, KEY_CODE + " = ?",
                new String[] { String.valueOf(item.getCode()) });
    }

	 /**
	  * Number of stock rows with this exact code: 0 means the code is free, and more than 1 means
	  * it was inserted twice.
	  */
	 public int getItemCountQuantity(String code) {
		 String countQuery = "SELECT  * FROM " + TABLE_QUANTITY + " WHERE " + KEY_CODE + " = ?";
		 SQLiteDatabase db = this.getWritableDatabase();
		 Cursor cursor = db.rawQuery(countQuery, new String[]{code});
		 int count = cursor.getCount();		    
		 cursor.close();
		 return count;
	 }
	 /**
	  * Total number of stock rows, used by getLowInventoryItems for its empty-table check.
	  */
	 public int getAllItemCountQuantity(){
		    String countQuery = "SELECT  * FROM " + TABLE_QUANTITY;
		    SQLiteDatabase db = this.getWritableDatabase();
		    Cursor cursor = db.rawQuery(countQuery, null);
		    int count = cursor.getCount();		    
		    cursor.close();
		    return count;
     }

    /**
     * Only records the snapshot; the stock row must be removed with deleteItem or
     * deleteQuantityItem.
     */
    public void DeletedItemAdd(DeletedItem item) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CODE, item.getCode());
        values.put(KEY_NAME, item.getName());
        values.put(KEY_PRICE, item.getPrice());
        values.put(DEL_ITEMS_USER, item.getDeletedBy());
        values.put(DEL_ITEMS_DATE, item.getDateDeleted());

        // Inserting Row
        db.insert(TABLE_DELETED_ITEMS, null, values);
    }

    public void clearAudit(){
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every audit row.
        db.delete(TABLE_AUDIT_TRAIL, null,
                null);
    }

}
