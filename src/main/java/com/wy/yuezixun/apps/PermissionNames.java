/*
 * Holds the app's custom permission names as string constants, grouped in the nested Permissions
 * class, for code that needs their exact values.
 */
package com.wy.yuezixun.apps;

public final class PermissionNames {

    public static final class Permissions{

        public static final String MESSAGE = "com.wy.yuezixun.apps.push.permission.MESSAGE";
        public static final String C2D_MESSAGE_PERMISSION = "com.wy.yuezixun.apps.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.wy.yuezixun.apps.permission.MIPUSH_RECEIVE";
    }
}
