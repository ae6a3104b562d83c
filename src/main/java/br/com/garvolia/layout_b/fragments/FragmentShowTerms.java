/*
 * Shows the terms and conditions page in a WebView with JavaScript enabled. The URL comes from the
 * Realm MenuList entry whose menu_name is "Termos e condições". If there is no such entry, a fixed
 * fallback site is loaded instead. A WebViewClient keeps link clicks inside this WebView and logs
 * each finished page load. onAttach and onDetach only defer to the superclass.
 */
package br.com.garvolia.layout_b.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.domain.realm.MenuList;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

public class FragmentShowTerms extends Fragment {

    public FragmentShowTerms() {
    }

    private static final String TAG = "FragmentShowTerms";
    private WebView wVTermos;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_fragment_show_terms, container, false);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wVTermos = getActivity().findViewById(R.id.wVTermos);
        wVTermos.getSettings().setJavaScriptEnabled(true);
        // The Realm lookup starts the first load before the WebViewClient below is attached.
        getRealmLinkUrlTermos();
        wVTermos.setWebViewClient(new WebViewClient() {

            //  receive a call when the WebView is starting to load a URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                }
                // The link is already loading above, so the WebView's own load is cancelled.
                return true;
            }

            // é notificado quando o Webview terminou de carregar uma pagina.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG, "onPageFinished: Carregou a pagina !!!!!");
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Matches menu_name exactly, so any change in wording or accents in the stored menu name falls
     * through to the fallback site. The URL string is read while the Realm is still open, and
     * try-with-resources closes it afterwards. A RealmException is only logged, leaving the
     * WebView without a page.
     */
    private void getRealmLinkUrlTermos() {
        try (Realm realm = Realm.getDefaultInstance()) {
            MenuList temrosURL = realm.where(MenuList.class).equalTo("menu_name", "Termos e condições").findFirst();
            if (temrosURL != null) {
                Log.i(TAG, "getRealmLinkUrlTermos: Url = " + temrosURL.getUrl_terms());
                wVTermos.loadUrl(temrosURL.getUrl_terms());
            } else {
                wVTermos.loadUrl("http://www.company-site.example");
            }
        } catch (RealmException e) {
            Log.e(TAG, "getRealmLinkUrlTermos: getRealmLinkUrlTermos() ERRO = " + e.getMessage());
        }
    }
}
