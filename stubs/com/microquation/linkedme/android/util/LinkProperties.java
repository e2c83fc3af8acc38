/*
 * Stand-in for the LinkedME SDK's link properties (not served): what a deep link carries,
 * parcelled into the intent the host hands to ui.MiddleActivity.
 */
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkProperties implements Parcelable {
    private String channel = "";
    private String feature = "";
    private String stage = "";
    private String h5Url = "";
    private String lmLink = "";
    private boolean lmNewUser;
    private final ArrayList<String> tags = new ArrayList<>();
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void addControlParameter(String key, String value) {
        controlParams.put(key, value);
    }

    public void setLMNewUser(boolean lmNewUser) {
        this.lmNewUser = lmNewUser;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(feature);
        dest.writeString(stage);
        dest.writeString(h5Url);
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
        dest.writeStringList(tags);
        dest.writeMap(controlParams);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            LinkProperties properties = new LinkProperties();
            properties.channel = in.readString();
            properties.feature = in.readString();
            properties.stage = in.readString();
            properties.h5Url = in.readString();
            properties.lmLink = in.readString();
            properties.lmNewUser = in.readInt() == 1;
            in.readStringList(properties.tags);
            in.readMap(properties.controlParams, String.class.getClassLoader());
            return properties;
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
