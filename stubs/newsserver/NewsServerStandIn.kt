/*
 * Stand-in for the news server (the feed's backend that app.news.data.repo.NewsService talks to),
 * which cannot be had here. It serves, over HTTP on 127.0.0.1 of this machine, the sites and the
 * articles of the plain JSON data file beside it (news_server_data.json):
 *   GET  /sites                                  the followed sites, a JSON array of {name, img, url}
 *   POST /follow, /unfollow (body: a site)       adds or drops a followed site
 *   GET  /news?category=&start=&count=           {"articles": [...]}: count articles from start, of
 *                                                that category (all when empty)
 *   GET  /img/<name>, GET /article/<n>           a plain image, the page of article n
 * "{server}" in the data stands for the server's own address. While failing is set every answer is
 * a 500, as a server in trouble gives.
 */
package newsserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.util.Base64
import kotlin.concurrent.thread

object NewsServerStandIn {

    val DATA_FILE = File(System.getProperty("user.dir"), "stubs/newsserver/news_server_data.json")

    @Volatile
    var failing = false

    private var socket: ServerSocket? = null
    private var articles = JsonArray()
    private val sites = ArrayList<JsonObject>()
    private val gson = Gson()

    /** A 1x1 grey PNG. */
    private val IMAGE = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg=="
    )

    /** Starts serving on 127.0.0.1:port (0: any free port) unless it runs already; returns the port. */
    @Synchronized
    fun start(port: Int = 0, data: File = DATA_FILE): Int {
        socket?.let { return it.localPort }
        val server = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
        val json = JsonParser.parseString(data.readText().replace("{server}", "http://127.0.0.1:${server.localPort}")).asJsonObject
        articles = json.getAsJsonArray("articles")
        sites.clear()
        json.getAsJsonArray("sites").forEach { sites.add(it.asJsonObject) }
        socket = server
        thread(isDaemon = true, name = "news-server") {
            while (!server.isClosed) {
                val client = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { serve(client) }
            }
        }
        return server.localPort
    }

    @Synchronized
    fun stop() {
        socket?.close()
        socket = null
    }

    private fun serve(client: Socket) = client.use {
        val input = it.getInputStream()
        val request = readLine(input).split(" ")
        if (request.size < 2) return@use
        var length = 0
        while (true) {
            val header = readLine(input)
            if (header.isEmpty()) break
            if (header.startsWith("Content-Length:", true)) length = header.substringAfter(':').trim().toInt()
        }
        val body = String(input.readNBytes(length))
        val (status, type, content) = if (failing) {
            Triple("500 Internal Server Error", "application/json", "{\"error\":\"unavailable\"}".toByteArray())
        } else {
            answer(request[0], request[1], body)
        }
        val out = it.getOutputStream()
        out.write("HTTP/1.1 $status\r\nContent-Type: $type\r\nContent-Length: ${content.size}\r\nConnection: close\r\n\r\n".toByteArray())
        out.write(content)
        out.flush()
    }

    private fun answer(method: String, target: String, body: String): Triple<String, String, ByteArray> {
        val path = target.substringBefore('?')
        val query = target.substringAfter('?', "").split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val json = "application/json; charset=utf-8"
        return when {
            method == "GET" && path == "/sites" -> Triple("200 OK", json, gson.toJson(synchronized(sites) { sites.toList() }).toByteArray())
            method == "POST" && (path == "/follow" || path == "/unfollow") -> {
                val site = JsonParser.parseString(body).asJsonObject
                synchronized(sites) {
                    sites.removeAll { s -> s.get("url") == site.get("url") }
                    if (path == "/follow") sites.add(site)
                }
                Triple("200 OK", json, "{}".toByteArray())
            }
            method == "GET" && path == "/news" -> {
                val category = query["category"].orEmpty()
                val start = query["start"]?.toIntOrNull() ?: 0
                val count = query["count"]?.toIntOrNull() ?: 10
                val page = JsonArray()
                articles.map { a -> a.asJsonObject }
                    .filter { a -> category.isEmpty() || a.get("category")?.asString == category }
                    .drop(start).take(count).forEach { a -> page.add(a) }
                Triple("200 OK", json, gson.toJson(JsonObject().apply { add("articles", page) }).toByteArray())
            }
            method == "GET" && path.startsWith("/img/") -> Triple("200 OK", "image/png", IMAGE)
            method == "GET" && path.startsWith("/article/") -> {
                val article = articles.map { a -> a.asJsonObject }.firstOrNull { a -> a.get("clickURL")?.asString?.endsWith(path) == true }
                val title = article?.get("title")?.asString ?: "Article"
                Triple("200 OK", "text/html; charset=utf-8", "<html><head><title>$title</title></head><body><h1>$title</h1></body></html>".toByteArray())
            }
            else -> Triple("404 Not Found", json, "{}".toByteArray())
        }
    }

    private fun readLine(input: InputStream): String {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c == -1 || c == '\n'.code) break
            if (c != '\r'.code) line.append(c.toChar())
        }
        return line.toString()
    }

    /** Runs the server on its own, on the port given (8089 by default, the app's news_server_url). */
    @JvmStatic
    fun main(args: Array<String>) {
        println("news server stand-in on 127.0.0.1:" + start(args.firstOrNull()?.toInt() ?: 8089))
        Thread.currentThread().join()
    }
}
