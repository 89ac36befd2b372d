/*
 * Room query interface that reads one song's chord rows from SongsInfo as an RxJava Single, which
 * runs the query when subscribed.
 */
package app.chord;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Single;

@Dao
public interface ChordDao {
    /**
     * The chords stored for one song, in the order they were stored: SongsInfo rows whose title is
     * the song's category, with the time "seconds.hundredths" in contentUri and the chord name in
     * folder.
     */
    @Query("SELECT * FROM SongsInfo WHERE title = :category ORDER BY id")
    Single<List<SongInfo>> getChords(String category);
}
