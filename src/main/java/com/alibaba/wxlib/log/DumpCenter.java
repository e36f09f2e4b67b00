package com.alibaba.wxlib.log;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the modules that print their state on a dump request, and hands each request to all of
 * them in the order they registered.
 */
public class DumpCenter {

    private static final CopyOnWriteArrayList<IDumpListener> sListeners = new CopyOnWriteArrayList<IDumpListener>();

    public interface IDumpListener {
        void dump(FileDescriptor fd, PrintWriter writer, String[] args);
    }

    /**
     * A listener already registered is not added twice.
     */
    public static void addListener(IDumpListener listener) {
        sListeners.addIfAbsent(listener);
    }

    /**
     * Passes the request to every listener; args[1] names the command (see InetIO.dump).
     */
    public static void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        for (IDumpListener listener : sListeners) {
            listener.dump(fd, writer, args);
        }
    }
}
