package com.rentario.gallerypro.bean;

public class Album {

    public String id;
    public String name;
    public long coverId;
    public int count;
    public String strImagePath;

}
