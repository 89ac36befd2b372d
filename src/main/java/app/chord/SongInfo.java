/*
 * Room entity for the SongsInfo table, which SongDao searches with LIKE on title and clears by
 * exact title match. Unlike HistoryEntry it has a folder column and no album id, and the database
 * assigns its key.
 */
package app.chord;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "SongsInfo")
public class SongInfo {

    /**
     * With autoGenerate, SQLite assigns the key on insert, so new entries do not need a
     * caller-chosen id.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true)
    private Integer id;

    @ColumnInfo(name = "image")
    private String image;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "artist")
    private String artist;
    @ColumnInfo(name = "album")
    private String album;
    @ColumnInfo(name = "folder")
    private String folder;
    @ColumnInfo(name = "musicPath")
    private String musicPath;
    @ColumnInfo(name = "contentUri")
    private String contentUri;
    @ColumnInfo(name = "provider")
    private String provider;
    /**
     * The lastDate field is stored in a column named Date, so queries written against this table
     * must use Date, not lastDate.
     */
    @ColumnInfo(name = "Date")
    private String lastDate;

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getFolder() {
        return folder;
    }

    public String getProvider() {
        return provider;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getTitle() {
        return title;
    }

    public Integer getId() {
        return id;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public String getContentUri() {
        return contentUri;
    }

    public String getImage() {
        return image;
    }


    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public void setImage(String image) {
        this.image= image;
    }
}
