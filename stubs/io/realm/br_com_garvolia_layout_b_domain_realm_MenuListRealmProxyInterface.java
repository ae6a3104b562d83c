// Stand-in for the interface Realm's annotation processor generates for MenuList (io.realm), part of
// the in-memory Realm stand-in: one realmGet$/realmSet$ pair per field of MenuList.
package io.realm;

public interface br_com_garvolia_layout_b_domain_realm_MenuListRealmProxyInterface {

    String realmGet$bkg_home();

    void realmSet$bkg_home(String bkg_home);

    String realmGet$icon_selected();

    void realmSet$icon_selected(String icon_selected);

    String realmGet$icon_unselected();

    void realmSet$icon_unselected(String icon_unselected);

    String realmGet$id();

    void realmSet$id(String id);

    boolean realmGet$isVip();

    void realmSet$isVip(boolean isVip);

    String realmGet$label();

    void realmSet$label(String label);

    String realmGet$logo_header();

    void realmSet$logo_header(String logo_header);

    String realmGet$menu_name();

    void realmSet$menu_name(String menu_name);

    String realmGet$nav_color();

    void realmSet$nav_color(String nav_color);

    int realmGet$order();

    void realmSet$order(int order);

    String realmGet$play_list_id();

    void realmSet$play_list_id(String play_list_id);

    String realmGet$url_terms();

    void realmSet$url_terms(String url_terms);
}
