/*
 * Handles a broadcast that carries an "action" extra. "vip" opens the launcher in VIP mode and any
 * other value opens it normally. In both cases it then closes open system dialogs such as the
 * notification shade. The launcher starts only when MyApplication reports no visible activity, so
 * an app already on screen is left as it is.
 */
package br.com.garvolia.layout_b.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.garvolia.layout_b.activitys.Activity_Launcher;

public class ActionReceiver extends BroadcastReceiver {

    private static final String TAG = "ActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Precondition: the intent must carry this extra, because a null value would throw at the
        // equals call below.
        String action = intent.getStringExtra("action");
        Log.i(TAG, "onReceive: action = " + action);


        if (action.equals("vip")) {
            openAppOnVip(context);
        } else {
            openApp(context);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void openApp(Context context) {

        // você deve verificar se sua atividade está visível ou não.
        if (!MyApplication.isActivityVisible()) {
            Intent intent = new Intent(context, Activity_Launcher.class);
            intent.putExtra("abrir", "abrir");
            intent.putExtra("isNotification", true);
            // NEW_TASK is required because a receiver's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }

    }

    public void openAppOnVip(Context context) {
        // você deve verificar se sua atividade está visível ou não.
        if (!MyApplication.isActivityVisible()) {
            Intent intent = new Intent(context, Activity_Launcher.class);
            // This differs from openApp only in this extra: the launcher gets "vip" here instead
            // of "abrir".
            intent.putExtra("abrir", "vip");
            intent.putExtra("isNotification", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
