/*
 * Transforms files byte by byte with XOR, either against a fixed constant or against a key read
 * from a key file. main runs two passes: every file in the source folder whose name does not end
 * in "xml" is XORed into the secondary folder, then every file in the secondary folder is XORed
 * into the output folder. Each output file keeps its source file's name. The key-based methods
 * reread the key file on every call and need it to hold at least KEY_SIZE bytes.
 */
package me.googleads;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

/** XOR cipher for asset files. */
public class XorFileCipher {

    static final String SOURCE_DIR = "/Users/devuser/Desktop/img1";
    static final String OUTPUT_DIR = "/Users/devuser/Desktop/img3";
    static final String KEY_FILE_PATH = "/Users/devuser/Desktop/img1/hc.xml";
    static final String SECONDARY_DIR = "/Users/devuser/Desktop/img2";
    /**
     * Key length, also used as the modulus that picks the key byte for each position.
     */
    private static final int KEY_SIZE = 64;

    public static void main(String[] args) {
        System.out.println("Hello World!");
        try {
            File sourceFile = new File(SOURCE_DIR);
            if (sourceFile.isDirectory()) {
                for (String file : sourceFile.list()) {
                    // The suffix test leaves out the key file and any other name ending in "xml".
                    if (!file.endsWith("xml")) {
                        xorFileWithConstant(new File(sourceFile.getPath(), file), SECONDARY_DIR);
                    }
                }
            }
            // Both passes XOR with the same constant, so each output byte equals the source byte,
            // e.g. 10 ^ 99 = 105 and 105 ^ 99 = 10.
            File secondaryFile = new File(SECONDARY_DIR);
            if (secondaryFile.isDirectory()) {
                for (String file : secondaryFile.list()) {
                    xorFileWithConstantAlt(new File(secondaryFile.getPath(), file), OUTPUT_DIR);
                }
            }
        } catch (Exception e) {
            // Any exception stops both passes; files already written stay in place.
            e.printStackTrace();
        }
    }

    private static void writeKeyFile() throws Exception {
        OutputStream keyStream = new FileOutputStream(new File(KEY_FILE_PATH));
        BufferedOutputStream buffStream = new BufferedOutputStream(keyStream);
        ArrayList<Integer> keyBytes = new ArrayList(KEY_SIZE);
        Random generator = new SecureRandom();
        for (int i = 0; i < KEY_SIZE; i++) {
            // nextInt(127) yields 0 to 126, so each written value fits in one byte.
            int randomByte = generator.nextInt(127);
            keyBytes.add(randomByte);
            buffStream.write((int) randomByte);
        }
        buffStream.close();
        keyStream.close();
    }

    private static ArrayList<Integer> readKeyFile() throws Exception {
        File keyFile = new File(KEY_FILE_PATH);
        ArrayList<Integer> keyBytes = new ArrayList(KEY_SIZE);
        InputStream keyStream = new FileInputStream(keyFile);
        BufferedInputStream buffStream = new BufferedInputStream(keyStream);
        // Reads until end of file, so the list length equals the key file's length.
        while (true) {
            int byteVal = buffStream.read();
            if (byteVal == -1) break;
            keyBytes.add(byteVal);
        }
        buffStream.close();
        keyStream.close();
        return keyBytes;
    }

    private static void xorFileWithKey(File sourceFile, String outputFolder) throws Exception {
        ArrayList<Integer> keyBytes = readKeyFile();
        // The output name is the last segment of the absolute path split on "/"; a file with the
        // same name in outputFolder is overwritten.
        String[] pathParts = sourceFile.getAbsolutePath().split("/");
        String destPath = outputFolder + "/";
        String fileName = pathParts[pathParts.length - 1];
        OutputStream destStream = new FileOutputStream(destPath + fileName);
        InputStream sourceStream = new FileInputStream(sourceFile);
        BufferedInputStream buffSource = new BufferedInputStream(sourceStream);
        BufferedOutputStream buffDest = new BufferedOutputStream(destStream);
        int position = 0;
        while (true) {
            int byteVal = buffSource.read();
            if (byteVal == -1) break;
            // position is incremented before the modulus, so byte 1 uses key index 1, byte 64 uses
            // index 0 and byte 65 uses index 1; a key file shorter than 64 bytes throws
            // IndexOutOfBoundsException.
            position++;
            int keyIndex = position % KEY_SIZE;
            int xorResult = byteVal ^ keyBytes.get(keyIndex);
            buffDest.write(xorResult);
        }
        buffSource.close();
        buffDest.close();
        destStream.close();
        sourceStream.close();
    }

    /**
     * Performs the same transform as xorFileWithKey, byte for byte.
     */
    private static void xorFileWithKeyAlt(File sourceFile, String outputFolder) throws Exception {
        ArrayList<Integer> keyBytes = readKeyFile();
        String[] pathParts = sourceFile.getAbsolutePath().split("/");
        String destPath = outputFolder + "/";
        String fileName = pathParts[pathParts.length - 1];
        OutputStream destStream = new FileOutputStream(destPath + fileName);
        InputStream sourceStream = new FileInputStream(sourceFile);
        BufferedInputStream buffSource = new BufferedInputStream(sourceStream);
        BufferedOutputStream buffDest = new BufferedOutputStream(destStream);
        int position = 0;
        while (true) {
            int byteVal = buffSource.read();
            if (byteVal == -1) break;
            position++;
            int keyIndex = position % KEY_SIZE;
            int xorResult = byteVal ^ keyBytes.get(keyIndex);
            buffDest.write(xorResult);
        }
        buffSource.close();
        buffDest.close();
        destStream.close();
        sourceStream.close();
    }

    private static void xorFileWithConstant(File sourceFile, String outputFolder) throws Exception {
        String[] pathParts = sourceFile.getAbsolutePath().split("/");
        String destPath = outputFolder + "/";
        String fileName = pathParts[pathParts.length - 1];
        OutputStream destStream = new FileOutputStream(destPath + fileName);
        InputStream sourceStream = new FileInputStream(sourceFile);
        BufferedInputStream buffSource = new BufferedInputStream(sourceStream);
        BufferedOutputStream buffDest = new BufferedOutputStream(destStream);
        while (true) {
            int byteVal = buffSource.read();
            if (byteVal == -1) break;
            // XOR with a constant keeps the length unchanged and can be undone by applying it
            // again, e.g. 10 becomes 105.
            int xorResult = byteVal ^ 99;
            buffDest.write(xorResult);
        }
        // The buffered streams are closed first, which flushes buffered output before the
        // underlying streams close.
        buffSource.close();
        buffDest.close();
        destStream.close();
        sourceStream.close();
    }

    /**
     * Performs the same transform as xorFileWithConstant; main uses it for the second pass.
     */
    private static void xorFileWithConstantAlt(File sourceFile, String outputFolder) throws Exception {
        String[] pathParts = sourceFile.getAbsolutePath().split("/");
        String destPath = outputFolder + "/";
        String fileName = pathParts[pathParts.length - 1];
        OutputStream destStream = new FileOutputStream(destPath + fileName);
        InputStream sourceStream = new FileInputStream(sourceFile);
        BufferedInputStream buffSource = new BufferedInputStream(sourceStream);
        BufferedOutputStream buffDest = new BufferedOutputStream(destStream);
        while (true) {
            int byteVal = buffSource.read();
            if (byteVal == -1) break;
            int xorResult = byteVal ^ 99;
            buffDest.write(xorResult);
        }
        buffSource.close();
        buffDest.close();
        destStream.close();
        sourceStream.close();
    }
}
