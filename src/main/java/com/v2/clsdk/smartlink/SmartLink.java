/*
 * Wraps one Sender in a process-wide singleton and runs its broadcast loop on a dedicated thread.
 * Configuration calls go straight to that Sender, and start() hands the same Sender to a
 * BroadcastRunner whose thread calls loopRun until stop() calls loopExit.
 */
package com.v2.clsdk.smartlink;

import com.arcsoft.slink.Sender;

public class SmartLink {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built object
     * to another thread.
     */
    private static volatile SmartLink instance = null;

    private final Sender sender = new Sender();

    /**
     * Null until the first start() and again after stop(), so the next start() builds a fresh
     * runner.
     */
    private BroadcastRunner runner;

    private SmartLink() {
    }

    public static SmartLink getInstance() {
        if (instance == null) {
            synchronized (SmartLink.class) {
                if (instance == null) {
                    instance = new SmartLink();
                }
            }
        }
        return instance;
    }

    public void close() {
        sender.close();
    }

    public void open() {
        sender.open();
    }

    public boolean setContent(byte[] content) {
        return sender.setContent(content);
    }

    public boolean setIPAddressAndParam(byte[] contentlist, int start, int number) {
        return sender.setParams(contentlist, start, number);
    }

    public boolean setRouteInfo(byte[] destIP, byte[] routeIP, int port) {
        return sender.setRouteInfo(destIP, routeIP, port);
    }

    public void setTransportMode(int mode, int port) {
        sender.setTransportMode(mode, port);
    }

    public void start() {
        // An existing runner is reused, and its start() ends the previous loop before launching
        // another.
        if (runner == null) {
            runner = new BroadcastRunner(sender);
        }
        runner.start();
    }

    public void stop() {
        // Without a prior start() this does nothing.
        if (runner != null) {
            runner.stop();
            runner = null;
        }
    }

    private final class BroadcastRunner {
        private Thread thread;
        private Sender sender;

        public BroadcastRunner(Sender sender) {
            this.sender = sender;
        }

        /**
         * Interrupting the old thread does not itself end loopRun, so the previous loop is told to
         * exit and awaited before the new one starts.
         */
        public void start() {
            if (thread != null) {
                sender.loopExit();
                thread.interrupt();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                thread = null;
            }

            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    sender.loopRun();
                }
            }, "BroadcastThread");
            thread.start();
        }

        /**
         * Unlike start(), this does not join the thread, so the loop may still be finishing when
         * stop() returns.
         */
        public void stop() {
            sender.loopExit();
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
        }
    }

}
