/*
 * Serves a fixed status and body at /feed.json on a loopback port and counts each request.
 * Starting it sets the system property that ImageRepository.promotionUrl reads, so the app's feed
 * requests come here; close stops the server and clears the property so later code gets the
 * default URL again.
 */
package com.valralio.photoframeshq

import com.sun.net.httpserver.HttpServer
import com.valralio.photoframeshq.loader.ImageRepository
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** A promotion feed on this machine's loopback, which the app is pointed at while it runs. */
class FeedServer(private val status: Int, private val body: String) : AutoCloseable {
    /**
     * Atomic because the server handles requests on its own threads while tests read the count.
     */
    val hits = AtomicInteger()
    /**
     * Port 0 lets the system pick a free port, which is read back when the URL is built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/feed.json") { exchange ->
            hits.incrementAndGet()
            val bytes = body.toByteArray()
            // A length of -1 tells the server there is no body; otherwise the exact byte count is
            // sent.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            // Closing the response stream finishes the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(ImageRepository.FEED_URL_PROPERTY, "http://127.0.0.1:" + server.address.port + "/feed.json")
    }

    override fun close() {
        server.stop(0)
        System.clearProperty(ImageRepository.FEED_URL_PROPERTY)
    }

    companion object {
        /**
         * Matches PromotionModel's shape: one entry whose customApps holds two AppModel objects.
         */
        const val FEED = """{"promotion":[{"customApps":[
            {"appname":"Notes","applogo":"http://127.0.0.1/notes.png","packagename":"org.example.notes"},
            {"appname":"Clock","applogo":"http://127.0.0.1/clock.png","packagename":"org.example.clock"}]}]}"""
    }
}
