/*
 * Shows the VIP purchase screen and passes its button clicks to a presenter that owns the purchase
 * service. Once the activity exists, the fragment opens a Realm, loads the first stored User and
 * creates the presenter, whose service is started here and released in onDestroy. A result with
 * request code 1001 comes back through onActivityResult. On RESULT_OK it parses the purchase JSON,
 * sets the user's VIP flag inside a Realm transaction and closes the host activity.
 */
package br.com.garvolia.layout_b.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.garvolia.layout_b.MVP.MVP;
import br.com.garvolia.layout_b.MVP.presenters.PresenterBuyVip;
import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.domain.realm.User;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBuyVip extends Fragment implements MVP.ViewBuyVip {

    private Realm realm;
    private MVP.PresenterBuyVip presenterBuyVip;
    private User user;

    private static final String TAG = "ModelBuyVip";

    public FragmentBuyVip() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy_vip, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This Realm stays open for the fragment's life because the purchase result later writes
        // to the managed user through it.
        realm = Realm.getDefaultInstance();
        user = realm.where(User.class).findFirst();
        Button btnBuyVip = getActivity().findViewById(R.id.btn_buy_vip);
        btnBuyVip.setOnClickListener(this::btnBuyVip);

        // The context must be set before initService, since the service is started against the
        // host activity.
        presenterBuyVip = new PresenterBuyVip(this);
        presenterBuyVip.setContext(getActivity());
        presenterBuyVip.initService();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled; any other result goes no further than super.
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A missing or malformed productId throws JSONException, which is logged, and
                    // then the VIP flag is left unchanged and the activity stays open.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    Log.i(TAG, "onActivityResult: You have bought the " + sku + ". Excellent choice, adventurer!");
                    // user is a managed Realm object, so setVip must run between beginTransaction
                    // and commitTransaction to be allowed and persisted.
                    realm.beginTransaction();
                    user.setVip(true);
                    realm.commitTransaction();
                    getActivity().finish();
                } catch (JSONException e) {
                    Log.i(TAG, "onActivityResult: Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void btnBuyVip(View view) {
        presenterBuyVip.btnBuyVip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initService in onActivityCreated so the presenter's service is released when
        // the fragment goes away.
        presenterBuyVip.destroyService();
    }
}
