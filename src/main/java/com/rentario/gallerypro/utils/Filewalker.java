package com.rentario.gallerypro.utils;

import com.rentario.gallerypro.bean.Album;

import java.io.File;

public class Filewalker {

    /**
     * Adds every file under path, subfolders included, to Glob.fileList. A folder that does not
     * exist gives nothing.
     */
    public void walk(String path) {
        File[] list = new File(path).listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                walk(f.getAbsolutePath());
            } else {
                Album album = new Album();
                album.strImagePath = f.getAbsolutePath();
                album.name = f.getName();
                Glob.fileList.add(album);
            }
        }
    }
}
