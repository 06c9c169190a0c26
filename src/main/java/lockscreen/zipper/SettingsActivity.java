/*
 * Runs the settings screen. Four switches are bound to preference keys through PrefsToggleHelper,
 * and a 12/24-hour choice is stored under "timeFormat". Buttons open the wallpaper pickers,
 * sharing, rating and the privacy policy. A pattern-lock switch and dialog store a "password"
 * string and a "passwordEnabled" flag. The dialog keeps its progress in patternMode, patternStep
 * and tempPassword; showPatternDialog resets them, and the lock view's onComplete advances them.
 * The switch only enables the lock when a saved pattern of at least four characters exists;
 * otherwise it opens the dialog, which checks the switch after a confirmed save.
 */
package lockscreen.zipper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import helpers.AppLinks;

import utils.PrefsHelper;
import utils.PrefsToggleHelper;
import utils.ScreenMetrics;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.bestzippers.skull.lock.screen.R;

import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Has no body; onCreate calls it after the wallpaper and time-format bindings.
     */
    void setupExtras() {
    }
    /**
     * First entry of a new pattern, kept until the confirm step compares the second entry against
     * it.
     */
    String tempPassword = "";
    /**
     * 0 while the new pattern is being entered, 1 while it is being confirmed.
     */
    int patternStep = 0;
    Switch patternSwitch;
    /**
     * Current mode of the open dialog. It starts as the _mode argument and changes from 1 to 0
     * once the old pattern matches.
     */
    int patternMode;

    /**
     * _mode 0 sets a new pattern in two steps, enter then confirm. _mode 1 first checks the saved
     * pattern, then switches to mode 0 in the same dialog. Each dialog starts at step 0.
     */
    public void showPatternDialog(final int _mode)
    {
        patternMode = _mode;
        patternStep = 0;
        final Dialog dialog = new Dialog(SettingsActivity.this);
        dialog.setContentView(R.layout.set_pattern_layout);
        dialog.show();
        ViewGroup.LayoutParams params = dialog.findViewById(R.id.bg).getLayoutParams();
        // The dialog box is 80% of screen width and 1.1 times as tall as it is wide; for example,
        // a 1080 px screen gives 864 by 950 px.
        params.width = (int)(ScreenMetrics.screenWidth*.8f);
        params.height = (int)(params.width*1.1);


        final PatternLockView patternLockView = dialog.findViewById(R.id.pattern_lock_view);
        final TextView title = dialog.findViewById(R.id.title);
        title.setText(_mode==0?"Enter New Password":"Enter Old Password");
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The completed pattern becomes a string built from the dot ids, and both the
                // length rule and the comparisons below work on that string.
                String str = PatternLockUtils.patternToString(patternLockView, pattern);
                if (patternMode == 0)
                {
                    if (patternStep == 0)
                    {
                        // Entries shorter than four characters are rejected with a toast, and the
                        // user stays on step 0.
                        if (str.length() >= 4)
                        {

                            tempPassword = str;
                            title.setText("Confirm Password");
                            pattern.clear();
                            patternStep++;
                        }
                        else
                        {
                            Toast.makeText(SettingsActivity.this, "Password lenght must be 4 or greater", Toast.LENGTH_LONG).show();
                            pattern.clear();
                        }
                    }
                    else if (str.equals(tempPassword)||(str==(tempPassword)))
                    {

                        // Reached on step 1 when the confirming entry equals tempPassword. It
                        // saves the pattern, sets the enabled flag and checks the switch to match.
                        PrefsHelper.put("password", str, SettingsActivity.this);
                        PrefsHelper.put("passwordEnabled", "1", SettingsActivity.this);
                        Toast.makeText(SettingsActivity.this, "Password Set Sucessfully", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        patternSwitch.setChecked(true);
                    }else{
                        // A mismatched confirmation sends the user back to step 0; the next valid
                        // first entry overwrites tempPassword.
                        title.setText("Enter New Password");
                        patternStep = 0;
                        Toast.makeText(SettingsActivity.this, "Wrong Password try again", Toast.LENGTH_LONG).show();
                        pattern.clear();
                    }
                }
                else// patternMode == 1
                {
                    // Old Pattern Step
                    String savedPattern =  PrefsHelper.getString("password",SettingsActivity.this);
                    // In mode 1 the entry must equal the saved pattern. A match moves the same
                    // dialog to mode 0, step 0, to take the new pattern, while a miss keeps asking
                    // for the old one.
                    if ((str==savedPattern)||(str.equals(savedPattern)))
                    {
                        title.setText("Enter New Password");
                        pattern.clear();
                        patternMode = 0;
                        patternStep = 0;
                    }
                    else
                    {

                        Toast.makeText(SettingsActivity.this, "Wrong password, try again", Toast.LENGTH_LONG).show();
                        pattern.clear();
                    }

                }
            }

            @Override
            public void onCleared() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> pattern) {

            }
        });
        // Cancel only dismisses the dialog, leaving tempPassword and the fields as they were until
        // the next showPatternDialog resets the mode and step.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
          dialog.dismiss();
            }
        });
    }
    /**
     * Stores "0" under "timeFormat" for 12-hour and "1" for 24-hour, then closes. Dismissing the
     * dialog any other way leaves the stored value unchanged.
     */
    private void showTimeFormatDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.time_format_layout);
        dialog.show();
        ViewGroup.LayoutParams params = dialog.findViewById(R.id.bg).getLayoutParams();
        // The dialog body becomes 80% of screen width; for example, a 1080 px screen gives 864 px.
        params.width = (int)(0.8*ScreenMetrics.screenWidth);
        dialog.findViewById(R.id.hour12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.put("timeFormat","0",SettingsActivity.this);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.hour24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.put("timeFormat","1",SettingsActivity.this);
                dialog.dismiss();
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Each call pairs a layout switch id with the preference key of the same name.
        PrefsToggleHelper.bindSwitch(R.id.showDate, "showDate", this);
        PrefsToggleHelper.bindSwitch(R.id.transparentBg, "transparentBg", this);
        PrefsToggleHelper.bindSwitch(R.id.vibration, "vibration", this);
        PrefsToggleHelper.bindSwitch(R.id.scrollToCenter, "scrollToCenter", this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });

        patternSwitch = findViewById(R.id.patternPasswordEnable);

        // Only turns the switch on; when the flag isn't 1, the layout's initial state stands.
        if (PrefsHelper.getInt("passwordEnabled",this)==1)
        {
            patternSwitch.setChecked(true);
        }
        // A click listener rather than a change listener, so the setChecked calls here and in the
        // dialog don't trigger it.
        patternSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patternSwitch.isChecked()) {
                    String savedPattern = PrefsHelper.getString("password", SettingsActivity.this);
                    // Without a saved pattern of at least four characters, the switch is reverted
                    // and the new-pattern dialog opens; a confirmed save there checks it again.
                    if (savedPattern.length() < 4) {
                        showPatternDialog(0);
                        patternSwitch.setChecked(false);
                    }else PrefsHelper.put("passwordEnabled", "1", SettingsActivity.this);
                }
                else {
                    // Turning the lock off changes only the flag; the saved pattern is kept.
                    PrefsHelper.put("passwordEnabled", "0", SettingsActivity.this);
                }
            }
        });




        findViewById(R.id.setPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String savedPattern =  PrefsHelper.getString("password",SettingsActivity.this);
                // An existing pattern of four or more characters must be verified in mode 1 before
                // a new one can be set.
                if (savedPattern.length()<4)
                showPatternDialog(0);
                else
                    showPatternDialog(1);
            }
        });

        findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WallpaperActivity.class);
                // The two wallpaper buttons differ only in the "pref" extra passed to
                // WallpaperActivity: "wallpaper" here and "zipperWallpaper" below, the same value
                // MainActivity's wallpaper button passes.
                intent.putExtra("pref", "wallpaper");
                startActivity(intent);
            }
        });
        findViewById(R.id.setZipperWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WallpaperActivity.class);
                intent.putExtra("pref", "zipperWallpaper");
                startActivity(intent);
            }
        });
        findViewById(R.id.timeFormat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeFormatDialog();
            }
        });

        setupExtras();

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.shareApp(SettingsActivity.this);
            }
        });
        findViewById(R.id.rateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.rateApp(SettingsActivity.this);
            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.openPrivacyPolicy(SettingsActivity.this);
            }
        });
    }
}
