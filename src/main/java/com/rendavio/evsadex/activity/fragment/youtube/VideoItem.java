/*
 * Holds one immutable search result as six strings, all set once in the constructor.
 */
package com.rendavio.evsadex.activity.fragment.youtube;

/**
 * One row of the YouTube tab's search result: the video id, its title, the thumbnail address, the
 * publication date (yyyy-MM-dd), the channel's title and the video's watch address.
 */
public class VideoItem {
    private final String id;
    private final String title;
    private final String thumbnail;
    private final String publishedAt;
    private final String channelTitle;
    /**
     * Kept beside the id rather than built from it, so both come from the caller.
     */
    private final String url;

    /**
     * Stores each argument as given; nothing is checked, trimmed or parsed, so nulls pass through
     * and the date stays text.
     */
    public VideoItem(String id, String title, String thumbnail, String publishedAt, String channelTitle, String url) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.publishedAt = publishedAt;
        this.channelTitle = channelTitle;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getUrl() {
        return url;
    }
}
