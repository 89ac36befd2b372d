/*
 * Checks the Room purchase table through PurchaseDAO. Rows are found by token and by SKU. Updates
 * and deletes match a row by its token alone. An insert batch that repeats a stored token fails
 * with a constraint error and stores none of its rows. Each test opens the application-wide
 * singleton and closes and nulls it afterwards, because every test gets new application files.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDaoTest {
    private PurchaseDAO dao;

    @Before
    public void open() {
        // The singleton is built on the application context and shared by every DAO call in the
        // test.
        dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getPurchaseDAO();
    }

    @After
    public void close() throws Exception {
        // Each test has its own application files, so the singleton is dropped with them.
        Field instance = AppDatabase.class.getDeclaredField("ourInstance");
        // The field is private, so it must be made accessible before it is read and reset.
        instance.setAccessible(true);
        ((AppDatabase) instance.get(null)).close();
        instance.set(null, null);
    }

    /**
     * Only the token, SKU and state are set. Every other column keeps whatever default the DTO or
     * table gives it.
     */
    private static PurchaseDTO purchase(String token, String sku, int state) {
        PurchaseDTO dto = new PurchaseDTO();
        dto.setPurchase_token(token);
        dto.setL_sku(sku);
        dto.setL_purchase_state(state);
        return dto;
    }

    @Test
    public void rowsAreFoundByTokenAndSkuAndUpdatedAndDeletedByToken() {
        dao.insertPurchase(purchase("t1", "remove_ads", 0), purchase("t2", "remove_ads", 1), purchase("t3", "subscribe", 1));

        PurchaseDTO[] one = dao.loadOnePurchaseForPurchase_token("t2");
        assertEquals(1, one.length);
        assertEquals(1, one[0].getL_purchase_state());
        // The package name is never set by purchase(), yet it is expected to be stored.
        assertEquals("com.rendavio.evsadex", one[0].getL_package_name());
        assertEquals(2, dao.loadAllPurchaseForsku("remove_ads").length);
        assertEquals(0, dao.loadAllPurchaseForsku("other").length);

        // The update finds the row by token "t1" and changes its SKU to "subscribe", so the count
        // for "remove_ads" drops from 2 to 1.
        dao.updatePurchase(purchase("t1", "subscribe", 1));
        assertEquals(1, dao.loadAllPurchaseForsku("remove_ads").length);
        assertEquals(1, dao.loadOnePurchaseForPurchase_token("t1")[0].getL_purchase_state());

        // Only the token is set on this DTO, and it is enough to delete row "t3". That leaves 3 -
        // 1 = 2 rows.
        dao.deletePurchase(purchase("t3", null, 0));
        assertEquals(0, dao.loadOnePurchaseForPurchase_token("t3").length);
        assertEquals(2, dao.loadAllPurchase().length);
    }

    @Test
    public void aRepeatedTokenAbortsTheWholeInsert() {
        dao.insertPurchase(purchase("t1", "remove_ads", 0));
        try {
            // "t2" is written first and "t1" then collides with the row already stored.
            dao.insertPurchase(purchase("t2", "remove_ads", 0), purchase("t1", "subscribe", 0));
            fail("a second row with the same token must not be stored");
        } catch (SQLiteConstraintException expected) {
            // the row inserted before the conflict is rolled back with it
        }
        assertEquals(1, dao.loadAllPurchase().length);
        // The stored "t1" keeps its first SKU; the "subscribe" copy never replaced it.
        assertEquals("remove_ads", dao.loadOnePurchaseForPurchase_token("t1")[0].getL_sku());
    }
}
