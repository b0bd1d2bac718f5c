/*
 * Watches incoming SMS broadcasts and passes the first 4-to-6-digit code it finds to one listener.
 * A single shared instance keeps the application context, registers its receiver the first time a
 * listener is set, and unregister drops both the listener and the receiver. The registered flag
 * keeps the receiver from being added twice, so a later setOnSmsCodeReceivedListener call only
 * swaps the listener.
 */
package com.android.applibrary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the sign-in code out of incoming SMS and hands it to the listener, so the user need not
 * type it. Listens from setOnSmsCodeReceivedListener until unregister.
 */
public class AutoInputVaildtionCode {

    /** The code: a run of 4 to 6 digits. */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private static AutoInputVaildtionCode instance;

    private final Context context;
    private OnSmsCodeReceivedListener listener;
    private boolean registered;

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages == null || listener == null) {
                return;
            }
            for (SmsMessage message : messages) {
                // The lookarounds stop a match from sitting inside a longer digit run: in "ref
                // 1234567, code 4821" the seven digits are skipped and "4821" is found.
                Matcher matcher = CODE_PATTERN.matcher(message.getMessageBody());
                if (matcher.find()) {
                    listener.onSmsCodeReceived(matcher.group());
                    // Stops at the first message that holds a code, so the listener hears at most
                    // once per broadcast.
                    return;
                }
            }
        }
    };

    private AutoInputVaildtionCode(Context context) {
        // Holding the application context means no activity is kept alive after its screen closes.
        this.context = context.getApplicationContext();
    }

    public static synchronized AutoInputVaildtionCode getInstance(Context context) {
        if (instance == null) {
            instance = new AutoInputVaildtionCode(context);
        }
        return instance;
    }

    public void setOnSmsCodeReceivedListener(OnSmsCodeReceivedListener listener) {
        this.listener = listener;
        if (!registered) {
            IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
            // The registerReceiver overload that takes an export flag exists only from API 33, so
            // older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(smsReceiver, filter);
            }
            registered = true;
        }
    }

    public void unregister(Context context) {
        listener = null;
        if (registered) {
            this.context.unregisterReceiver(smsReceiver);
            registered = false;
        }
    }

    public interface OnSmsCodeReceivedListener {
        void onSmsCodeReceived(String code);
    }
}
