/*
 * Collects lock-screen helpers: checking a typed PIN against the stored MD5 digest, reading the
 * widget id list from default shared preferences, converting grid-cell patterns to and from
 * strings of row * 3 + column bytes, hashing them with SHA-1, and emptying the pattern file. The
 * constructor sets the static file path, so clearPattern depends on an instance having been
 * created first, and the last instance constructed decides the path.
 */
package com.kk.locker.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.kk.locker.util.MD5;
import com.kk.locker.util.SettingsUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class LockPatternUtils
{
  private static boolean sAccessGranted = false;
  private static boolean sVisibilityEnabled = false;
  private static long lastUnlockTime;
  private static String patternFilePath;
  private static boolean sPatternExists = false;
  private Context context;

  public LockPatternUtils(Context context)
  {
    this.context = context;
    patternFilePath = context.getFilesDir().getAbsolutePath() + "/gesture.key";
  }

  public final String getNextAlarm()
  {
    String nextAlarm = Settings.System.getString(this.context.getContentResolver(), "next_alarm_formatted");
    if ((nextAlarm == null) || (TextUtils.isEmpty(nextAlarm))) {
      return null;
    }
    return nextAlarm;
  }

  public final boolean verifyPassword(String pass)
  {
    // The input is trimmed before hashing, so surrounding spaces are ignored; a null input throws
    // NullPointerException.
    return TextUtils.equals(MD5.md5(pass.trim()), SettingsUtil.getPinCode(this.context));
  }

  public final int[] getWidgetIds() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    String names = preferences.getString("key_widget_id", null);
    if ((names == null) || (names.isEmpty())) {
      SharedPreferences.Editor editor = preferences.edit();
      // On first use "-2," is stored as the default, which parses to the single id -2.
      names = "-2,";
      editor.putString("key_widget_id", names);
      editor.commit();
    }
    int index = names.indexOf(",");
    // A leading comma is stripped so split does not yield an empty first entry: ",5,7" becomes
    // "5,7" and then [5, 7]. split drops trailing empty strings, so "-2," yields just ["-2"].
    if (index == 0) {
      StringBuffer stringBuffer = new StringBuffer(names);
      stringBuffer.delete(0, 1);
      names = stringBuffer.toString();
    }
    String[] spInfos = names.trim().split(",");
    int[] spIds = new int[spInfos.length];
    for (int i = 0; i < spInfos.length; i++) {
      // An empty middle entry, as in "5,,7", replaces the whole result with {-2}.
      if ((spInfos[i].equals("")) || (spInfos[i] == null)) {
        spIds = new int[] { -2 };
        break;
      }
      // Integer.decode also accepts 0x and # hex and leading-zero octal; any other text throws
      // NumberFormatException.
      spIds[i] = Integer.decode(spInfos[i]).intValue();
    }

    return spIds;
  }

  public static void clearPattern(List<LockPatternView.Cell> pattern)
  {
    hashPattern(null);
    try
    {
      RandomAccessFile raf = new RandomAccessFile(patternFilePath, "rw");
      // Truncates the file to zero bytes, creating it if it is absent; open or write failures are
      // only logged.
      raf.setLength(0);
      raf.close();
    } catch (FileNotFoundException fnfe) {
      Log.e("LockPatternUtils", "Unable to save lock pattern to " + patternFilePath);
    }
    catch (IOException ioe) {
      Log.e("LockPatternUtils", "Unable to save lock pattern to " + patternFilePath);
    }
  }

  public static List<LockPatternView.Cell> stringToPattern(String string)
  {
    List result = new ArrayList();
    byte[] bytes = string.getBytes();
    for (int i = 0; i < bytes.length; i++) {
      byte b = bytes[i];
      // Reverses patternToString: byte 5 gives row 5 / 3 = 1 and column 5 % 3 = 2.
      result.add(LockPatternView.Cell.of(b / 3, b % 3));
    }
    return result;
  }

  public static String patternToString(List<LockPatternView.Cell> pattern)
  {
    if (pattern == null) {
      return "";
    }
    int patternSize = pattern.size();

    // Each cell is encoded as row * 3 + column.
    byte[] res = new byte[patternSize];
    for (int i = 0; i < patternSize; i++) {
      LockPatternView.Cell cell = pattern.get(i);
      res[i] = (byte)(cell.getRow() * 3 + cell.getColumn());
    }
    return new String(res);
  }

  private static byte[] hashPattern(List<LockPatternView.Cell> pattern)
  {
    if (pattern == null) {
      return null;
    }
    int patternSize = pattern.size();

    byte[] res = new byte[patternSize];
    for (int i = 0; i < patternSize; i++) {
      LockPatternView.Cell cell = pattern.get(i);
      res[i] = (byte)(cell.getRow() * 3 + cell.getColumn());
    }
    try
    {
      // Digests the same row * 3 + column bytes that patternToString produces; if SHA-1 is
      // unavailable, the raw bytes are returned instead.
      MessageDigest md = MessageDigest.getInstance("SHA-1");
      return md.digest(res);
    } catch (NoSuchAlgorithmException nsa) {
    }
    return res;
  }

  public static boolean isAccessGranted()
  {
    return sAccessGranted;
  }

  public static boolean isVisibilityEnabled() {
    return sVisibilityEnabled;
  }

  // Returns the stored unlock time only while it lies within the next 30 seconds, else 0.
  public static long getRecentUnlockTime() {
    // elapsedRealtime counts from boot, including sleep, so wall-clock changes do not affect the
    // window.
    long now = SystemClock.elapsedRealtime();
    if ((lastUnlockTime < now) || (lastUnlockTime > now + 30000L)) {
      return 0L;
    }
    return lastUnlockTime;
  }
}
