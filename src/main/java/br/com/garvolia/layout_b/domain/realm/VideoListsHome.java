/*
 * Stores one list entry per id in Realm: a String primary key, nine more String columns including
 * order, and a boolean is_vip. Every getter and setter only delegates to its realmGet$/realmSet$
 * counterpart. This class implements those over its own fields, and a Realm proxy subclass
 * overrides them to read and write the row once the object is managed. Instances can be built and
 * filled freely, but writes after copying into a Realm need a write transaction.
 */
package br.com.garvolia.layout_b.domain.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.br_com_garvolia_layout_b_domain_realm_VideoListsHomeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class VideoListsHome extends RealmObject
        implements br_com_garvolia_layout_b_domain_realm_VideoListsHomeRealmProxyInterface {
    /**
     * Only one row may hold a given id. copyToRealm with an existing id fails, copyToRealmOrUpdate
     * overwrites it, and the id cannot be reassigned after the object is managed.
     */
    @PrimaryKey
    private String id;

    private String imgPlayListVideo;

    private String video;

    private String menu_name;

    /**
     * order is a String, so sorting a query by this column compares text: "10" sorts before "2",
     * unlike the int order in MenuList.
     */
    private String order;

    private String icon;

    private String image_home;

    private String playListVideoName;

    private String playListVideosFreeId;

    /**
     * The column takes its name from the field exactly, capital P included, and the accessor pair
     * is realmGet$/realmSet$PlayListVideosVipId. Renaming the field changes the schema and needs a
     * migration.
     */
    private String PlayListVideosVipId;

    /**
     * A primitive boolean defaults to false. It is exposed through isIs_vip() and setIs_vip().
     */
    private boolean is_vip;

    /**
     * The instanceof check passes only for a Realm proxy subclass, which attaches its Realm and
     * row here. A plain new instance stays unmanaged.
     */
    public VideoListsHome(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getImgPlayListVideo() {
        return realmGet$imgPlayListVideo();
    }

    public String getOrder() {
        return realmGet$order();
    }

    public void setOrder(String order) {
        realmSet$order(order);
    }

    public String getVideo() {
        return realmGet$video();
    }

    public void setVideo(String video) {
        realmSet$video(video);
    }

    public String getImage_home() {
        return realmGet$image_home();
    }

    public void setImage_home(String image_home) {
        realmSet$image_home(image_home);
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    /**
     * On a managed object this setter, like every other one here, must run inside a write
     * transaction.
     */
    public void setImgPlayListVideo(String imgPlayListVideo) {
        realmSet$imgPlayListVideo(imgPlayListVideo);
    }

    public String getPlayListVideoName() {
        return realmGet$playListVideoName();
    }

    public boolean isIs_vip() {
        return realmGet$is_vip();
    }

    public void setIs_vip(boolean is_vip) {
        realmSet$is_vip(is_vip);
    }

    public void setPlayListVideoName(String playListVideoName) {
        realmSet$playListVideoName(playListVideoName);
    }

    public String getPlayListVideosFreeId() {
        return realmGet$playListVideosFreeId();
    }

    public void setPlayListVideosFreeId(String playListVideosFreeId) {
        realmSet$playListVideosFreeId(playListVideosFreeId);
    }

    public String getMenu_name() {
        return realmGet$menu_name();
    }

    public void setMenu_name(String menu_name) {
        realmSet$menu_name(menu_name);
    }

    public String getPlayListVideosVipId() {
        return realmGet$PlayListVideosVipId();
    }

    public void setPlayListVideosVipId(String PlayListVideosVipId) {
        realmSet$PlayListVideosVipId(PlayListVideosVipId);
    }

    /**
     * These realmGet$/realmSet$ bodies serve only unmanaged objects. For managed objects a proxy's
     * overrides replace them, so logic added here would not run for rows loaded from a Realm.
     */
    @Override
    public String realmGet$PlayListVideosVipId() {
        return PlayListVideosVipId;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image_home() {
        return image_home;
    }

    @Override
    public String realmGet$imgPlayListVideo() {
        return imgPlayListVideo;
    }

    @Override
    public boolean realmGet$is_vip() {
        return is_vip;
    }

    @Override
    public String realmGet$menu_name() {
        return menu_name;
    }

    @Override
    public String realmGet$order() {
        return order;
    }

    @Override
    public String realmGet$playListVideoName() {
        return playListVideoName;
    }

    @Override
    public String realmGet$playListVideosFreeId() {
        return playListVideosFreeId;
    }

    @Override
    public String realmGet$video() {
        return video;
    }

    @Override
    public void realmSet$PlayListVideosVipId(String PlayListVideosVipId) {
        this.PlayListVideosVipId = PlayListVideosVipId;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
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
    public void realmSet$image_home(String image_home) {
        this.image_home = image_home;
    }

    @Override
    public void realmSet$imgPlayListVideo(String imgPlayListVideo) {
        this.imgPlayListVideo = imgPlayListVideo;
    }

    @Override
    public void realmSet$is_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    @Override
    public void realmSet$menu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    @Override
    public void realmSet$order(String order) {
        this.order = order;
    }

    @Override
    public void realmSet$playListVideoName(String playListVideoName) {
        this.playListVideoName = playListVideoName;
    }

    @Override
    public void realmSet$playListVideosFreeId(String playListVideosFreeId) {
        this.playListVideosFreeId = playListVideosFreeId;
    }

    @Override
    public void realmSet$video(String video) {
        this.video = video;
    }
}
