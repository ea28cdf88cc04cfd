package com.bytedance.ug.sdk.alvenix.api.model;

/**
 * The server's answer to an uploaded invite code.
 */
public class InviteCodeModel {
}
