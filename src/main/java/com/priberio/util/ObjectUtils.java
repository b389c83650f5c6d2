package com.priberio.util;

/**
 * Object相关工具类
 */
public class ObjectUtils {

    /**
     * 防止被反射实例化
     * @throws AssertionError 如果被反射实例化则抛出该错误
     */
    private ObjectUtils() throws AssertionError{
        // Throwing here stops even reflective calls from creating an instance.
        throw new AssertionError();
    }

}
