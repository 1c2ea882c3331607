/*
 * Robolectric tests for TaggedHolder, whose constructors each set it up for a different job:
 * consent codes, a bitmap cache, a preferences store, secret bytes, message decoding, a wait
 * latch, cipher lookup, scheduler settings, keyset editing and reading configuration from a
 * content provider. Each test builds a holder with one constructor and checks it only through the
 * methods and value field that job uses. Tests that need Android services share the application
 * context, so the preferences and marker file one holder writes are seen by later holders in the
 * same test.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import com.google.android.gms.internal.measurement.ConfigurationProvider;
import com.google.android.gms.internal.measurement.L1_2;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.x_2;

import engine.EngineSource;
import inject.InstanceProvider;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import javax.crypto.Cipher;
import keyproto.KeyEntry;
import keyproto.KeyTemplateMessage;
import keyproto.KeysetMessage;
import keyproto.KeysetMessageBuilder;
import keyproto.PrefixType;
import keys.KeyAccessToken;
import keys.KeysetWrapper;
import measurement.ConsentSource;
import measurement.ConsentType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pending.PendingResult;
import priority.EventPriority;
import scheduling.PriorityConfig;
import scheduling.Requirement;
import scheduling.SchedulerConfig;
import time.TimeSource;

@RunWith(RobolectricTestRunner.class)
public class TaggedHolderTest {

    /**
     * Holders built from this context in one test reach the same preferences file and no-backup
     * folder, which the store tests rely on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void consentStringHasOneCodePerType() {
        EnumMap<ConsentType, ConsentSource> given = new EnumMap<>(ConsentType.class);
        given.put(ConsentType.AD_STORAGE, ConsentSource.API);
        TaggedHolder consent = new TaggedHolder(given);
        // Changing the caller's map after construction must not show in the output, so the holder
        // keeps its own copy of the statuses.
        given.put(ConsentType.AD_STORAGE, ConsentSource.TCF);
        // A leading 1, then one digit per consent type: API on AD_STORAGE gives 3, and
        // ANALYTICS_STORAGE, never set, gives 0.
        assertEquals("130", consent.toString());
        consent.setStatus(ConsentType.ANALYTICS_STORAGE, ConsentSource.MANIFEST);
        // Only the last digit changes: MANIFEST on ANALYTICS_STORAGE gives 1.
        assertEquals("131", consent.toString());
    }

    @Test
    public void statusCodesMapToSources() {
        // Each pass changes only AD_STORAGE, so the string is always 1, the AD_STORAGE digit, then
        // 0 for the unset ANALYTICS_STORAGE.
        TaggedHolder consent = new TaggedHolder(3, 0);
        // Codes pair with digits in order: -30 gives 4, -20 gives 3, -10 gives 1, 0 gives 3, 30
        // gives 2 and 7 gives 0, the same digit as an unset type; -20 and 0 land on the same
        // digit.
        int[] codes = {-30, -20, -10, 0, 30, 7};
        String expected = "431320";
        for (int i = 0; i < codes.length; i++) {
            consent.setStatusFromCode(ConsentType.AD_STORAGE, codes[i]);
            assertEquals("1" + expected.charAt(i) + "0", consent.toString());
        }
    }

    @Test
    public void imageCacheCountsBitmapBytes() throws Exception {
        // A cache limited to 1000, where size is counted in bitmap bytes rather than entries.
        TaggedHolder cache = new TaggedHolder(1000);
        LruCache<String, Bitmap> bitmaps = (LruCache<String, Bitmap>) cache.value;
        for (String key : new String[]{"a", "b", "c"}) {
            // Each 10 by 10 ARGB_8888 bitmap is 400 bytes; the third put takes the total to 1200,
            // over 1000, so the least recently used entry, a, is evicted.
            bitmaps.put(key, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        }
        // Two bitmaps remain: 2 × 400 = 800, so size() reports bytes, not the entry count of 2.
        assertEquals(800, cache.size());
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With 25 the holder sizes its cache from the heap: a seventh of the memory class in
        // bytes, so a memory class of 16 gives 16 × 1048576 / 7 = 2396745 after integer division.
        LruCache<?, ?> heapCache = (LruCache<?, ?>) new TaggedHolder(context, 25).value;
        assertEquals(activityManager.getMemoryClass() * 1048576 / 7, heapCache.maxSize());
    }

    @Test
    public void messagingStoreKeepsTokensUntilCleared() throws Exception {
        // A store over a fresh application starts with no entries.
        TaggedHolder store = new TaggedHolder(context, 2);
        assertTrue(store.isStoreEmpty());
        ((SharedPreferences) store.value).edit().putString(TaggedHolder.tokenKey("123", "FCM"), "token").commit();
        // The holder's value is the com.google.android.gms.appid preferences, so the entry is
        // found there directly.
        assertEquals("token", context.getSharedPreferences("com.google.android.gms.appid", 0).getString("123|T|FCM|*", null));
        // A second holder on the same context sees the entry, so the store is shared through the
        // file, not kept per instance.
        assertFalse(new TaggedHolder(context, 2).isStoreEmpty());
        // After clearPrefs the whole file is empty again.
        store.clearPrefs();
        assertTrue(store.isStoreEmpty());
    }

    @Test
    public void restoredStoreWithoutMarkerIsWiped() throws Exception {
        // Creating the first store leaves a marker file in the no-backup folder; the delete below
        // returns true only because it exists.
        TaggedHolder store = new TaggedHolder(context, 2);
        ((SharedPreferences) store.value).edit().putString("restored", "1").commit();
        // While the marker is present, a new holder keeps the entry.
        assertFalse(new TaggedHolder(context, 2).isStoreEmpty());
        // Files in the no-backup folder are not carried over by Android backup, so removing the
        // marker looks like preferences restored onto a new install.
        assertTrue(new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").delete());
        // The next holder finds preferences without the marker and clears them, so the restored
        // entry is gone.
        assertTrue(new TaggedHolder(context, 2).isStoreEmpty());
    }

    @Test
    public void secretBytesNeedAToken() {
        byte[] bytes = {1, 2, 3};
        // Any token, even an empty anonymous one, lets the three bytes through; size() reports
        // their length.
        assertEquals(3, TaggedHolder.fromSecretBytes(bytes, new KeyAccessToken() { }).size());
        // A null token is refused with NullPointerException instead of giving access.
        assertThrows(NullPointerException.class, () -> TaggedHolder.fromSecretBytes(bytes, null));
        // The constructor taking 19 and a ByteString wraps the bytes directly; size() is their
        // length, 2.
        assertEquals(2, new TaggedHolder(19, ByteString.copyFrom(new byte[2])).size());
    }

    @Test
    public void decodedMessageReleasesTheResult() {
        PendingResult pending = new PendingResult();
        // parseBuffer decodes the buffer as UTF-8: é takes two bytes, so six bytes must come back
        // as the five-character string; the second argument may be null.
        new TaggedHolder(8, pending).parseBuffer(ByteBuffer.wrap("héllo".getBytes(StandardCharsets.UTF_8)), null);
        assertEquals("héllo", pending.result);
        // Decoding also counts the completion latch down to zero, so a thread waiting on the
        // pending result is released.
        assertEquals(0, pending.completion.getCount());
    }

    @Test
    public void latchIsReleasedBySignalSuccessOrFailure() throws Exception {
        // No assertions: the test passes when each checkForegroundSession call returns after the
        // holder is released by success, failure or signal.
        TaggedHolder success = new TaggedHolder();
        // The worker may call onSuccess before or after the main thread reaches the check, so both
        // orders must let the check return.
        Thread worker = new Thread(() -> success.onSuccess("done"));
        worker.start();
        success.checkForegroundSession();
        TaggedHolder failure = new TaggedHolder();
        // Failure releases the holder the same way as success.
        failure.onFailure(new Exception());
        failure.checkForegroundSession();
        TaggedHolder signal = new TaggedHolder();
        signal.signal();
        signal.checkForegroundSession();
    }

    @Test
    public void cryptoEngineLooksUpCiphers() throws Exception {
        TaggedHolder engines = new TaggedHolder(new EngineSource());
        // Cipher.getAlgorithm returns the whole transformation requested, so this proves the exact
        // name reached the lookup.
        assertEquals("AES/GCM/NoPadding", ((Cipher) engines.getInstance("AES/GCM/NoPadding")).getAlgorithm());
        // An unknown transformation surfaces as the JCA NoSuchAlgorithmException, not as null.
        assertThrows(NoSuchAlgorithmException.class, () -> engines.getInstance("NoSuchCipher/CBC/NoPadding"));
    }

    @Test
    public void schedulerConfigCoversEveryPriority() {
        TimeSource clock = new TimeSource() { };
        // get() builds a SchedulerConfig, taking the clock from the provider when called.
        SchedulerConfig config = (SchedulerConfig) new TaggedHolder(0, (InstanceProvider) () -> clock).get();
        assertEquals(clock, config.clock);
        Map<EventPriority, PriorityConfig> configs = config.configs;
        // Delays per priority: DEFAULT 30000, HIGHEST 1000 and VERY_LOW 86400000, which is 24 × 60
        // × 60 × 1000.
        assertEquals(30000L, configs.get(EventPriority.DEFAULT).delta);
        assertEquals(1000L, configs.get(EventPriority.HIGHEST).delta);
        assertEquals(86400000L, configs.get(EventPriority.VERY_LOW).delta);
        assertEquals(86400000L, configs.get(EventPriority.HIGHEST).maxAllowedDelay);
        assertEquals(Collections.emptySet(), configs.get(EventPriority.DEFAULT).requirements);
        // Only VERY_LOW waits for the device to be idle; DEFAULT has no requirements.
        assertEquals(Collections.singleton(Requirement.DEVICE_IDLE), configs.get(EventPriority.VERY_LOW).requirements);
        // A provider yielding a null clock makes get() throw, so a config never holds a null
        // clock.
        assertThrows(NullPointerException.class, () -> new TaggedHolder(0, (InstanceProvider) () -> null).get());
    }

    @Test
    public void keysetManagerAddsKeysAndSetsThePrimary() throws Exception {
        TaggedHolder manager = new TaggedHolder(13, new KeysetMessageBuilder());
        // This handle is taken before any key is added and must still show zero entries
        // afterwards, so later edits never reach a keyset already handed out.
        KeysetWrapper before = manager.getKeysetHandle();
        KeyTemplateMessage template = new KeyTemplateMessage("type.example/aes", 16, PrefixType.TINK);
        manager.addKey(template);
        // The same template twice still gives two entries with different key ids.
        manager.addKey(template);
        KeysetMessage keyset = manager.getKeysetHandle().keyset;
        assertEquals(0, before.keyset.getKeyEntryCount());
        assertEquals(2, keyset.getKeyEntryCount());
        int first = keyset.getKeyEntry(0).getKeyId();
        assertNotEquals(first, keyset.getKeyEntry(1).getKeyId());
        // setPrimaryKey takes a key id, not a position.
        manager.setPrimaryKey(first);
        assertEquals(first, manager.getKeysetHandle().keyset.primaryKeyId);
    }

    @Test
    public void keysetManagerRefusesBadKeys() throws Exception {
        KeysetMessageBuilder builder = new KeysetMessageBuilder();
        TaggedHolder manager = new TaggedHolder(13, builder);
        // A template whose prefix type is UNKNOWN_PREFIX is refused.
        assertThrows(GeneralSecurityException.class, () -> manager.addKey(new KeyTemplateMessage("type.example/aes", 16, PrefixType.UNKNOWN_PREFIX)));
        x_2 entry = KeyEntry.newEntryBuilder();
        // An entry holding only key id 7 is written straight into the builder's message, skipping
        // addKey.
        KeyEntry.putKeyId((KeyEntry) entry.B, 7);
        KeysetMessage.appendKey((KeysetMessage) builder.B, (KeyEntry) entry.b());
        // The id exists, but an entry with nothing set except its id still cannot become primary.
        assertThrows(GeneralSecurityException.class, () -> manager.setPrimaryKey(7));
        // An id with no entry at all is refused too.
        assertThrows(GeneralSecurityException.class, () -> manager.setPrimaryKey(8));
    }

    @Test
    public void configurationValuesComeFromTheProvider() {
        // Registers the provider under the authority config, which the URI below points at.
        Robolectric.setupContentProvider(ConfigurationProvider.class, "config");
        Uri uri = Uri.parse("content://config/values");
        L1_2 loader = new L1_2(context.getContentResolver(), uri);
        // A provider with no rows gives an empty map.
        assertEquals(Collections.emptyMap(), new TaggedHolder(14, loader).queryConfigurationValues());
        for (String key : new String[]{"a", "b"}) {
            ContentValues row = new ContentValues();
            row.put("key", key);
            row.put("value", key + "1");
            // Each insert adds one key/value row.
            context.getContentResolver().insert(uri, row);
        }
        // A new holder reads both rows into a map from the key column to the value column.
        assertEquals(Map.of("a", "a1", "b", "b1"), new TaggedHolder(14, loader).queryConfigurationValues());
        L1_2 missing = new L1_2(context.getContentResolver(), Uri.parse("content://missing/values"));
        // An authority that no provider serves gives an empty map rather than an exception.
        assertEquals(Collections.emptyMap(), new TaggedHolder(14, missing).queryConfigurationValues());
    }
}
