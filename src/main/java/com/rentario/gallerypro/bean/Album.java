package com.rentario.gallerypro.bean;

public class Album {

    public String id;
    public String name;
    public long coverId;
    // The file that makes the album counts as its first
    public int count = 1;
    public String strImagePath;

}
