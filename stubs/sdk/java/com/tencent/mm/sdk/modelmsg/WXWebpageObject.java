/*
 * Stand-in for the WeChat SDK (package com.tencent.mm.sdk), which no registry serves.
 * A web page link as message content.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
