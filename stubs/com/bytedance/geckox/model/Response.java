/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) server answer: status (0 ok, 2000
 * nothing to update), message and data.
 */
package com.bytedance.geckox.model;

public class Response<T> {
    public int status;
    public String message;
    public T data;
}
