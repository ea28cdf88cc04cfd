package com.bytedance.vcloud.abrmodule;

// Stand-in for the video-cloud ABR module's result type (the native abrmodule SDK can't be had);
// media.abr.AbrController only names it as a return type.
public class ABRResult {
}
