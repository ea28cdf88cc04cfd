package auth.model

import android.content.Context

/**
 * 授权请求数据模型
 *  */
data class AuthRequest(
    val context: Context,
    val enterFrom: String,
    val useCache: Boolean = true
)
