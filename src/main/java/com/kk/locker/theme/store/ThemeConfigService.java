/*
 * Fetches the theme store configuration in the background and caches it, together with theme
 * preview images, on storage. requestConfig starts the service with the last saved config version.
 * onHandleIntent downloads the JSON, stops if it is older than that version, then saves the new
 * version and the raw text. It then downloads each listed theme's preview into the icon folder.
 * readConfig and getIconPath let other code read those cached files back.
 */
package com.kk.locker.theme.store;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.kk.locker.util.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeConfigService extends IntentService {
   
    public ThemeConfigService() {
        super("ThemeConfigService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent==null)return;
        final String action = intent.getAction();
        if("com.kk.locker.ACTION_GET_THEME_CONFIG".equals(action)){
            try {
            int version = intent.getIntExtra("extra_theme_version", 0);
            // A "key_theme_config_address" preference overrides the built-in default address.
            String url = PreferenceManager.getDefaultSharedPreferences(this).getString("key_theme_config_address", "http://203.0.113.10/locker/theme/theme_config.txt");
            Bundle extras = new Bundle();
            String result = Transport.request(url, extras);
            JSONObject json = new JSONObject(result);
            int serverVersion = json.getInt("config_version");
            // Equal versions still proceed, so the config is rewritten and missing previews are
            // retried; with a stored 5, a server 5 continues and a server 4 stops.
            if(version>serverVersion)return;//忽略老版本配置
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // commit writes synchronously, which runs on the service's worker thread rather than
            // the UI thread.
            prefs.edit().putInt("extra_theme_version", serverVersion).commit();
            String configPath = getConfigPath();
            File configFile = new File(configPath);
            if(!configFile.exists()){
                configFile.getParentFile().mkdirs();
                configFile.createNewFile();
            }
            BufferedWriter writer = null;
            try{
                // FileWriter truncates the file, so it holds only the latest response.
                writer = new BufferedWriter(new FileWriter(configFile));
                writer.write(result);
                writer.flush();
            }finally{
                writer.close();
            }
                // An exception from the request, JSON parsing or file I/O ends the run silently,
                // and the version saved above is not rolled back.
                JSONArray themes = json.getJSONArray("themes");
                for(int i=0;i<themes.length();i++){
                    json = themes.getJSONObject(i);
                    // Each preview is named after the theme's package name, and downloadPreview
                    // skips any file that already exists.
                    downloadPreview(json.optString("theme_preview"), json.optString("package_name"));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Downloads one image and saves it as PNG at the icon path for name, returning the decoded
     * bitmap. It returns null when the path falls outside the icon folder, when the file already
     * exists, or when any step fails.
     */
    public static Bitmap downloadPreview(String src,String name) {
        Bitmap preview = null;
        InputStream is = null;
        OutputStream os = null;
        File previewFile = null;
        boolean created = false;
        try {
            String previewPath = getIconPath(name);
            previewFile = new File(previewPath);
            String iconDir = new File(getThemeDir() + "icon/").getCanonicalPath() + File.separator;
            // Canonical paths resolve any ".." in name, so a name such as "../x" that would leave
            // the icon folder is refused.
            if(!previewFile.getCanonicalPath().startsWith(iconDir))return null;
            if(previewFile.exists())return null;
            previewFile.getParentFile().mkdirs();
            // created records whether this call made the file, so only a file made here is deleted
            // on failure.
            created = previewFile.createNewFile();
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            is = connection.getInputStream();
            os = new FileOutputStream(previewFile);
            // decodeStream returns null for data that is not an image, and the empty file is then
            // removed below.
            preview = BitmapFactory.decodeStream(is);
            if(preview!=null)
            preview.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // Either stream may still be null if an earlier step failed; the resulting exception
            // is caught and ignored.
            try {
                is.close();
                is = null;
            } catch (Exception e) {
            }
            try {
                os.close();
                os = null;
            } catch (Exception e) {
            }
        }
        // A failed download or decode leaves no empty file, so a later call fetches it again.
        if(preview==null && created)
        previewFile.delete();
        return preview;
    }

    /**
     * Returns only the first line of the cached config, which is the whole response when the
     * server sends it on one line; a missing file throws.
     */
    public static String readConfig() throws IOException
    {
        final String configPath = getConfigPath();
        File configFile = new File(configPath);
        BufferedReader reader = null;
        try{
            reader = new BufferedReader(new FileReader(configFile));
           return reader.readLine();
        }finally{
            if(reader!=null)
            reader.close();
        }
    }
    
    public static String getIconPath(String file){
        return getThemeDir() + "icon/" + file;
    }
    
    private static String getConfigPath(){
        return getThemeDir()+"theme_config";
    }
    private static String getThemeDir(){
        return FileUtils.getBaseDirectory() + "/.theme/";
    }

    /**
     * Starts ThemeConfigService with the stored config version, or 0 if none is stored, so the
     * service can ignore an older server config.
     */
    public static void requestConfig(Context ctx){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        int version = prefs.getInt("extra_theme_version",0);
        Intent configIntent = new Intent(ctx,ThemeConfigService.class);
        configIntent.setAction("com.kk.locker.ACTION_GET_THEME_CONFIG");
        configIntent.putExtra("extra_theme_version", version);
        ctx.startService(configIntent);
    }
}
