// Stand-in for WeChat's SDK (com.tencent.mm.sdk): WeChat and its sign-in are not rebuilt here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
