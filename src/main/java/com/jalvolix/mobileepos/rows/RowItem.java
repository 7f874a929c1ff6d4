package com.jalvolix.mobileepos.rows;

/**
 * One sale line as display text: code, description, quantity, unit price and extended price.
 */
public class RowItem {

    private String code;
    private String desc;
    private String quantity;
    private String unitPrice;
    private String extPrice;

    public RowItem(String code, String desc, String quantity, String unitPrice, String extPrice) {
        this.code = code;
        this.desc = desc;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.extPrice = extPrice;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getExtPrice() {
        return extPrice;
    }
}
