/*
 * Builds a string of library name/version pairs for a heartbeat. The libraries given at
 * construction are formatted once into heartBeatInfo. getHeartBeatCode appends whatever entries
 * the shared HeartBeatController currently holds, reading its storedUserAgents set under a lock on
 * that set.
 */
package heartbeat;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class HeartBeatInfoImpl implements HeartBeatInfo
{
    public final String heartBeatInfo;
    public final HeartBeatController store;

    /**
     * Joins the entries as name/version pairs separated by single spaces, with no trailing space,
     * in the set's iteration order. For example, libraries a 1.0 and b 2.0 give "a/1.0 b/2.0", and
     * an empty set gives an empty string.
     */
    public static String formatEntries(Set<HeartBeatLibrary> libraries)
    {
        StringBuilder stringbuilder;
        Iterator<HeartBeatLibrary> iterator;

        stringbuilder = new StringBuilder();
        iterator = libraries.iterator();
        HeartBeatLibrary entry = null;

        while (iterator.hasNext())
        {
            entry = iterator.next();
            stringbuilder.append(entry.getName()).append('/').append(entry.getVersion());

            if (iterator.hasNext())
            {
                stringbuilder.append(' ');
            }
        }

        return stringbuilder.toString();
    }

    @Override
    public String getHeartBeatCode()
    {
        HeartBeatController controller = this.store;
        Set storedEntries;
        synchronized (controller.storedUserAgents)
        {
            storedEntries = Collections.unmodifiableSet(controller.storedUserAgents);
        }

        // With nothing stored, only the string built at construction is returned, with no trailing
        // space.
        if (storedEntries.isEmpty())
        {
            return heartBeatInfo;
        }

        StringBuilder builder = new StringBuilder().append(heartBeatInfo).append(' ');
        HeartBeatController current = this.store;
        Set currentEntries;
        synchronized (current.storedUserAgents)
        {
            currentEntries = Collections.unmodifiableSet(current.storedUserAgents);
        }
        return builder.append(formatEntries(currentEntries)).toString();
    }

    public HeartBeatInfoImpl(Set<HeartBeatLibrary> libraries, HeartBeatController controller)
    {
        heartBeatInfo = formatEntries(libraries);
        store = controller;
    }
}
