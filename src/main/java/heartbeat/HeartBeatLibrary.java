/*
 * Immutable name and version pair. equals is not overridden, so HeartBeatController's set keeps
 * two entries with equal values apart.
 */
package heartbeat;

/**
 * One library reported in the heart beat, as "name/version".
 */
public class HeartBeatLibrary
{
    private final String name;
    private final String version;

    public HeartBeatLibrary(String name, String version)
    {
        this.name = name;
        this.version = version;
    }

    public String getName()
    {
        return name;
    }

    public String getVersion()
    {
        return version;
    }
}
