/*
 * Stores playback state for each video in Realm: an int currentTime and a boolean isLiked, keyed
 * by idVideo. The accessors route through realmGet$/realmSet$, so a managed proxy reads and writes
 * the stored row while an unmanaged object keeps values in its fields.
 */
package br.com.garvolia.layout_b.domain.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.br_com_garvolia_layout_b_domain_realm_SaveVideoStateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SaveVideoState extends RealmObject
        implements br_com_garvolia_layout_b_domain_realm_SaveVideoStateRealmProxyInterface {
    /**
     * Only one row may hold a given idVideo. copyToRealmOrUpdate with the same id overwrites both
     * currentTime and isLiked, so to change just one of them, load the managed row and set that
     * value inside a transaction.
     */
    @PrimaryKey
    private String idVideo;

    /**
     * A new object holds 0 here and false for isLiked until they are set.
     */
    private int currentTime;

    private boolean isLiked;

    public SaveVideoState(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isLiked() {
        return realmGet$isLiked();
    }

    /**
     * setLiked writes the isLiked column. On a managed object it needs an open write transaction.
     */
    public void setLiked(boolean liked) {
        realmSet$isLiked(liked);
    }

    public String getIdVideo() {
        return realmGet$idVideo();
    }

    public void setIdVideo(String idVideo) {
        realmSet$idVideo(idVideo);
    }

    public int getCurrentTime() {
        return realmGet$currentTime();
    }

    public void setCurrentTime(int currentTime) {
        realmSet$currentTime(currentTime);
    }

    @Override
    public int realmGet$currentTime() {
        return currentTime;
    }

    @Override
    public String realmGet$idVideo() {
        return idVideo;
    }

    @Override
    public boolean realmGet$isLiked() {
        return isLiked;
    }

    @Override
    public void realmSet$currentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public void realmSet$idVideo(String idVideo) {
        this.idVideo = idVideo;
    }

    @Override
    public void realmSet$isLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }
}
