/*
 * Serializable holder for one audio file's metadata, filled in through setters and kept in lists
 * by Folder.
 */
package app.album;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the default one, and
 * copies serialized earlier can no longer be read.
 */
public class Track implements Serializable {
    private String album;
    /**
     * name and title are stored separately; neither is derived from the other.
     */
    private String name;
    private String artist;
    private String title;
    private String path;
    private String genre;
    private long dateAdded;
    private long size;


    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
    public void setSize(long size) {
        this.size = size;
    }
}
