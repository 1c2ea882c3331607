/*
 * One no-argument method that returns an untyped instance.
 */
package inject;

/** Provides an instance on request. */
public interface InstanceProvider {
    Object get();
}
