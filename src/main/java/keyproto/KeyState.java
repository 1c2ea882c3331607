/*
 * Entries start as UNKNOWN_STATUS, and markEnabled moves them to ENABLED.
 */
package keyproto;

/** The state of a key in a keyset. */
public enum KeyState {
    UNKNOWN_STATUS,
    ENABLED
}
