// Stand-in for WeChat's SDK (com.tencent.mm.sdk): WeChat and its sign-in are not rebuilt here.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
