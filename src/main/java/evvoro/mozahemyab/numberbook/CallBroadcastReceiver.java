/*
 * Shows a caller-information overlay when the phone rings and fills it from the device contacts
 * or, failing that, from a server lookup. onReceive adds the popup window on a ringing broadcast
 * and then calls lookupNumber. lookupNumber either shows a contact name at once or posts the
 * number through HttpTask, whose callback hands the parsed profile or the server message to
 * showCallerInfo. The popup and its window manager are static, so dismissPopup and later receivers
 * reach the same window, and showCallerInfo only acts while popupView is non-null.
 */
package evvoro.mozahemyab.numberbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callbacks.ResponseCallback;

import click.PopupCloseListener;

import com.bumptech.glide.Glide;

import evvoro.mozahemyab.numberbook.Library.InsLoadingView;

import listener.CallClickListener;
import listener.OpenAppClickListener;
import listener.SaveClickListener;
import listener.SmsClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

import tasks.HttpTask;

import touch.PopupDragListener;

import z3t.mozahemyab.numberbook.R;

public class CallBroadcastReceiver extends BroadcastReceiver {
    /**
     * These are shared by every instance through static fields, and dismissPopup relies on both
     * being set together in the ringing branch.
     */
    public static WindowManager windowManager;
    public static ViewGroup popupView;
    public WindowManager.LayoutParams layoutParams;
    public float dragStartX;
    public float dragStartY;
    public Context context;
    public TextView nameText, numberText, errorText;
    /**
     * Kept so a later idle or off-hook broadcast can repeat the lookup for this number.
     */
    public String incomingNumber = null;
    public InsLoadingView imageView;
    public LinearLayout openAppLayout, errorLayout, settingsLayout;
    /**
     * Set true once a contact result is shown or a network lookup is sent, and set false when no
     * network is available. Another lookup starts on an idle or off-hook broadcast only while this
     * is false.
     */
    public boolean searching = false;
    public RelativeLayout searchLayout;
    /**
     * Counts unreadable server responses on this instance. The first through ninth each start a
     * new lookup, and the tenth raises it to 10 and ends the retries.
     */
    public int retryCount = 0;

    /**
     * Looks the views up again from the current popupView, so it works against whichever popup is
     * showing. A found result reveals the settings section; otherwise the message goes into the
     * error section and the search section is hidden.
     */
    public final void showCallerInfo(String number, String name, String url, String message, boolean found) {
        if (popupView != null) {
            this.nameText = (TextView) popupView.findViewById(R.id.pup_name);
            this.numberText = (TextView) popupView.findViewById(R.id.pup_number);
            this.settingsLayout = (LinearLayout) popupView.findViewById(R.id.list_seting);
            this.errorText = (TextView) popupView.findViewById(R.id.error_text);
            this.errorLayout = (LinearLayout) popupView.findViewById(R.id.error_lyt);
            this.imageView = (InsLoadingView) popupView.findViewById(R.id.imageView);
            this.searchLayout = (RelativeLayout) popupView.findViewById(R.id.user_search);

            this.imageView.setStatus(InsLoadingView.Status.UNCLICKED);
            // The launcher-icon placeholder also covers the null url passed for contact and
            // not-found results.
            Glide.with(context).load(url).placeholder(R.mipmap.ic_launcher).into(imageView);

            this.nameText.setText(name);
            this.numberText.setText(number);

            if (found) {
                settingsLayout.setVisibility(View.VISIBLE);
            } else {
                errorText.setText(message);
                errorLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            }

            // The SMS, call and save actions are bound to the number shown, which for a server
            // match is the profile's phone rather than the incoming number.
            LinearLayout smsLayout = popupView.findViewById(R.id.sms);
            smsLayout.setOnClickListener(new SmsClickListener(this, number));

            LinearLayout callLayout = popupView.findViewById(R.id.call);
            callLayout.setOnClickListener(new CallClickListener(this, number));

            LinearLayout saveLayout = popupView.findViewById(R.id.save);
            saveLayout.setOnClickListener(new SaveClickListener(this, number));
        }
    }

    public final void lookupNumber(String number) {
        String contactName = null;
        // PhoneLookup's filter URI matches the encoded number against the contacts, and only the
        // first row's display name is used.
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (null != c) {
            if (c.moveToFirst()) contactName = c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            c.close();
        }
        // A contact match is shown at once, and no network request is made.
        if (contactName != null) {
            searching = true;
            showCallerInfo(number, contactName, null, "", true);
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("Search", number);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // Without a network nothing is sent and searching stays false, so a later idle or
            // off-hook broadcast tries again.
            if (AppPrefs.isNetworkAvailable(context)) {
                searching = true;
                ResponseCallback callback = response -> {
                    try {
                        JSONObject joRespon = new JSONObject(response);
                        // A true status shows the returned profile. Otherwise the number is shown
                        // as unknown, with the server's Message text and found set to false.
                        if (joRespon.getBoolean("status")) {
                            JSONObject joProfile = joRespon.getJSONObject("Profile");
                            showCallerInfo(joProfile.getString("phone"), joProfile.getString("name"), joProfile.getString("avatar"), "", true);
                        } else {
                            showCallerInfo(number, "ناشناس", null, joRespon.getString("Message"), false);
                        }

                    } catch (JSONException e) {
                        // Retries the lookup on an unreadable response, at most 10 times in total,
                        // then shows the error.
                        if (++retryCount < 10) lookupNumber(number);
                        else showCallerInfo(number, "ناشناس", null, "خطا در ارتباط با سرور", false);
                    }
                };
                // The request body is {"Search": number}, sent to the Server preference value with
                // SearchCall appended.
                new HttpTask(context, callback, data, AppPrefs.getString(context, "Server") + "SearchCall").execute();
            } else searching = false;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The context is kept because showCallerInfo and the HTTP callback use it after this call
        // returns.
        this.context = context;
        // When the OttoSearch preference is true, every broadcast is ignored.
        if (AppPrefs.getBoolean(context, "OttoSearch")) {
            return;
        }

        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            String number = intent.getStringExtra("incoming_number");
            // Broadcasts without an incoming_number extra are ignored.
            if (number != null) {
                incomingNumber = number;
                String callState = intent.getStringExtra("state");
                if (callState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // A popup still shown from an earlier call is removed before it is replaced.
                    dismissPopup();
                    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    popupView = (ViewGroup) View.inflate(context, R.layout.window_call_info, null);

                    final int LAYOUT_FLAG;
                    // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays, while
                    // older versions use TYPE_PHONE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
                    }

                    // The flags turn the screen on, show the popup over the lock screen and keep
                    // the screen on. They also let touches outside the popup reach the windows
                    // behind it and keep the popup from taking focus.
                    layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    layoutParams.gravity = Gravity.NO_GRAVITY;
                    // This replaces the TRANSLUCENT format given to the constructor.
                    layoutParams.format = PixelFormat.RGBA_8888;
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    // The width is 80% of the screen, so a 1080-pixel display gives 864.
                    layoutParams.width = (int) ((double) displayMetrics.widthPixels * 0.8f);

                    popupView.setOnTouchListener(new PopupDragListener(this));

                    this.nameText = (TextView) popupView.findViewById(R.id.pup_name);
                    this.numberText = (TextView) popupView.findViewById(R.id.pup_number);
                    this.settingsLayout = (LinearLayout) popupView.findViewById(R.id.list_seting);
                    this.openAppLayout = (LinearLayout) popupView.findViewById(R.id.open_app);
                    this.errorLayout = (LinearLayout) popupView.findViewById(R.id.error_lyt);
                    this.searchLayout = (RelativeLayout) popupView.findViewById(R.id.user_search);
                    this.errorText = (TextView) popupView.findViewById(R.id.error_text);

                    // The result sections stay hidden until showCallerInfo reveals one.
                    settingsLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);

                    openAppLayout.setOnClickListener(new OpenAppClickListener(this));

                    this.imageView = (InsLoadingView) popupView.findViewById(R.id.imageView);
                    Glide.with(context).load(R.mipmap.ic_launcher).into(imageView);

                    this.nameText.setText("در حال جستجو...");
                    this.numberText.setText(incomingNumber);

                    ImageView close = popupView.findViewById(R.id.pup_close);
                    close.setOnClickListener(new PopupCloseListener());
                    // The popup is added before lookupNumber so that a contact match, which is
                    // shown synchronously, finds popupView already set.
                    windowManager.addView(popupView, layoutParams);
                    lookupNumber(number);

                } else if ((intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE) || intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) && !searching) {
                    // Repeats the lookup while searching is false, for example after ringing with
                    // no network. Its result appears only if the popup is still showing.
                    if (null != incomingNumber) lookupNumber(incomingNumber);
                }
            }
        }
    }

    public static void dismissPopup() {
        // The null check makes repeated calls harmless, and clearing popupView keeps late lookup
        // results from touching the removed view.
        if (null != popupView) {
            windowManager.removeView(popupView);
            popupView = null;
        }
    }
}
