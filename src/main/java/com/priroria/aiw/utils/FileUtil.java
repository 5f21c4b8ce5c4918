/*
 * Standalone file helpers: an MD5 hex digest of a file's bytes, a byte copy that creates missing
 * parent directories, writing a string over a file, and reading a text file line by line.
 * getFileMD5 throws on a missing file, while copyFile, saveText and readFile catch I/O errors and
 * only log or print them.
 */
package com.priroria.aiw.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;

public class FileUtil {


    /**
     * 获取文件内容的 md5 值
     * @param path 文件绝对路径
     */
    public static String getFileMD5(String path) throws Exception{
        // Directories and missing paths are both rejected with FileNotFoundException.
        File file = new File(path);
        if(!file.isFile() || !file.exists()){
            throw new FileNotFoundException("File not exist: " + path);
        }
        byte[] buf = new byte[1024];
        MessageDigest digest = MessageDigest.getInstance("MD5");
        int len;
        FileInputStream in = new FileInputStream(file);
        // Reads 1 KB at a time until read returns -1 at end of file.
        while((len = in.read(buf)) > 0){
            digest.update(buf, 0, len);
        }
        in.close();
        byte[] nBytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte nByte : nBytes) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, keeping a
            // zero-padded pair: byte 0x0a gives 266, then "10a", then "0a".
            sb.append(Integer.toString((nByte & 0xff) + 0x100, 16).substring(1));
        }
        // The 16-byte digest yields 32 lowercase hex characters.
        return sb.toString();

    }

    /**
     * 复制一个文件
     * @param fromPath 原文件位置
     * @param toPath 新文件位置
     */
    public static void copyFile(String fromPath, String toPath) {
        try {
            File sourcePath = new File(fromPath);
            File targetPath = new File(toPath);
            // A bare file name has no parent, so getParentFile returns null and the resulting
            // exception is caught and logged below.
            File dirPath = new File(toPath).getParentFile();
            if(!dirPath.exists()){
                boolean isCreated = dirPath.mkdirs();
                if(!isCreated){
                    Log.e("tag","Failed to create directory");
                    return;
                }
                Log.i("tag","Directory created");
            }
            // try-with-resources closes both streams, and newOutputStream truncates an existing
            // target before writing.
            try (InputStream inputStream = Files.newInputStream(sourcePath.toPath());
                 OutputStream outputStream = Files.newOutputStream(targetPath.toPath())) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            }
        }catch (Exception e){
            // Any failure, such as a missing source, is only logged, and the caller gets no
            // signal.
            Log.e("tag",e.getMessage());
        }
    }

    /**
     * 保存文本
     * @param text 文本内容
     * @param filePath 保存路径
     */
    public static void saveText(String text, String filePath){
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // append=false replaces existing content, and getBytes encodes with the platform
            // default charset.
            FileOutputStream f = new FileOutputStream(file, false);
            f.write(text.getBytes());
            f.flush();
            f.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文本文件
     * @param filePath 文件路径
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            // A missing path or a directory returns "" just like an empty file, so callers can't
            // tell these apart.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, ends with "\n", so "a\r\nb" reads back as
                // "a\nb\n".
                sb.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            // On a read error, the text gathered so far is still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
