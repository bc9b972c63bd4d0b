/*
 * Shows a list of shortcut entries and lets the user pick one, either as a lock-screen shortcut
 * (purpose 0) or as the alarm app (purpose 1). Each resume starts a fresh LoadAppsTask and binds a
 * new AppListAdapter to appInfos. Tapping a row goes through ItemClick, which keeps the entries'
 * selected flags and the radio buttons in step. The Set button hands off to ConfirmClickListener,
 * which reads selectedInfo, purpose and ready from this activity, and Cancel just finishes.
 */
package com.kk.locker.config.TriggerManger;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kk.locker.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChoseAppActivity extends Activity {

    public static String EXTRA_CHOSE_APP = "CHOSE_APP";
    String chosenPackage;
    ShortcutInfo selectedInfo;

    private ListView listView;
 
    private LinearLayout buttonBar;

    AppListAdapter adapter;

    private LoadAppsTask loadTask;
    boolean ready;

    ProgressDialog progressDialog;
    RadioButton lastCheckedButton;
    ArrayList appInfos;
    
    /**
     * Set from the chose_app_for_what extra in onCreate; it is 0 when the extra is missing.
     */
    int purpose = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        purpose = getIntent().getIntExtra("chose_app_for_what", 0);
        
		ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_background_textured_locker));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        
        setContentView(R.layout.chose_app);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.layer_loading));
        progressDialog.show();
        
        TextView chosemsg = (TextView) findViewById(R.id.chose_text_view);
        if ( purpose == 0) {
        	chosemsg.setText(R.string.chose_app_msg);
        } else if (purpose == 1) {
        	chosemsg.setText(R.string.choose_alarm);
        }
        
        this.listView = (ListView) findViewById(R.id.listView);
        buttonBar = (LinearLayout) findViewById(R.id.ButtonContainer);
        buttonBar.setVisibility(View.VISIBLE);
        
        Button buttonSet = (Button) findViewById(R.id.SetButton);
        if( purpose == 1) {
        	buttonSet.setText(R.string.choose_alarm_ok);
        }
        buttonSet.setOnClickListener(new ConfirmClickListener(this));
        
        Button buttonCancel = (Button) findViewById(R.id.CancelButton);
        buttonCancel.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        MobclickAgent.onPageStart("ChoseAppActivity");
        MobclickAgent.onResume(this);
        
        Intent intent = getIntent();
        chosenPackage = intent.getStringExtra( EXTRA_CHOSE_APP);
        
        // The adapter created below holds this same list object rather than a copy.
        appInfos = new ArrayList();
        
        // A task left by an earlier resume is cancelled before the new one starts.
        if (loadTask != null) {
            loadTask.cancel( true);
        }
        loadTask = new LoadAppsTask( this);
        loadTask.execute();
        
        adapter = new AppListAdapter( this, appInfos);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Ends the analytics page and session opened in onResume.
        MobclickAgent.onPageEnd("ChoseAppActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        chosenPackage = null;
        
        loadTask.cancel( true);
        loadTask = null;
        
        // release() also clears appInfos, because the adapter holds that same list.
        adapter.release();
        adapter = null;
    }
    
    public void ItemClick(View view) {
		// On the first tap, the row bound as selected is taken as the previous choice, so its
		// button gets unchecked below.
		if (lastCheckedButton == null) {
			lastCheckedButton = adapter.getSelectedButton();
		}

		selectedInfo = (ShortcutInfo) view.getTag();
		// The choice is kept in the entries too, so every row shown or rebound later shows it.
		for (Object info : appInfos) {
			((ShortcutInfo) info).selected = (info == selectedInfo);
		}
		adapter.notifyDataSetChanged();

		// The clicked row's button is checked directly and the previous one unchecked, so the
		// change shows at once.
		RadioButton btn = (RadioButton) view.findViewById(R.id.select);
		btn.setChecked(true);
		if (lastCheckedButton != null && lastCheckedButton != btn) {
			lastCheckedButton.setChecked(false);
		}
		lastCheckedButton = btn;
	}
}
