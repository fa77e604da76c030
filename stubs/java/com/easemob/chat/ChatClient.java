/*
 * Stand-in for the chat SDK client (the app's chat classes call it): no network. It signs one
 * user in and out, keeps one in-memory store of conversations (messages per peer, in the order
 * sent) and tells connection listeners when the connection is lost, with a reason code.
 * reportDisconnected(code) is how a test (or anything else) simulates a lost connection.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatClient {

    /** Disconnect reason: the account was removed on the server. */
    public static final int USER_REMOVED = 1;
    /** Disconnect reason: the account signed in on another device. */
    public static final int CONNECTION_CONFLICT = 2;

    public interface CallBack {
        void onSuccess();

        void onError(int code, String message);
    }

    public interface ConnectionListener {
        void onDisconnected(int code);
    }

    public static class Message {
        private final String from;
        private final String to;
        private final String text;
        private final long time;

        Message(String from, String to, String text, long time) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.time = time;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public String getText() {
            return text;
        }

        public long getTime() {
            return time;
        }
    }

    private static final ChatClient instance = new ChatClient();

    private String currentUser;
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final Map<String, List<Message>> conversations = new HashMap<String, List<Message>>();

    public static ChatClient getInstance() {
        return instance;
    }

    /** Signs userName in; callBack may be null. */
    public void login(String userName, CallBack callBack) {
        boolean ok = userName != null && userName.length() > 0;
        synchronized (this) {
            if (ok) {
                currentUser = userName;
            }
        }
        if (callBack != null) {
            if (ok) {
                callBack.onSuccess();
            } else {
                callBack.onError(0, "empty user name");
            }
        }
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener that the connection was lost, and why. */
    public void reportDisconnected(int code) {
        for (ConnectionListener l : listeners) {
            l.onDisconnected(code);
        }
    }

    /** Appends a message from the signed-in user to the conversation with peer; null when nobody is signed in. */
    public synchronized Message sendMessage(String peer, String text) {
        if (currentUser == null) {
            return null;
        }
        Message m = new Message(currentUser, peer, text, System.currentTimeMillis());
        List<Message> list = conversations.get(peer);
        if (list == null) {
            list = new ArrayList<Message>();
            conversations.put(peer, list);
        }
        list.add(m);
        return m;
    }

    /** A copy of the conversation with peer, oldest first. */
    public synchronized List<Message> getMessages(String peer) {
        List<Message> list = conversations.get(peer);
        return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
    }
}
