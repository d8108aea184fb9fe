/*
 * Holder of a content type and text content; OkHttpAdapter encodes the content to bytes with the
 * charset taken from contentType.
 */
package net.garrobex.adapter;

public class RequestBody {
    public ContentType contentType;
    public String content;

    public RequestBody(ContentType contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }

}
