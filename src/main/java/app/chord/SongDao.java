package app.chord;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

@Dao
public interface SongDao {
    /**
     * LIKE matches only if the caller puts in wildcards such as % itself; without them it is a
     * case-insensitive exact match for ASCII text.
     */
    @Query("SELECT * FROM SongsInfo WHERE title LIKE :title")
    Flowable<List<SongInfo>> findSongs(String title);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertSongs(SongInfo... songs);

    /**
     * Deletes every row with this exact title, however many there are.
     */
    @Query("DELETE FROM SongsInfo WHERE title = :title")
    Completable deleteSongs(String title);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(ChordSong song);

    /**
     * The stored row of one song file: its category and the key of its file must both match.
     */
    @Query("SELECT * FROM ChordSong WHERE id = :category AND duration = :fileKey")
    Single<List<ChordSong>> findSongs(String category, String fileKey);
}
