// Stand-in for the WeChat SDK's WXImageObject: an image message, by address or by local file.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imageUrl;
    private String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
