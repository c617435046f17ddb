/*
 * Tests the Realm model helpers directly, with no activity involved. Before each test Realm is
 * configured with schema version 2 and Migration, and data is then written through the models'
 * static save, update and delete helpers and read back through a RealmInstance. The tests cover
 * city indexes and their order, JSON updates, deletes by token, Gson name keys, the timeline
 * keeping a single row, favourite lookups and unsynced listing, and the event posted when synced
 * favourites are cleared. The last test re-runs the setup to show that stored data survives. The
 * class also subscribes to EventBus itself to collect MessageCollectionChange events.
 */
package com.calvotro.idaily.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvotro.idaily.RealmInstance;

import com.google.gson.Gson;

import io.realm.BaseRealm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealmModelsTest {
    /**
     * Filled only while the test is registered with EventBus, which happens only in
     * clearingSyncedFavouritesPostsTheirGuids.
     */
    private final List<MessageCollectionChange> posted = new ArrayList<>();

    /** Realm set up as AppApplication.onCreate does it. */
    @Before
    public void startRealm() {
        // This runs before every test, and savedDataOutlivesCloseAndAppRestart calls it again to
        // rebuild the configuration over the data already stored.
        RealmInstance.init(RuntimeEnvironment.getApplication());
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder(BaseRealm.applicationContext);
        builder.schemaVersion = 2L;
        builder.migration = new Migration();
        RealmInstance.setDefaultConfiguration(builder.build());
    }

    @Subscribe
    public void onCollectionChange(MessageCollectionChange change) {
        posted.add(change);
    }

    /**
     * Formats each city as "token@index", for example "6odezup@1", so a single list comparison
     * checks both the order and the indexes.
     */
    private static List<String> tokensOf(List<RealmWeathers> cities) {
        List<String> tokens = new ArrayList<>();
        for (RealmWeathers city : cities) {
            tokens.add(city.getToken() + "@" + city.getIndex());
        }
        return tokens;
    }

    private static RealmCollcetionNews favourite(int guid, String token, boolean synced, long time) {
        return new RealmCollcetionNews().setGuid(guid).setCloudToken(token).setSynced(synced).setSaveTime(time);
    }

    @Test
    public void citiesTakeTheNextIndexAndListInIndexOrder() {
        // The three cities get indexes 0, 1 and 2 in the order they are saved. C getting 2 shows
        // that the plain save of B had finished before C was saved.
        RealmWeathers.saveSync(new RealmWeathers("95e5g5w", "A"));
        RealmWeathers.save(new RealmWeathers("6odezup", "B"));
        RealmWeathers.saveSync(new RealmWeathers("5w3qf6p", "C"));
        // A moves to index 5, and an unknown token changes nothing and does not throw. That leaves
        // B@1, C@2, A@5, with listAll ordered by index.
        RealmWeathers.updateIndex("95e5g5w", 5);
        RealmWeathers.updateIndex("unknown", 0);

        RealmInstance realm = RealmInstance.getDefaultInstance();
        assertEquals(List.of("6odezup@1", "5w3qf6p@2", "95e5g5w@5"), tokensOf(RealmWeathers.listAll(realm)));
        realm.close();
    }

    @Test
    public void cityJsonIsUpdatedAndACityDeletedByToken() {
        RealmWeathers.saveSync(new RealmWeathers("95e5g5w", "A"));
        RealmWeathers.saveSync(new RealmWeathers("6odezup", "B"));
        RealmWeathers.saveSync(new RealmWeathers("5w3qf6p", "C"));
        RealmWeathers.updateJson("5w3qf6p", "{\"future\":[]}");
        // Deleting B does not renumber the others, so A keeps 0 and C keeps 2.
        RealmWeathers.deleteByToken("6odezup");
        // A city saved after that goes after the highest index, not at the row count (2).
        RealmWeathers.save(new RealmWeathers("wx4g0bm", "D"));

        RealmInstance realm = RealmInstance.getDefaultInstance();
        assertFalse(RealmWeathers.checkIsExist(realm, "6odezup"));
        assertEquals(List.of("95e5g5w@0", "5w3qf6p@2", "wx4g0bm@3"), tokensOf(RealmWeathers.listAll(realm)));
        assertEquals("{\"future\":[]}", RealmWeathers.findByToken(realm, "5w3qf6p").getJsonString());
        realm.close();

        RealmWeathers.deleteByToken("95e5g5w");
        RealmWeathers.deleteByToken("5w3qf6p");
        RealmWeathers.deleteByToken("wx4g0bm");
        realm = RealmInstance.getDefaultInstance();
        // With every city deleted, listAll gives null rather than an empty list.
        assertNull(RealmWeathers.listAll(realm));
        realm.close();
    }

    /** The weather server names a city under hyphenated language keys. */
    @Test
    public void cityNamesAreReadUnderTheirLanguageKeys() {
        // Gson maps the hyphenated keys "zh-Hans" and "zh-Hant" onto the fields read by getZh_Hans
        // and getZh_Hant.
        WeatherInfoData.NameEntity name = new Gson().fromJson("{\"zh-Hans\":\"广州\",\"zh-Hant\":\"廣州\"}", WeatherInfoData.NameEntity.class);
        assertEquals("广州", name.getZh_Hans());
        assertEquals("廣州", name.getZh_Hant());
    }

    @Test
    public void timelineKeepsOnlyTheLastSavedList() {
        RealmInstance realm = RealmInstance.getDefaultInstance();
        assertNull(RealmNewsTL.findJson(realm));
        RealmNewsTL.saveAll(new RealmNewsTL("[{\"guid\":1}]"));
        RealmNewsTL.saveAllAsync(new RealmNewsTL("[{\"guid\":2}]"));
        // saveAll(null) leaves the stored list alone. A single row, holding the second list, shows
        // that each save replaces the one before.
        RealmNewsTL.saveAll(null);

        assertEquals("[{\"guid\":2}]", RealmNewsTL.findJson(realm));
        assertEquals(1, new RealmQuery<>(realm, RealmNewsTL.class).count());
        realm.close();
    }

    @Test
    public void favouritesAreFoundByGuidAndTokenAndListedUnsyncedByTime() {
        RealmCollcetionNews.saveSync(favourite(3, "1-3", false, 300));
        RealmCollcetionNews.saveAsync(favourite(1, "1-1", false, 100));
        RealmCollcetionNews.saveAsync(Collections.singletonList(favourite(2, "1-2", true, 200)), null);
        // Guid 3 is saved a second time. Only two unsynced rows come back, so guids 3 and 1 each
        // have one row, and guid 2 is left out because it is synced.
        RealmCollcetionNews.saveSync(favourite(3, "1-3", false, 50));

        RealmInstance realm = RealmInstance.getDefaultInstance();
        assertTrue(RealmCollcetionNews.checkIsExist(realm, 2));
        assertTrue(RealmCollcetionNews.checkIsExistByToken(realm, "1-3"));
        assertFalse(RealmCollcetionNews.checkIsExistByToken(realm, "1-4"));
        List<RealmCollcetionNews> unsynced = RealmCollcetionNews.listAllUnSynced(realm);
        assertEquals(2, unsynced.size());
        assertEquals(3, unsynced.get(0).getGuid());
        assertEquals(1, unsynced.get(1).getGuid());

        RealmCollcetionNews.setSyncedByToken("1-3");
        RealmCollcetionNews.deleteAsyncByGuid(1);
        // Marking "1-3" synced and deleting guid 1 leaves no unsynced favourite, so
        // listAllUnSynced returns null. listAll still holds guids 2 and 3.
        assertNull(RealmCollcetionNews.listAllUnSynced(realm));
        assertEquals(2, RealmCollcetionNews.listAll(realm).size());
        realm.close();
    }

    @Test
    public void clearingSyncedFavouritesPostsTheirGuids() {
        RealmCollcetionNews.saveSync(favourite(1, "1-1", true, 100));
        RealmCollcetionNews.saveSync(favourite(2, "1-2", false, 200));
        EventBus.getDefault().register(this);
        try {
            // The first clear removes guid 1 and posts {1=false}. The second finds no synced rows
            // and posts nothing, so exactly one event is recorded.
            RealmCollcetionNews.clearAllSyncedData();
            RealmCollcetionNews.clearAllSyncedData();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(1, posted.size());
        assertEquals(Collections.singletonMap(1, false), posted.get(0).getCollectionStateMap());
        RealmInstance realm = RealmInstance.getDefaultInstance();
        assertFalse(RealmCollcetionNews.checkIsExist(realm, 1));
        // The unsynced favourite, guid 2, is left in place by the clear.
        assertTrue(RealmCollcetionNews.checkIsExist(realm, 2));
        realm.close();
    }

    @Test
    public void savedDataOutlivesCloseAndAppRestart() {
        RealmWeathers.saveSync(new RealmWeathers("95e5g5w", "A").setNameEn("Beijing"));
        RealmCollcetionNews.saveSync(favourite(7, "1-7", false, 700).setJsonString("{\"guid\":7}"));
        RealmNewsRelated.saveAsync(new RealmNewsRelated(7, "{\"7\":[]}"));
        RealmNewsTL.saveAll(new RealmNewsTL("[]"));

        // Setting Realm up again stands for an app restart. Every value must then be read back
        // from storage.
        startRealm();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        assertEquals("Beijing", RealmWeathers.findByToken(realm, "95e5g5w").getNameEn());
        assertEquals("{\"guid\":7}", RealmCollcetionNews.listAllUnSynced(realm).get(0).getJsonString());
        assertEquals("{\"7\":[]}", RealmNewsRelated.findById(realm, 7));
        // An id with nothing saved gives null.
        assertNull(RealmNewsRelated.findById(realm, 8));
        assertEquals("[]", RealmNewsTL.findJson(realm));
        realm.close();
    }
}
