/*
 * Stand-in for the WeChat SDK (package com.tencent.mm.sdk), which no registry serves.
 * A message to share into a WeChat chat (WXSceneSession) or the moments feed (WXSceneTimeline),
 * and WeChat's answer to it.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 10;
        public static final int WXSceneTimeline = 11;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 20;
        }
    }

    public static class Resp extends BaseResp {

        @Override
        public int getType() {
            return 2;
        }
    }
}
