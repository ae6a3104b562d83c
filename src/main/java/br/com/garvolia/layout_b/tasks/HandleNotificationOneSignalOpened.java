package br.com.garvolia.layout_b.tasks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.activitys.Activity_Show_Fragments;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class HandleNotificationOneSignalOpened implements OneSignal.NotificationOpenedHandler {

    private static final String TAG = "HandleNotificationOneSi";
    private Context context;

    public HandleNotificationOneSignalOpened(Context c) {
        this.context = c;
    }

    /**
     * If the push has no additional data, the tap does nothing here.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // This will print to Android Studio Logcat the result
        Log.i(TAG, "notificationOpened: " + result.action.toString());

        // This will get the payload and retrive the data(extra in the notification data)
        JSONObject data = result.notification.payload.additionalData;

        //do some actions based on the information from the key-value pairs of data

        if (data != null && !Helper.isAppRunning(context, context.getPackageName())) {
            // App not in the foreground: the push's data goes on as the extras the home routes on,
            // and CLEAR_TASK drops any leftover back stack.
            SplashScreenActivityToDecide(data);
        } else {
            if (data != null) {
                // If the app is already running, the type is only shown in a toast and no screen
                // is opened.
                String message = context.getResources().getString(R.string.verify_message) + " " + data.optString("type");
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }

    }

    private void SplashScreenActivityToDecide(JSONObject data) {
        Intent newIntent = new Intent(context, Activity_Show_Fragments.class);
        newIntent.setAction(data.optString("type"));
        newIntent.putExtra("type", data.optString("type"));
        newIntent.putExtra("videoId", data.optString("videoId"));
        newIntent.putExtra("isVipVideo", data.optString("isVip").matches("true"));
        newIntent.putExtra("isNotification", true);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(newIntent);
    }
}
