// Stand-in for the interface Realm's annotation processor generates for VideoListsHome (io.realm), part of
// the in-memory Realm stand-in: one realmGet$/realmSet$ pair per field of VideoListsHome.
package io.realm;

public interface br_com_garvolia_layout_b_domain_realm_VideoListsHomeRealmProxyInterface {

    String realmGet$PlayListVideosVipId();

    void realmSet$PlayListVideosVipId(String PlayListVideosVipId);

    String realmGet$icon();

    void realmSet$icon(String icon);

    String realmGet$id();

    void realmSet$id(String id);

    String realmGet$image_home();

    void realmSet$image_home(String image_home);

    String realmGet$imgPlayListVideo();

    void realmSet$imgPlayListVideo(String imgPlayListVideo);

    boolean realmGet$is_vip();

    void realmSet$is_vip(boolean is_vip);

    String realmGet$menu_name();

    void realmSet$menu_name(String menu_name);

    String realmGet$order();

    void realmSet$order(String order);

    String realmGet$playListVideoName();

    void realmSet$playListVideoName(String playListVideoName);

    String realmGet$playListVideosFreeId();

    void realmSet$playListVideosFreeId(String playListVideosFreeId);

    String realmGet$video();

    void realmSet$video(String video);
}
