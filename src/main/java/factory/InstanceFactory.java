package factory;

import inject.InstanceProvider;

/** A provider under the name its factories use. */
public interface InstanceFactory extends InstanceProvider {
}
