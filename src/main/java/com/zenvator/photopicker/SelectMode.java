/*
 * Chooses single or multiple selection; it reaches the picker through
 * PhotoPickerIntent.setSelectMode.
 */
package com.zenvator.photopicker;

/**
 * 选图方式：单选或多选
 */
public enum SelectMode {
    SINGLE,
    MULTI
}
