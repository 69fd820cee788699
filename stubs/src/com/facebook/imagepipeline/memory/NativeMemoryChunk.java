package com.facebook.imagepipeline.memory;

import java.io.Closeable;

/**
 * Stand-in for Fresco 0.7.0's NativeMemoryChunk, which keeps the bytes of every fetched image in
 * memory of its native library libmemchunk; that library cannot load here. The same chunk keeps
 * its bytes in a Java array, so the image pipeline can fetch and decode.
 */
public class NativeMemoryChunk implements Closeable {

    private final byte[] mBytes;

    private boolean mClosed;

    public NativeMemoryChunk(int size) {
        mBytes = new byte[size];
    }

    public NativeMemoryChunk() {
        this(0);
    }

    @Override
    public synchronized void close() {
        mClosed = true;
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    public int getSize() {
        return mBytes.length;
    }

    /** Copies up to count bytes from byteArray into the chunk at offset; returns how many fit. */
    public synchronized int write(int offset, byte[] byteArray, int byteArrayOffset, int count) {
        final int copied = Math.min(Math.max(0, mBytes.length - offset), count);
        System.arraycopy(byteArray, byteArrayOffset, mBytes, offset, copied);
        return copied;
    }

    /** Copies up to count bytes from the chunk at offset into byteArray; returns how many there were. */
    public synchronized int read(int offset, byte[] byteArray, int byteArrayOffset, int count) {
        final int copied = Math.min(Math.max(0, mBytes.length - offset), count);
        System.arraycopy(mBytes, offset, byteArray, byteArrayOffset, copied);
        return copied;
    }

    public synchronized byte read(int offset) {
        return mBytes[offset];
    }

    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        System.arraycopy(mBytes, offset, other.mBytes, otherOffset, count);
    }
}
