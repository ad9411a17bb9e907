package com.os.bdauction.pojo;

/**
 * One name/value line of an auction's product properties (AucDetail.properties). JSON fields:
 * name, value. A value of "None" is not shown.
 */
public class ProductProperty {
    private String name = "";
    private String value = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ProductProperty{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
