/*
 * Room DAO for the History table: a live list ordered by numeric lastDate, newest first, an upsert
 * by id, and three kinds of delete.
 */
package app.chord;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;

@Dao
public interface HistoryDao{

    @Query("SELECT * FROM History ORDER BY CAST(lastDate AS SIGNED) DESC")
    Flowable<List<HistoryEntry>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(HistoryEntry... data);

    @Query("DELETE FROM History WHERE id IN(:data)")
    Completable deleteByIds(ArrayList<String> data);

    /**
     * Deletes every row whose lastDate equals the smallest numeric lastDate, so rows tied on that
     * oldest value are all removed together.
     */
    @Query ("DELETE FROM History WHERE lastDate IN (SELECT lastDate From History ORDER BY CAST(lastDate AS SIGNED) ASC LIMIT 1)")
    Completable deleteOldest();

    @Query("DELETE FROM History")
    Completable deleteAll();
}
