/*
 * Watches incoming SMS for a registration message addressed to this device and passes its full
 * text to the app as an "SMS_OTP" broadcast. The device id is read from GlobalVariable on every
 * receive, so it must already be set there for any message to match.
 */
package id.co.dranofen.vippaymentappr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class IncomingSms extends BroadcastReceiver {
    private String DEVICE_ID;

    @Override
    public void onReceive(Context context, Intent intent) {
        GlobalVariable mApp = (GlobalVariable)context.getApplicationContext();
        DEVICE_ID = mApp.getDEVICE_ID();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            //---retrieve the SMS message received---
            try {
                // The "pdus" extra holds one raw PDU per message part; each part is parsed and
                // checked on its own.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String message = sms.getDisplayMessageBody();

                    try{
                        Log.v("SMS MEssage", message);
                        String[] bagianpesan = message.split("#");
                        // For example, "VALID#abc123#4821" gives "VALID#abc123", which matches
                        // only when DEVICE_ID is "abc123"; a body with no '#' throws here and is
                        // skipped by the catch.
                        String awalpesan = bagianpesan[0]+"#"+bagianpesan[1];

                        if (awalpesan.equals("VALID"+"#"+DEVICE_ID)) { // SMS MESSAGE REGISTRASI
                            // Stops this ordered broadcast from reaching lower-priority receivers
                            // once the message is recognised.
                            abortBroadcast();

                            //bungkus
                            Intent in = new Intent("SMS_OTP");
                            // Restricting the broadcast to this package keeps the message text
                            // within the app's own receivers.
                            in.setPackage(context.getPackageName());
                            in.putExtra("MSG", message);
                            context.sendBroadcast(in);
                        }
                    }catch (Exception ex){}
                }
            } catch (Exception e) {

            }
        }
    }
}
