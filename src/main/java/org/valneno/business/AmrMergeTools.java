/*
 * Joins audio files that each start with a six-byte header into one stream. merge appends one file
 * onto another in place, while uniteAMRFile writes a list of files into a new output; both copy
 * through an 8192-byte buffer and skip the header of each file after the first, so the result
 * holds a single header. skipAmrHead moves a stream past the first in-order match of a six-byte
 * pattern.
 */
package org.valneno.business;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AmrMergeTools {
    private static String TAG = AmrMergeTools.class.getSimpleName();

    /**
     * Appends from to the end of to, minus from's first 6 header bytes. Errors are only printed,
     * so to may be left partly appended; both files are closed either way.
     */
    public void merge(File to , File from){
        Log.d(TAG, to.length()+"");
        Log.d(TAG, from.length()+"");
        Log.d(TAG, (from.length() + to.length())+"");
        // Append mode keeps the bytes already in to; the file is created when absent.
        try (FileOutputStream os = new FileOutputStream(to,true);
             RandomAccessFile is = new RandomAccessFile(from, "r")) {
            // Skipping 6 bytes leaves to's header as the only one; a from shorter than 6 bytes
            // adds nothing.
            is.seek(6l);
            byte[] temp = new byte[8192];
            int count = 0;
            while((count = is.read(temp)) != -1){
                os.write(temp, 0, count);
            }
            os.flush();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads one byte at a time until the six compareHead bytes have been seen in order, the stream
     * ends, or a read fails, leaving the stream just after the match. cp_idx counts how many
     * pattern bytes have matched so far.
     */
    private void skipAmrHead(FileInputStream fis){
        /***
         * Begin 读取ampr文件头
         */
        byte[] compareHead = new byte[]{(byte)0x23, (byte)0x21, (byte)0x41, (byte)0x4D, (byte)0x52, (byte)0x0A};
        int cp_idx = 0;
        do {
            try {
                int readResult = fis.read();
                if (-1 == readResult){
                    break;
                }
                byte curByte = (byte) readResult;
                // Example: compareHead[0] then compareHead[1] move cp_idx from 0 to 1 to 2; if
                // compareHead[3] comes next its check fails and cp_idx falls back to 0. A
                // compareHead[0] byte met while cp_idx is above 0 also sets it to 0.
                if (compareHead[0] == curByte) {
                    if (0 == cp_idx) {
                        //cp_idx初值为0，即compareHeader index == 0，如果当前字节匹配，则继续读取下一字节。
                        cp_idx = 1;
                        continue;
                    }
                } else if (compareHead[1] == curByte) {
                    if (1 == cp_idx) {
                        cp_idx = 2;
                        continue;
                    }
                } else if (compareHead[2] == curByte) {
                    if (2 == cp_idx) {
                        cp_idx = 3;
                        continue;
                    }
                } else if (compareHead[3] == curByte) {
                    if (3 == cp_idx) {
                        cp_idx = 4;
                        continue;
                    }
                } else if (compareHead[4] == curByte) {
                    if (4 == cp_idx) {
                        cp_idx = 5;
                        continue;
                    }
                } else if (compareHead[5] == curByte) {
                    if (5 == cp_idx) {
                        cp_idx = 6;
                        continue;
                    }
                } else {
                    // 不属于文件头的字节不改变cp_idx
                    continue;
                }
                // 文件头字节出现在错误的位置时，cp_idx重新置为0
                cp_idx = 0;
            }catch(Exception e){
                Log.e(TAG, "read mdat error...");
                break;
            }
        } while (6 != cp_idx);

    }

    /**
     * Writes all inputs into fw_amr in order, keeping only the first file's header, and closes
     * each file. Returns false when an input is missing or a read or write fails.
     */
    public boolean uniteAMRFile(String[] fr_amr, String fw_amr){
        /**
         * Begin 过滤 读取amr文件头
         */
        //header of amr file
        File amrFile = new File(fw_amr);
        // The output is created or truncated before any input is read, so a failure midway leaves
        // a partial file behind.
        try (FileOutputStream fos = new FileOutputStream(amrFile)) {
            for(int index = 0;index < fr_amr.length;index ++){
                try (RandomAccessFile fl = new RandomAccessFile(fr_amr[index], "r")) {
                    // Only the first input keeps its header. Example: inputs of 100, 50 and 50
                    // bytes give 100 + 44 + 44 = 188 bytes.
                    if(index != 0){
                        fl.seek(6);
                    }
                    byte[] temp = new byte[8192];
                    int count = 0;
                    while((count = fl.read(temp)) != -1){
                        fos.write(temp, 0, count);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Every failure, including a missing input or an output that cannot be opened, is
            // reported only as false.
            return false;
        }

    }

}
