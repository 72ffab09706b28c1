// Stand-in for the Sohu Cyan comment SDK: the author of a comment.
package com.sohu.cyan.android.sdk.entity;

public class Passport {

    public String nickname;
    public String img_url;
}
