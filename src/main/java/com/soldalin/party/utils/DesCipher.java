/*
 * Encrypts and decrypts byte arrays with a single-key cipher through one shared crypt method, with
 * hex wrappers for keys and output, and computes the MD5 digest of a file. Every public path
 * returns null instead of throwing when input is empty or the cipher or stream fails, so callers
 * must check for null.
 */
package com.soldalin.party.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    /**
     * Public and not final: reassigning it changes the transformation that encrypt and decrypt use
     * for every caller.
     */
    public static String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    /**
     * decrypt
     *
     * @param bytesSequence 需要解密的byte array
     * @param password  密钥字符串
     * @return 已解密的byte array
     */
    public static byte[] decrypt(byte[] bytesSequence, byte[] password) {
        return crypt(bytesSequence, password,"DES", TRANSFORMATION,false);
    }
    /**
     * decrypt
     *
     * @param bytesSequence 需要解密的byte array
     * @param password  密钥字符串
     * @return 已解密的byte array
     */
    public static byte[] decryptWithHexKey(String password,byte[] bytesSequence) {
        // The argument order is reversed here: the hex key comes first and is converted to bytes
        // before the shared decrypt.
        return decrypt(bytesSequence, HexUtils.hexToBytes(password));
    }
    /**
     * DES加密锁
     * @param bytesSequence
     * @param password
     * @param algorithm
     * @param transform
     * @param encrypt
     * @return
     */
    public static byte[] crypt(byte[] bytesSequence, byte[] password,String algorithm ,String transform, boolean encrypt){
        // Null or empty data or key returns null before any cipher work.
        if(bytesSequence == null || bytesSequence.length == 0 || password == null || password.length == 0){
            return null;
        }
        try {
            SecretKeySpec key = new SecretKeySpec(password, algorithm);
            Cipher cipher = Cipher.getInstance(transform);
            // With PKCS5 padding, encryption output is rounded up to the next multiple of 8 bytes:
            // 10 bytes give 16, and 16 bytes give 24. Decryption needs the same key and
            // transformation, otherwise doFinal throws and null is returned.
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, new SecureRandom());
            return cipher.doFinal(bytesSequence);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * encrypt
     * @param bytesSequence need encrypt bytes
     * @param password password
     * @return byte array has been encrypted
     */
    public static byte[] encrypt(byte[] bytesSequence, byte[] password) {
        return crypt(bytesSequence, password,"DES", TRANSFORMATION,true);
    }

    /**
     * encrypt
     * @param bytesSequence need encrypt bytes
     * @param password password
     * @return byte array has been encrypted
     */
    public static String encryptToHex(byte[] bytesSequence, byte[] password) {
        return HexUtils.bytesToHex(encrypt(bytesSequence, password));
    }

    /**
     *  reads the file with a 256K buffer in InputStream.read(byte[])
     * @param file
     * @return
     */
    public static byte[] fileMd5Bytes(File file){
        if(file == null){
            return null;
        }
        FileInputStream fis = null;
        DigestInputStream dis = null;
        MessageDigest md5 = null;
        try {
            fis = new FileInputStream(file);
            // 使用MD5创建MessageDigest对象
            md5 = MessageDigest.getInstance("MD5");
            dis = new DigestInputStream(fis, md5);
            // The DigestInputStream feeds every byte read into the MD5 digest, so the empty loop
            // below only drains the file to its end in 256 KB chunks.
            byte[] buffer = new byte[256*1024];
            while (dis.read(buffer)>0);
            md5 = dis.getMessageDigest();
            // 计算得到MD5摘要
            return md5.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }finally {
            // Both streams are closed whether the digest succeeded or not.
            StreamUtils.closeStreams(fis, dis);
        }
        return null;
    }

    /**
     *  reads the file with a 256K buffer in InputStream.read(byte[])
     * @param file
     * @return
     */
    public static String fileMd5(File file){
        // Hex form of the 16-byte digest, or of null when hashing failed.
        return HexUtils.bytesToHex(fileMd5Bytes(file));
    }
}
