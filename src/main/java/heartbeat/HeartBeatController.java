package heartbeat;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The process-wide store of user agents, made once by HeartBeatRegistrar.
 */
public class HeartBeatController
{
    // volatile, so the check outside the lock in HeartBeatRegistrar sees a fully built controller.
    public static volatile HeartBeatController instance;

    /**
     * Locked on itself, both by its own methods and by the readers' synchronized blocks.
     */
    public final Set<HeartBeatLibrary> storedUserAgents = Collections.synchronizedSet(new LinkedHashSet<>());
}
