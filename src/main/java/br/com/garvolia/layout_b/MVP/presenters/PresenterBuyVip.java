/*
 * Passes the buy-VIP screen's purchase button, service start and service teardown straight to a
 * ModelBuyVip it creates. It holds the Context set by the view so the model can fetch it through
 * getContext. getContext returns null until setContext runs, so setContext should come first.
 */
package br.com.garvolia.layout_b.MVP.presenters;

import android.content.Context;

import br.com.garvolia.layout_b.MVP.MVP;
import br.com.garvolia.layout_b.MVP.models.ModelBuyVip;

public class PresenterBuyVip implements MVP.PresenterBuyVip {

    private MVP.ViewBuyVip viewBuyVip;
    private MVP.ModelBuyVip modelBuyVip;
    private Context context;

    public PresenterBuyVip(MVP.ViewBuyVip viewBuyVip) {
        this.viewBuyVip = viewBuyVip;
        modelBuyVip = new ModelBuyVip(this);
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
    public void btnBuyVip() {
        modelBuyVip.btnBuyVip();
    }

    @Override
    public void initService() {
        modelBuyVip.initService();
    }

    @Override
    public void destroyService() {
        modelBuyVip.destroyService();
    }
}
