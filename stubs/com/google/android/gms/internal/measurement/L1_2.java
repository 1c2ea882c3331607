// Stand-in for the host's configuration loader: the resolver and URI that the values are read from.
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

public final class L1_2 {

    /** The projection: the key column, then the value column. */
    public static final String[] i = {"key", "value"};

    public final ContentResolver a;
    public final Uri b;

    public L1_2(ContentResolver resolver, Uri uri) {
        this.a = resolver;
        this.b = uri;
    }
}
