/*
 * Two constants; templates and entries each carry one of them.
 */
package keyproto;

/** What a key puts before its output. */
public enum PrefixType {
    UNKNOWN_PREFIX,
    TINK
}
