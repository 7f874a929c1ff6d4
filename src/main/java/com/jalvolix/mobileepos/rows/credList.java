/*
 * Plain holder for one account, with username, password, account type and account status as
 * strings, each with a getter and setter and no checks on the values.
 */
package com.jalvolix.mobileepos.rows;

public class credList {

    //variables
    String _username;
    /**
     * Only the four-argument constructor and setPassword fill this field.
     */
    String _password;
    String _accType;
    String _accStatus;

    // Empty constructor
    public credList(){

    }
    // constructor
    public credList(String username, String password, String type, String status){
        this._username = username;
        this._password = password;
        this._accType = type;
        this._accStatus = status;
    }

    /**
     * Leaves _password unset, so getPassword returns null until setPassword is called; this form
     * fills only the fields the user list shows.
     */
    public credList(String username, String type, String status){
        this._username = username;
        this._accType = type;
        this._accStatus = status;
    }

    // getting username
    public String getUsername(){
        return this._username;
    }

    // setting username
    public void setUsername(String username){
        this._username = username;
    }

    // getting password
    public String getPassword(){
        return this._password;
    }

    // setting password
    public void setPassword(String password){
        this._password = password;
    }

    // getting acct type
    public String getAccType(){
        return this._accType;
    }

    // setting acct type
    public void setAccType(String type){
        this._accType = type;
    }

    // getting acct status
    public String getAccStatus(){
        return this._accStatus;
    }

    // setting acct status
    public void setAccStatus(String status){
        this._accStatus = status;
    }



}
