/*
 * Stand-in for the retrofit2 fork's TypedInput (com.bytedance.retrofit2.mime, can't be had): an
 * answer body read as a stream.
 */
package com.bytedance.retrofit2.mime;

public interface TypedInput {
}
