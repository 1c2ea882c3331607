package plugins;

/** A registry of plug-ins. */
public interface PluginRegistry {
}
