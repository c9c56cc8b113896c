/*
 * A checked exception whose two-string constructors join message and errListMsg around the literal
 * label 错误位置：. For example, message "a" and errListMsg "b" give the detail message "a错误位置：b".
 */
package com.zaltefen.basic.utils.stack;

public class ReflectUtils$ReflectException extends Exception {

        public static final long serialVersionUID = -2504804697196582566L;

        /**
         * Leaves the message and cause null.
         */
        public ReflectUtils$ReflectException() {

        }

        public ReflectUtils$ReflectException(String message, String errListMsg) {
            super(message + "错误位置：" + errListMsg);
        }

        public ReflectUtils$ReflectException(String message) {
            super(message);
        }

        public ReflectUtils$ReflectException(Throwable cause) {
            super(cause);
        }

        public ReflectUtils$ReflectException(String message, String errListMsg, Throwable cause) {
            super(message + "错误位置：" + errListMsg, cause);
        }

        /**
         * Unlike the three-argument form, this one adds no location label.
         */
        public ReflectUtils$ReflectException(String message, Throwable cause) {
            super(message, cause);
        }
}
