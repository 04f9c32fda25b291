/*
 * Hand-built implementation of the kotlinx.serialization JsonNames annotation interface, so
 * alternative JSON names can be supplied as an object. equals, hashCode and toString follow the
 * java.lang.annotation.Annotation rules for a single member called names.
 */
package app.favorites.model;

import java.util.Arrays;

import kotlinx.serialization.json.JsonNames;

public final class JsonNamesAnnotation implements JsonNames {

   
    /**
     * The array is stored and returned exactly as passed. If a caller changes its elements, this
     * object's equality and hash change too.
     */
    public final String[] names;

    public JsonNamesAnnotation(String[] names) {
        this.names = names;
    }

    @Override
    public final Class annotationType() {
        return JsonNames.class;
    }

    @Override
    public String[] names() {
        return this.names;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof JsonNames)) {
            return false;
        }else {
            JsonNames otherAnnotation = (JsonNames) other;
            // Equal to any JsonNames, including real annotation instances, whose names arrays
            // match element by element.
            return Arrays.equals(this.names, otherAnnotation.names());
        }
    }

    @Override
    public final int hashCode() {
        // Follows the annotation hash rule: 127 times the member name's hash, XOR-ed with
        // Arrays.hashCode of the values.
        return 127 * "names".hashCode() ^ Arrays.hashCode(this.names());
    }

    @Override
    public final String toString() {
        String protobuf = "names";
        String value = Arrays.toString(this.names());
        return '@' +
                "kotlinx.serialization.json.JsonNames(" +
                protobuf +
                '=' +
                value +
                ')';
    }
}
