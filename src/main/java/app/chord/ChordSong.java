/*
 * Room entity for the ChordSong table, keyed by id and duration together, with string columns for
 * title, artist and the chord flag.
 */
package app.chord;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * A local song whose chords were looked up: id is the song's category and duration the key of
 * its file, so one song file has one row. chordTransFlag is "Y" when its chords were already
 * stored, "N" when they still have to be extracted.
 */
@Entity(tableName = "ChordSong", primaryKeys = {"id", "duration"})
public class ChordSong {
    // Both key columns are @NonNull because Room needs non-null primary key columns; the same id
    // may repeat with a different duration.
    @NonNull
    @ColumnInfo(name = "id") private String id;
    @NonNull
    @ColumnInfo(name = "duration") private String duration;
    // @ColumnInfo fixes the column names, so renaming a field does not change the schema.
    @ColumnInfo(name = "title") private String title;
    @ColumnInfo(name = "artist") private String artist;
    @ColumnInfo(name = "chordTransFlag") private String chordTransFlag;

    // Room reads and writes the private fields through these getters and setters.
    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getDuration() {
        return duration;
    }

    public void setDuration(@NonNull String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getChordTransFlag() {
        return chordTransFlag;
    }

    public void setChordTransFlag(String chordTransFlag) {
        this.chordTransFlag = chordTransFlag;
    }
}
