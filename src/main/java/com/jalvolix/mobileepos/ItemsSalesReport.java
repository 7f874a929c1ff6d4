package com.jalvolix.mobileepos;

/**
 * One line of a sales report: an item's name, the quantity sold and the summed total value.
 * _date is never set by the report queries.
 */
public class ItemsSalesReport {
	String _date;
	String _name;
	int _quantity;
	double _price;

	public void setName(String name) {
		this._name = name;
	}

	public void setQuantity(int quantity) {
		this._quantity = quantity;
	}

	public void setPrice(double price) {
		this._price = price;
	}
}
