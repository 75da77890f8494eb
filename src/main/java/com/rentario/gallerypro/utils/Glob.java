package com.rentario.gallerypro.utils;

import com.rentario.gallerypro.bean.Album;

import java.util.ArrayList;

public class Glob {

    // Filled by Filewalker in the background, then copied into the hidden files grids
    public static ArrayList<Album> fileList = new ArrayList<>();
    // Index the viewer or the player opens at
    public static int intViewPagerPosition;
    // Raised on each album opened
    public static int intCount;
    // Which action the directory chooser runs
    public static boolean blnMove;
    public static boolean blnCopy;
    // Folder under external storage that unhidden and edited files go to
    public static String app_name = "GalleryPro";
    // Folders under external storage for hidden files: each starts with "/" since callers append
    // it to the storage path, and is a dot-folder so that the media scanner leaves it out
    public static String strHiddenImageFolderName = "/.GalleryProHiddenImages";
    public static String strHiddenVideoFolderName = "/.GalleryProHiddenVideos";
    // Keys of the intent extras that carry an image's path
    public static String cropImageUri = "cropImageUri";
    public static String strImageEffectUri = "strImageEffectUri";
}
