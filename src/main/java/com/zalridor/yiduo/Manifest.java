/*
 * Holds the custom permission name string used for JPush messages.
 */
package com.zalridor.yiduo;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zalridor.yiduo.permission.JPUSH_MESSAGE";
    }
}
