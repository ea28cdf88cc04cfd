package drama.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import i.g.a.c.bus.EventBus
import app.common.AppContext
import app.result.ReadyResult
import app.drama2.DramaHistoryStore
import app.drama.detail.DramaDetailConfig
import com.bytedance.sdk.dp.DPDrama
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.core.home.HomeActivity
import java.net.URLDecoder

object NounRouter {

    fun openDramaDetail(drama: DPDrama, enterFrom: String, category: String = "") {
        NounDramaDetailActivity.start(
            DramaDetailConfig(drama, enterFrom, category)
        )
    }

    fun openSearch() {
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        val ctx = AppContext.context
        val intent = Intent(ctx, NounDramaSearchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx?.startActivity(intent)
    }

    fun openHistory() {
        val ctx = AppContext.context
        val intent = Intent(ctx, NounDramaHistoryActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx?.startActivity(intent)
    }

    fun handleUrl(context: Context, url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        if (scheme != "sslocal" || uri.authority != "noun") return false

        val params = LinkedHashMap<String, String?>()
        // For a repeated parameter, getQueryParameter returns the first value, already decoded
        // once.
        uri.queryParameterNames.forEach { params[it] = uri.getQueryParameter(it) }

        when (uri.path) {
            "/home" -> {
                val intent = Intent(context, HomeActivity::class.java)
                intent.putExtra("tab", params["tab"])
                // category is URL-decoded a second time; runCatching swallows a decode failure and
                // an empty result is skipped, while tab is passed even when it is null.
                params["category"]?.let {
                    runCatching {
                        val decoded = URLDecoder.decode(it, "UTF-8")
                        if (decoded.isNotEmpty()) intent.putExtra("category", decoded)
                    }
                }
                context.startActivity(intent)
            }

            "/drama/profile" -> {
                // Starts no screen; it only posts a ReadyResult on the event bus.
                EventBus.instance.post(ReadyResult())
            }

            "/drama/search" -> {
                // Unlike openSearch, this uses the caller's context and adds no NEW_TASK flag.
                context.startActivity(Intent(context, NounDramaSearchActivity::class.java))
            }

            "/drama/detail" -> {
                when (params["type"]) {
                    "spec" -> {
                        val drama = DPDrama()
                        val id = params["drama_id"] ?: return false
                        // A non-numeric drama_id returns false, as does a missing id.
                        drama.id = id.toLongOrNull() ?: return false
                        val index = params["drama_index"]
                        // A missing drama_index defaults to episode 1; a non-numeric one returns false.
                        drama.index = if (index == null) 1 else index.toIntOrNull() ?: return false
                        // e.g. type=spec&drama_id=42 opens episode 1 of drama 42 with enter_from
                        // set to unknown.
                        openDramaDetail(drama, params["enter_from"] ?: "unknown")
                    }

                    "latest" -> {
                        // Opens the first entry of the stored history, and returns false when the
                        // history is empty.
                        val list = DramaHistoryStore.getHistoryList()
                            .takeIf { it.isNotEmpty() } ?: return false
                        openDramaDetail(list[0], params["enter_from"] ?: "unknown")
                    }

                    else -> {}
                }
            }
        }
        return true
    }

}
