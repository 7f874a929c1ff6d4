/*
 * Holds one sold line of a sale: item code, name, quantity, unit price, sale total, amount
 * tendered, change, sales person, a text date and an integer report date. It has no logic: values
 * come in through one of three constructors or the setters, and go out through the getters. _id is
 * set only through setID, since no constructor fills it.
 */
package com.jalvolix.mobileepos;

public class ItemSales {
	
    int _id;
    int _trans_id;
    String _code;
    String _name;
    int _quantity;
    /**
     * Money fields are boxed Double, so any that are never set hold null rather than 0.0, and
     * unboxing them throws NullPointerException.
     */
    Double _price;
    Double _total_value;
	Double _tendered;
    Double _change;    
    String _sales_personel;    
    /**
     * _date is text while _reportdate is an int. Both are set separately and nothing here keeps
     * them consistent.
     */
    String _date;
    int _reportdate;
     
    // constructor
    public ItemSales(int trans_id, String code, String name, int quantity,Double price, Double total_value,Double tendered,Double change,String salesPersonel, String date, int reportdate){
    	// Fills every field except _id. Total, tendered and change are stored as given, not worked
    	// out from quantity and price.
    	_trans_id = trans_id;
        _code = code;
        _name = name;
        _quantity = quantity;
        _price = price;
        _total_value = total_value;
        _tendered = tendered;        
        _change = change;        
        _sales_personel = salesPersonel;        
        _date = date; 
        _reportdate = reportdate;        
    }
     
    // Empty constructor
    public ItemSales(){
         
    }
    
    public ItemSales(String date, String name, int quantity,Double price){
        
    	// Short form that sets only date, name, quantity and price. Code, total, tendered, change,
    	// sales person and report date stay null or 0.
    	_date = date;
        _name = name;
        _quantity = quantity;
        _price = price;
    }
     
    
    // getting ID
    public int getID(){
        return this._id;
    }
     
    // setting id
    public void setID(int id){
        this._id = id;
    }
    
    public int getTransId(){
        return this._trans_id;
    }
     
    public void setTransId(int trans_id){
        this._trans_id = trans_id;
    }
    
    public String getCode(){
        return this._code;
    }
     
    // setting code
    public void setCode(String code){
        this._code = code;
    }

    // getting name
    public String getName(){
        return this._name;
    }
     
    // setting name
    public void setName(String name){
        this._name = name;
    }
     
    // getting quantity
    public int getQuantity(){
        return this._quantity;
    }
     
    // setting quantity
    public void setQuantity(int quantity){
        this._quantity = quantity;
    }
    
    // getting total value
    public Double getTotalValue(){
        return this._total_value;
    }
     
    // setting total value
    public void setTotalValue(Double total_value){
        this._total_value = total_value;
    }
     
    // getting price per unit
    public Double getPrice(){
        return this._price;
    }
     
    // setting price per unit
    public void setPrice(Double price){
        this._price = price;
    }
    
    public Double getTendered(){
        return this._tendered;
    }
     
    public void setTendered(Double tendered){
        this._tendered = tendered;
    }
    
    public Double getChange(){
        return this._change;
    }
     
    public void setChange(Double change){
        this._change = change;
    }
    
    public String getSalesPersonel(){
        return this._sales_personel;
    }
     
    public void setSalesPersonel(String sales_personel){
        this._sales_personel = sales_personel;
    }
    
    public String getDate(){
        return this._date;
    }
     
 // setting date
    public void setDate(String date){
        this._date = date;
    }
    
    public int getReportDate(){
        return this._reportdate;
    }
     
 // setting report date
    public void setReportDate(int reportdate){
        this._reportdate = reportdate;
    }
}
