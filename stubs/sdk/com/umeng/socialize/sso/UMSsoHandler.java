// Stand-in for the Umeng share SDK's UMSsoHandler: receives the result of an SSO sign-in screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
