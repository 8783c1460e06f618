/*
 * Holds the package name and key that the licence gates check, both fixed at construction and
 * possibly null.
 */
package com.app.kurdfm.item;

public class ItemAbout {

    private final String package_name, nemosofts_key;

    public ItemAbout(String package_name, String nemosofts_key) {
        this.package_name = package_name;
        this.nemosofts_key = nemosofts_key;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getNemosofts_key() {
        return nemosofts_key;
    }
}
