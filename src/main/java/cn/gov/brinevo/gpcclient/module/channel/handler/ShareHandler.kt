/*
 * Opens the system share chooser with a plain-text message built from the call's map; an argument
 * that isn't a map acts as an empty map.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.content.Intent
import io.flutter.plugin.common.MethodChannel

/**
 * Opens the system share sheet with the title, text and url the Dart side passes.
 */
class ShareHandler : ChannelHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val share = arguments as? Map<*, *> ?: emptyMap<String, Any>()
        val title = share["title"]?.toString()
        // Text "a" with url "u" gives "a u"; either one alone gives just itself, and neither gives
        // "".
        val text = listOfNotNull(share["text"], share["url"]).joinToString(" ")
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, title))
        result?.success(true)
    }
}
