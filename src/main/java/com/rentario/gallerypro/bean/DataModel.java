/*
 * Holds the icon resource and label of one drawer row, as MainActivity2 builds them.
 */
package com.rentario.gallerypro.bean;

public class DataModel {

    public int icon;
    public String name;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
