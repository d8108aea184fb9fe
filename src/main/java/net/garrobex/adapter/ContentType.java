/*
 * Mutable content type string that OkHttpAdapter parses as the request body's media type.
 */
package net.garrobex.adapter;

public final class ContentType {
    public String value;
    public ContentType(String value) {
        this.value = value;
    }
}
