/*
 * Buffers byte records as length-prefixed entries in a gzip stream held in memory, then replays
 * them one at a time. Records go in through append; finishWriting ends the gzip stream and opens a
 * reader over the compressed bytes; readNext then returns the records in append order. Once the
 * last record is read, everything is cleared for the next round. pendingRecords counts records
 * written but not yet read, and maxRecordSize sets the size of the single read buffer.
 */
package com.netease.nrtc.monitor.statistics.a;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipRecordBuffers {

    public static RecordBuffer create() {
        return new GzipRecordBuffer();
    }

    public interface RecordBuffer {
        void append(byte[] newData);
        int finishWriting();

        ByteBuffer readNext();

        void clear();

        boolean isEmpty();
    }

    /**
     * Hands out the internal array directly, so the reader can decompress from it without the copy
     * toByteArray would make; only the first size() bytes are valid.
     */
    private static class ExposedByteStream extends ByteArrayOutputStream {
        public byte[] getBuffer() {
            return this.buf;
        }
    }

    private static class GzipRecordBuffer implements RecordBuffer {

        private ExposedByteStream byteStream = new ExposedByteStream();
        private int maxRecordSize = 0;
        private int pendingRecords = 0;

        private DataOutputStream writer;
        private DataInputStream reader;
        private ByteBuffer readBuffer;

        private void closeReader() {
            try {
                if (this.reader != null) {
                    this.reader.close();
                    this.reader = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("GzipImpl", e);
            }
        }

        private void closeWriter() {
            try {
                if (this.writer != null) {
                    this.writer.flush();
                    this.writer.close();
                    this.writer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("GzipImpl", e);
            }
        }

        @Override
        public void append(byte[] newData) {
            try {
                this.maxRecordSize = Math.max(newData.length, this.maxRecordSize);

                if (this.writer == null) {
                    // The gzip stream is created on the first record after construction or clear,
                    // so each round starts with a fresh gzip header.
                    this.writer = new DataOutputStream(createGzipStream(this.byteStream));
                }

                this.writer.writeInt(newData.length);
                this.writer.write(newData);

                this.pendingRecords++;
                // Every sixth record the writer is flushed; with the sync-flush stream used on
                // KitKat and later, this pushes the data compressed so far into byteStream.
                if (this.pendingRecords % 6 == 0) {
                    this.writer.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("GzipImpl", e);
            }
        }

        @Override
        public int finishWriting() {
            if (isEmpty()) {
                return 0;
            }

            // Closing the writer writes the gzip trailer, which the reader needs to reach a proper
            // end of stream, so it must happen before size is taken.
            closeWriter();
            final int size = byteStream.size();
            this.readBuffer = ByteBuffer.allocate(this.maxRecordSize);
            try {
                this.reader = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(byteStream.getBuffer(), 0, size)));
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("GzipImpl", e);
            }

            return size;
        }

        @Override
        public boolean isEmpty() {
            return this.pendingRecords == 0;
        }

        @Override
        public void clear() {
            closeReader();
            closeWriter();
            this.byteStream.reset();
            this.pendingRecords = 0;
            this.maxRecordSize = 0;
        }

        @Override
        public ByteBuffer readNext() {
            try {
                if (this.isEmpty()) {
                    return null;
                }

                // Each record is an int length followed by that many bytes, as append wrote it;
                // one buffer sized to the largest record is reused for all of them.
                final int recordSize = this.reader.readInt();
                ((Buffer) this.readBuffer).clear();

                // A single read may return fewer bytes than requested, so the loop keeps reading
                // until the whole record is in the buffer.
                for (int readSize = 0, bytesRead;
                     recordSize - readSize > 0;
                     readSize += bytesRead) {
                    bytesRead = this.reader.read(this.readBuffer.array(), this.readBuffer.arrayOffset() + readSize, recordSize - readSize);
                    if (bytesRead < 0) {
                        return null;                            // end of stream
                    }
                }

                ((Buffer) this.readBuffer).position(recordSize);
                ((Buffer) this.readBuffer).flip();                     // limit -> pos, pos = 0
                --this.pendingRecords;
                if (this.pendingRecords == 0) {
                    clear();
                }

                // The same buffer is returned on every call, so the caller must consume its
                // contents before the next readNext overwrites them.
                return this.readBuffer;
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("GzipImpl", e);
            }
            return null;
        }

        static GZIPOutputStream createGzipStream(OutputStream outputStream) throws IOException {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return new GZIPOutputStream(outputStream, 256, true);
            } else {
                return new GZIPOutputStream(outputStream, 256);
            }
        }

    }

}
