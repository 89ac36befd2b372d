/*
 * Declares user-record operations: two insert overloads that Room routes to different tables by
 * parameter type, plus read, flag update and delete by uid, which all act only on UserInfo.
 */
package app.chord;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import entity.DoRegisterInfoUser;
import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(InputMsg user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(DoRegisterInfoUser user);

    @Query("SELECT * FROM UserInfo WHERE uid = :uid")
    Single<List<InputMsg>> selectByUid(String uid);

    @Query("UPDATE UserInfo SET serverSend = :serverSend WHERE uid = :uid")
    Completable updateServerSend(String serverSend, String uid);

    @Query("DELETE FROM UserInfo WHERE uid = :uid")
    Completable deleteByUid(String uid);
}
