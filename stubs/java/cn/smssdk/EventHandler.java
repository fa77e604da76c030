/*
 * Stand-in for the SMS verification SDK's callback (cn.smssdk.EventHandler): SMSSDK calls
 * afterEvent(event, result, data) on a worker thread when a request is done.
 */
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
