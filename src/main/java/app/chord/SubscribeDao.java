/*
 * Declares the operations on stored subscription purchases, each returned as an RxJava source that
 * runs on subscription: insert with replace on conflict, read all or by user, and set serverSend
 * for one user.
 */
package app.chord;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public interface SubscribeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertPurchase(SubscribePurchase purchase);

    @Query("SELECT * FROM SubscribePurchase")
    Single<List<SubscribePurchase>> getAll();

    @Query("SELECT * FROM SubscribePurchase WHERE uid = :uid")
    Single<List<SubscribePurchase>> getByUid(String uid);

    /**
     * Marks every purchase of this user, sent ("Y") or waiting ("N").
     */
    @Query("UPDATE SubscribePurchase SET serverSend = :serverSend WHERE uid = :uid")
    Completable updateServerSend(String serverSend, String uid);
}
