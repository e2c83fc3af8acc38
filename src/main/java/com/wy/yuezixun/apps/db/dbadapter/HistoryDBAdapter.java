/*
 * Declares an empty public class with no fields or methods.
 */
package com.wy.yuezixun.apps.db.dbadapter;

public class HistoryDBAdapter {
}
