/*
 * Creates the HeartBeatInfo component. It collects every registered HeartBeatLibrary from the
 * container and pairs them with one HeartBeatController that is shared through a static field.
 */
package heartbeat;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;

import java.util.Set;

public final class HeartBeatRegistrar implements ComponentRegistrar
{
    public static final HeartBeatRegistrar INSTANCE = new HeartBeatRegistrar();

    @Override
    public Object create(ComponentContainer container)
    {
        Set libraries = ((ComponentRuntime) container).setOf(HeartBeatLibrary.class);

        // Lazily create the shared controller
        HeartBeatController controller = HeartBeatController.instance;
        // The field is read again inside the lock, so two threads that both see null here still
        // create only one controller.
        if (controller == null)
        {
            synchronized (HeartBeatController.class)
            {
                controller = HeartBeatController.instance;
                if (controller == null)
                {
                    controller = new HeartBeatController();
                    HeartBeatController.instance = controller;
                }
            }
        }

        return new HeartBeatInfoImpl(libraries, controller);
    }
}
