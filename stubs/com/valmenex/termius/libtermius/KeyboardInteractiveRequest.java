package com.valmenex.termius.libtermius;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the native SSH library's keyboard-interactive request: the server's prompts; the
 * connection waits until respond() or cancel().
 */
public class KeyboardInteractiveRequest {
    private final String name;
    private final String instruction;
    private final String[] prompts;
    private final boolean[] echo;
    private final CountDownLatch answered = new CountDownLatch(1);
    private volatile String[] responses;

    KeyboardInteractiveRequest(String name, String instruction, String[] prompts, boolean[] echo) {
        this.name = name;
        this.instruction = instruction;
        this.prompts = prompts;
        this.echo = echo;
    }

    public String getName() {
        return name;
    }

    public String getInstruction() {
        return instruction;
    }

    public String[] getPrompts() {
        return prompts;
    }

    public boolean[] getEcho() {
        return echo;
    }

    public void respond(String[] answers) {
        responses = answers;
        answered.countDown();
    }

    public void cancel() {
        answered.countDown();
    }

    String[] awaitResponses() throws InterruptedException {
        answered.await();
        return responses;
    }
}
