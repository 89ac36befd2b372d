/*
 * Mutable holder for one song's metadata, filled in through setters. AlbumArtPagerAdapter reads
 * the first song's title from an album to choose fallback artwork when no artwork file exists.
 */
package app.album;

import android.net.Uri;

public class Song {
    /**
     * May be null; AlbumArtPagerAdapter compares it exactly, case included, with "EvsaDex" and
     * "Demo_Song".
     */
    private String title;
    private String artist;
    /**
     * uri and contentUri are separate fields, and nothing here keeps them in step.
     */
    private Uri uri;
    private String path;
    private String album;
    private long duration;
    private String key;
    private long lastPlayed;
    private long albumId;
    /**
     * Only written through setId; no getter returns it.
     */
    private long id;
    private Uri contentUri;
    /**
     * Kept as a String, so no numeric form or check is applied to it here.
     */
    private String track;

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public String getArtist() {
        return artist;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public String getAlbum() {
        return album;
    }

    public String getKey() {
        return key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastPlayed(long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }
}
