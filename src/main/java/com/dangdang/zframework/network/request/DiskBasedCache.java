/*
 * Keeps each cached response in its own file under root, named by the hex MD5 of the key. A record
 * holds, in this order: the status, serverDate, ttl and softTtl, an etag flag with the etag text,
 * a header count with the name and value pairs, and the body length with the body bytes. get and
 * put share the instance lock, so they never interleave within one cache. A file that cannot be
 * read to the end is deleted and counts as a miss.
 */
package com.dangdang.zframework.network.request;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.FileNameUtil;

/**
 * A cache that keeps each entry in one file under a root folder. Entries already expired are not
 * written, and an expired entry is deleted when it is read.
 */
public class DiskBasedCache implements Cache {

    private final File root;

    public DiskBasedCache(File root) {
        this.root = root;
    }

    private File fileFor(String key) {
        return new File(root, FileNameUtil.getFileName(key));
    }

    @Override
    public synchronized CacheEntry get(String key) {
        File file = fileFor(key);
        // A missing file, or a folder of that name, is a miss.
        if (!file.isFile()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            CacheEntry entry = new CacheEntry();
            entry.statusCode = in.readInt();
            entry.serverDate = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            // The flag written by put tells a null etag apart from a stored one.
            entry.etag = in.readBoolean() ? in.readUTF() : null;
            int count = in.readInt();
            // Headers are read back into a case-insensitive map, so lookups ignore the case of
            // header names.
            entry.responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < count; i++) {
                entry.responseHeaders.put(in.readUTF(), in.readUTF());
            }
            // A truncated file makes readFully throw EOFException, which the catch below handles
            // by deleting the file.
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            in.close();
            // The stream is already closed, so the expired file can be deleted at once.
            if (entry.isExpired()) {
                file.delete();
                return null;
            }
            return entry;
        } catch (Exception e) {
            Logger.error(e.toString());
            close(in);
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, CacheEntry entry) {
        // Nothing is written for an entry whose ttl is already past; a ttl of 0, for example, is
        // never stored.
        if (entry.isExpired()) {
            return;
        }
        File file = fileFor(key);
        DataOutputStream out = null;
        try {
            // The result of mkdirs is not checked; if root cannot be made, the FileOutputStream
            // below throws and the catch handles it.
            root.mkdirs();
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(entry.statusCode);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            out.writeBoolean(entry.etag != null);
            if (entry.etag != null) {
                // writeUTF throws for text longer than 65535 encoded bytes; the catch then deletes
                // the file and the entry is not cached.
                out.writeUTF(entry.etag);
            }
            Map<String, String> headers = entry.responseHeaders;
            // Null headers are written as a count of 0 and come back as an empty map.
            out.writeInt(headers == null ? 0 : headers.size());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    out.writeUTF(header.getKey());
                    out.writeUTF(header.getValue());
                }
            }
            // A null body is stored with length 0 and comes back as an empty array, not null.
            byte[] data = entry.data == null ? new byte[0] : entry.data;
            out.writeInt(data.length);
            out.write(data);
            out.close();
        } catch (Exception e) {
            Logger.error(e.toString());
            close(out);
            // Deletes the partly written file, so a later get does not try to read half a record.
            file.delete();
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
        }
    }
}
