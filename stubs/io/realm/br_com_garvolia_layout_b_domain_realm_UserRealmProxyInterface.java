// Stand-in for the interface Realm's annotation processor generates for User (io.realm), part of
// the in-memory Realm stand-in: one realmGet$/realmSet$ pair per field of User.
package io.realm;

public interface br_com_garvolia_layout_b_domain_realm_UserRealmProxyInterface {

    String realmGet$email();

    void realmSet$email(String email);

    String realmGet$id();

    void realmSet$id(String id);

    boolean realmGet$isVip();

    void realmSet$isVip(boolean isVip);

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$oneSignalId();

    void realmSet$oneSignalId(String oneSignalId);
}
