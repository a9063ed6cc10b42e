/*
 * Handles the auto-search switch. It saves the switch state under "OttoSearch" and, when the
 * switch is turned on, checks the contacts, call-log, phone-state and overlay permissions. If
 * every permission is granted, the switch stays on with the checked thumb color. Otherwise it
 * builds a permission sheet with one status row per permission, wires each denied row to its
 * request listener, shows the sheet and turns the switch back off. The sheet and its views are
 * kept in MainActivity fields, and ReportClickListener and ReportResponseCallback later dismiss
 * that same sheet.
 */
package app.listeners;

import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import evvoro.mozahemyab.numberbook.Activitys.MainActivity;

import prefs.AppPrefs;

import checks.PermissionChecker;

import z3t.mozahemyab.numberbook.R;

public final class PermissionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MainActivity activity;
    /**
     * Thumb tint used only when the switch stays on; uncheckedColor is applied on every other
     * exit.
     */
    private final int checkedColor;
    private final int uncheckedColor;

    public PermissionSwitchListener(MainActivity activity, int checkedColor, int uncheckedColor) {
        this.activity = activity;
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The stored flag is the inverse of isChecked: turning the switch on writes false, and
        // turning it off writes true.
        AppPrefs.putBoolean(activity, "OttoSearch", !isChecked);
        
        // Only the on path checks permissions; turning the switch off skips straight to the
        // unchecked tint.
        if (isChecked) {
            // The checked tint is set before the permission test so that it remains if the early
            // return is taken.
            activity.searchSwitch.setThumbTintList(ColorStateList.valueOf(checkedColor));
            
            // Check if all required permissions are granted
            if (PermissionChecker.check(activity, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.check(activity, "android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.check(activity, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED &&
                PermissionUtils.checkContactsPermission(activity.getApplicationContext()) == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity))) {
                // All permissions are granted, do nothing
                return;
            }
            
            // Show permission dialog
            BottomSheetDialog permissionSheet = new BottomSheetDialog(activity);
            // The sheet is stored on the activity before it is filled, so any code that reads
            // activity.permissionSheet later gets this instance.
            activity.permissionSheet = permissionSheet;
            permissionSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.permissionSheet.setContentView(R.layout.dialog_permision);
            activity.permissionSheet.setCancelable(true);
            
            // These lookups need dialog_permision to contain all eight ids, because each result is
            // used without a null check.
            activity.contactsStatusText = (TextView) activity.permissionSheet.findViewById(R.id.ch_contacts);
            activity.callLogStatusText = (TextView) activity.permissionSheet.findViewById(R.id.ch_call);
            activity.phoneStateStatusText = (TextView) activity.permissionSheet.findViewById(R.id.ch_call_status);
            activity.overlayStatusText = (TextView) activity.permissionSheet.findViewById(R.id.ch_app_top);
            activity.overlayRow = (LinearLayout) activity.permissionSheet.findViewById(R.id.get_app_top);
            activity.phoneStateRow = (LinearLayout) activity.permissionSheet.findViewById(R.id.get_call_status);
            activity.callLogRow = (LinearLayout) activity.permissionSheet.findViewById(R.id.get_call);
            activity.contactsRow = (LinearLayout) activity.permissionSheet.findViewById(R.id.get_cantacts);
            
            // Check Contacts permission
            if (PermissionChecker.check(activity, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                // A granted row is painted with the grin color and gets no click listener, so
                // tapping it does nothing.
                activity.contactsStatusText.setText("فعال");
                activity.contactsStatusText.setTextColor(activity.getResources().getColor(R.color.grin));
            } else {
                activity.contactsStatusText.setText("غیر فعال");
                activity.contactsStatusText.setTextColor(activity.getResources().getColor(R.color.red));
                // Only a denied row becomes tappable, and a tap starts the contacts request with
                // code 10.
                activity.contactsRow.setOnClickListener(new ContactsPermissionClickListener(activity));
            }
            
            // Check Call Log permission
            if (PermissionChecker.check(activity, "android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
                activity.callLogStatusText.setText("فعال");
                activity.callLogStatusText.setTextColor(activity.getResources().getColor(R.color.grin));
            } else {
                activity.callLogStatusText.setText("غیر فعال");
                activity.callLogStatusText.setTextColor(activity.getResources().getColor(R.color.red));
                // A denied call-log row starts the request with code 20 when tapped.
                activity.callLogRow.setOnClickListener(new CallLogPermissionClickListener(activity));
            }
            
            // Check Phone State permission
            if (PermissionChecker.check(activity, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                activity.phoneStateStatusText.setText("فعال");
                activity.phoneStateStatusText.setTextColor(activity.getResources().getColor(R.color.grin));
            } else {
                activity.phoneStateStatusText.setText("غیر فعال");
                activity.phoneStateStatusText.setTextColor(activity.getResources().getColor(R.color.red));
                // A denied phone-state row starts the request with code 30 when tapped.
                activity.phoneStateRow.setOnClickListener(new PhoneStatePermissionClickListener(activity));
            }
            
            // Check Overlay permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                activity.overlayStatusText.setText("غیر فعال");
                activity.overlayStatusText.setTextColor(activity.getResources().getColor(R.color.red));
                // On API 23 (M) and later without overlay permission, this row opens the overlay
                // settings screen.
                activity.overlayRow.setOnClickListener(new OverlayPermissionClickListener(activity));
            } else {
                // This branch is reached both below API 23 and when overlays are allowed, so older
                // devices always show this row as granted.
                activity.overlayStatusText.setText("فعال");
                activity.overlayStatusText.setTextColor(activity.getResources().getColor(R.color.grin));
            }
            
            activity.permissionSheet.show();
            // A switch does not call its listener again from inside it, so true is stored under
            // "OttoSearch" here. The user must toggle again after granting.
            activity.searchSwitch.setChecked(false);
            // With the reset above, a denied check leaves the switch off and the flag true, the
            // same result as turning the switch off by hand.
            AppPrefs.putBoolean(activity, "OttoSearch", true);
        }
        
        // Reached on the off path and after the sheet is shown, but not after the early return, so
        // only a fully granted on state keeps the checked tint.
        activity.searchSwitch.setThumbTintList(ColorStateList.valueOf(uncheckedColor));
    }
}
