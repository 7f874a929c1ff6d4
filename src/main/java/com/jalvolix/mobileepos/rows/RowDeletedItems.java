package com.jalvolix.mobileepos.rows;

/**
 * One deleted item as display text: code, description and price.
 */
public class RowDeletedItems {

    private String code;
    private String desc;
    private String price;

    public RowDeletedItems(String code, String desc, String price) {
        this.code = code;
        this.desc = desc;
        this.price = price;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
