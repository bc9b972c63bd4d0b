/*
 * Edits the lock screen's shortcut ring without touching the stored configuration until save. The
 * slot count lives in the static shortcutCount: it is loaded from ShortcutConfig in onCreate and
 * written back only after the view has saved its slots, so cancel discards every change. A slot
 * picked in ChoseAppActivity comes back through onActivityResult and goes to the view.
 */
package com.kk.locker.config.TriggerManger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.kk.locker.R;

/**
 * Edits the lock screen's shortcut ring: a tap on a slot replaces it through ChoseAppActivity
 * (request 2013); fewer/more change the number of slots (3 to 6); saving needs a LOCK slot.
 */
public class ShortcutConfigActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it keeps the edited, not yet saved count outside any one instance.
     */
    public static int shortcutCount;
    private ShortcutConfigView shortcutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortcut_config);
        shortcutView = (ShortcutConfigView) findViewById(R.id.shortcut_config_view);
        shortcutCount = ShortcutConfig.getInstance(this).getShortcutCount();
        findViewById(R.id.shortcut_fewer).setOnClickListener(this);
        findViewById(R.id.shortcut_more).setOnClickListener(this);
        findViewById(R.id.shortcut_cancel).setOnClickListener(this);
        findViewById(R.id.shortcut_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shortcut_fewer || id == R.id.shortcut_more) {
            // The new count must stay within 3 to 6. For example, 6 plus "more" gives 7 and is
            // ignored, and 3 plus "fewer" gives 2 and is ignored.
            int count = shortcutCount + (id == R.id.shortcut_more ? 1 : -1);
            if (count >= 3 && count <= 6) {
                shortcutCount = count;
                ShortcutConfigView.useSavedCount = false;
                shortcutView.reloadShortcuts();
                shortcutView.invalidate();
            }
        } else if (id == R.id.shortcut_cancel) {
            finish();
        } else if (id == R.id.shortcut_save) {
            // When saveShortcuts returns false, neither the count nor the slots are kept, and the
            // activity stays open.
            if (shortcutView.saveShortcuts()) {
                ShortcutConfig.setShortcutCount(shortcutCount);
                Toast.makeText(this, R.string.shortcut_saved, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, R.string.shortcut_need_lock, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2013 must match the request code used when ChoseAppActivity was started. A cancelled
        // pick or one with no data leaves the slot unchanged.
        if (requestCode == 2013 && resultCode == RESULT_OK && data != null) {
            shortcutView.updateShortcut(data);
        }
    }
}
