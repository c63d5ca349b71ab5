/*
 * Shared helpers: version fields for request bundles, dp-to-pixel conversion, touch-area
 * enlargement, cached package name and version, text height, MD5 hex digests and a seconds
 * timestamp. The package name and version are kept in static fields after the first successful
 * lookup, so later calls ignore the context passed in. alphabeticalOrder gives a total order for
 * sorting strings.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecConstant;

import java.security.MessageDigest;
import java.util.Comparator;
import java.util.Locale;

public class PelriTecUtils {
    /**
     * Compares case-insensitively first and breaks ties case-sensitively, so "abc" and "ABC" are
     * not equal; "ABC" sorts first because uppercase letters have lower char values.
     */
    public static Comparator<String> alphabeticalOrder = new Comparator<String>() {
        public final int compare(String first, String second) {
            int result = String.CASE_INSENSITIVE_ORDER.compare(first, second);
            if (result == 0) {
                result = first.compareTo(second);
            }
            return result;
        }
    };
    private static String gamePkgName = "";
    private static String gameVersion = "";

    public static void addVerisonInfo(Bundle params) {
        params.putString("sdkVersion", PelriTecConstant.SDK_VERSIOND);
        params.putString("sdk_platform", "Android");
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * The work is posted to the parent so the hit rect is read after layout, when the view has
     * real bounds.
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left,
                                               final int right) {
        ((View) view.getParent()).post(
                new Runnable() {
                    public final void run() {
                        Rect rect = new Rect();
                        view.setEnabled(true);
                        view.getHitRect(rect);
                        // Top and left move outward by subtraction and bottom and right by
                        // addition, so all four arguments are positive pixel amounts.
                        rect.top -= top;
                        rect.bottom += bottom;
                        rect.left -= left;
                        rect.right += right;
                        // A parent holds one touch delegate, so a later call for a sibling view
                        // replaces this one.
                        TouchDelegate touchDelegate = new TouchDelegate(rect, view);
                        if (View.class.isInstance(view.getParent()))
                            ((View) view.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
        );
    }

    public static String getGamePkgName(Context context) {
        // Empty means not cached yet; a failed lookup leaves it empty so the next call tries
        // again.
        if (isNullOrEmpty(gamePkgName)) {
            try {
                gamePkgName = context.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gamePkgName;
    }

    public static String getGameVersion(Context context) {
        if (isNullOrEmpty(gameVersion)) {
            try {
                gameVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gameVersion;
    }

    public static int getRealTextViewHeight(TextView textView) {
        // The top of the line after the last one is the bottom of the text, plus the compound top
        // and bottom padding; call only after layout, when getLayout is non-null.
        return textView.getLayout().getLineTop(textView.getLineCount()) + (textView
                .getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
    }

    public static boolean isNullOrEmpty(String str) {
        if (str == null) {
            return true;
        }
        // Comparing with the empty string matches only the empty string, so case makes no
        // difference here.
        return str.equalsIgnoreCase("");
    }

    public static String md5(String source) {
        // Lowercase, as the server's signatures and password hashes expect
        return md5(source, false);
    }

    public static String md5(String source, boolean upperCase) {
        StringBuilder builder = new StringBuilder(32);
        int i = 0;
        try {
            // Each byte is masked to 0..255 and ORed with 0x100 so toHexString always gives three
            // digits; substring(1, 3) keeps the last two, e.g. byte 0x0A gives "10a", then "0a".
            // The 16 digest bytes make 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("utf-8"));
            while (true) {
                if (i >= digest.length) {
                    return builder.toString();
                }
                if (upperCase) {
                    builder.append(
                            Integer.toHexString(0x100 | 0xFF & digest[i])
                                    .toUpperCase(Locale.ENGLISH)
                                    .substring(1, 3)
                    );
                } else {
                    builder.append(
                            Integer.toHexString(0x100 | 0xFF & digest[i])
                                    .toLowerCase(Locale.ENGLISH)
                                    .substring(1, 3)
                    );
                }
                i += 1;
            }
        } catch (Exception e) {
        }
        // Reached only when hashing or encoding throws, so callers get null rather than an
        // exception.
        return null;
    }

    public static String timestamp() {
        // Whole seconds since the epoch, truncated, as a decimal string.
        return Long.valueOf(System.currentTimeMillis() / 1000L).toString();
    }
}
