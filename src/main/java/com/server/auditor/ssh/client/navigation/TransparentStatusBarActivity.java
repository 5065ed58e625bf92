/*
 * Base activity that applies a theme and then makes the status bar transparent, with content laid
 * out behind it. onCreate applies the theme from getStatusBarTheme before super.onCreate and
 * styles the window after it; subclasses may override getStatusBarTheme. The companion holds
 * helpers that pick the light-status-bar flag either from a theme id or from a colour's luminance,
 * and that set or clear single window flags.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.utils.ThemeUtils;

public abstract class TransparentStatusBarActivity extends InAppNotificationRouterActivity {
    @NonNull
    public static final StatusBarCompanion companion = new StatusBarCompanion();

    protected int getStatusBarTheme() {
        return App.getInstance().getThemeId();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this, getStatusBarTheme());
        super.onCreate(savedInstanceState);
        StatusBarCompanion.applyStatusBar(companion, this, getStatusBarTheme());
    }

    public static final class StatusBarCompanion {
        private StatusBarCompanion() {
        }

        public static final void applyStatusBar(@NonNull StatusBarCompanion companion, @NonNull AppCompatActivity activity, int theme) {
            companion.applyStatusBarStyle(activity, theme);
        }

        private final void applyStatusBarStyle(AppCompatActivity activity, int theme) {
            // From API 23 the window draws its own bar background in colour 0, which is fully
            // transparent, and the light flag is chosen by theme. Older versions fall back to the
            // translucent status flag, with no light flag.
            if (Build.VERSION.SDK_INT >= 23) {
                setWindowFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, true);
                setWindowFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
                activity.getWindow().setStatusBarColor(0);
                activity.getWindow().getDecorView().setSystemUiVisibility(companion.getLightStatusBarFlag(theme) | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                setWindowFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, false);
                setWindowFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
            }
        }

        private final boolean isLightColor(@ColorInt int color) {
            // True when luminance is at most 0.5: black gives 1 - 0 = 1, so true; white gives 1 -
            // 1 = 0, so false.
            return (1.0f - androidx.core.graphics.ColorUtils.calculateLuminance(color)) >= 0.5d;
        }

        /**
         * Reads, changes and writes back the window attributes, because edits only take effect
         * through setAttributes.
         */
        private final void setWindowFlag(Window activityWindow, int bits, boolean shouldSet) {
            WindowManager.LayoutParams winParams = activityWindow.getAttributes();
            WindowManager.LayoutParams params = winParams;
            if (shouldSet) {
                params.flags |= bits;
            } else {
                params.flags &= ~bits;
            }
            activityWindow.setAttributes(winParams);
        }

        /**
         * Requests the light flag on API 23 and later only for colours whose luminance exceeds
         * 0.5, such as white.
         */
        private final int getLightStatusBarFlagFor(int color) {
            if ((Build.VERSION.SDK_INT >= 23) && !isLightColor(color)) {
                return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                return 0;
            }
        }

        /**
         * Requests the flag on API 23 and later only when the theme id is 0; other ids get no
         * flag.
         */
        public final int getLightStatusBarFlag(int themeId) {
            if ((Build.VERSION.SDK_INT >= 23) &&
                    themeId == 0) {
                return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                return 0;
            }
        }

        /**
         * A transparent bar takes its flag from the theme, an opaque one from its colour; the
         * layout-fullscreen and stable flags are always kept.
         */
        public final void applyStatusBarAppearance(@NonNull AppCompatActivity activity, int theme, boolean isTransparentBar, int color) {
            int sysUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            if (isTransparentBar) {
                sysUiVisibility |= companion.getLightStatusBarFlag(theme);
            } else {
                sysUiVisibility |= companion.getLightStatusBarFlagFor(color);
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(sysUiVisibility);
        }
    }
}
