/*
 * Names the purpose of a picked photo; it reaches the picker through
 * PhotoPickerIntent.setPhotoType.
 */
package com.zenvator.photopicker;

/**
 * 照片用途：头像选定后总会上传（头像存在服务器上）
 */
public enum PhotoType {
    AVATAR
}
