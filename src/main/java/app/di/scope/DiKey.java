/*
 * Key combining an optional name with a class, with equality and hashing suited to hash-map
 * lookups. Both fields are public and mutable, so changing one after the key is stored in a hash
 * map leaves the entry under its old hash.
 */
package app.di.scope;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DiKey {
    @Nullable
    public String name;
    @NonNull
    public Class clazz;

    public DiKey(@Nullable String name, @NonNull Class clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so a subclass instance never equals a DiKey.
        if (o == null || getClass() != o.getClass()) return false;
        DiKey diKey = (DiKey) o;
        // A null name equals only another null name.
        if (name != null ? !name.equals(diKey.name) : diKey.name != null) return false;
        return clazz.equals(diKey.clazz);
    }

    @Override
    public int hashCode() {
        // A null name hashes as 0, so the result is then just the class hash.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + clazz.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DiKey{" +
                "name='" + name + '\'' +
                ", clazz=" + clazz +
                '}';
    }
}
