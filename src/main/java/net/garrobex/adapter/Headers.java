package net.garrobex.adapter;

public final class Headers {
    /**
     * Flat pairs: a name at each even index with its value right after it, e.g. {"A","1","B","2"}
     * gives size 2.
     */
    public final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public int size() {
        // With an odd length, the trailing unpaired name is not counted.
        return this.namesAndValues.length / 2;
    }

    public String name(int index) {
        return this.namesAndValues[index * 2];
    }

    public String value(int index) {
        return this.namesAndValues[index * 2 + 1];
    }
}
