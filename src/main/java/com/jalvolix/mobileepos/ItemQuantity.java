package com.jalvolix.mobileepos;

/**
 * One stock item of the ItemQuantity table. The fields are package-visible, and the setters do no
 * validation.
 */
public class ItemQuantity {
	
    int _id;
    String _code;
    String _name;
    int _quantity;
    double _price;
     
    // Empty constructor
    public ItemQuantity(){
         
    }
    
    // constructor
    public ItemQuantity(String code, String name, int quantity, double price){
        _code = code;
        _name = name;
        _quantity = quantity;
        _price = price;
    }
    
    /**
     * Form for a quantity update. The price stays 0.
     */
    public ItemQuantity(String code, String name, int quantity){
        _code = code;
        _name = name;
        _quantity = quantity;
    }
     
    // setting id
    public void setID(int id){
        this._id = id;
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
     
    // getting price per unit
    public double getPrice(){
        return this._price;
    }
     
    // setting price per unit
    public void setPrice(double price){
        this._price = price;
    }
}
