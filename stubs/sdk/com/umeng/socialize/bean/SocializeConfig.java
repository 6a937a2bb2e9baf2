// Stand-in for the Umeng share SDK's SocializeConfig: the stand-in starts no SSO sign-in, so no
// activity result belongs to an SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
