// Stand-in for the Umeng share SDK: the platforms a share can name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
