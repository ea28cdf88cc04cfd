package com.bytedance.vcloud.abrmodule;

// Stand-in for the video-cloud ABR module's IInitParams type (the native abrmodule SDK can't be had);
// media.abr.AbrController only names it in its signatures.
public interface IInitParams {
}
