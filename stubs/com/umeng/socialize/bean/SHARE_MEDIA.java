// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean): the platforms a share or a login goes to.
package com.umeng.socialize.bean;

import java.util.Locale;

/**
 * Only six platforms are listed here; the real enum has many more.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    QZONE,
    SINA;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
