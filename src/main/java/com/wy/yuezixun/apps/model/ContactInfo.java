/*
 * Serializable holder of three string pairs, each plain field paired with a matching text field.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    public String qq;
    public String qqtext;
    public String swqq;
    public String swqqtext;
    public String date;
    public String datetext;
}
