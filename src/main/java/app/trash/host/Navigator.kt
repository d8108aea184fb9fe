package app.trash.host

/** What AppHolder.navigator hands out: the host's ad settings. */
typealias Navigator = app.core.client.host.AdConfig
