package com.jalvolix.mobileepos.rows;

/**
 * One list row as display text: code, description, quantity and price. The three-value form,
 * used where no price is shown, leaves the price null.
 */
public class RowItemReceiveItems {

    private String code;
    private String desc;
    private String quantity;
    private String price;

    public RowItemReceiveItems(String code, String desc, String quantity, String price) {
        this.code = code;
        this.desc = desc;
        this.quantity = quantity;
        this.price = price;
    }

    public RowItemReceiveItems(String code, String desc, String quantity) {
        this.code = code;
        this.desc = desc;
        this.quantity = quantity;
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

    public String getPrice() {
        return price;
    }
}
