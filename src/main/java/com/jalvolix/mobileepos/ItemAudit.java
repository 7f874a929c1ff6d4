/*
 * Holds one audit record: an integer date, an event text and a user name. Values are set through
 * the full constructor, or through the setters after the empty one.
 */
package com.jalvolix.mobileepos;

public class ItemAudit {
	int _date;
	String _event;
	String _user;
	
	public ItemAudit()
	{
	}
	
	public ItemAudit(int date, String event, String user)
	{
		_date = date;
		_event = event;
		_user = user;
	}

	public int getDate() {
		return _date;
	}

	public void setDate(int date) {
		this._date = date;
	}

	public String getEvent() {
		return _event;
	}

	public void setEvent(String event) {
		this._event = event;
	}

	public String getUser() {
		return _user;
	}

	public void setUser(String user) {
		this._user = user;
	}
	
	
}
