package keys;

/** Proof that the caller may read secret key material. */
public interface KeyAccessToken {
}
