/*
 * Abstract card model whose subclasses supply title, avatar string and default avatar, with
 * overridable defaults for view resource, description and clickability.
 */
package com.zenvator.widget;

import com.zenvator.library.R;

public abstract class MessageCard {

    public abstract String getMsgTitle();

    public abstract String getMsgAvatar();

    public abstract int getDefaultAvatar();

    public int getViewRes(){
        return R.string.yb_check_details;
    }

    public String getContentDesc(){
        return null;
    }

    public boolean isContentClickable() {
        return true;
    }
}
