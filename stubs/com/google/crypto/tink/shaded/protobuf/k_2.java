// Stand-in for the protobuf byte string: an immutable copy of some bytes.
package com.google.crypto.tink.shaded.protobuf;

public final class k_2 {

    private final byte[] bytes;

    public k_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }
}
