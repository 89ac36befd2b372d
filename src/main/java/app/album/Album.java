/*
 * Mutable holder pairing an album id with its songs; AlbumArtPagerAdapter treats id -1 as having
 * no stored artwork.
 */
package app.album;

import java.util.ArrayList;

public class Album {
    long albumId;
    ArrayList<Song> songs;

    public long getAlbumId() {
        return albumId;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }
}
