/*
 * Room entity for one History row: the track fields that HistoryDaoImpl binds and reads by column
 * name, plus a lastDate string that the DAO queries sort numerically. A no-argument construction
 * followed by the setters lets Room fill it one column at a time.
 */
package app.chord;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "History")
public class HistoryEntry {

    /**
     * The key is not generated, so the caller must set a non-null id before inserting; under the
     * DAO's REPLACE strategy, an existing id overwrites that row.
     */
    @PrimaryKey(autoGenerate = false)
    @NonNull
    private String id;

    @ColumnInfo(name = "image") private String image;
    @ColumnInfo(name = "title") private String title;
    @ColumnInfo(name = "artist") private String artist;
    @ColumnInfo(name = "musicPath") private String musicPath;
    @ColumnInfo(name = "contentUri") private String contentUri;
    /**
     * A primitive field, so a newly constructed entry holds 0 until it is set.
     */
    @ColumnInfo(name = "albumId") private long albumId;
    @ColumnInfo(name = "album") private String album;
    @ColumnInfo(name = "provider") private String provider;
    /**
     * Kept as text; the DAO queries cast it to a number for ordering, so "9" sorts before "10".
     */
    @ColumnInfo(name = "lastDate") private String lastDate;

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getArtist() {
        return artist;
    }

    public String getContentUri() {
        return contentUri;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public String getProvider() {
        return provider;
    }

    public String getTitle() {
        return title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints every field with its label, under the literal heading InputMsg.
        return "InputMsg{" +
                "id=" + id +
                ", image=" + image +
                ", title=" + title +
                ", musicPath=" + musicPath +
                ", contentUri=" + contentUri +
                ", artist=" + artist +
                ", albumId=" + albumId +
                ", album=" + album +
                ", provider=" + provider +
                ", lastDate=" + lastDate + '\'' +
                '}';
    }
}
