package com.priberio.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 关于File Path 和 IO 的工具类
 * 操作文件夹的时候不要忘记第一个斜杠
 */
public class FileUtils {
    /** 外部存储器目录*/
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    /** 外部存储器状态*/
    private String storageState = Environment.getExternalStorageState();

    /**
     * 防止反射构造实例
     * @throws AssertionError 如果执行构造方法，抛出此异常
     */
    private FileUtils() throws AssertionError{
        // Throwing here stops even reflective calls from creating an instance.
        throw new AssertionError();
    }

    /**
     * 写数据
     *
     * @param filePath 路径
     * @param str 数据
     * @param append 是否追加
     * @return true, if operation successful
     */
    public static boolean writeFile(String filePath, String str, boolean append) {
        FileWriter out = null;
        boolean flag;
        try {
            // When the data is empty, nothing is written, false is returned and an existing file
            // is left alone.
            if (!StringUtils.isEmpty(str)) {
                try {
                    // The result is ignored; a missing directory surfaces as an IOException from
                    // FileWriter.
                    FileUtils.createParentDirs(filePath);
                    out = new FileWriter(filePath, append);
                    out.write(str);
                    out.close();
                    flag = true;
                } catch (IOException e) {
                    // IO failures are rethrown unchecked rather than returned as false.
                    throw new RuntimeException("IOException occurred. ", e);
                }
            } else flag = false;
        } finally {
            // On success out was already closed; closing it a second time has no effect.
            if (out!=null){
                try {
                    out.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
        return flag;
    }

    /**
     * 覆盖原文件
     * 若文件原来存在，则不会自动删除,若文件原来不存在则会自动创建
     *
     * @param filePath 路径
     * @param str 数据
     * @return true, if operation successful
     */
    public static boolean writeFile(String filePath, String str) {
        // append false truncates any existing content.
        return FileUtils.writeFile(filePath, str, false);
    }

    /**
     * 获取给定文件的父目录路径
     *
     * @param filePath 文件路径
     * @return parent path of file  return "" if the source is Empty
     */
    public static String getParentPath(String filePath) {
        String parentPath = filePath;
        if (!StringUtils.isEmpty(parentPath)) {
            // e.g. "/a/b/c.txt" gives "/a/b", "c.txt" gives "", and "/c.txt" also gives "".
            int i = filePath.lastIndexOf(File.separator);
            if (i == -1) {
                parentPath = "";
            } else {
                parentPath = parentPath.substring(0, i);
            }
        }
        return parentPath;
    }

    /**
     * 创建文件的父文件夹（包括所有子目录，若不存在）
     *
     * @param filePath 文件路径
     * @return true, if operation successful,can not create null path
     */
    public static boolean createParentDirs(String filePath) {
        boolean flag;
        String parentPath = getParentPath(filePath);
        // A bare name or root-level path has an empty parent, so this returns false without
        // touching the disk.
        if (StringUtils.isEmpty(parentPath)) {
            flag = false;
        } else {
            File file = new File(parentPath);
            // True if the directory already exists or mkdirs creates it; a regular file at the
            // path makes it false.
            flag = file.exists() && file.isDirectory() || file.mkdirs();
        }
        return flag;
    }

    /**
     * 文件夹是否存在
     *
     * @param filePath 文件夹路径
     * @return boolean 存在状态
     */
    public static boolean isDirExists(String filePath) {
        boolean flag = false;
        // An empty path counts as not existing.
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isDirectory()) flag = true;
        }
        return flag;
    }

}
