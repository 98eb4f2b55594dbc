/*
 * Hands callers a Cipher for reading data files; the NullCipher returned passes every byte through
 * unchanged.
 */
package org.valneno.business;

import javax.crypto.Cipher;
import javax.crypto.NullCipher;

public class FileEncryptUtils {
    /**
     * 数据文件和图片以明文发布，所以返回的 Cipher 原样传递字节。
     */
    public static Cipher getDecodeAESCipher() throws Exception {
        return new NullCipher();
    }
}
