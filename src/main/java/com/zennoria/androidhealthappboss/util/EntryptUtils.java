/*
 * Wraps and unwraps files with a text header. EncFile1 writes the header and then the whole source
 * text. DecFile1 drops the first header-length characters and copies the rest, so decoding an
 * encoded file gives back the source text. Both methods use the platform default charset and share
 * a static counter. If the input file is missing, they only print a message.
 */
package com.zennoria.androidhealthappboss.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class EntryptUtils {
    private static final int numOfEncAndDec = 153;
    private static int dataOfFile = 0;
    /**
     * This is public and mutable. Encoding and decoding must use the same value, because decoding
     * skips exactly header.length() characters.
     */
    public static String header="a";

    public static void EncFile1(File srcFile, File encFile) throws Exception {
        if (srcFile.exists()) {
            if (!encFile.exists()) {
                System.out
                        .println("encrypt file created");
                encFile.createNewFile();
            }
            InputStream fis = new FileInputStream(srcFile);
            try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(fis));
            OutputStream fos = new FileOutputStream(encFile);
            try {
            BufferedWriter bufferedWriter = new BufferedWriter(
                    new OutputStreamWriter(fos));

            // With header "a" and source "xyz", this writes "a", and the reads below add "xyz",
            // giving "axyz".
            bufferedWriter.write(header,0,header.length());

            // dataOfFile is static and never reset, so it adds up across every call from every
            // thread.
            dataOfFile += header.length();

            char[] headerbt = new char[header.length()];
            // This first read takes up to header.length() characters of the source and copies them
            // straight through. The loop then copies the rest, so no source character is dropped.
            int headerLen = bufferedReader.read(headerbt);
            if (headerLen > 0) {
                bufferedWriter.write(headerbt, 0, headerLen);
            }

            char[] cha = new char[1024];
            int len = 0;
            while ((len = bufferedReader.read(cha, 0, 1024)) > 0) {
                bufferedWriter.write(cha, 0, len);
                dataOfFile += cha.length;
            }
            bufferedReader.close();
            fis.close();
            bufferedWriter.flush();
            bufferedWriter.close();
            fos.flush();
            fos.close();
            } finally {
                fos.close();
            }
            } finally {
                fis.close();
            }
        } else {
            System.out
                    .println("source file not exixt");
        }

    }

    public static void DecFile1(File encFile, File decFile) throws Exception {
        if (encFile.exists()) {
            if (!decFile.exists()) {
                System.out
                        .println("decrypt file created");
                decFile.createNewFile();
            }
            InputStream fis = new FileInputStream(encFile);
            try {
            OutputStream fos = new FileOutputStream(decFile);
            try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(fis));
            BufferedWriter bufferedWriter = new BufferedWriter(
                    new OutputStreamWriter(fos));

            char[] headerbt = new char[header.length()];
            // This reads the header and discards it: for "axyz" it skips "a" and the loop writes
            // "xyz". A file no longer than the header produces an empty output.
            bufferedReader.read(headerbt);

            char[] cha = new char[1024];
            int len = 0;
            while ((len = bufferedReader.read(cha, 0, 1024)) > 0) {
                bufferedWriter.write(cha, 0, len);
                dataOfFile += cha.length;
            }
            bufferedReader.close();
            fis.close();
            bufferedWriter.flush();
            bufferedWriter.close();
            fos.flush();
            fos.close();
            } finally {
                fos.close();
            }
            } finally {
                fis.close();
            }
        } else {
            System.out
                    .println("encrypt file not exixt");
        }
    }


}
