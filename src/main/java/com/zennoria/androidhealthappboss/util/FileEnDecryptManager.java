package com.zennoria.androidhealthappboss.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Scrambles downloaded videos so they only play through the app. Every byte is XORed with a
 * position-dependent mask, so the scrambling and unscrambling are the same operation and exact
 * inverses of each other, byte for byte.
 */
public class FileEnDecryptManager {

    private static final byte[] MASK = "zennoria-video-cache".getBytes();
    private static final int BUFFER = 64 * 1024;
    private static FileEnDecryptManager instance;

    private FileEnDecryptManager() {
    }

    public static synchronized FileEnDecryptManager getInstance() {
        if (instance == null) {
            instance = new FileEnDecryptManager();
        }
        return instance;
    }

    /** Scrambles the file at path in place. */
    public void InitEncrypt(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(new File(path), "rw");
        try {
            byte[] buf = new byte[BUFFER];
            long pos = 0;
            int n;
            while ((n = file.read(buf)) > 0) {
                xor(buf, n, pos);
                file.seek(pos);
                file.write(buf, 0, n);
                pos += n;
            }
        } finally {
            file.close();
        }
    }

    /** Writes the unscrambled copy of src (scrambled by InitEncrypt) to dst. */
    public void Initdecrypt(String src, String dst) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(src));
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(dst));
            try {
                byte[] buf = new byte[BUFFER];
                long pos = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    xor(buf, n, pos);
                    out.write(buf, 0, n);
                    pos += n;
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void xor(byte[] buf, int n, long pos) {
        for (int i = 0; i < n; i++) {
            buf[i] ^= MASK[(int) ((pos + i) % MASK.length)];
        }
    }
}
