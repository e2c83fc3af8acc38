/*
 * Serializable record of one category with string id, name and group plus three integer fields.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class CategoryType  implements Serializable{

    public String typeId;
    public String typeName;
    public String typeGroup;
    public int stt;
    public int pid;
    public int sort;
}
