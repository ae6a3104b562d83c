/*
 * Stores one menu entry per id in Realm: a String primary key, nine more String columns, an int
 * order and a boolean isVip. The getters and setters never touch the fields directly; each calls
 * the matching realmGet$/realmSet$ method. This class implements those methods over its own
 * fields, and a Realm proxy subclass overrides them to read and write the database row once the
 * object is managed. A plain new instance can therefore be filled freely before it is copied into
 * a Realm, but writes to a managed instance need an open write transaction.
 */
package br.com.garvolia.layout_b.domain.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.br_com_garvolia_layout_b_domain_realm_MenuListRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MenuList extends RealmObject implements br_com_garvolia_layout_b_domain_realm_MenuListRealmProxyInterface {
    /**
     * Only one row may hold a given id. copyToRealm with an id already stored fails, while
     * copyToRealmOrUpdate overwrites that row. A null id is accepted, but only one row can hold
     * it.
     */
    @PrimaryKey
    private String id;

    private String menu_name;

    private String label;

    private String icon_selected;

    private String icon_unselected;

    private String logo_header;

    private String bkg_home;

    /**
     * Because order is an int, sorting a query on this column is numeric (2 comes before 10). An
     * object built without calling setOrder stores 0.
     */
    private int order;

    private String play_list_id;

    private String url_terms;

    private String nav_color;

    /**
     * Realm names each column after its field, so this column is isVip while the accessors are
     * isVip() and setVip(). Renaming the field changes the schema and needs a migration.
     */
    private boolean isVip;

    /**
     * The instanceof check passes only for a Realm proxy subclass, which attaches the Realm and
     * row it is being created for. A plain new MenuList() skips it and stays unmanaged, keeping
     * its values in the fields above.
     */
    public MenuList() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isVip() {
        return realmGet$isVip();
    }

    /**
     * On a managed object this setter, like every other setter here, must run inside a Realm write
     * transaction, because the proxy's realmSet$ writes straight to the database.
     */
    public void setVip(boolean v) {
        realmSet$isVip(v);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getMenu_name() {
        return realmGet$menu_name();
    }

    public void setMenu_name(String menu_name) {
        realmSet$menu_name(menu_name);
    }

    public String getLabel() {
        return realmGet$label();
    }

    public void setLabel(String label) {
        realmSet$label(label);
    }

    public String getIcon_selected() {
        return realmGet$icon_selected();
    }

    public void setIcon_selected(String icon_selected) {
        realmSet$icon_selected(icon_selected);
    }

    public String getIcon_unselected() {
        return realmGet$icon_unselected();
    }

    public void setIcon_unselected(String icon_unselected) {
        realmSet$icon_unselected(icon_unselected);
    }

    public String getLogo_header() {
        return realmGet$logo_header();
    }

    public void setLogo_header(String logo_header) {
        realmSet$logo_header(logo_header);
    }

    public String getBkg_home() {
        return realmGet$bkg_home();
    }

    public void setBkg_home(String bkg_home) {
        realmSet$bkg_home(bkg_home);
    }

    public int getOrder() {
        return realmGet$order();
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }

    public String getPlay_list_id() {
        return realmGet$play_list_id();
    }

    public void setPlay_list_id(String play_list_id) {
        realmSet$play_list_id(play_list_id);
    }

    public String getUrl_terms() {
        return realmGet$url_terms();
    }

    public void setUrl_terms(String url_terms) {
        realmSet$url_terms(url_terms);
    }

    public String getNav_color() {
        return realmGet$nav_color();
    }

    public void setNav_color(String nav_color) {
        realmSet$nav_color(nav_color);
    }

    /**
     * These realmGet$/realmSet$ bodies serve only unmanaged objects. A proxy's overrides replace
     * them for managed objects, so any logic added here would not run for objects loaded from a
     * Realm.
     */
    @Override
    public String realmGet$bkg_home() {
        return bkg_home;
    }

    @Override
    public String realmGet$icon_selected() {
        return icon_selected;
    }

    @Override
    public String realmGet$icon_unselected() {
        return icon_unselected;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isVip() {
        return isVip;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public String realmGet$logo_header() {
        return logo_header;
    }

    @Override
    public String realmGet$menu_name() {
        return menu_name;
    }

    @Override
    public String realmGet$nav_color() {
        return nav_color;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public String realmGet$play_list_id() {
        return play_list_id;
    }

    @Override
    public String realmGet$url_terms() {
        return url_terms;
    }

    @Override
    public void realmSet$bkg_home(String bkg_home) {
        this.bkg_home = bkg_home;
    }

    @Override
    public void realmSet$icon_selected(String icon_selected) {
        this.icon_selected = icon_selected;
    }

    @Override
    public void realmSet$icon_unselected(String icon_unselected) {
        this.icon_unselected = icon_unselected;
    }

    /**
     * On a managed object the proxy refuses to change the primary key, so id has to be set before
     * the object is copied into a Realm.
     */
    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isVip(boolean isVip) {
        this.isVip = isVip;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public void realmSet$logo_header(String logo_header) {
        this.logo_header = logo_header;
    }

    @Override
    public void realmSet$menu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    @Override
    public void realmSet$nav_color(String nav_color) {
        this.nav_color = nav_color;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

    @Override
    public void realmSet$play_list_id(String play_list_id) {
        this.play_list_id = play_list_id;
    }

    @Override
    public void realmSet$url_terms(String url_terms) {
        this.url_terms = url_terms;
    }
}
