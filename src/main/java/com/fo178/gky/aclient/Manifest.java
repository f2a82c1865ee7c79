/*
 * Exposes the custom JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.fo178.gky.aclient;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fo178.gky.aclient.permission.JPUSH_MESSAGE";
    }
}
