package push

import jp.co.solnevan.android.rikunabi.twentysix.R

/**
 * String resources of the default notification channel.
 */
internal object ChannelResources {
    /**
     * These are resource ids, not text; they are resolved through a Context.
     */
    val channelName = R.string.pusna_channel_name
    val channelDescription = R.string.pusna_channel_description
}
