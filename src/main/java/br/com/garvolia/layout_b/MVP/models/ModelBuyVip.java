/*
 * Binds to the Google Play billing service and starts a subscription purchase through it.
 * initService must be called first: mService is set only in the connection callback, so a buy
 * before the bind completes hits a null mService, and initBuyVip catches that NullPointerException
 * and prints it. destroyService unbinds only while connected.
 */
package br.com.garvolia.layout_b.MVP.models;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import br.com.garvolia.layout_b.MVP.MVP;
import br.com.garvolia.layout_b.R;

import com.android.vending.billing.IInAppBillingService;

public class ModelBuyVip implements MVP.ModelBuyVip {

    private final static String  TAG = "ModelBuyVip";

    private MVP.PresenterBuyVip presenterBuyVip;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    public ModelBuyVip(MVP.PresenterBuyVip presenterBuyVip) {
        this.presenterBuyVip = presenterBuyVip;
    }

    @Override
    public void btnBuyVip() {
        Log.i(TAG, "btnBuyVip: Clicou");
        initBuyVip();
    }

    @Override
    public void initService(){
        // Keeps the binder in mService on connect and clears it on disconnect; destroyService
        // treats a non-null mService as the sign that an unbind is needed.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                Log.i(TAG, "onServiceConnected: IInAppBillingService SUCCESS");
            }
        };
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // bindService needs an explicit intent on newer Android, so the package pins the bind to
        // the Play app.
        serviceIntent.setPackage("com.android.vending");
        presenterBuyVip.getContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }



    @Override
    public void initBuyVip() {
        try {
            // Asks billing API version 3 for a subscription buy intent, with the SKU from a string
            // resource and the current time in milliseconds as developer payload; the context must
            // be an Activity for the launch below, whose result comes back under request code
            // 1001.
            Bundle buyIntentBundle = mService.getBuyIntent(3, presenterBuyVip.getContext().getPackageName(),
                    presenterBuyVip.getContext().getResources().getString(R.string.buy_vip), "subs", String.valueOf(System.currentTimeMillis()));
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // 0 is the billing result code for OK
            if (response == 0){
                ((Activity)presenterBuyVip.getContext()).startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
            }

        } catch (RemoteException | NullPointerException | IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyService() {
        if (mService != null) {
            presenterBuyVip.getContext().unbindService(mServiceConn);
            mService = null;
            Log.i(TAG, "finishService: mService = Null");
        }
    }
}
