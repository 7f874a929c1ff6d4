/*
 * Pairs an item name with an integer quantity; the empty constructor leaves the name null and the
 * quantity 0 until the setters run.
 */
package com.jalvolix.mobileepos;

class itq {
	private String _item;
	private int _quantity;
	
	public itq(String item, int quantity){
		this._item = item;
		this._quantity = quantity;
	}
	
	public itq() {
		
	}
	
	public String getItem() {
		return this._item;
	}
	public void setItem(String item) {
		this._item = item;
	}
	
	public int getQuantity() {
		return this._quantity;
	}
	public void setQuantity(int quantity) {
		this._quantity = quantity;
	}
}
