package com.jalvolix.mobileepos;

/**
 * One removed stock item as written to the DeletedItems table, with who removed it and when
 * (the date as rwdate gives it).
 */
public class DeletedItem {
	
    String _code;
    String _name;
    double _price;
    String _deleted_by;
    int _date_deleted;
     
    // constructor
    public DeletedItem(String code, String name, double price, String deletedBy, int dateDeleted){
        _code = code;
        _name = name;
        _price = price;
        _deleted_by = deletedBy;
        _date_deleted = dateDeleted;
    }
    
    public String getCode(){
        return this._code;
    }

    // getting name
    public String getName(){
        return this._name;
    }
     
    // getting price per unit
    public double getPrice(){
        return this._price;
    }
    
    public String getDeletedBy(){
        return this._deleted_by;
    }
    
    public int getDateDeleted(){
        return this._date_deleted;
    }
}
