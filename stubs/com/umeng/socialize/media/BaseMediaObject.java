// Stand-in for Umeng share's BaseMediaObject: what the shared media have in common (url, title, thumbnail).
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    String url, title;
    UMImage thumb;

    public String toUrl() { return url; }

    public String getTitle() { return title; }

    public UMImage getThumbImage() { return thumb; }

    public void setTitle(String title) { this.title = title; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
}
