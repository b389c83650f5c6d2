package com.priberio.util;

/**
 * List工具类
 */
public class ListUtils {

    /**
     * 防止被反射构造实例
     *
     * @throws AssertionError 如果执行构造方法会报该错误
     */
    private ListUtils() throws AssertionError{
        // Throwing here stops even reflective calls from creating an instance.
        throw new AssertionError();
    }
}
