/*
 * Declares one call that returns the heart beat code as a string.
 */
package heartbeat;

public interface HeartBeatInfo
{
    String getHeartBeatCode();
}
