/*
 * Plain holder for a user's name, account type and account status; the no-argument constructor
 * leaves all three null so they can be filled through the setters.
 */
package com.jalvolix.mobileepos;

/* Holds a user's name, account type
 * and account status
 */

class UsersType {
	private String _username;
	private String _acc_type;
	private String _acc_status;

	/**
	 * Stores the values exactly as given, with no validation or trimming.
	 */
	public UsersType(String username, String acctype, String accstatus) {
		this._username = username;
		this._acc_type = acctype;
		this._acc_status = accstatus;
	}

	public UsersType() {

	}

	public String getUsername() {
		return this._username;
	}

	public void setUsername(String username) {
		this._username = username;
	}

	public String getAccType() {
		return this._acc_type;
	}

	public void setAccType(String accType) {
		this._acc_type = accType;
	}
	
	public String getAccStatus() {
		return this._acc_status;
	}

	public void setAccStatus(String accStatus) {
		this._acc_status = accStatus;
	}

}
