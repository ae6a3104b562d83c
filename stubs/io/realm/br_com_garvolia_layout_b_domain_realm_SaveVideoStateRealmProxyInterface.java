// Stand-in for the interface Realm's annotation processor generates for SaveVideoState (io.realm), part of
// the in-memory Realm stand-in: one realmGet$/realmSet$ pair per field of SaveVideoState.
package io.realm;

public interface br_com_garvolia_layout_b_domain_realm_SaveVideoStateRealmProxyInterface {

    int realmGet$currentTime();

    void realmSet$currentTime(int currentTime);

    String realmGet$idVideo();

    void realmSet$idVideo(String idVideo);

    boolean realmGet$isLiked();

    void realmSet$isLiked(boolean isLiked);
}
