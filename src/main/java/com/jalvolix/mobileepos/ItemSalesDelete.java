/*
 * Holds one reversed sale line. It has the same code, name, quantity, price, total, tendered,
 * change and sales person fields as ItemSales, plus remarks, who reversed it and an integer
 * reverse date. It has no logic: values come in through the full constructor, or through the
 * setters after the empty one. _id is never filled by a constructor and stays 0 until setID.
 */
package com.jalvolix.mobileepos;

public class ItemSalesDelete {
	
    int _id;
    int _trans_id;
    String _code;
    String _name;
    int _quantity;
    /**
     * Money fields are boxed Double, so they stay null after the empty constructor, and unboxing
     * an unset one throws NullPointerException.
     */
    Double _price;
    Double _total_value;
	Double _tendered;
    Double _change;    
    String _sales_personel;
    String _remarks;
    /**
     * Its accessors are named getReversedBy and setReversedBy, not after the field.
     */
    String _reverseBy;
    /**
     * Stored as an int, unlike the text _date of ItemSales. No conversion between the two forms
     * happens here.
     */
    int _reverseDate;
    
     
    // constructor
    public ItemSalesDelete(int trans_id, String code, String name, int quantity,Double price, Double total_value,Double tendered,Double change,String salesPersonel, String remarks, String reverseBy, int reverseDate){
    	// Copies each argument to its field in order, and leaves _id at 0.
    	_trans_id = trans_id;
        _code = code;
        _name = name;
        _quantity = quantity;
        _price = price;
        _total_value = total_value;
        _tendered = tendered;        
        _change = change;        
        _sales_personel = salesPersonel;        
        _remarks = remarks; 
        _reverseBy = reverseBy;
        _reverseDate = reverseDate;        
    }
     
    // Empty constructor
    public ItemSalesDelete(){
         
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
    
    public String getRemarks(){
        return this._remarks;
    }
     
    public void setRemarks(String remarks){
        this._remarks = remarks;
    }
    
    public String getReversedBy(){
        return this._reverseBy;
    }
     
    public void setReversedBy(String reverseBy){
        this._reverseBy = reverseBy;
    }
    
    public int getReverseDate(){
        return this._reverseDate;
    }
     
 // setting reverse date
    public void setReverseDate(int reverseDate){
        this._reverseDate = reverseDate;
    }
}
