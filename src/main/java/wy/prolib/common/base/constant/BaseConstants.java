package wy.prolib.common.base.constant;

/**
 * An item of a multi-type list; adapters pick the row layout by getItemType().
 */
public interface BaseConstants {
    int getItemType();
}
