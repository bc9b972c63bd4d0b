/*
 * Screen that lists app entries. onCreate parses a raw XML resource into PicksData records, wraps
 * each in a PickItem, gives the list view a PicksAdapter and shows it fullscreen. loadPicksConfig
 * walks the XML with a pull parser, opening a record at each data start tag and storing it at the
 * matching end tag. openMarket tries the store app, then the web store page, then shows a toast,
 * with startActivitySafely making each attempt.
 */
package com.kk.locker.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.kk.locker.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PicksShowAllActivity extends Activity {

    /**
     * Filled in onCreate with one PickItem per parsed record, in config order.
     */
    ArrayList picksItems;
    private ArrayList picksData;
    /** LayoutInflater to use to inflate views. */
    protected LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar exists from Honeycomb on, so its background is set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.bg_actionbar));
        }
        LayoutInflater factory = LayoutInflater.from(this);
        
        // layoutInflater comes from the system service, while the layout itself is inflated
        // through factory.
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.picks_show_all_activity, null);
        ListView picksListView = (ListView) view.findViewById(R.id.picks_list_view);

        picksData = new ArrayList();

        // loadPicksConfig appends to picksData; after a parse error it holds only the records
        // completed before the error.
        loadPicksConfig(this, picksData);

        picksItems = new ArrayList();
        for (int i = 0; i < picksData.size(); i++) {
            PicksShowAllActivity$PicksData data = (PicksShowAllActivity$PicksData) picksData.get(i);
            picksItems.add(new PickItem(this, data.title, data.iconName, data.summaryName, data.marketUrl, data.packageName));
        }

        picksListView.setAdapter(new PicksAdapter(this, (byte) 0));
        setContentView(view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One back item, shown in the action bar when there is room; its click handler is a
        // FinishOnMenuClick given this activity.
        MenuItem menuItem = menu.add(getResources().getString(R.string.back));
        menuItem.setIcon(getResources().getDrawable(R.drawable.ic_menu_back));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setOnMenuItemClickListener(new FinishOnMenuClick(this));
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PicksShowAllActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PicksShowAllActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the raw resource picks_config, found by name at run time. Title, iconName, pkgName,
     * marketUrl and summaryName tags fill the current record from their text. Tags before the
     * first data tag are skipped, because the record is still null then. For example, two data
     * blocks, one for the named package while it is installed and one for another app, give a
     * single entry.
     */
    private static void loadPicksConfig(Context context, ArrayList data) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("picks_config", "raw", context.getPackageName());
        InputStream is = resources.openRawResource(id);
        if (is != null) {
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(is, "UTF-8");
                int eventType = parser.getEventType();
                PicksShowAllActivity$PicksData picksData = null;
                // Parse and I/O errors end the loop and are printed; the finally block closes the
                // stream in every case.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = parser.getName();
                            if (name != null) {
                                if (name.equals("data")) {
                                    picksData = new PicksShowAllActivity$PicksData();
                                } else if (name.equals("title")) {
                                    if (picksData != null) {
                                        picksData.title = parser.nextText();
                                    }
                                } else if (name.equals("iconName")) {
                                    if (picksData != null) {
                                        picksData.iconName = parser.nextText();
                                    }
                                } else if (name.equals("pkgName")) {
                                    if (picksData != null) {
                                        picksData.packageName = parser.nextText();
                                    }
                                } else if (name.equals("marketUrl")) {
                                    if (picksData != null) {
                                        picksData.marketUrl = parser.nextText();
                                    }
                                } else if (name.equals("summaryName")) {
                                    if (picksData != null) {
                                        picksData.summaryName = parser.nextText();
                                    }
                                }
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            if (parser.getName().equals("data")) {
                                if (picksData != null) {
                                    // An entry is dropped only when both hold: its package id
                                    // matches the named one and that package is installed. Any
                                    // other package is kept even if installed.
                                    if (!(TextUtils.equals(picksData.packageName, "com.kk.launcher") && isPackageInstalled(
                                            context, picksData.packageName))) {
                                        data.add(picksData);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Returns the package id with a referrer appended for known packages, else null. */
    static String getReferrerPackage(String packageName) {
        if (packageName != null) {
            if (packageName.equals("com.uc.browser.en")) {
                return "com.uc.browser.en&referrer=utm_source%3Dpartner%2540applock";
            }
            if (packageName.equals("com.UCMobile.intl")) {
                return "com.UCMobile.intl&referrer=utm_source%3Dpartner%2540applock";
            }
        }
        return null;
    }

    /** Opens the store page of a package, falling back to the web page. */
    static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        if (!startActivitySafely(context, intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setPackage(null);
            if (!startActivitySafely(context, intent)) {
                Toast.makeText(context, context.getString(2131296455), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tries startActivity, and on any exception retries with FLAG_ACTIVITY_NEW_TASK, which a
     * non-activity context needs. Returns true if either call succeeds and false if the retry
     * throws ActivityNotFoundException; other exceptions from the retry propagate.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        boolean result = false;
        try {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            result = true;
        } catch (ActivityNotFoundException exception) {
            result = false;
        }
        return result;
    }

    /**
     * getPackageInfo throws when the package is not installed, so any exception gives false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
