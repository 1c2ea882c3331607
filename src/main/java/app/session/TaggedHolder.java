/*
 * A single holder class whose integer tag, kind, decides what object sits in value and which
 * methods may be called on it. Each constructor sets the pair. Each method casts value to the type
 * its role needs, without checking kind. The roles shown are: a one-shot latch released by task
 * callbacks and waited on; a consent-status map encoded as a string; a private preferences store
 * that detects a restored backup; a keyset builder that adds keys with unique random ids and picks
 * a primary; measurement session start and deferred deep link handling; and small view glue for
 * swipe dismissal, window insets and a tab menu.
 */
package app.session;

import accessibility.ViewCommand;

import android.app.ActivityManager;
import android.app.BroadcastOptions;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.MenuItem;
import android.view.View;

import builders.SchedulerConfigBuilder;

import callbacks.CompletionCallback;

import channel.ChannelListener;

import codec.MessageCodec;
import codec.MessageHandler;

import collection.CompactMap;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.internal.measurement.L1_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.crypto.tink.shaded.protobuf.x_2;
import com.squareup.picasso.g_2;
import com.squareup.picasso.r_2;
import com.the_speakup_v1.SupportTabBarActivity;

import config.PriorityConfigBuilder;

import dismiss.DismissListener;

import engine.EngineLookup;
import engine.EngineSource;

import factory.InstanceFactory;

import guards.Guards;

import inject.InstanceProvider;

import insets.InsetPadding;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.crypto.NoSuchPaddingException;

import json.JsonException;
import json.JsonObject;

import keyids.KeyIdSource;

import keyproto.KeyDataMessage;
import keyproto.KeyEntry;
import keyproto.KeyState;
import keyproto.KeyTemplateMessage;
import keyproto.KeysetMessage;
import keyproto.KeysetMessageBuilder;
import keyproto.PrefixType;

import keys.KeyAccessToken;
import keys.KeyDataFactory;
import keys.KeysetWrapper;

import measurement.BroadcastHelper;
import measurement.ConsentSource;
import measurement.ConsentType;
import measurement.EventDispatcher;
import measurement.EventLogger;
import measurement.MeasurementService;
import measurement.MeasurementUtils;
import measurement.NetworkCallback;
import measurement.ServiceConfig;
import measurement.ServiceLogger;
import measurement.ServicePrefs;
import measurement.SessionController;

import menu.DispatchRunnable;
import menu.MenuCallback;
import menu.MenuHost;

import navigation.TabNavigation;

import pending.PendingResult;

import plugins.PluginRegistry;

import priority.EventPriority;

import registry.RegistryStore;

import reply.Reply;

import scheduling.PriorityConfig;
import scheduling.Requirement;
import scheduling.SchedulerConfig;

import secret.SecretData;

import support.PrimaryTabFragment;
import support.SecondaryTabFragment;

import tasks.CancelListener;
import tasks.FailureListener;
import tasks.SuccessListener;

import time.TimeSource;

import viewcompat.InsetsListener;
import viewcompat.ViewHelper;
import viewcompat.WindowInsetsData;

/**
 * Many unrelated callback interfaces are implemented on one class, so a holder built for one role
 * can be handed to any of them. Calling a method that belongs to another kind fails with a
 * ClassCastException when value is cast.
 */
public final class TaggedHolder implements InstanceFactory, NetworkCallback, SuccessListener, FailureListener, CancelListener, ViewCommand, CompletionCallback, MenuCallback, InsetsListener, EngineLookup, g_2, ChannelListener, MessageHandler {

    /**
     * Runtime type depends on kind, for example a CountDownLatch for kind 9, SharedPreferences for
     * the preferences kinds, or a KeysetMessageBuilder for the key methods.
     */
    public Object value;
    /**
     * Only toString, size, checkForegroundSession and logEvent branch on this tag; every other
     * method assumes the caller picked the right holder.
     */
    public int kind;

    /**
     * Kind 9 latch with a count of one. The first signal, onSuccess or onFailure call releases the
     * waiter in checkForegroundSession's default branch. Later calls leave the count at zero.
     */
    public TaggedHolder() {
        this.kind = 9;
        this.value = new CountDownLatch(1);
    }

    public TaggedHolder(ServiceConfig config) {
        this.kind = 4;
        // The config is null-checked before it is stored, so a kind 4 holder never carries a null
        // value.
        Guards.checkNotNull(config);
        this.value = config;
    }

    public TaggedHolder(EngineSource engineSource) {
        this(20, engineSource);
    }

    public TaggedHolder(PluginRegistry registry) {
        this(27, registry);
    }

    public TaggedHolder(int maxSize) {
        this.kind = 25;
        // Kind 25 with an explicit maximum size handed straight to r_2, unlike the Context
        // constructor, which derives the size.
        this.value = new r_2(maxSize);
    }

    /**
     * Kind 25 builds a memory-sized r_2. Any other kind opens the private preferences store and
     * clears it when it looks restored from a backup.
     */
    public TaggedHolder(Context context, int kind) throws IOException {
        this.kind = kind;
        switch (kind) {
            case 25:
                // Memory cache gets a seventh of the app's heap limit.
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                // Apps that declare a large heap get a larger budget.
                int memoryClass = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
                        ? activityManager.getLargeMemoryClass()
                        : activityManager.getMemoryClass();
                // Long arithmetic keeps the product from overflowing int. With a 256 MB class the
                // size is 256 * 1048576 / 7 = 38347922. A 2048 MB class would overflow an int
                // multiplication.
                this.value = new r_2((int) (memoryClass * 1048576L / 7L));
                break;
            default:
                // The store is opened in private mode and kept as value, so clearPrefs and
                // isStoreEmpty work on it later.
                this.value = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
                // Android does not restore the no-backup directory. A missing marker file
                // alongside a non-empty store therefore means the preferences came back from a
                // restore on a fresh install.
                File file = new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup");
                if (!file.exists()) {
                    try {
                        // The store is cleared only when this call created the marker and the
                        // store already holds data. On a first install the store is empty, so
                        // nothing is cleared. Once the marker exists, later constructions skip the
                        // check entirely.
                        if (file.createNewFile()) {
                            if (!this.isStoreEmpty()) {
                                Log.i("FirebaseMessaging", "App restored, clearing state");
                                this.clearPrefs();
                            }
                        }
                    } catch (IOException e) {
                        // A failure to create the marker is only logged at debug level. The
                        // preferences are kept and the check runs again on the next construction.
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                        }
                    }
                }
                break;
        }
    }

    public TaggedHolder(SignInHubActivity activity) {
        this.kind = 1;
        this.value = activity;
    }

    public TaggedHolder(SwipeDismissBehavior behavior) {
        this.kind = 15;
        this.value = behavior;
        // Clamping constants that already lie in [0, 1] leaves them unchanged, so g becomes 0.1, h
        // becomes 0.6 and e becomes 0. dismissView later reads e when it picks a direction.
        behavior.g = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        behavior.h = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        behavior.e = 0;
    }

    public TaggedHolder(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(11, materialButtonToggleGroup);
    }

    /**
     * General constructor used by the one-argument delegates. It checks nothing, so the caller
     * must pair kind with a value of the type the intended methods cast to.
     */
    public TaggedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public TaggedHolder(EnumMap enumMap) {
        this.kind = 3;
        // The entries are copied into a new map. Later changes to the caller's map do not reach
        // this holder, and setStatus changes do not reach the caller's map.
        EnumMap copy = new EnumMap(ConsentType.class);
        this.value = copy;
        copy.putAll(enumMap);
    }

    /**
     * The second argument is ignored. Kind 18 gets an empty HashMap. Kind 29 stores a reference to
     * the registry singleton's entries field, so both sides see the same object. Any other kind
     * gets an empty consent map.
     */
    public TaggedHolder(int kind, int unused) {
        this.kind = kind;
        switch (kind) {
            case 18:
                this.value = new HashMap();
                break;
            case 29:
                RegistryStore store = RegistryStore.getInstance();
                this.value = store.entries;
                break;
            default:
                this.value = new EnumMap(ConsentType.class);
                break;
        }
    }

    /**
     * Kind 21. A non-null access token is required before the bytes are wrapped. size reports
     * their length.
     */
    public static TaggedHolder fromSecretBytes(byte[] bytes, KeyAccessToken access) {
        // The access token is checked for null before the bytes are copied, so a missing token
        // fails before any secret copy exists.
        if (access == null) {
            throw new NullPointerException("SecretKeyAccess required");
        }
        return new TaggedHolder(21, SecretData.copyOf(bytes));
    }

    /**
     * Builds a composite key, for example ("a", "b") gives "a|T|b|*".
     */
    public static String tokenKey(String subtype, String scope) {
        return subtype + "|T|" + scope + "|*";
    }

    /**
     * Replaces any earlier status for the same type, because EnumMap holds one value per key.
     */
    public void setStatus(ConsentType type, ConsentSource status) {
        ((EnumMap) this.value).put(type, status);
    }

    /**
     * Maps integer codes to sources: -30 to TCF, -20 and 0 to API, -10 to MANIFEST, 30 to
     * INITIALIZATION. Any other code, such as 5, leaves UNSET, which is still stored and so
     * overwrites an earlier status.
     */
    public void setStatusFromCode(ConsentType type, int statusCode) {
        ConsentSource status = ConsentSource.UNSET;
        if (statusCode != -30) {
            if (statusCode == -20) {
                status = ConsentSource.API;
            } else if (statusCode != -10) {
                if (statusCode != 0) {
                    if (statusCode == 30) {
                        status = ConsentSource.INITIALIZATION;
                    }
                } else {
                    status = ConsentSource.API;
                }
            } else {
                status = ConsentSource.MANIFEST;
            }
        } else {
            status = ConsentSource.TCF;
        }

        ((EnumMap) this.value).put(type, status);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                // The encoding starts with a fixed "1", then appends each type's status code in
                // enum declaration order. A type absent from the map contributes UNSET's code, so
                // the string has one code per declared type.
                StringBuilder builder = new StringBuilder("1");
                for (ConsentType type : ConsentType.values()) {
                    ConsentSource status = (ConsentSource) ((EnumMap) this.value).get(type);
                    if (status == null) {
                        status = ConsentSource.UNSET;
                    }
                    builder.append(status.code);
                }
                return builder.toString();

            default:
                // Holders of other kinds fall back to Object's default identity string.
                return super.toString();
        }
    }


    @Override
    public final void onDeferredDeepLinkResponse(String url, int statusCode, Throwable throwable, byte[] bytes, Map headerFields) {
        String gclidInJSON;
        MeasurementService gaService = (MeasurementService) value;
        // Success means status 200, 204 or 304 with no throwable. Anything else, including a 200
        // carrying an exception, takes the warning branch at the end.
        if ((statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT
                || statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) && throwable == null) {

            String deepLinkInJSON;
            ServicePrefs servicePrefs = gaService.prefs;
            MeasurementService.checkInitialized(servicePrefs);
            // The fetched flag is set before the body is inspected, so an empty or unparsable body
            // still marks the fetch as done.
            servicePrefs.deferredLinkFetched.set(true);
            ServiceLogger logger = gaService.logger;
            if (bytes == null || bytes.length == 0) {
                MeasurementService.checkLogger(logger);
                logger.verbose.log("Deferred Deep Link response empty.");
                return;
            }

            try {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String strContent = new String(bytes);
                JsonObject json = new JsonObject(strContent);

                deepLinkInJSON = json.optString("deeplink", "");
                if (TextUtils.isEmpty(deepLinkInJSON)) {
                    MeasurementService.checkLogger(logger);
                    logger.verbose.log("Deferred Deep Link is empty.");
                    return;
                }
                String gbraid = json.optString("gbraid", "");
                String gad_source = json.optString("gad_source", "");
                gclidInJSON = json.optString("gclid", "");
                Number timestampNumber = json.optNumber("timestamp");
                // A missing timestamp becomes 0.0 rather than failing the parse.
                double timestamp = timestampNumber == null ? 0.0 : timestampNumber.doubleValue();
                Bundle params = new Bundle();

                MeasurementUtils utils = gaService.utils;
                MeasurementService.checkInitialized(utils);
                MeasurementService utilsService = utils.service;
                if (TextUtils.isEmpty(deepLinkInJSON)) {
                    MeasurementService.checkLogger(logger);
                    logger.warn.logValues("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclidInJSON, gbraid, deepLinkInJSON);
                    return;
                }

                Context context = utilsService.context;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deepLinkInJSON));
                // The link must resolve to at least one activity for a VIEW intent. Otherwise the
                // warning is logged and neither the event nor the saved link is produced.
                List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfoList == null || resolveInfoList.isEmpty()) {
                    MeasurementService.checkLogger(logger);
                    logger.warn.logValues("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclidInJSON, gbraid, deepLinkInJSON);
                    return;
                }

                if (!TextUtils.isEmpty(gbraid)) {
                    params.putString("gbraid", gbraid);
                }
                if (!TextUtils.isEmpty(gad_source)) {
                    params.putString("gad_source", gad_source);
                }
                // gclid is always put, even as an empty string, while gbraid and gad_source are
                // added only when non-empty.
                params.putString("gclid", gclidInJSON);
                params.putString("_cis", "ddp");
                gaService.eventLogger.logEvent("auto", "_cmp", params);
                if (TextUtils.isEmpty(deepLinkInJSON)) {
                    return;
                }

                try {
                    SharedPreferences prefs = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("deeplink", deepLinkInJSON);
                    // The double is stored as its raw bit pattern in a long, so a reader must
                    // convert it back with Double.longBitsToDouble to get the timestamp.
                    editor.putLong("timestamp", Double.doubleToRawLongBits(timestamp));
                    // commit is synchronous. When it reports failure, no broadcast is sent, so
                    // listeners are only told about a link that was saved.
                    if (!editor.commit()) {
                        return;
                    }
                } catch (RuntimeException e) {
                    ServiceLogger utilsLogger = utilsService.logger;
                    MeasurementService.checkLogger(utilsLogger);
                    utilsLogger.error.logWithArg(e, "Failed to persist Deferred Deep Link. exception");
                    return;
                }

                Intent deferredDeepLinkIntent =
                        new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                // Below API 34 a plain broadcast is sent. From API 34 the broadcast carries an
                // options bundle built by BroadcastHelper.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    context.sendBroadcast(deferredDeepLinkIntent);
                    return;
                }
                BroadcastHelper.sendBroadcast(context, deferredDeepLinkIntent, BroadcastHelper.withSenderIdentity(BroadcastOptions.makeBasic()).toBundle());
                return;
            } catch (JsonException e) {
                MeasurementService.checkLogger(logger);
                logger.error.logWithArg(e, "Failed to parse the Deferred Deep Link response. exception");
                return;
            }
        } else {
            // On a failed request only the status code and throwable are logged, and the fetched
            // flag is not touched.
            ServiceLogger logger = gaService.logger;
            MeasurementService.checkLogger(logger);
            logger.warn.logWithArgs(statusCode, throwable, "Network Request for Deferred Deep Link failed. response, exception");
        }
    }

    @Override
    public final boolean dismissView(View child) {
        // Nothing happens and false is returned unless the behavior's e(child) call returns true.
        if (((SwipeDismissBehavior) this.value).e(child)) {
            boolean isRTL = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = ((SwipeDismissBehavior) this.value).e;
            // Direction 0 moves the view toward the end side and 1 toward the start side, flipped
            // for right-to-left layouts. For example, e = 1 in a left-to-right layout with width
            // 300 gives an offset of -300.
            boolean moveLeft = (direction == 0 && isRTL) || (direction == 1 && !isRTL);
            int offset = moveLeft ? -child.getWidth() : child.getWidth();
            ViewHelper.offsetHorizontally(child, offset);
            // The view is moved a full width off its spot and made invisible before the listener
            // is told. The listener is optional.
            child.setAlpha(0.0f);
            DismissListener onDismissListener = ((SwipeDismissBehavior) this.value).b;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(child);
            }
            return true;
        }
        return false;
    }

    @Override
    public final WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData windowInsets) {
        ((InsetPadding) this.value).insetLeft = windowInsets.getLeft();
        ((InsetPadding) this.value).insetTop = windowInsets.getTop();
        ((InsetPadding) this.value).insetRight = windowInsets.getRight();
        ((InsetPadding) this.value).apply();
        return windowInsets;
    }

    @Override
    public final void parseBuffer(ByteBuffer buffer, Reply reply) {
        ((PendingResult) this.value).result = MessageCodec.decode(buffer);
        android.support.v4.media.c_2.E(((PendingResult) this.value).completion);
    }


    @Override
    public final boolean onMenuItemSelected(MenuHost menuHost, MenuItem menuItem) {
        TabNavigation navigation = (TabNavigation) this.value;

        if (navigation.itemListener != null) {
            SupportTabBarActivity activity = (SupportTabBarActivity) navigation.itemListener.value;
            switch (menuItem.getItemId()) {
                case 2131296651:
                    activity.showFragment(new PrimaryTabFragment());
                    break;
                case 2131296652:
                    activity.showFragment(new SecondaryTabFragment());
                    break;
                default:
                    return true;
            }
        }
        return false;
    }


    @Override
    public final void signal() {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final Object getInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Looks up an engine instance by algorithm name, passing null as the second argument.
        // Lookup exceptions propagate unchanged.
        return ((EngineSource) this.value).getInstance(algorithm, null);
    }

    @Override
    public final void onMenuClosed(MenuHost menuHost) {
    }

    @Override
    public final Object get() {
        // The clock is fetched from the provider on each call, so each config built gets whatever
        // the provider returns at that moment.
        TimeSource clock = (TimeSource) ((InstanceProvider) this.value).get();
        SchedulerConfigBuilder builder = new SchedulerConfigBuilder(4);
        EventPriority priority = EventPriority.DEFAULT;
        PriorityConfigBuilder config = new PriorityConfigBuilder(20);

        Set flags = Collections.emptySet();
        if (flags == null) {
            throw new NullPointerException("Null flags");
        } else {
            config.requirements = flags;
            config.delta = 30000L;
            config.maxAllowedDelay = 86400000L;
            PriorityConfig defaultConfig = config.build();
            builder.configs.put(priority, defaultConfig);
            priority = EventPriority.HIGHEST;
            config = new PriorityConfigBuilder(20);
            flags = Collections.emptySet();
            if (flags == null) {
                throw new NullPointerException("Null flags");
            } else {
                config.requirements = flags;
                config.delta = 1000L;
                config.maxAllowedDelay = 86400000L;
                PriorityConfig highestConfig = config.build();
                builder.configs.put(priority, highestConfig);
                priority = EventPriority.VERY_LOW;
                config = new PriorityConfigBuilder(20);

                Requirement[] flagsArray = new Requirement[]{Requirement.DEVICE_IDLE};
                flags = Collections.unmodifiableSet(new HashSet(Arrays.asList(flagsArray)));
                if (flags == null) {
                    throw new NullPointerException("Null flags");
                } else {
                    config.requirements = flags;
                    config.delta = 86400000L;
                    config.maxAllowedDelay = 86400000L;
                    PriorityConfig lowestConfig = config.build();
                    builder.configs.put(priority, lowestConfig);
                    builder.clock = clock;

                    // Validation runs only after all three entries are put. A null clock, or an
                    // EventPriority enum with more constants than the three configured, makes the
                    // build throw instead of returning a partial config.
                    if (clock == null) {
                        throw new NullPointerException("missing required property: clock");
                    } else if (builder.configs.keySet().size() < EventPriority.values().length) {
                        throw new IllegalStateException("Not all priorities have been configured");
                    } else {
                        SchedulerConfig result = new SchedulerConfig(builder.clock, builder.configs);

                        // The builder is handed a fresh map after the result takes the old one, so
                        // the builder keeps no reference to the map the result received.
                        builder.configs = new HashMap();
                        return result;

                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final void onSuccess(Object result) {
        ((CountDownLatch) this.value).countDown();
    }

    public final synchronized void addKey(KeyTemplateMessage keyTemplate) throws GeneralSecurityException {
        // The key is created with a fresh random id and then appended. The whole method holds the
        // same lock as generateKeyId, so no other synchronized call can add an entry between id
        // selection and the append.
        KeyEntry key = createKeyFrom(keyTemplate);
        ((KeysetMessageBuilder) this.value).f();
        KeysetMessage.appendKey((KeysetMessage) ((KeysetMessageBuilder) this.value).B, key);
    }

    /**
     * The key id is drawn before the prefix type is checked, so a rejected UNKNOWN_PREFIX still
     * consumes a random draw. Each entry is built enabled with the given key data, id and prefix
     * type. Every write to B is preceded by f().
     */
    public final synchronized KeyEntry createKey(KeyDataMessage keyData, PrefixType outputPrefixType) throws GeneralSecurityException {
        int keyId = generateKeyId();

        if (outputPrefixType == PrefixType.UNKNOWN_PREFIX) {
            throw new GeneralSecurityException("unknown output prefix type");
        } else {
            x_2 keyBuilder = KeyEntry.newEntryBuilder();
            keyBuilder.f();
            KeyEntry.putKeyData((KeyEntry) keyBuilder.B, keyData);
            keyBuilder.f();
            KeyEntry.putKeyId((KeyEntry) keyBuilder.B, keyId);
            keyBuilder.f();
            KeyEntry.markEnabled((KeyEntry) keyBuilder.B);
            keyBuilder.f();
            KeyEntry.putPrefixType((KeyEntry) keyBuilder.B, outputPrefixType);
            return (KeyEntry) keyBuilder.b();
        }
    }

    public final synchronized void clearPrefs() {
        ((SharedPreferences) this.value).edit().clear().commit();
    }

    /**
     * Kind 19 reports the ByteString length, kind 21 the secret byte count, and every other kind
     * the cache's current size.
     */
    public final int size() {

        switch (this.kind) {
            case 19:
                return ((com.google.crypto.tink.shaded.protobuf.ByteString) this.value).size();
            case 21:
                return ((SecretData) this.value).bytes.length;
            default:
                return ((LruCache) this.value).size();
        }
    }

    public final synchronized KeysetWrapper getKeysetHandle() throws GeneralSecurityException {
        // Builds the current keyset message from the builder and wraps it. Keys added later go
        // into the builder, not into the returned wrapper's message.
        return KeysetWrapper.wrap((KeysetMessage) ((KeysetMessageBuilder) this.value).b());
    }

    /**
     * Reads key and value pairs from the content provider at loader.b with projection L1_2.i.
     * Column 0 is the key and column 1 the value, and a later row with the same key overwrites an
     * earlier one. Any failure, including an absent client, a null or empty cursor, a partial read
     * or a RemoteException, yields an empty map.
     */
    public final Object queryConfigurationValues() {


        L1_2 loader = (L1_2) this.value;

        ContentProviderClient contentProviderClient = loader.a.acquireUnstableContentProviderClient(loader.b);
        if (contentProviderClient == null) {
            Log.w("ConfigurationContentLdr", "Unable to acquire ContentProviderClient, using default values");
            return Collections.emptyMap();
        }

        // try-with-resources skips a null cursor and closes a real one on every exit. The finally
        // block releases the client on every path after it was acquired.
        try (Cursor cursor = contentProviderClient.query(loader.b,
                L1_2.i,
                null,
                null,
                null)) {
            if (cursor == null) {
                Log.w("ConfigurationContentLdr", "ContentProvider query returned null cursor, using default values");
                return Collections.emptyMap();
            }
            int size = cursor.getCount();
            if (size == 0) {
                return Collections.emptyMap();
            }
            // Small result sets go into the compact array-backed map.
            Map values = size <= 256 ? new CompactMap(size) : new HashMap(size, 1.0f);
            while (cursor.moveToNext()) {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                values.put(key, value);
            }

            // The loop also stops when moveToNext fails partway through. isAfterLast tells that
            // case apart from a full read, and a partial map is never returned.
            if (!cursor.isAfterLast()) {
                Log.w("ConfigurationContentLdr", "Cursor read incomplete (ContentProvider dead?), using default values");
                return Collections.emptyMap();
            }
            return values;
        } catch (RemoteException e) {
            Log.w("ConfigurationContentLdr", "ContentProvider query failed, using default values", e);
            return Collections.emptyMap();
        } finally {
            contentProviderClient.release();
        }


    }


    public final synchronized boolean isStoreEmpty() {
        // Empty means no keys at all. The constructor uses this to tell a fresh store from a
        // restored one.
        return ((SharedPreferences) this.value).getAll().isEmpty();
    }

    public final synchronized boolean hasKeyId(int keyId) {
        // Linear scan over the current keyset entries. The cost grows with the number of keys and
        // is paid on every generateKeyId draw.
        Iterator<KeyEntry> iterator = Collections.unmodifiableList(((KeysetMessage) ((KeysetMessageBuilder) this.value).B).getKeyEntries()).iterator();
        while (iterator.hasNext()) {
            KeyEntry key = iterator.next();
            if (key.getKeyId() == keyId) {
                return true;
            }
        }

        return false;
    }


    public final synchronized KeyEntry createKeyFrom(KeyTemplateMessage keyTemplate) throws GeneralSecurityException {
        return createKey(KeyDataFactory.createKeyData(keyTemplate), keyTemplate.getPrefixType());
    }

    public final synchronized int generateKeyId() {
        // Draws again while the id already exists, so the returned id is unique within the keyset
        // at this moment. The loop ends only when a free id is drawn.
        int keyId = KeyIdSource.randomKeyId();
        while (hasKeyId(keyId)) {
            keyId = KeyIdSource.randomKeyId();
        }
        return keyId;
    }

    public final synchronized void setPrimaryKey(int keyId) throws GeneralSecurityException {
        // The first entry with a matching id decides. For a keyset with id 5 enabled and id 9
        // disabled, setPrimaryKey(5) sets the primary, setPrimaryKey(9) throws "not enabled", and
        // setPrimaryKey(7) throws "key not found".
        for (int i = 0; i < (((KeysetMessage) ((KeysetMessageBuilder) this.value).B)).getKeyEntryCount(); ++i) {
            KeyEntry key = ((KeysetMessage) ((KeysetMessageBuilder) this.value).B).getKeyEntry(i);
            if (key.getKeyId() == keyId) {
                if (!key.getState().equals(KeyState.ENABLED)) {
                    throw new GeneralSecurityException("cannot set key as primary because it's not enabled: " + keyId);
                }
                ((KeysetMessageBuilder) this.value).f();
                KeysetMessage.putPrimaryKeyId((KeysetMessage) ((KeysetMessageBuilder) this.value).B, keyId);
                return;
            }
        }

        throw new GeneralSecurityException("key not found: " + keyId);
    }


    /**
     * Kind 7 checks for an expired session on the worker thread. Every other kind blocks until the
     * latch is released. An interrupt while waiting is rethrown unchecked through sneakyThrow.
     */
    public final void checkForegroundSession() {
        try {
            switch (this.kind) {
                case 7:
                    final SessionController session = (SessionController) value;
                    session.checkOnWorker();

                    ServicePrefs prefs = session.service.prefs;
                    MeasurementService.checkInitialized(prefs);
                    // Expiry is judged against the current wall-clock time. An unexpired session
                    // returns at once, without touching any flag.
                    boolean shouldStartNewSession = prefs.isSessionExpired(System.currentTimeMillis());
                    if (!shouldStartNewSession) {
                        return;
                    }

                    ServicePrefs startPrefs = session.service.prefs;
                    MeasurementService.checkInitialized(startPrefs);
                    // The new-session flag is set even when the app is not in the foreground. A
                    // later checkSession sees the flag and calls startSession.
                    startPrefs.startNewSession.set(true);

                    ActivityManager.RunningAppProcessInfo appInfo = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(appInfo);
                    // Only a foreground process starts the session here; any other importance
                    // leaves it pending behind the flag.
                    if (appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        ServiceLogger logger = session.service.logger;
                        MeasurementService.checkLogger(logger);
                        logger.info.log("Detected application was in foreground");
                        startSession(System.currentTimeMillis());
                    }


                    break;

                default:
                    ((CountDownLatch) value).await();
            }
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }

    }

    public final void logEvent(String appId, String eventName, Bundle params) {
        // Kind 6 accepts only an empty app id and logs the params as an "_err" event under "auto",
        // ignoring eventName. Other kinds need a non-empty app id and queue the event on the
        // dispatcher's worker.
        switch (kind) {
            case 6:
                if (!TextUtils.isEmpty(appId)) {
                    throw new IllegalStateException("Unexpected call on client side");
                }
                EventLogger eventLogger = (EventLogger) value;
                eventLogger.logEventAt("auto", "_err", params, true, true, System.currentTimeMillis());

                break;
            default:
                // With an empty app id the event is dropped. An error naming the event is logged
                // only when the dispatcher has a service.
                if (TextUtils.isEmpty(appId)) {
                    EventDispatcher dispatcher = (EventDispatcher) this.value;
                    if (dispatcher.service != null) {
                        ServiceLogger logger = dispatcher.service.logger;
                        MeasurementService.checkLogger(logger);
                        logger.error.logWithArg(eventName, "AppId not known when logging event");
                        return;
                    }
                    return;
                }
                EventDispatcher dispatcher = (EventDispatcher) this.value;
                // The runnable receives this holder, the event arguments and tag 9.
                dispatcher.getWorker().enqueue(new DispatchRunnable(this, appId, eventName, params, 9));
                return;
        }
    }

    public final void checkSession(long timestamp, boolean foreground) {
        // Runs on the worker while the controller is active. An expired session raises the
        // new-session flag and notifies the lifecycle tracker.
        SessionController session = (SessionController) value;
        session.checkOnWorker();
        session.checkActive();

        MeasurementService service = session.service;
        ServicePrefs prefs = service.prefs;
        MeasurementService.checkInitialized(prefs);
        // Expiry is checked before lastActiveTime is overwritten with timestamp, so the check sees
        // the state as it was before this activity.
        boolean sessionExpired = prefs.isSessionExpired(timestamp);
        if (sessionExpired) {
            ServicePrefs startPrefs = service.prefs;
            MeasurementService.checkInitialized(startPrefs);
            startPrefs.startNewSession.set(true);
            service.getLifecycleTracker().onSessionExpired();
        }

        ServicePrefs activePrefs = service.prefs;
        MeasurementService.checkInitialized(activePrefs);
        activePrefs.lastActiveTime.set(timestamp);

        ServicePrefs pendingPrefs = service.prefs;
        MeasurementService.checkInitialized(pendingPrefs);
        // The flag may come from this call or from an earlier checkForegroundSession, so a session
        // left pending there starts here.
        boolean shouldStartSession = pendingPrefs.startNewSession.get();
        if (shouldStartSession) {
            startSession(timestamp);
        }
    }


    /**
     * Does nothing when the service is disabled, and the new-session flag stays set for a later
     * attempt. Otherwise it records activity, sets the "_sid" user property and stored session id,
     * clears the flag, and logs "_s" and optionally "_ssr" events, all at timestamp.
     */
    public final void startSession(long timestamp) {
        SessionController session = (SessionController) this.value;
        session.checkOnWorker();
        if (!(session.service.isEnabled())) {
            return;
        } else {
            ServicePrefs activePrefs = session.service.prefs;
            MeasurementService.checkInitialized(activePrefs);
            activePrefs.lastActiveTime.set(timestamp);

            // Elapsed realtime only appears in the log line. The session id comes from the
            // wall-clock timestamp.
            long elapsedRealtime = SystemClock.elapsedRealtime();

            ServiceLogger logger = session.service.logger;
            MeasurementService.checkLogger(logger);
            logger.info.logWithArg(elapsedRealtime, "Session started, time");

            // The session id is the timestamp in whole seconds, with the remainder dropped, for
            // example 5000123 ms gives 5000.
            long seconds = timestamp / 1000;
            EventLogger propertyLogger = session.service.eventLogger;
            MeasurementService.checkEventLogger(propertyLogger);
            propertyLogger.setUserProperty(timestamp, Long.valueOf(seconds), "auto", "_sid");

            ServicePrefs sessionIdPrefs = session.service.prefs;
            MeasurementService.checkInitialized(sessionIdPrefs);
            sessionIdPrefs.sessionId.set(seconds);

            ServicePrefs startPrefs = session.service.prefs;
            MeasurementService.checkInitialized(startPrefs);
            startPrefs.startNewSession.set(false);

            Bundle sessionParams = new Bundle();
            sessionParams.putLong("_sid", seconds);
            EventLogger sessionLogger = session.service.eventLogger;
            MeasurementService.checkEventLogger(sessionLogger);
            sessionLogger.logTimedEvent(timestamp, sessionParams, "auto", "_s");

            // Rollouts are read after the flag is cleared. An empty or null value skips the "_ssr"
            // event.
            String featureRollouts = startPrefs.featureRollouts.get();
            if (!TextUtils.isEmpty(featureRollouts)) {
                Bundle rolloutParams = new Bundle();
                rolloutParams.putString("_ffr", featureRollouts);
                EventLogger eventLogger = session.service.eventLogger;
                MeasurementService.checkEventLogger(eventLogger);
                eventLogger.logTimedEvent(timestamp, rolloutParams, "auto", "_ssr");
                return;
            } else {
                return;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
