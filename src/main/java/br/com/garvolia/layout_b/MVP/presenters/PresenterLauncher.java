/*
 * Connects the launch screen to ModelLauncher: it creates the model with itself as presenter and
 * passes each billing, bundle and teardown call straight through. The model reads its Context back
 * through getContext, so setContext must run before startIInAppBilling or setBundle.
 */
package br.com.garvolia.layout_b.MVP.presenters;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;

import br.com.garvolia.layout_b.MVP.MVP;
import br.com.garvolia.layout_b.MVP.models.ModelLauncher;

import com.android.vending.billing.IInAppBillingService;

public class PresenterLauncher implements MVP.PresenterLauncher {
    private static final String TAG = "PresenterLauncher";

    private MVP.ModelLauncher modelLauncher;
    private MVP.ViewLauncher viewLauncher;
    private Context context;

    public PresenterLauncher(MVP.ViewLauncher viewLauncher) {
        this.viewLauncher = viewLauncher;
        this.modelLauncher = new ModelLauncher(this);
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void getmServiceConn(ServiceConnection mServiceConn) {
        modelLauncher.getmServiceConn(mServiceConn);
    }

    @Override
    public void getmService(IInAppBillingService mService) {
        modelLauncher.getmService(mService);
    }

    @Override
    public void startIInAppBilling() {
        modelLauncher.startIInAppBilling();
    }

    @Override
    public void destroyService() {
        // The model unbinds only if the billing service has been received.
        modelLauncher.destroyService();
    }

    @Override
    public void setBundle(Bundle bundle) {
        // Should come before startIInAppBilling, since the model's launch chain ends by starting
        // the intent this call builds.
        modelLauncher.setBundle(bundle);
    }
}
