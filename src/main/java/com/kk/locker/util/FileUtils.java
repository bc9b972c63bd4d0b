/*
 * Builds paths under a KKLock folder at the root of external storage, and creates the wallpapers
 * folder on request.
 */
package com.kk.locker.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * Built once when the class loads, from the storage path at that time.
	 */
	public static final String themeIconDir = getBaseDirectory()
			+ ".Theme/icon";
	/**
	 * Returns the app's base folder on external storage.
	 */
	public static String getBaseDirectory() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		sb.append("/KKLock/");
		return sb.toString();
	}


    public static File getWallpapersDir(){
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtils.getBaseDirectory());
        sb.append(".Wallpapers/");
        File dir = new File(sb.toString());
        if(!dir.exists()){
            // mkdir creates only this last folder and not a missing KKLock parent; its result is
            // not checked and the File is returned either way.
            dir.mkdir();
        }
        return dir;
    }

}
