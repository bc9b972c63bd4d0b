/*
 * Shows the lock-screen themes in a grid, applies the one the user picks, and asks for an upgrade
 * before the paid built-in styles can be used. loadThemes fills one list in place with six
 * built-in styles and then any installed activities that answer the theme action. The grid's
 * adapter is built over that same list, so refreshList only has to notify it after the list or the
 * selection changes. Tapping a tile either shows the upgrade dialog or opens a menu for that
 * theme; applyTheme writes the choice to the preferences store. The current theme name, widget
 * host, widget manager and billing helper are static and shared by every instance, and
 * refreshThemes must run before findWidgetProvider or applyTheme can use the widget manager.
 */
package com.kk.locker.theme.store;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.kk.locker.R;
import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.IabHelper.OnIabPurchaseFinishedListener;
import com.kk.locker.billing.IabHelper.QueryInventoryFinishedListener;
import com.kk.locker.config.LockerAppWidgetHost;
import com.kk.locker.config.LockerApplication;
import com.kk.locker.dialog.CustomAlertDialog;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.setting.MainKKLockerSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ThemeInstalledView extends ThemeView implements AdapterView.OnItemClickListener {
	private GridView themeGridView;
	private ThemeListAdapter themeAdapter;
	/**
	 * Maps each theme's display name to its version number; it is filled alongside themeList in
	 * loadThemes and cleared on release.
	 */
	private HashMap themeIndexMap;
	/**
	 * Starts true so that the first refreshThemes builds the list and the adapter; later calls
	 * only redo the widget setup.
	 */
	private boolean needsReload = true;
	/**
	 * Holds the version numbers of the paid built-in styles, 1 to 5, which onItemClick compares
	 * against the tapped position.
	 */
	private List styleIdList = new ArrayList();
	/**
	 * Intent action that installed theme packages declare; loadThemes queries activities for it.
	 */
	private String themeAction = "com.kk.locker.theme.action";
	/**
	 * When true, onItemClick never shows the upgrade dialog and the adapter hides the downloaded
	 * badge.
	 */
	private boolean locked = false;
	/**
	 * The adapter reads this same list object, so clearing or refilling it changes what the grid
	 * shows once the adapter is notified.
	 */
	List themeList;
	Context context;

	public ThemeInstalledView(Context context, AttributeSet as) {
		super(context, as);
		this.context = context;
		// Replaces the static billing helper shared by all instances and inflates the flipper
		// layout as this view's children.
		setupBilling();
	}

	public ThemeInstalledView(Context context, AttributeSet as, int defStyle) {
		super(context, as, defStyle);
		this.context = context;
		setupBilling();
	}

	public ThemeInstalledView(Context context, boolean isLocked) {
		super(context);
		this.context = context;
		this.locked = isLocked;
		setupBilling();
	}

	@Override
	protected final void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		themeGridView = (GridView) findViewById(R.id.theme_gallery);
		themeGridView.setOnItemClickListener(this);
		themeIndexMap = new HashMap();
	}

	@Override
	public final void setThemeName(String currentThemeNameIn) {
		// A null name means the default style, so the field falls back to the normal string, but
		// super still receives the original argument, which may be null.
		currentThemeName = currentThemeNameIn;
		if (currentThemeNameIn == null) {
			currentThemeName = getResources().getString(R.string.normal);
		}
		super.setThemeName(currentThemeNameIn);
	}

	@Override
	protected final void refreshThemes() {
		super.refreshThemes();
		// Only the first call, or a call after needsReload is set again, rebuilds the list and
		// swaps in a new adapter; the old adapter is released before it is replaced.
		if (needsReload) {
			loadThemes();
			if (themeAdapter != null) {
				themeAdapter.release();
			}
			themeAdapter = new ThemeListAdapter(context, themeList, true, locked);
			themeGridView.setAdapter(themeAdapter);
			needsReload = false;
		}
		// Each call creates a new host with host id 1 and stores it, with the manager, in the
		// static fields that applyTheme and findWidgetProvider read.
		appWidgetHost = new LockerAppWidgetHost(context, 1);
		appWidgetManager = AppWidgetManager.getInstance(context);
		(new Thread(new WidgetProviderLookupRunnable(this))).start();
	}

	// Remembers the installed KK widget provider, if there is one
	static void findWidgetProvider(ThemeInstalledView view) {
		// Reads the static manager set in refreshThemes and keeps the first provider whose
		// component string matches; with no match, both fields keep their earlier values.
		for (AppWidgetProviderInfo info : appWidgetManager.getInstalledProviders()) {
			if (info.provider.toString().equals("ComponentInfo{com.kk.widget/com.kk.widget.WidgetProvider}")) {
				view.widgetProviderInfo = info;
				view.widgetBound = true;
				break;
			}
		}
	}

	@Override
	protected final void onHide() {
	}

	/**
	 * Refills the existing list object instead of replacing it, so the adapter that holds it sees
	 * the new contents. Built-in entries have no package name, are matched against
	 * currentThemeName by display name, and sit at list indices equal to their versions 0 to 5.
	 */
	private void loadThemes() {
		if (themeList != null) {
			themeList.clear();
		} else {
			themeList = new ArrayList();
		}
		if (themeIndexMap == null) {
			themeIndexMap = new HashMap();
		} else {
			themeIndexMap.clear();
		}
		ThemeDataBeans data = new ThemeDataBeans();
		data.name = getResources().getString(R.string.normal);
		data.selected = isCurrentTheme(data.name);
		// Built-in previews name drawable resources of this app, which the adapter looks up by
		// name.
		data.previewPath = "style_kitkat";
		// The normal style is neither marked downloaded nor added to styleIdList, so tapping it
		// never brings up the upgrade dialog.
		data.version = 0;
		themeList.add(data);
		themeIndexMap.put(data.name, Integer.valueOf(0));
		ThemeDataBeans android_l_data = new ThemeDataBeans();
		android_l_data.name = getResources().getString(R.string.android_l);
		android_l_data.selected = isCurrentTheme(android_l_data.name);
		android_l_data.downloaded = true;
		android_l_data.previewPath = "style_android_l";
		android_l_data.version = 1;
		themeList.add(android_l_data);
		themeIndexMap.put(android_l_data.name, Integer.valueOf(1));
		styleIdList.add(Integer.valueOf(android_l_data.version));
		
		ThemeDataBeans htc_data = new ThemeDataBeans();
		htc_data.name = getResources().getString(R.string.style_htc);
		htc_data.selected = isCurrentTheme(htc_data.name);
		htc_data.downloaded = true;
		htc_data.previewPath = "style_htc";
		htc_data.version = 2;
		themeList.add(htc_data);
		themeIndexMap.put(htc_data.name, Integer.valueOf(2));
		styleIdList.add(Integer.valueOf(htc_data.version));
		
		ThemeDataBeans ios_data = new ThemeDataBeans();
		ios_data.name = getResources().getString(R.string.style_ios);
		ios_data.selected = isCurrentTheme(ios_data.name);
		ios_data.downloaded = true;
		ios_data.previewPath = "style_ios";
		ios_data.version = 3;
		themeList.add(ios_data);
		themeIndexMap.put(ios_data.name, Integer.valueOf(3));
		styleIdList.add(Integer.valueOf(ios_data.version));
		
		ThemeDataBeans kkwidget_data = new ThemeDataBeans();
		kkwidget_data.name = getResources().getString(R.string.style_kk_widget);
		kkwidget_data.selected = isCurrentTheme(kkwidget_data.name);
		kkwidget_data.downloaded = true;
		kkwidget_data.previewPath = "style_l_kkwidget";
		kkwidget_data.version = 4;
		themeList.add(kkwidget_data);
		themeIndexMap.put(kkwidget_data.name, Integer.valueOf(4));
		styleIdList.add(Integer.valueOf(kkwidget_data.version));
		
		ThemeDataBeans weather_data = new ThemeDataBeans();
		weather_data.name = getResources().getString(R.string.style_weather);
		weather_data.selected = isCurrentTheme(weather_data.name);
		weather_data.downloaded = true;
		weather_data.previewPath = "style_l_weather";
		weather_data.version = 5;
		themeList.add(weather_data);
		themeIndexMap.put(weather_data.name, Integer.valueOf(5));
		styleIdList.add(Integer.valueOf(weather_data.version));
		// If the package query fails, even by running out of memory, the list keeps the entries
		// added so far.
		try {
			PackageManager pkgManager = context.getPackageManager();
			Intent themeIntent = new Intent(themeAction);
			List list = pkgManager.queryIntentActivities(themeIntent, 0);
			addInstalledThemes(pkgManager, list);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	private void addInstalledThemes(PackageManager pkgManager, List list) {
		// Installed themes continue the numbering after the built-ins: with six built-ins, the
		// first resolved activity gets version 6 and the second gets 7.
		int startVersion = themeList.size();
		for (int i = 0; i < list.size(); ++i) {
			ResolveInfo info = (ResolveInfo) list.get(i);
			ThemeDataBeans themeDataBeans = new ThemeDataBeans();
			themeDataBeans.packageName = info.activityInfo.packageName;
			themeDataBeans.name = info.activityInfo.loadLabel(pkgManager).toString();
			// Installed themes are matched by package name, which is what restoreSelection stores
			// in the custom case.
			themeDataBeans.selected = isCurrentTheme(themeDataBeans.packageName);
			themeDataBeans.version = i + startVersion;
			boolean exists = false;
			for (Iterator iterator = themeList.iterator(); iterator.hasNext();) {
				ThemeDataBeans theme = (ThemeDataBeans) iterator.next();
				// Entries already present under the same package are skipped, so one package with
				// several theme activities appears once.
				if (TextUtils.equals(theme.packageName, themeDataBeans.packageName)) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				themeList.add(themeDataBeans);
				themeIndexMap.put(themeDataBeans.name, Integer.valueOf(themeDataBeans.version));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		boolean isDebug = 0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
		
		// Outside debug builds, the built-in styles ask for an upgrade unless unlocked
		if (!isDebug) {
			Iterator iterator = styleIdList.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				} else {
					Integer integer = (Integer) iterator.next();
					int styleId = integer.intValue();
					// Positions are compared with style versions, which match the built-ins at
					// indices 1 to 5; a match while locked is false shows the upgrade dialog and
					// returns before the menu opens.
					if (styleId == position && !locked) {
						final CustomAlertDialog dialog = new CustomAlertDialog(getContext());
						dialog.setMessage(R.string.theme_billing_tips);
						dialog.setTitleText(R.string.action_prime);

						dialog.setNegativeButton(R.string.action_upgrade, new DialogConfirmListener(this, dialog));
						dialog.show();

						return;
					}
				}
			}
		}
		
		alertDialog = new CustomAlertDialog(context);
		// Built-in entries give a null package name here.
		String packageName = ((ThemeDataBeans) themeList.get(position)).packageName;
		String themeName = ((ThemeDataBeans) themeList.get(position)).name;

		ListView listView = new ListView(context);
		List list = new ArrayList();
		// Rows are preview, settings and share, plus delete when allowed; ThemeItemClickListener
		// receives the position, package and name of the tapped theme.
		list.add(context.getString(R.string.setting_title_preview));
		list.add(context.getString(R.string.action_setting));
		list.add(context.getString(R.string.theme_share));
		// The built-in styles at positions 0 to 5 and this app's own package never get a delete entry.
		if (position != 0 && position != 1 && position != 2 && position != 3 && position != 4 && position != 5 && !TextUtils.equals(context.getPackageName(), packageName)) {
			list.add(context.getString(R.string.theme_delete));
		}
		
		DialogListAdapter dlAdapter = new DialogListAdapter(context, list);
		listView.setAdapter(dlAdapter);
		alertDialog.setCustomView(listView);
		listView.getLayoutParams().width = 320;
		listView.setOnItemClickListener(new ThemeItemClickListener(this, position, packageName, themeName));

		alertDialog.show();
	}

	boolean widgetBound = false;
	AppWidgetProviderInfo widgetProviderInfo = null;
	private final String widgetComponentName = "ComponentInfo{com.kk.widget/com.kk.widget.WidgetProvider}";

	/**
	 * Static, so every instance shares one purchase listener and one helper, and the most recently
	 * constructed view's helper is the one in use.
	 */
	static IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener();
	static IabHelper iabHelper;
	IabHelper.QueryInventoryFinishedListener inventoryListener = new InventoryQueryListener(this);
	
	/**
	 * Creates the billing helper and starts its setup, with SetupFinishedListener holding this
	 * view; the layout inflation sits here because every constructor calls this method.
	 */
	private void setupBilling(){
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		iabHelper = new IabHelper(context, base64EncodedPublicKey);
		iabHelper.enableDebugLogging(false);

		iabHelper.startSetup(new SetupFinishedListener(this));
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.flipper, this, true);
	}
	
	/**
	 * Starts the purchase of the prime feature only when billing is supported, and otherwise shows
	 * a toast; the view's context is cast to an Activity for the purchase flow.
	 */
	public final void purchaseFeature() {
		if(MainKKLockerSettingActivity.isIabSupported(LockerApplication.getAppContext())){
		    try{
		      iabHelper.launchPurchaseFlow((Activity) context, "kklocker_prime_feature", 65586, purchaseListener, "");
		    }catch (IllegalStateException e) {
		        Toast.makeText(LockerApplication.getAppContext(), R.string.iab_billing_error, Toast.LENGTH_SHORT).show();
		    } catch (NullPointerException e) {
		          // After a NullPointerException the flow is tried once more from
		          // ThemeTabActivity's instance, and the error toast is shown as well.
		          try {
		        	  iabHelper.launchPurchaseFlow(ThemeTabActivity.getInstance(), "kklocker_prime_feature", 65586, purchaseListener, "");

		          } catch (Exception e1) {
		        	  Toast.makeText(LockerApplication.getAppContext(), R.string.iab_billing_error, Toast.LENGTH_SHORT).show();
		          }
		        Toast.makeText(LockerApplication.getAppContext(), R.string.iab_billing_error, Toast.LENGTH_SHORT).show();
		    }catch(InflateException e){
		    	
		    }
		}else {
			Toast.makeText(LockerApplication.getAppContext(), R.string.iab_not_support_tips, Toast.LENGTH_SHORT).show();
		}
		
	}

	// Marks the chosen theme as selected and stores it in the preferences
	static void applyTheme(ThemeInstalledView view, int position) {
		// Does nothing if the theme is already selected; otherwise it clears every selected flag
		// so that only the chosen entry stays selected.
		ThemeDataBeans theme = (ThemeDataBeans) view.themeList.get(position);
		if (theme != null && !theme.selected) {
			for (int index = 0; index < view.themeList.size(); index++) {
				((ThemeDataBeans) view.themeList.get(index)).selected = false;
			}
			((ThemeDataBeans) view.themeList.get(position)).selected = true;
			// For installed themes this becomes the package name that isCurrentTheme compares
			// against; for built-ins it becomes null.
			currentThemeName = ((ThemeDataBeans) view.themeList.get(position)).packageName;
			String themeName = ((ThemeDataBeans) view.themeList.get(position)).name;
			// Display names containing style are replaced by the value at the same position in
			// theme_style_values, with kitkat stored as normal; tapping position 3, for example,
			// stores element 3 of that array.
			if (themeName.contains("style")) {
				themeName = view.getResources().getStringArray(R.array.theme_style_values)[position];
				if (themeName != null && themeName.equals("kitkat")) {
					themeName = "normal";
				}
			}
			// An installed theme is stored as the custom marker plus its package name under a
			// second key, which restoreSelection reads back.
			if (((ThemeDataBeans) view.themeList.get(position)).packageName != null) {
				PreferencesUtil.updatePreference(view.context, PreferencesUtil.createKeyValues("key_locker_theme", "custom"), "preferences_key = ? ",
						new String[] { "key_locker_theme" });
				PreferencesUtil.updatePreference(view.context,
						PreferencesUtil.createKeyValues("key_locker_custom_theme", ((ThemeDataBeans) view.themeList.get(position)).packageName),
						"preferences_key = ? ", new String[] { "key_locker_custom_theme" });
			} else if (themeName.equals("l_kk_widget")) {
				boolean widgetReady;
				// The widget style needs a bound app widget id before it can be used
				if (Integer.parseInt(PreferencesUtil.getPreference(view.context, SQLiteStore.columns, "preferences_key = ? ",
						new String[] { "key_l_kk_widget_theme_widget_id" }, null)) == 0) {
					// A stored id of 0 means no widget is bound yet, so a new id is taken from the
					// static host.
					widgetId = appWidgetHost.allocateAppWidgetId();
					// When the system will not bind the widget without asking, the bind screen
					// starts with request code 1 and the theme keys stay unchanged for now; this
					// needs widgetProviderInfo from the background scan and a ThemeTabActivity
					// context.
					if (!appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, view.widgetProviderInfo.provider)) {
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, view.widgetProviderInfo.provider);
						((ThemeTabActivity) view.context).startActivityForResult(intent, 1);
						widgetReady = false;
					} else if (widgetId != 0) {
						// The bound id is saved so that later selections of this style skip
						// binding.
						PreferencesUtil.updatePreference(view.context,
								PreferencesUtil.createKeyValues("key_l_kk_widget_theme_widget_id", String.valueOf(widgetId)),
								"preferences_key = ? ", new String[] { "key_l_kk_widget_theme_widget_id" });
						widgetReady = true;
					} else {
						widgetReady = false;
					}
				} else {
					widgetReady = true;
				}
				if (widgetReady) {
					PreferencesUtil.updatePreference(view.context, PreferencesUtil.createKeyValues("key_locker_theme", themeName), "preferences_key = ? ",
							new String[] { "key_locker_theme" });
					PreferencesUtil.updatePreference(view.context, PreferencesUtil.createKeyValues("key_locker_custom_theme", ""), "preferences_key = ? ",
							new String[] { "key_locker_custom_theme" });
				}
			} else {
				// Plain built-in styles store their style value and empty the custom package key.
				PreferencesUtil.updatePreference(view.context, PreferencesUtil.createKeyValues("key_locker_theme", themeName), "preferences_key = ? ",
						new String[] { "key_locker_theme" });
				PreferencesUtil.updatePreference(view.context, PreferencesUtil.createKeyValues("key_locker_custom_theme", ""), "preferences_key = ? ",
						new String[] { "key_locker_custom_theme" });
			}
			// Only redraws the cells from the updated selected flags; nothing is reloaded.
			view.refreshList();
		}
	}
	
	final void refreshList(){
		if (themeAdapter != null) {
			themeAdapter.notifyDataSetChanged();
		}
	}
	
	private static boolean isCurrentTheme(String themeName) {
		// One string serves both kinds of entry: built-ins pass display names and installed themes
		// pass package names.
		return TextUtils.equals(themeName, currentThemeName);
	}
	CustomAlertDialog alertDialog;

	@Override
	public final void restoreSelection() {
		// The preference is read only when no name is cached; normal, android_l, htc, ios and
		// l_kk_widget become their display strings and custom becomes the stored package name, so
		// isCurrentTheme can match list entries, while any other value is kept as stored.
		if (currentThemeName == null) {
			currentThemeName = PreferencesUtil.getPreference(context, SQLiteStore.columns, "preferences_key = ? ", new String[] { "key_locker_theme" }, null);
			if (currentThemeName != null) {
				if (currentThemeName.equals("normal")) {
					currentThemeName = getResources().getString(R.string.normal);
				} else if (currentThemeName.equals("android_l")) {
					currentThemeName = getResources().getString(R.string.android_l);
				} else if(currentThemeName.equals("htc")){
					currentThemeName = getResources().getString(R.string.style_htc);
				}  else if(currentThemeName.equals("ios")){
					currentThemeName = getResources().getString(R.string.style_ios);
				}  else if(currentThemeName.equals("custom")){
					currentThemeName = PreferencesUtil.getPreference(context, SQLiteStore.columns, "preferences_key = ? ", new String[] { "key_locker_custom_theme" }, null);
				}else if (currentThemeName.equals("l_kk_widget")) {
					currentThemeName = getResources().getString(R.string.style_kk_widget);
				}
			}
		}
		// The list is rebuilt so that the selected flags follow the restored name before the grid
		// is notified.
		loadThemes();
		refreshList();
	}

	@Override
	protected final void release() {
		super.release();
		try{
		// Disposes and clears the helper shared by all instances; any exception thrown while
		// disposing is ignored.
		if(iabHelper != null){
			iabHelper.dispose();
		}
		iabHelper = null;
		}catch(Exception e){
			
		}
		// With needsReload false, a later refreshThemes does not rebuild the list or the adapter.
		needsReload = false;
		// Requires refreshThemes to have created the adapter.
		themeAdapter.release();
		themeList.clear();
		themeIndexMap.clear();
		
	}
	
	/**
	 * Holds a display name for a built-in style or a package name for an installed theme.
	 */
	public static String currentThemeName;

	public static AppWidgetHost appWidgetHost;
	static AppWidgetManager appWidgetManager;
	/**
	 * App widget id used by the widget style; 0 means none has been allocated.
	 */
	public static int widgetId = 0;
}
