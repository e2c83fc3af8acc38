package com.wy.yuezixun.apps.callback;

/** @Class: PushListener
 * @Description: 推送监听 */
public interface PushListener {
    /**
     * Carries no payload, only the signal that a push happened.
     */
    void push();
}
