/*
 * Lazily created singleton with no state and no behaviour beyond getInstance, which uses
 * double-checked locking.
 */
package com.wy.yuezixun.apps.e;

public class ShareSession {

    private static ShareSession instance;

    private ShareSession() {
    }

    public static  ShareSession getInstance() {
        if (instance == null) {
            synchronized (ShareSession.class) {
                if (instance == null) {
                    instance =  new ShareSession();
                }
            }
        }
        return instance;
    }
}
