/*
 * Stand-in for the parsla parser library, which no registry serves: a small working replacement
 * written from this project's callers.
 */
package org.vinniks.parsla.tokenizer.text.buffered;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Hands out buffers of bufferSize characters and keeps up to bufferCount of those given back.
 */
public class CharacterBufferCache implements CharacterBufferProvider {
    private final int bufferSize;
    private final int bufferCount;
    private final Deque<char[]> buffers = new ArrayDeque<>();

    public CharacterBufferCache(int bufferSize, int bufferCount) {
        this.bufferSize = bufferSize;
        this.bufferCount = bufferCount;
    }

    @Override
    public synchronized char[] acquire() {
        char[] buffer = buffers.poll();
        return buffer != null ? buffer : new char[bufferSize];
    }

    @Override
    public synchronized void release(char[] buffer) {
        if (buffers.size() < bufferCount) {
            buffers.push(buffer);
        }
    }
}
