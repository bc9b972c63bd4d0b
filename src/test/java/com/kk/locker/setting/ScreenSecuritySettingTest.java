package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.locker.R;
import com.kk.locker.config.ChooseLockPattern;
import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.TriggerManger.ChoseAppActivity;
import com.kk.locker.config.TriggerManger.ShortcutConfigActivityTest;
import com.kk.locker.dialog.CustomAlertDialog;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteProvider;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.MD5;
import com.kk.locker.util.SettingsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screen security settings: PIN, pattern, alarm app. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSecuritySettingTest {
    private Application app;
    private ScreenSecuritySettingActivity activity;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        SettingsUtil.initDefaultPreferences(app);
        activity = Robolectric.buildActivity(ScreenSecuritySettingActivity.class).setup().get();
    }

    private String sql(String key) {
        return PreferencesUtil.getPreference(app, SQLiteStore.columns, "preferences_key = ? ", new String[] {key}, null);
    }

    /** Chooses PIN in the lock mode list, types the PIN in the dialog that opens, presses OK. */
    private void choosePin(String pin) {
        PreferenceClicks.choose(activity, "enable_password_view", 1);
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText field = (EditText) ((FrameLayout) dialog.findViewById(R.id.custom_view)).getChildAt(0);
        field.setText(pin);
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pinOfFourDigitsIsStoredAndOthersRefused() {
        // No PIN is stored yet, so choosing PIN asks for one instead of saving a PIN lock without a PIN.
        choosePin("12");
        assertEquals(app.getString(R.string.pin_code_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SettingsUtil.getPasswordViewType(app));
        assertEquals("0", ((android.preference.ListPreference) activity.findPreference("enable_password_view")).getValue());
        assertEquals(null, SettingsUtil.getPinCode(app));

        choosePin("4821");
        assertEquals(app.getString(R.string.pin_code_confirm), ShadowToast.getTextOfLatestToast());
        assertEquals(MD5.md5("4821"), sql("key_pin_code"));
        assertEquals(1, SettingsUtil.getPasswordViewType(app));
        assertTrue(new LockPatternUtils(app).verifyPassword("4821"));
        assertTrue(activity.findPreference("change_password").isEnabled());
    }

    @Test
    public void choosingPatternOpensTheChooserAndKeepsTheLockTypeUntilConfirmed() {
        PreferenceClicks.choose(activity, "enable_password_view", 2);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseLockPattern.class.getName(), started.getComponent().getClassName());
        assertEquals(0, SettingsUtil.getPasswordViewType(app));
    }

    @Test
    public void alarmAppIsChosenFromTheInstalledApps() {
        ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.AlarmClock");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(clock, launcher);

        PreferenceClicks.click(activity, "alarm_app_chose");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChoseAppActivity.class.getName(), started.getComponent().getClassName());
        ChoseAppActivity chooser = Robolectric.buildActivity(ChoseAppActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.choose_alarm),
                ((TextView) chooser.findViewById(R.id.chose_text_view)).getText().toString());

        View row = ShortcutConfigActivityTest.row(chooser, "com.example.clock");
        // Alarm choice: installed apps only, no built-in shortcut entries.
        assertEquals(2, ((ListView) chooser.findViewById(R.id.listView)).getAdapter().getCount());
        row.performClick();
        chooser.findViewById(R.id.SetButton).performClick();

        assertEquals("com.example.clock", PreferenceManager.getDefaultSharedPreferences(app).getString("alarm_app_chose", ""));
        assertEquals("com.example.clock", sql("key_alarm_app_chose"));
        assertTrue(chooser.isFinishing());
    }
    @Test
    public void lockModeIsChosenWithNoStoredTheme() {
        app.getContentResolver().delete(SQLiteProvider.contentUri, "preferences_key = ? ", new String[] {"key_locker_theme"});
        activity = Robolectric.buildActivity(ScreenSecuritySettingActivity.class).setup().get();
        choosePin("4821");
        assertEquals(1, SettingsUtil.getPasswordViewType(app));
        assertTrue(activity.findPreference("quick_unlock").isEnabled());
        PreferenceClicks.choose(activity, "enable_password_view", 2);
        assertEquals(ChooseLockPattern.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedSecretIsReusedAndChangePasswordAsksAgain() {
        SettingsUtil.setPinCode(app, MD5.md5("1111"));
        // A stored PIN: choosing PIN saves the mode at once.
        PreferenceClicks.choose(activity, "enable_password_view", 1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertEquals(1, SettingsUtil.getPasswordViewType(app));

        // Changing the PIN asks for a new one; Back keeps the PIN lock and the old PIN.
        PreferenceClicks.click(activity, "change_password");
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.pin_code_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SettingsUtil.getPasswordViewType(app));
        assertTrue(new LockPatternUtils(app).verifyPassword("1111"));

        // A stored pattern: choosing pattern saves the mode without the chooser.
        SettingsUtil.setLockPatternPassword(app, "\u0000\u0003\u0006");
        PreferenceClicks.choose(activity, "enable_password_view", 2);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(2, SettingsUtil.getPasswordViewType(app));

        PreferenceClicks.choose(activity, "enable_password_view", 0);
        assertEquals(0, SettingsUtil.getPasswordViewType(app));
        assertFalse(activity.findPreference("change_password").isEnabled());
    }
}
