/*
 * Declares a buffered byte source that is also an NIO readable channel, so one object can be read
 * both through these typed calls and through channel reads.
 */
package com.calvotro.idaily;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    /**
     * Every read or probe here declares IOException, so callers must handle I/O failure even for
     * checks such as exhausted.
     */
    boolean exhausted() throws IOException;

    Buffer buffer();

    long completeSegmentByteCount() throws IOException;

    InputStream inputStream();

    long indexOf(byte b) throws IOException;

    long indexOfByteString(ByteString byteString) throws IOException;

    /**
     * peek and rangeEquals work with Buffer2, while buffer() returns a Buffer; the two are
     * different types.
     */
    Buffer2 peek(long byteCount) throws IOException;

    byte readByte() throws IOException;

    byte[] readByteArray() throws IOException;

    byte[] readByteArrayOfLength(long byteCount) throws IOException;

    int readInt() throws IOException;

    int readIntLe() throws IOException;

    short readShort() throws IOException;

    short readShortLe() throws IOException;

    String readString(Charset charset) throws IOException;

    String readUtf8(long byteCount) throws IOException;

    String readUtf8Line() throws IOException;

    boolean rangeEquals(long offset, Buffer2 bytes) throws IOException;

    void require(long byteCount) throws IOException;

    void skip(long byteCount) throws IOException;
}
